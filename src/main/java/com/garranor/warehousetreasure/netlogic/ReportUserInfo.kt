/*
 * Sends the user's login auth data to the server. An error code of "0" gives success with null;
 * any other code gives a failure carrying the server's message.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.login.ReportUserAuth

/**
 * 上报登陆 App 的用户信息
 */
suspend fun reportUserInfo(reportUserData: ReportUserAuth): Result<Unit?> {
    val errorModel = WTNetwork.reportUserAuth(reportUserData)
    errorModel.error_msg
    return if (errorModel.error_code == "0") {
        Result.success(null)
    } else {
        Result.failure(RuntimeException(errorModel.error_msg))
    }
}
