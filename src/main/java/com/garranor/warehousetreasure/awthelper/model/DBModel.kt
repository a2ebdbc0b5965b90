/*
 * Parcelable record of five nullable strings, so instances can travel in Android Bundles or
 * Intents; ArchiveDBModel holds a list of them.
 */
package com.garranor.warehousetreasure.awthelper.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class DBModel(
    val table_id: String?,
    val manager_id: String?,
    val version_index: String?,
    val download_path: String?,
    val upload_time: String?
): Parcelable
