/*
 * Pairs an error code and message with a list of DBDataModel entries.
 */
package com.garranor.warehousetreasure.awthelper.model

class ManagerDataModel(
    val error_code: String,
    val error_msg: String,
    val data: List<DBDataModel>
)
