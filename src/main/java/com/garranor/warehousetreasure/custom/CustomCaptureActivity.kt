/*
 * Runs a QR scanning screen built on the XQRCode CaptureActivity, with a back button, a flash
 * toggle and a button that decodes a code from a picked gallery image. Text from a live scan in
 * j() and text decoded from a picked image are both returned to the caller as result_type 1 plus
 * result_data with RESULT_OK, and then the activity finishes. f() must run before m(), n() or any
 * click, because it assigns the two icon views that those methods dereference with !!.
 */
package com.garranor.warehousetreasure.custom

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garranor.warehousetreasure.R
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xqrcode.ui.CaptureActivity
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xutil.app.IntentUtils
import com.xuexiang.xutil.app.PathUtils
import com.xuexiang.xutil.common.StringUtils

class CustomCaptureActivity : CaptureActivity(), View.OnClickListener {
    private var flashOn = false
    private var flashLight: AppCompatImageView? = null
    private var flashLightAlt: AppCompatImageView? = null
    /**
     * The same code tags both the storage permission request and the picker launch, so
     * onRequestPermissionsResult and onActivityResult both match on it.
     */
    private val pickImageRequestCode = 112

    override fun h(): Int {
        return R.layout.activity_custom_capture
    }

    override fun f() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        flashLight = findViewById(R.id.iv_flash_light)
        flashLightAlt = findViewById(R.id.iv_flash_light1)
    }

    override fun j(bitmap: Bitmap, result: String) {
        // A link that starts with http and contains "xpage" goes to openUrl; any text not starting
        // with http is returned; other http links set no result. For example, "6901234567890" is
        // not http, so it is returned.
        if (isXPageLink(result)) {
            openUrl(this, result)
        } else if (!isHttpUrl(result)) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 1)
            bundle.putString("result_data", result)
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    private fun isXPageLink(url: String): Boolean {
        val uri: Uri? = Uri.parse(url)
        return uri != null && (url.startsWith("http") || url.startsWith("https")) && url.contains("xpage")
    }

    private fun isHttpUrl(url: String): Boolean {
        return !StringUtils.b(url) && (url.startsWith("http") || url.startsWith("https"))
    }

    private fun openUrl(context: Context, url: String) {

    }

    override fun m() {
        flashLight!!.visibility = View.GONE
        flashLightAlt!!.visibility = View.GONE
    }

    /**
     * The icons get their click listeners only here, after the flash state is read and the
     * matching icon is painted.
     */
    override fun n() {
        flashLight!!.visibility = View.VISIBLE
        flashLightAlt!!.visibility = View.VISIBLE
        flashOn = XQRCode.g()
        updateFlashIcon()
        flashLight!!.setOnClickListener(this)
        flashLightAlt!!.setOnClickListener(this)
    }

    private fun updateFlashIcon() {
        if (flashOn) {
            flashLight!!.setImageResource(R.drawable.scan_image)
            flashLightAlt!!.setImageResource(R.drawable.ic_flash_light_open)
        } else {
            flashLight!!.setImageResource(R.drawable.scan_image)
            flashLightAlt!!.setImageResource(R.drawable.ic_flash_light_close)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            // Despite its id, iv_flash_light opens the image picker; iv_flash_light1 toggles the
            // flash.
            R.id.iv_flash_light -> {
                openImagePicker()
            }

            R.id.iv_flash_light1 -> {
                toggleFlashLight()
            }
        }
    }

    private fun toggleFlashLight() {
        // The flag is flipped before XQRCode.h is called; if that call throws a RuntimeException,
        // the icon is not updated and a toast is shown instead.
        flashOn = !flashOn
        try {
            XQRCode.h(flashOn)
            updateFlashIcon()
        } catch (e: RuntimeException) {
            e.printStackTrace()
            XToastUtils.a("设备不支持闪光灯!")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == pickImageRequestCode) {
            // A granted permission triggers nothing here, since the picker was already launched; a
            // denial or an empty result only shows a toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                XToastUtils.a("商品码识别需要存储权限,您已拒绝!")
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickImageRequestCode && data != null) {
            decodeImageUri(data.data)
        }
    }

    private fun openImagePicker() {
        // The permission request does not block, so startActivityForResult below runs at once,
        // whether or not the user has answered.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                pickImageRequestCode
            )
        }
        startActivityForResult(IntentUtils.a("image/*"), pickImageRequestCode)
    }

    private fun decodeImageUri(imageUri: Uri?) {
        XQRCode.a(PathUtils.g(baseContext, imageUri), object : QRCodeAnalyzeUtils.AnalyzeCallback {
            // Success returns the same bundle as a live scan; failure only shows a long toast and
            // leaves the screen open.
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putInt("result_type", 1)
                bundle.putString("result_data", result)
                intent.putExtras(bundle)
                this@CustomCaptureActivity.setResult(RESULT_OK, intent)
                this@CustomCaptureActivity.finish()
            }

            override fun onAnalyzeFailed() {
                XToastUtils.e("解析二维码失败", Toast.LENGTH_LONG)
            }
        })
    }

    companion object {
         /**
          * Puts the theme under the KEY_CAPTURE_THEME extra; the result reaches the fragment's
          * onActivityResult under requestCode.
          */
         fun startCaptureForResult(fragment: Fragment, requestCode: Int, theme: Int) {
            val intent = Intent(fragment.context, CustomCaptureActivity::class.java)
            intent.putExtra("com.xuexiang.xqrcode.ui.KEY_CAPTURE_THEME", theme)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
