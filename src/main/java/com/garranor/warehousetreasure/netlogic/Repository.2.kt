package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.login.RegisterModel
import com.garranor.warehousetreasure.utils.LoginUtils

object Repository {

    /**
     * 重置登录密码
     */
    suspend fun resetPsd(
        userName: String,
        password: String,
        email: String,
        verifyCode: String
    ): Result<RegisterModel> {
        // A code of "0" means success. Any other code becomes a failure that carries the server's
        // error_msg.
        val error = WTNetwork.resetPassword(userName, password, email, verifyCode)
        return if (error.error_code == "0")
            Result.success(error)
        else
            Result.failure(RuntimeException(error.error_msg.toString()))
    }

    /**
     * 上传高清图
     */
    suspend fun uploadHDImageData(managementId: String, goodsName: String, imgUrl: String): Result<String> {
        val hdErrorModel = WTNetwork.uploadHDImageData(managementId, goodsName, imgUrl)
        return if (hdErrorModel.error_code.toString() == "0") {
            Result.success(hdErrorModel.create_result)
        } else {
            var msg = hdErrorModel.error_msg
            // A "-2" code or the token-expiry message replaces the server text. If isClerk()
            // returns null, the user is treated as not a clerk.
            if (hdErrorModel.error_code == "-2" || hdErrorModel.error_msg == "access token expire!") {
                msg = if (LoginUtils.isClerk() == true) {
                    "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                } else {
                    "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                }
            } else if (hdErrorModel.error_code == "-1") {
            }

            Result.failure(RuntimeException(msg.toString()))
        }
    }
}
