// Stand-in for XUtil's IntentUtils (library not served): builds a document picker intent.
package com.xuexiang.xutil.app;

import android.content.Intent;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** Intent that lets the user pick one openable document of the given mime type (e.g. "image/*"). */
    public static Intent a(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        return intent;
    }
}
