/*
 * Shows QR decoding results for the normal goods screen as toasts. A decoded string is echoed on
 * success, a fixed failure text is shown otherwise, and the bitmap is ignored.
 */
package com.garranor.warehousetreasure.storage

import android.graphics.Bitmap
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils
import com.xuexiang.xui.utils.XToastUtils

class NormalGoodsAnalyzeCallback : QRCodeAnalyzeUtils.AnalyzeCallback {
    override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
        XToastUtils.e("解析结果:${result}", 1)
    }

    override fun onAnalyzeFailed() {
        XToastUtils.e("解析二维码失败", 1)
    }
}
