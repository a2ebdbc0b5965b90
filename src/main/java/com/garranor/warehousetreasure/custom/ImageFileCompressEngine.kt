package com.garranor.warehousetreasure.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File

/**
 * Compress step of the picture selector: each picked image is decoded (scaled down so its longer side
 * stays within [maxSide]) and written again as a JPEG of [quality] into the app's cache; the selector is
 * told the new path. An image that cannot be read is handed back without a compressed path.
 */
open class ImageFileCompressEngine(
    private val maxSide: Int = 1080,
    private val quality: Int = 80
) : CompressFileEngine {

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        val appContext = context.applicationContext
        val main = Handler(Looper.getMainLooper())
        Thread {
            source.forEachIndexed { index, uri ->
                // The selector keys its queue by the picked path: the uri text, or the file path.
                val key = if (uri.scheme == "file") uri.path else uri.toString()
                val result = try {
                    compress(appContext, uri, index)
                } catch (e: Exception) {
                    null
                }
                main.post { call?.onCallback(key, result) }
            }
        }.start()
    }

    private fun compress(context: Context, uri: Uri, index: Int): String? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, options)
        } ?: return null
        val scale = maxSide.toFloat() / maxOf(decoded.width, decoded.height)
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                decoded, (decoded.width * scale).toInt().coerceAtLeast(1),
                (decoded.height * scale).toInt().coerceAtLeast(1), true
            ).also { if (it !== decoded) decoded.recycle() }
        } else decoded
        val dir = File(context.cacheDir, "compress").apply { mkdirs() }
        val out = File(dir, "CMP_${System.currentTimeMillis()}_$index.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        bitmap.recycle()
        return out.absolutePath
    }
}

/** The HD-image picker's compress step: keeps more pixels and detail than the goods icons. */
class NewImageFileCompressEngine : ImageFileCompressEngine(maxSide = 2560, quality = 90)
