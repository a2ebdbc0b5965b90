/*
 * Asks WTNetwork.getManagerDataNew with a management id and download path. Code "0" yields the
 * data model or null, and other codes fail with an expiry-aware message.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.DBDataModel
import com.garranor.warehousetreasure.utils.LoginUtils

suspend fun requestUpdateCkbDBInfo(managementId: String, downloadPath: String): Result<DBDataModel?> {
    val model = WTNetwork.getManagerDataNew(managementId, downloadPath)
    if (model.error_code.toString() == "0") {
        // An empty version_token gives success(null): version_token "" returns null, while "abc"
        // returns model.data.
        return Result.success(if (model.data.version_token.length != 0) model.data else null)
    } else {
        val message: String? = when {
            // Expiry handling matches the other requests, and a null isClerk() falls to the
            // second message.
            model.error_code == "-2" || model.error_msg == "access token expire!" -> {
                if (LoginUtils.isClerk() == true) {
                    "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                } else {
                    "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                }
            }

            // "-1" and any other code pass error_msg through as the failure text.
            model.error_code == "-1" -> {
                model.error_msg
            }

            else -> {
                model.error_msg
            }
        }
        // A null message becomes the literal text "null" inside the RuntimeException.
        return Result.failure(RuntimeException("$message"))
    }
}
