// Stand-in for XUI's DialogLoader (library not served): shows confirm dialogs.
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogLoader {
    private static final DialogLoader INSTANCE = new DialogLoader();

    private DialogLoader() {
    }

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static DialogLoader d() {
        return INSTANCE;
    }

    /**
     * Shows a dialog with a title, a message and two buttons; a button whose text is empty is
     * not shown.
     */
    public Dialog showConfirmDialog(Context context, String title, String content,
                                    String submitText, DialogInterface.OnClickListener submitListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(submitText, submitListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /** Same as {@link #showConfirmDialog}. */
    public Dialog c(Context context, String title, String content,
                    String submitText, DialogInterface.OnClickListener submitListener,
                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, title, content, submitText, submitListener, cancelText, cancelListener);
    }
}
