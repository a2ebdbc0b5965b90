/*
 * Pairs an error code and message with a list of IconDataModel entries.
 */
package com.garranor.warehousetreasure.awthelper.model

class ManagerIconModel(
    val error_code: String,
    val error_msg: String,
    val data: List<IconDataModel>
)
