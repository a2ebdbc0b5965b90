/*
 * Gets an upload-token model for a management id and succeeds only when uploadToken is non-null,
 * with no error code checked.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.QNUploadTokenModel

suspend fun requestGetUploadToken(managementId: String): Result<QNUploadTokenModel> {
    val model = WTNetwork.getQNUploadTokenFor(managementId)
    return if (model.uploadToken != null) {
        Result.success(model)
    } else {
        Result.failure(RuntimeException("获取上传凭证失败！"))
    }

}
