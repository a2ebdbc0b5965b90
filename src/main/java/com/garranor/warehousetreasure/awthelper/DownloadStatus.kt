/*
 * Download flow results: a percent Progress, an Err with its cause, or Done with the file.
 */
package com.garranor.warehousetreasure.awthelper

import java.io.File

sealed class DownloadStatus {
    data class Progress(val progress: Int) : DownloadStatus()
    data class Err(val t: Throwable) : DownloadStatus()
    data class Done(val file: File) : DownloadStatus()
}
