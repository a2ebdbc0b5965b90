/*
 * Bundles five non-null strings, including a version token and a download path.
 */
package com.garranor.warehousetreasure.awthelper.model

class DBDataModel(
    val table_id: String,
    val manager_id: String,
    val version_token: String,
    val download_path: String,
    val upload_time: String
)
