/*
 * Shows a single-button notice dialog around the dialog_update_view layout and reports the confirm
 * press to the host. onAttach requires the context to implement NoticeDialogListener, which here
 * has only onPositiveClick. onCreateDialog clears the window padding and shows the dialog. It then
 * turns the button into a full-width, centred button with its own background, white text and 16sp
 * size. Confirm dismisses the dialog and then calls the listener with this fragment.
 */
package com.garranor.warehousetreasure.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.garranor.warehousetreasure.R

class CustomUpdateDialogFragment: DialogFragment() {
    internal lateinit var listener: NoticeDialogListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // 检查宿主是否实现了回调接口，若没有则抛出异常
            listener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // 宿主没有实现回调接口
            throw ClassCastException((context.toString() +
                    " must implement NoticeDialogListener"))
        }
    }
    /* 宿主activity要实现该接口来对dialog事件作出相应 */
    interface NoticeDialogListener {
        fun onPositiveClick(dialog: DialogFragment)
    }

    /**
     * The annotation marks this override as needing API level S or later.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // 使用Builder构造器来创建Dialog
        val builder = AlertDialog.Builder(requireActivity()).create()
        val inflater = requireActivity().layoutInflater
        // 传递null作为ViewGroup，因为该布局是在dialog中的
        builder.setView(inflater.inflate(R.layout.dialog_update_view, null))
        builder.setButton(DialogInterface.BUTTON_POSITIVE,"确定"){ dialogInterface: DialogInterface, _: Int ->
            onConfirmClick(this, dialogInterface)
        }
        // Done before show() so the dialog is first displayed without the decor view's default
        // padding.
        builder.window?.decorView?.setPadding(0, 0, 0, 0)
        builder.show()
        val positiveButton:Button = builder.getButton(DialogInterface.BUTTON_POSITIVE)
        val positiveButtonLL:LinearLayout.LayoutParams = positiveButton.layoutParams as LinearLayout.LayoutParams
        positiveButtonLL.height = ViewGroup.LayoutParams.WRAP_CONTENT
        positiveButtonLL.width=  ViewGroup.LayoutParams.MATCH_PARENT
        positiveButtonLL.gravity = Gravity.CENTER
        // setMargins takes pixels, so these are 10px on the left and right and 20px on the top and
        // bottom.
        positiveButtonLL.setMargins(10,20,10,20)
        positiveButton.layoutParams = positiveButtonLL

        // If the fragment has no context, let is skipped and the background is set to null.
        positiveButton.background = context?.let { ContextCompat.getDrawable(it, R.drawable.dialog_btn_bg) }

        positiveButton.setTextColor(Color.WHITE)//还可以通过其他方式去修改属性值
        positiveButton.textSize = 16f
        return builder
    }

    companion object {
        private fun onConfirmClick(self:CustomUpdateDialogFragment, dialogInterface: DialogInterface) {
            dialogInterface.dismiss()
            self.listener.onPositiveClick(self)
        }

    }
}
