package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.DBDataModel
import com.garranor.warehousetreasure.utils.LoginUtils

/**
 * 有效性检查
 */
suspend fun requestCheckDBData(managementId: String): Result<DBDataModel?> {
    val model = WTNetwork.getManagerData(managementId)
    return if (model.error_code.toString() == "0") {
        // An empty list succeeds with null; otherwise only the first entry is returned.
        if (model.data.isEmpty()) {
            Result.success(null)
        } else {
            Result.success(model.data.first())
        }
    } else {
        var errorMsg = model.error_msg
        // "-2" or this exact expiry text replaces the server message; a null isClerk()
        // picks the other-device text.
        if (model.error_code == "-2" || model.error_msg == "access token expire!") {
            errorMsg = if (LoginUtils.isClerk() == true) {
                "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
            } else {
                "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
            }
        } else if (model.error_code == "-1") {
            // keeps the server's message
        }
        Result.failure(RuntimeException(errorMsg.toString()))
    }
}
