/*
 * Loads the clerk list for a management id as a Result. A "-2" code or the expiry message is
 * mapped to a fixed notice whose wording depends on whether the current user is a clerk.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.moreusermanagement.Clerk
import com.garranor.warehousetreasure.utils.LoginUtils

suspend fun requestGetClerkList(managementId: String): Result<List<Clerk>> {
    val clerkModel = WTNetwork.getClerk(managementId)
    return if (clerkModel.error_code.toString() == "0") {
        // Success holds the server's list unchanged, even when it is empty.
        Result.success(clerkModel.data)
    } else {
        var errorMsg = clerkModel.error_msg
        if (clerkModel.error_code == "-2" || clerkModel.error_msg == "access token expire!") {
            errorMsg = if (LoginUtils.isClerk() == true) {
                "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
            } else {
                "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
            }
        } else if (clerkModel.error_code == "-1") {
            // keeps the server's message
        }
        Result.failure(RuntimeException(errorMsg.toString()))
    }
}
