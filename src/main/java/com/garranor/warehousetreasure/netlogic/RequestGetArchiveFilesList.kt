/*
 * Fetches the archive database list for a management id. Code "0" returns the server's list as it
 * is; any other code fails with the server message, or with a fixed clerk-dependent notice for
 * "-2" or expiry.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.DBModel
import com.garranor.warehousetreasure.utils.LoginUtils

suspend fun requestGetArchiveFilesList(managementId: String): Result<List<DBModel>> {
    val model = WTNetwork.getArchiveDb(managementId)
    return if (model.error_code.toString() == "0") {
        // There is no empty check, so an empty list is still a success.
        Result.success(model.data)
    } else {
        var errorMsg = model.error_msg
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
