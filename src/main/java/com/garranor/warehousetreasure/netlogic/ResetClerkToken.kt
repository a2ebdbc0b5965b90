/*
 * Sends management and clerk ids to WTNetwork.checkClerkRegister and returns the whole
 * RegisterModel on success.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.login.RegisterModel

/**
 * 重置子用户登录状态
 * */
suspend fun resetClerkToken(managementId: String, clerkId: String): Result<RegisterModel> {
    val model = WTNetwork.checkClerkRegister(managementId, clerkId)
    // Compares error_code with "0" directly, without toString().
    if (model.error_code == "0") {
        return Result.success(model)
    } else {
        return Result.failure(Exception("${model.error_msg}"))
    }
}
