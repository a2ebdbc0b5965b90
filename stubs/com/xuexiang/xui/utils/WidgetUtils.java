// Stand-in for XUI's WidgetUtils (library not served): builds loading dialogs.
package com.xuexiang.xui.utils;

import android.content.Context;

import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

public final class WidgetUtils {
    private WidgetUtils() {
    }

    /** A loading dialog with the default message. */
    public static MiniLoadingDialog b(Context context) {
        return new MiniLoadingDialog(context);
    }

    /** A loading dialog with the given message. */
    public static MiniLoadingDialog c(Context context, String message) {
        return new MiniLoadingDialog(context, message);
    }
}
