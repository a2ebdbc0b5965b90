/*
 * Asks WTNetwork.getHDImageTimeStamp for one management id and wraps the reply in a Result. Error
 * code "0" returns the data list. Any other code becomes a failure, and a login-expiry code swaps
 * in a fixed re-login message.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.goodshdimg.HDImageTimeModel
import com.garranor.warehousetreasure.utils.LoginUtils

suspend fun requestGetHDImageCount(managementId: String): Result<List<String>> {
    val model: HDImageTimeModel = WTNetwork.getHDImageTimeStamp(managementId)
    // The code is compared as text, so only a value whose string form is exactly "0" counts as
    // success.
    if (model.error_code.toString() == "0") {
        return Result.success(model.data)
    } else {
        val message: String? = when {
            // Code -2 or the expiry message gets a fixed re-login text, and a null isClerk()
            // counts as false.
            model.error_code == "-2" || model.error_msg == "access token expire!" -> {
                if (LoginUtils.isClerk() == true) {
                    "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                } else {
                    "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                }
            }

            // "-1" and every other code pass error_msg through unchanged.
            model.error_code == "-1" -> {
                model.error_msg
            }

            else -> {
                model.error_msg
            }
        }
        // A null message still builds an exception, because the "$message" template turns it into
        // the text "null".
        return Result.failure(RuntimeException("$message"))
    }
}
