/*
 * Same flow as requestGetHDImageCount, but it asks WTNetwork.getHDImageLatestTime. Code "0"
 * returns its list, and other codes fail.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.utils.LoginUtils

suspend fun requestGetHDImageTime(managementId: String): Result<List<String>> {
    val model = WTNetwork.getHDImageLatestTime(managementId)
    if (model.error_code.toString() == "0") {
        return Result.success(model.data)
    } else {
        val message: String? = when {
            // Only an exact true from LoginUtils.isClerk() picks the first fixed message, and
            // false or null picks the second.
            model.error_code == "-2" || model.error_msg == "access token expire!" -> {
                if (LoginUtils.isClerk() == true) {
                    "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                } else {
                    "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                }
            }

            model.error_code == "-1" -> {
                model.error_msg
            }

            else -> {
                model.error_msg
            }
        }
        // A null error_msg ends up as the literal text "null".
        return Result.failure(RuntimeException("$message"))
    }

}
