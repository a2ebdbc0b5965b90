package com.garranor.warehousetreasure.awthelper.model

/**
 * Has the same five non-null string fields as DBDataModel; ManagerIconModel holds a list of these.
 */
class IconDataModel(
    val table_id: String,
    val manager_id: String,
    val version_token: String,
    val download_path: String,
    val upload_time: String
)
