/*
 * Keeps the goods image list, the upload token and the expiry strings in one process-wide object,
 * and uploads image files to Qiniu storage. Call init first, because it obtains the view model and
 * reads the token from MMKV. preloadQBoxAllImages checks expiry, asks the view model for the
 * owner's images and observes its LiveData. Each successful result is cached and then filtered by
 * goods name before reaching the caller. uploadImage checks the file and the token, then passes
 * progress and the final key through UploadCallback.
 */
package com.garranor.warehousetreasure.goodshdimg

import com.garranor.warehousetreasure.netlogic.ServerSetting
import androidx.lifecycle.ViewModelProvider
import com.garranor.warehousetreasure.moreusermanagement.ManagementViewModel
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.tencent.mmkv.MMKV
import java.io.File

object HDImageManager {
    /**
     * Stays null until init runs, and while null preloadQBoxAllImages reports nothing to either
     * callback.
     */
    private var managementViewModel: ManagementViewModel? = null
    var cachedImages: List<HDImageModel>? = null
    private var imagesLoaded = false

    // 七牛Token缓存
    private var uploadToken: String? = null


    // 过期时间缓存
    var expireTime: String = "0"
    var capacity = "0"

    fun init(
        fragment: GoodsHDImgFragment,
    ) {
        if (managementViewModel == null) {
            managementViewModel = ViewModelProvider(fragment).get(ManagementViewModel::class.java)
        }
        val mmkv = MMKV.defaultMMKV()
        // The stored token is read again on every init, and the non-empty default "0" is used when
        // no token has been saved.
        uploadToken = mmkv.decodeString("QNUploadToken","0")
    }
    /**
     * Built once, on the first upload, using HTTPS, up to 3 retries and 15-unit connect and
     * response timeouts.
     */
    private val uploadManager by lazy {
        val config = ServerSetting.qiniu(Configuration.Builder()
            // 使用HTTPS
            .useHttps(true))
            // 重试次数
            .retryMax(3)
            // 连接超时
            .connectTimeout(15)
            // 响应超时
            .responseTimeout(15)
            .build()
        UploadManager(config)
    }


    /**
     * 功能描述:预加载接口返回的数据存储
     */
    fun preloadQBoxAllImages(
        fragment: GoodsHDImgFragment,
        goodsName: String?,
        onResult: (List<HDImageModel>) -> Unit,
        onError: (String) -> Unit
    ){
        if (LoginUtils.isClerk() == true) {
            // Clerks are checked against expireTime. Appending "000" multiplies the value by 1000,
            // so "1700" becomes 1700000, and the default "0" becomes 0.
            if(expireTime.let { PublicMethod.isExpired((it+"000").toLong()) }){
                onError("图片容量已到期,请管理员续费容量~")
                return
            }
        } else {
            // Other users are checked against their own stored value, and the cast throws if that
            // value is not a String.
            val expire = LoginUtils.getUserDataString("parameter2") as String
            if(expire.let { PublicMethod.isExpired((it+"000").toLong()) }){
                onError("图片容量已到期,请续费容量~")
                return
            }
        }
        val user_id = LoginUtils.getUserDataString("manager_id") as String
        val filterAndReturn = { images: List<HDImageModel> ->
            val filtered = if (!goodsName.isNullOrEmpty()) {
                images.filter {
                    // The match ignores case, and the !! throws if any image has a null
                    // goods_name.
                    it.goods_name!!.contains(goodsName, ignoreCase = true)
                }
            } else {
                images
            }
            onResult(filtered)
        }
        managementViewModel?.apply {
            requestImageData(user_id)
            // Each success overwrites cachedImages with the full unfiltered list before the
            // filtered copy is delivered.
            imageData.observe(fragment.viewLifecycleOwner) { result ->
                result.fold(
                    onSuccess = { images ->
                        cachedImages = images
                        imagesLoaded = true
                        filterAndReturn(images)
                    },
                    onFailure = { error ->
                        val errorMessage = if (error.message?.contains("No address associated with hostname") == true) {
                            "没有网络连接,请检查网络配置!"
                        } else {
                            // A failure without a message reaches onError as an empty string.
                            error.message ?: ""
                        }
                        onError(errorMessage)
                    }
                )
            }
        }
    }

    /**
     * 功   能 : 七牛上传回调
     */
    interface UploadCallback {
        fun onSuccess(remoteKey: String)
        fun onFailure(error: String)
        fun onProgress(percent: Double)
    }
    fun uploadImage(
        filePath: String,
        key: String?,
        callback: UploadCallback
    ) {
        val file = File(filePath)
        if (!file.exists()) {
            callback.onFailure("文件不存在---$filePath")
            return
        }

        uploadToken?.let { token ->
            if (token.isEmpty()) {
                callback.onFailure("请先调用 setUploadToken() 获取Token")
                return
            }
            // Only the progress handler is set, and it forwards the percent to the callback
            // unchanged.
            val uploadOptions = UploadOptions(
                null,
                null,
                false,
                { _, percent -> callback.onProgress(percent) },
                null
            )
            uploadManager.put(
                file,
                key,
                token,
                { k, info, response ->
                    if (info.isOK) {
                        // Prefers the key from the server response, then the key that was
                        // requested, and finally an empty string.
                        val remoteKey = response?.optString("key") ?: key ?: ""
                        callback.onSuccess(remoteKey)
                    } else {
                        callback.onFailure(info.error)
                    }
                },
                uploadOptions
            )
        } ?: callback.onFailure("请先调用 setUploadToken() 获取Token")
    }
}
