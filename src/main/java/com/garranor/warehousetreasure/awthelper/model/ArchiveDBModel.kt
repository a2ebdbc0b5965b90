/*
 * Groups an error code and message with a list of DBModel entries.
 */
package com.garranor.warehousetreasure.awthelper.model

class ArchiveDBModel(
    val error_code: String,
    val error_msg: String,
    val data: List<DBModel>
)
