// Stand-in for XQRCode's QRCodeAnalyzeUtils (library not served): the callback of a code analysis.
package com.xuexiang.xqrcode.util;

import android.graphics.Bitmap;

public final class QRCodeAnalyzeUtils {
    private QRCodeAnalyzeUtils() {
    }

    /** Told the decoded text (with the analysed image) or that no code was found. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }
}
