/*
 * Shows goods photos in ImageViews, keyed by a name built from goods kind, name and optional
 * serial code. Lookups go first to ImageCache under a key prefixed by the warehouse type. On a
 * miss, the goods image table in the SQLite database is read on an IO coroutine, and the result is
 * cached and then applied on the main thread. initDatabase must run before preloadImages or
 * setGoodsImage, because dbHelper is lateinit. preloadImages can fill the cache from the whole
 * table up front. loadGoodsImage then picks a network URL first and a local file second.
 */
package com.garranor.warehousetreasure.wtpublic

import com.garranor.warehousetreasure.netlogic.ServerSetting
import android.annotation.SuppressLint
import android.app.Application
import android.os.Environment
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.utils.WTDataUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PublicImageCache {
    @SuppressLint("StaticFieldLeak")
    private lateinit var dbHelper: MyDatabaseHelper
    var imagesLoaded = false
    // 根据仓库种类确定图片缓存的key值的前缀
    fun imageKey(imageName: String): String {
        return "${goodsImagePrefix()}_${imageName}"
    }

    /**
     * Warehouse types outside "1" to "5" fall back to the type "1" prefix, so they read and write
     * the same cache keys as type "1".
     */
    fun goodsImagePrefix(): String = when (WTDataUtils.getWarehouseType()) {
        "1" -> "goodsImage_1"
        "2" -> "goodsImage_2"
        "3" -> "goodsImage_3"
        "4" -> "goodsImage_4"
        "5" -> "goodsImage_5"
        else -> "goodsImage_1"
    }

    fun initDatabase(application: Application) {
        dbHelper = MyDatabaseHelper(application, "FMDB.db", 3)
    }

    @SuppressLint("Range")
    fun preloadImages() {
        // imagesLoaded only becomes true when the cache ends up non-empty, so an empty table is
        // queried again on every call.
        if(!imagesLoaded) {
            // Clearing first drops entries stored under another warehouse prefix before the table
            // is read again.
            if(ImageCache.cacheSize() > 0) ImageCache.clear()
            dbHelper.writableDatabase.use {
                val tableName = WTDataUtils.getGoodsImageTableName(dbHelper, it)
                it.query(tableName,null,null,null,null,null,null).use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val imageName = cursor.getString(cursor.getColumnIndex("BG_imageName"))
                            val imageUrl = cursor.getString(cursor.getColumnIndex("BG_imageUrl")) ?: ""
                            val imageData = cursor.getString(cursor.getColumnIndex("BG_imageData")) ?: ""
                            // Every row is stored under the current warehouse prefix, matching the
                            // key that setGoodsImage looks up.
                            ImageCache.putImage(imageKey(imageName), imageUrl, imageData)
                        } while (cursor.moveToNext())
                    }
                }
            }
        }
        if(ImageCache.cacheSize() > 0) imagesLoaded = true
    }

    private fun loadGoodsImage(goodsImage: ImageView, imageName: String, imageUrl: String, imageData: String) {
        // 设置占位图和缓存策略，并跳过内存缓存
        val options = RequestOptions().placeholder(R.drawable.icon_goods_placeholder)
            .error(R.drawable.icon_goods_placeholder)
            .fallback(R.drawable.icon_goods_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
        // A non-empty URL wins; with no URL and empty imageData, a file named imageName in the
        // ckbimages folder is tried; with no URL and non-empty imageData, nothing is changed here.
        if (imageUrl.isNotEmpty()) {
            // 发现图片缓存中有货品照片的网络URL，则通过Glide框架载入该货品照片
            Glide.with(PublicMethod.application!!)
                .load(ServerSetting.url(imageUrl))
                .apply(options)
                .transform(RoundedCorners(15))
                .into(goodsImage)       // 将货品照片设置到控件上
        }   else if(imageData.isEmpty()) {
            // 图片缓存中的货品照片路径为空，则如果本地有货品照片，将它设置到控件上
            val imagePath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/ckbimages"
            val file = File(imagePath,imageName)
            if (file.exists()) {   // 货品照片文件存在时，将其设置到控件上
                Glide.with(PublicMethod.application!!)
                    .load(file)
                    .apply(options)
                    .transform(RoundedCorners(15))
                    .into(goodsImage)
            } else {
                // Overwrites any earlier photo with the placeholder when neither a URL nor a local
                // file is available.
                goodsImage.setImageResource(R.drawable.icon_goods_placeholder)
            }
        }
    }

    @SuppressLint("Range")
    fun setGoodsImage(goodsImage: ImageView, goodsKind: String?, goodsName: String?, snCode : String?="") {
        // Resetting to the placeholder first keeps a recycled view from showing the previous
        // item's photo while the lookup runs.
        goodsImage.setImageResource(R.drawable.icon_goods_placeholder)
        // 由品类、名称及序列号（如有）组成图片名
        val imageName =  if(snCode != null && snCode.isNotEmpty()) {
            "${goodsKind}_${goodsName}_${snCode}"
        } else  "${goodsKind}_${goodsName}"
        // Remember which image this view currently belongs to, so a late database result for an
        // earlier item is not shown in a reused view.
        goodsImage.setTag(R.drawable.icon_goods_placeholder, imageName)

        // 首先查看内存中有没有货品的图片？
        val bitmapPairImage = ImageCache.findImage(imageKey(imageName))
        if (bitmapPairImage != null) {
            // 内存中有货品图片，则提取这些图片并按网络/本地优先加载
            val imageUrl = bitmapPairImage.first
            val imageData = bitmapPairImage.second
            loadGoodsImage(goodsImage, imageName, imageUrl, imageData)
        } else {
            // 内存中没有货品图片，则这些图片存放在数据库中
            GlobalScope.launch(Dispatchers.IO) {
                dbHelper.writableDatabase.let { db ->
                    var imageUrl = ""
                    var imageData = ""
                    val tableName = WTDataUtils.getGoodsImageTableName(dbHelper, db)
                    val cursor = db.query(tableName,null,"BG_imageName = ?", arrayOf(imageName), null,null,null,null)
                    if (cursor.moveToFirst()) {
                        // 发现图片表中存在对应的货品照片数据，对其进行处理
                        imageUrl = cursor.getString(cursor.getColumnIndex("BG_imageUrl")) ?: ""
                        imageData = cursor.getString(cursor.getColumnIndex("BG_imageData")) ?: ""
                    }
                    // Even a miss is cached as an empty pair, so later calls for the same name
                    // skip the database query.
                    ImageCache.putImage(imageKey(imageName),imageUrl,imageData) // 保存至内存缓存区中备用
                    cursor.close()
                    // Glide calls and view changes have to run on the main thread.
                    withContext(Dispatchers.Main) {
                        if (goodsImage.getTag(R.drawable.icon_goods_placeholder) == imageName) {
                            loadGoodsImage(goodsImage, imageName, imageUrl, imageData)
                        }
                    }
                }
            }
        }
    }
}
