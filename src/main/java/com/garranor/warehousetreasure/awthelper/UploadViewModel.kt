/*
 * Sends files to server endpoints in viewModelScope and reacts to each status the upload reports.
 * The two database methods first zip local data into FMDB.zip under the app data directory, then
 * post it to different endpoints: the backup only surfaces errors, while uploadClick saves any
 * returned model and runs ZipUtils.unZipAndCopy. uploadGoodsIcon posts an image file and keeps the
 * returned message in currentImageUrl for callers to read afterwards.
 */
package com.garranor.warehousetreasure.awthelper

import android.app.Application
import android.os.Environment
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.garranor.warehousetreasure.utils.WTDataUtils

import java.io.File

import kotlinx.coroutines.launch

class UploadViewModel(val context: Application) : AndroidViewModel(context) {

    /**
     * 上传系列
     */
    private val url = "https://server.example/php/UploadFilesData"
    val iconUrl = "https://server.example/php/uploadFilesImage"
    private val backUpUrl = "https://server.example/php/UploadFilesDataList"

    /***压缩存放文件位置*/
    private val dbPath: String = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure"
    /**
     * Same directory and name that both database upload methods rebuild locally before posting.
     */
    val file = File(dbPath, "FMDB.zip")
    /**
     * 服务器上的图片地址
     */
    var currentImageUrl: String = ""

    /**
     * 备份到服务器
     */
    fun uploadBackUp() {
        // Called on the caller's thread before the coroutine launches, so zipping starts before
        // the upload reads FMDB.zip.
        ZipUtils.zipFMDB()
        viewModelScope.launch {
            val source = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure"
            val file = File(source, "FMDB.zip")
            val result = DownloadManager.upload(backUpUrl, file, "FMDB.zip")
            // Handles each status in turn; a Done is ignored here, so success shows no message.
            result.collect {
                when (it) {
                    is UploadStatus.Done -> {

                    }

                    is UploadStatus.Err -> {
                        Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * 服务器数据覆盖本地
     */
    fun uploadClick() {
        ZipUtils.zipFMDB()
        viewModelScope.launch {
            val source = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure"
            val file = File(source, "FMDB.zip")
            val result = DownloadManager.upload(url, file, "FMDB.zip")
            result.collect {
                when (it) {
                    is UploadStatus.Done -> {
                        // The model is saved only when the server returned one; unZipAndCopy runs
                        // after it either way.
                        it.model?.let { model -> WTDataUtils.saveDbData(model) }
                        ZipUtils.unZipAndCopy { }
                        Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
                    }

                    is UploadStatus.Err -> {
                        Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * 上传货品图标，将返回地址存至 currentImageUrl
     */
    fun uploadGoodsIcon(path: String) {
        viewModelScope.launch {
            val file = File(path)
            // The part is named temp.png whatever the real file name or format.
            val result = DownloadManager.upload(iconUrl, file, "temp.png")
            result.collect {
                when (it) {
                    is UploadStatus.Done -> {
                        // The Done message is taken as the image URL; an Err leaves the previous
                        // value untouched.
                        currentImageUrl = it.msg
                    }

                    is UploadStatus.Err -> {
                        Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()

                    }
                }
            }
        }
    }

}
