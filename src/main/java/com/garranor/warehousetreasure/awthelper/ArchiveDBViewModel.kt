/*
 * Fetches archive listings and HD image time and count data for a manager, and downloads and
 * unpacks an archive zip. Each of three private trigger LiveData holds a ManagementAuth. Setting
 * one through its get...WithAuth method makes the matching public LiveData switch to a fresh
 * Repository request keyed by manager_id. The download runs in viewModelScope, collects
 * DownloadStatus updates, and unpacks only after Done.
 */
package com.garranor.warehousetreasure.awthelper

import android.os.Environment
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garranor.warehousetreasure.awthelper.model.DBModel
import com.garranor.warehousetreasure.login.ManagementAuth
import com.garranor.warehousetreasure.netlogic.Repository
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ArchiveDBViewModel: ViewModel() {

    /**
     * These are triggers. switchMap runs only while the derived LiveData has an active observer,
     * and each new value drops the previous request's source.
     */
    private val archiveFilesList = MutableLiveData<ManagementAuth>()
    private val hdImageTime = MutableLiveData<ManagementAuth>()
    private val hdImageCount = MutableLiveData<ManagementAuth>()

    val archiveFiles: LiveData<Result<List<DBModel>>> = Transformations.switchMap(archiveFilesList) {auth->
        Repository.requestGetArchiveFilesList(auth.manager_id)
    }

    val hdImageTimeData: LiveData<Result<List<String>>> = Transformations.switchMap(hdImageTime) {auth ->
        Repository.requestGetHDImageTime(auth.manager_id)
    }

    val hdImageCountData: LiveData<Result<List<String>>> = Transformations.switchMap(hdImageCount) {auth ->
        Repository.requestGetHDImageCount(auth.manager_id)
    }

    fun downloadArchiveFilesList(dataUrl: String) {
        viewModelScope.launch {
            // The name is everything after the last slash, so ".../files/a.zip" gives "a.zip".
            // With no slash, the whole URL is used.
            val zipName = dataUrl.substringAfterLast('/')
            // With the data directory at "/data", this yields
            // "/data/data/com.garranor.warehousetreasure".
            val cachePath = "/data${Environment.getDataDirectory().absolutePath}/com.garranor.warehousetreasure"
            val file = File(cachePath, zipName)
            // collect suspends until the download flow ends, and clearing the ViewModel cancels it
            // along with viewModelScope.
            DownloadManager.download(dataUrl, file).collect(object : FlowCollector<DownloadStatus> {
                override suspend fun emit(value: DownloadStatus) {
                    when (value) {
                        is DownloadStatus.Done -> {
                            // Give the finished download a moment before unpacking it
                            delay(550)
                            ZipUtils.unZipArchiveData(zipName){
                                Log.i("ArchiveDBViewModel", "归档数据解压完成: ${file.name}")
                            }
                        }
                        is DownloadStatus.Err -> {
                            // Errors are only logged, and nothing is retried or passed to
                            // observers.
                            Log.e("ArchiveDBViewModel", "归档数据下载失败: $dataUrl, $value")

                        }
                        is DownloadStatus.Progress -> {
                            Log.i("progress", "progress: ${value.progress}--$dataUrl")
                        }
                    }
                }
            })
        }
    }

    fun getArchiveFilesListWithAuth(managerId: String) {
        // Each call sets a new object, so repeating the same id still starts a new request.
        // Setting value must happen on the main thread.
        archiveFilesList.value = ManagementAuth(managerId, "")
    }

    fun getHDImageCountWithAuth(managerId: String) {
        hdImageCount.value = ManagementAuth(managerId, "")
    }

    fun getHDImageTimeWithAuth(managerId: String) {
        hdImageTime.value = ManagementAuth(managerId, "")
    }

}
