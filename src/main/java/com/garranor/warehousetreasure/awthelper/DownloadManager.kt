/*
 * Streams an HTTP download into a file and sends a file as a multipart form upload, each as a cold
 * Flow that runs on the IO dispatcher. Each call builds its own OkHttpClient with
 * ServerSetting::rewrite as an interceptor. Download emits Progress percentages while copying,
 * then Done. Any exception deletes the file and emits Err. Upload chooses its form fields from the
 * file name, sends the stored token and turns the JSON reply into an UploadStatus.
 */
package com.garranor.warehousetreasure.awthelper

import com.garranor.warehousetreasure.netlogic.ServerSetting
import com.garranor.warehousetreasure.awthelper.model.DBDataModel
import com.garranor.warehousetreasure.utils.LoginUtils
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

object DownloadManager {
    /**
     * Nothing runs until the flow is collected, and each collection sends a new request and
     * rewrites the file from the start.
     */
    fun download(url: String, file: File): Flow<DownloadStatus> = flow {
        val request = Request.Builder()
            .addHeader("Cache-Control", "no-cache")
            .url(url)
            .get()
            .build()
        val client = OkHttpClient
            .Builder()
            .addInterceptor(ServerSetting::rewrite)
            .build()
        val response = client.newCall(request).execute()
        response.use {
            // A non-2xx status is thrown so that the catch below deletes the file and emits Err.
            if (!response.isSuccessful) {
                throw IOException(response.toString())
            }
            val body = response.body!!
            // contentLength is -1 when the size is unknown, and then the guard below suppresses
            // every Progress, so only Done is emitted.
            val total = body.contentLength().toDouble()
            FileOutputStream(file).use { outputStream ->
                var bytes = 0L
                val inputStream = body.byteStream()
                val buffer = ByteArray(8192)
                var len = inputStream.read(buffer)
                while (len >= 0) {
                    outputStream.write(buffer, 0, len)
                    bytes += len
                    len = inputStream.read(buffer)
                    // Progress is emitted after the next read and before the loop test, so the
                    // last chunk still reports once. For example, 4096 of 8192 bytes gives (4096 /
                    // 8192.0) * 100 = 50, and the full 8192 gives 100.
                    if (total > 0) emit(DownloadStatus.Progress(((bytes / total) * 100).toInt()))
                }
            }
        }
        // This is reached only after both the response and the output stream have been closed by
        // use.
        emit(DownloadStatus.Done(file))
    }.catch {
        // This removes a partly written file, or the file that the failed download had opened.
        file.delete()
        emit(DownloadStatus.Err(it))
    }.flowOn(Dispatchers.IO)


    fun upload(url: String, file: File, fileName: String): Flow<UploadStatus> = flow<UploadStatus> {
        val type = "data"
        val managerID = LoginUtils.getUserDataString("manager_id").toString()
        val token = LoginUtils.getUserDataString("user_token").toString()
        val body: RequestBody
        // "temp.png" selects an image upload: a png body in part "file" with only manager_id. Any
        // other name sends octet-stream in "upFile[]" and adds type "data".
        val nameMap: Map<String, String> = if (fileName == "temp.png") {
            body = file.asRequestBody("image/png".toMediaTypeOrNull())
            mapOf(
                "manager_id" to managerID
            )
        } else {
            body = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            mapOf(
                "type" to type,
                "manager_id" to managerID
            )
        }
        //创建 MultipartBody.Builder，用于添加请求的数据
        val multipartBody = MultipartBody.Builder()
        for (map in nameMap) {
            multipartBody.addFormDataPart(map.key, map.value) //表单上传的非文件字段
        }
        // FORM makes the request multipart/form-data.
        val requestBody = multipartBody.setType(MultipartBody.FORM)  //表单类型
            .addFormDataPart(if (fileName == "temp.png") "file" else "upFile[]", fileName, body)  //表单上传文件
            .build()
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .addHeader("Authorization", token)
            .addHeader("Clerk", LoginUtils.getClerkFlag())
            .build()
        // Connect and write timeouts are 30 seconds, while the read timeout keeps the OkHttp
        // default.
        val client = OkHttpClient.Builder()
            .addInterceptor(ServerSetting::rewrite)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        val call = client.newCall(request)
        //邀请请求服务器
        val response = call.execute()
        //得到服务器返回的具体内容
        val string = response.body?.string()
        val json = JSONObject(string)
        // getString throws when a key is missing, and the catch below turns that into Err.
        val code = json.getString("error_code")
        val msg = json.getString("error_msg")
        // Only a "temp.png" upload with code "0" reads "path". Any other code is a refusal and
        // ends as Err with the server's message. Every other reply must carry a "data" object,
        // even when empty.
        if (code == "0" && fileName == "temp.png") {
            val path = json.getString("path")
            emit(UploadStatus.Done(path))
        } else if (code != "0") {
            emit(UploadStatus.Err(msg))
        } else {
            val jsonObject = json.getJSONObject("data")
            // An empty data object gives Done with only the message. Otherwise Gson maps it onto
            // DBDataModel.
            if (jsonObject.length() > 0) {
                val data: DBDataModel =
                    Gson().fromJson(jsonObject.toString(), DBDataModel::class.java)
                emit(UploadStatus.Done(msg, data))
            } else {
                emit(UploadStatus.Done(msg))
            }
        }
    }.catch {
        // Here Err carries the exception's text, not the server's error_msg.
        emit(UploadStatus.Err(it.toString()))
    }.flowOn(Dispatchers.IO)

}
