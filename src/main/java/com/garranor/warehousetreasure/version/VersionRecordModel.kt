/*
 * One release entry: a version string, a date string and the list of change lines for that
 * release.
 */
package com.garranor.warehousetreasure.version

data class VersionRecordModel(
    val version: String,
    val date: String,
    val changes: List<String>
)
