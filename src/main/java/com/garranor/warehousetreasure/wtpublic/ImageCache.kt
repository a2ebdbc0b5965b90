/*
 * Keeps one process-wide LRU map from an image key to a pair of image URL and image data.
 */
package com.garranor.warehousetreasure.wtpublic

import android.util.LruCache

object ImageCache {
    // 缓存图片：<key:String, value:Pair<String,String>>，其中：key=仓库前缀_BG_imageName;value.first=BG_imageUrl;value.second=BG_imageData
    private val cache = LruCache<String, Pair<String,String>>(1024 * 1024) // 最多缓存1024 * 1024项
    fun clear() {
        cache.evictAll()
    }
    fun cacheSize():Int {
        return cache.size()
    }
    fun findImage(imageName: String): Pair<String, String>? {
        // Returns null on a miss; a hit also marks the entry as most recently used, so it is
        // evicted last.
        return cache.get(imageName)
    }
    fun putImage(imageName: String, imageUrl: String, imageData: String) {
        cache.put(imageName, Pair(imageUrl, imageData))
    }
}
