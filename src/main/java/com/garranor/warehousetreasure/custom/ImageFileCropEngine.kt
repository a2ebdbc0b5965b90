package com.garranor.warehousetreasure.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.engine.CropFileEngine
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Crop step of the picture selector. PictureSelector v3 carries no cropper of its own (it hands cropping
 * to uCrop, which the app does not ship), so no crop screen opens: each picked image is copied whole
 * into the selector's crop output file and handed back as the crop result, and the pick goes on to
 * compression as usual.
 */
class ImageFileCropEngine : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        val context = fragment.requireContext().applicationContext
        Thread {
            val data = Intent()
            val resultCode = try {
                if (dataSource.size > 1) {
                    // Several images: the selector reads one JSON object per image.
                    val dir = File(destinationUri.path!!).parentFile
                    val outputs = JSONArray()
                    dataSource.forEachIndexed { index, source ->
                        val out = File(dir, "CROP_${System.currentTimeMillis()}_$index.jpg")
                        copy(context, toUri(source), out)
                        outputs.put(describe(out, JSONObject().put("outPutPath", out.absolutePath)))
                    }
                    data.putExtra("output", outputs.toString())
                } else {
                    val out = File(destinationUri.path!!)
                    copy(context, srcUri, out)
                    val size = imageSize(out)
                    data.putExtra("output", destinationUri)
                    data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size.first)
                    data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size.second)
                    if (size.second > 0) {
                        data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, size.first.toFloat() / size.second)
                    }
                }
                Activity.RESULT_OK
            } catch (e: Exception) {
                data.putExtra(Crop.EXTRA_ERROR, e)
                Crop.RESULT_CROP_ERROR
            }
            Handler(Looper.getMainLooper()).post {
                if (fragment.isAdded) fragment.onActivityResult(requestCode, resultCode, data)
            }
        }.start()
    }

    private fun toUri(source: String): Uri =
        if (source.startsWith("content://") || source.startsWith("file://")) Uri.parse(source)
        else Uri.fromFile(File(source))

    private fun copy(context: Context, from: Uri, to: File) {
        to.parentFile?.mkdirs()
        val input = context.contentResolver.openInputStream(from)
            ?: throw IllegalStateException("cannot read $from")
        input.use { i -> to.outputStream().use { o -> i.copyTo(o) } }
    }

    private fun imageSize(file: File): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return Pair(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }

    private fun describe(file: File, json: JSONObject): JSONObject {
        val size = imageSize(file)
        return json.put("imageWidth", size.first).put("imageHeight", size.second)
    }
}

/** The HD-image picker's crop step; the same whole-image hand-back as the goods icon picker. */
typealias NewImageFileCropEngine = ImageFileCropEngine
