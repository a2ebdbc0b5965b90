/*
 * Shows a privacy reminder that cannot be dismissed with back or an outside tap. Only the agree
 * button runs the caller's listener.
 */
package com.garranor.warehousetreasure.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.garranor.warehousetreasure.R

/**
 * 隐私政策弹窗
 */
object PrivacyUtils {

    /**
     * 显示隐私政策对话框，点击同意时回调onAgree，不同意时只关闭对话框
     */
    fun showPrivacyDialog(context: Context?, onAgree: DialogInterface.OnClickListener) {
        // With no context, no dialog appears and onAgree is never called.
        if (context == null) {
            return
        }
        // Disagreeing only closes the dialog; the caller gets no callback for it.
        AlertDialog.Builder(context)
            .setTitle(R.string.title_reminder)
            .setMessage(R.string.content_privacy_explain_again)
            .setCancelable(false)
            .setPositiveButton(R.string.lab_agree, onAgree)
            .setNegativeButton(R.string.lab_disagree) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
