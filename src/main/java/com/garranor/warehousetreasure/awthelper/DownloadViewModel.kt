/*
 * Downloads two zip archives, a goods-image archive and a team database archive, into the app's
 * data directory and reports download percentage through LiveData. Each public method builds a
 * URL, launches a coroutine in viewModelScope and collects the DownloadManager flow. Progress,
 * Done and Err statuses are turned into progress values, toasts and unzip steps. Both downloads
 * write the same progressData, so running them at once interleaves their values.
 */
package com.garranor.warehousetreasure.awthelper

import android.app.Application
import android.os.Environment
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.xuexiang.xui.utils.XToastUtils
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadViewModel(private val context: Application) : AndroidViewModel(context) {

    private val progressData = MutableLiveData<Int>()
    /**
     * Same object as progressData under a public name; each download resets it to 0 on start and
     * sets 100 on Done.
     */
    val progress: MutableLiveData<Int> = progressData

    // 下载商品图标
    fun downloadCKBImageClick() {
        val managerId = LoginUtils.getUserDataString("manager_id")
        val url = "https://appserver.example/php/uploadFile/ckb_files/" + managerId + "/CKBImage.zip"

        viewModelScope.launch {
            progressData.value = 0
            val path = Environment.getDataDirectory().absolutePath
            // getDataDirectory() is normally "/data", giving
            // "/data/data/com.garranor.warehousetreasure".
            val targetDir = "/data$path/com.garranor.warehousetreasure"
            // The file name matters: ZipUtils.unZipCKBImage is called on this archive once the
            // download is done, with no path passed to it.
            val target = File(targetDir, "CKBImage.zip")
            DownloadManager.download(url, target).collect {
                when (it) {
                    is DownloadStatus.Progress -> {
                        progressData.value = it.progress
                    }
                    is DownloadStatus.Done -> {
                        progressData.value = 100
                        XToastUtils.c("商品图标已更新！")
                        // Suspends for one second, without blocking the main thread, so the toast
                        // and the 100 value come before extraction starts.
                        delay(1000)
                        ZipUtils.unZipCKBImage()
                    }
                    is DownloadStatus.Err -> {
                        // On failure progress keeps its last reported value; it is not reset.
                        XToastUtils.a("商品图标下载失败！")
                    }
                }
            }
        }
    }

    // 下载数据库，根据版权用户的数据库地址而更换下载url
    fun downloadDBData(url: String, callBack: (String) -> Unit) {
        val managerId = LoginUtils.getUserDataString("manager_id")
        var dataUrl = "https://appserver.example/uploadFile/ckb_files/$managerId/FMDB.zip"
        if(url.isNotEmpty()) {
            dataUrl =
                if(url.contains("ckb_db_files/team_management2/")) {
                    "https://global.appserver.example/$url"
                }
                else if (url.contains("ckb_db_files/team_management/")){
                    "https://files.appserver.example/$url"
                }
                else {
                    "https://appserver.example/$url"
                }
        }
        println("DownloadViewModel---downloadDBData:$url---- $dataUrl")
        viewModelScope.launch {
            progressData.value = 0
            val path = Environment.getDataDirectory().absolutePath
            val targetDir = "/data$path/com.garranor.warehousetreasure"
            val target = File(targetDir, "FMDB.zip")
            DownloadManager.download(dataUrl, target).collect {
                when (it) {
                    is DownloadStatus.Progress -> {
                        Log.i("progress", "progress: ${it.progress}---$dataUrl")
                        progressData.value = it.progress
                    }
                    is DownloadStatus.Done -> {
                        progressData.value = 100
                        delay(550)
                        // The callback message is handed to ZipUtils.mainTest before unZipAndCopy
                        // is even called, so it does not wait for extraction.
                        ZipUtils.mainTest {
                            callBack("团队数据已更新！")
                        }
                        ZipUtils.unZipAndCopy { }
                    }
                    is DownloadStatus.Err -> {
                        // Stored database preferences are reset before the failure toast.
                        WTDataUtils.resetDbDataPrefs()
                        XToastUtils.a("团队数据下载失败！")
                    }
                }
            }
        }
    }
}
