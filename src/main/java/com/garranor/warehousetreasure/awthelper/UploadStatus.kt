/*
 * Sealed result of a transfer: Done carries a message and optional model, Err only a message.
 */
package com.garranor.warehousetreasure.awthelper

import com.garranor.warehousetreasure.awthelper.model.DBDataModel

// 1. 下载/上传状态定义
sealed class UploadStatus {
    data class  Done(val msg: String, var model: DBDataModel? = null) : UploadStatus()
    data class Err(val msg: String) : UploadStatus()
}
