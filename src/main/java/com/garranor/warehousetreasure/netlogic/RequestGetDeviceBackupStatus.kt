/*
 * Asks the server for an upload token. A non-null token returns the whole model as success;
 * otherwise it fails with a fixed message.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.QNUploadTokenModel

suspend fun requestGetDeviceBackupStatus(): Result<QNUploadTokenModel> {
    val model = WTNetwork.getQNUploadToken()
    return if (model.uploadToken != null) {
        Result.success(model)
    } else {
        Result.failure(RuntimeException("获取设备备份状态失败！"))
    }
}
