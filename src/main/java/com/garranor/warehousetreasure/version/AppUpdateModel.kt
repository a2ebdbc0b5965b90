/*
 * Holds an app name and its ordered version records, which Gson fills from JSON.
 */
package com.garranor.warehousetreasure.version

data class AppUpdateModel(
    val appName: String,
    val recordModelList: List<VersionRecordModel>
)
