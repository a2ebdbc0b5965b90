/*
 * Data class wrapping one upload token string, with generated equals and copy.
 */
package com.garranor.warehousetreasure.awthelper.model

data class QNUploadTokenModel(
    val uploadToken: String
)
