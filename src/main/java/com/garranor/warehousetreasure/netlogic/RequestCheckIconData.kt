/*
 * Fetches the icon data for a management id and wraps the reply in a Result. Code "0" gives the
 * first item, or null when the list is empty; any other code gives a failure.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.IconDataModel
import com.garranor.warehousetreasure.awthelper.model.ManagerIconModel
import com.garranor.warehousetreasure.utils.LoginUtils

suspend fun requestCheckIconData(managementId: String): Result<IconDataModel?> {
    val model: ManagerIconModel = WTNetwork.getManagerIcon(managementId)
    return if (model.error_code.toString() == "0") {
        // An empty data list is a success with null, not a failure, and any items after the first
        // are dropped.
        if (model.data.isEmpty()) {
            Result.success(null)
        } else {
            Result.success(model.data.first())
        }
    } else {
        var errorMsg = model.error_msg
        // A "-2" code or the exact expiry text swaps in a fixed notice. isClerk() must be exactly
        // true for the reset text, so a null result picks the other-device text.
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
