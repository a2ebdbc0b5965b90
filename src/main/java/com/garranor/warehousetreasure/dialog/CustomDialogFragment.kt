/*
 * Shows a Yes/No dialog whose body is an inflated custom layout, and reports the chosen button to
 * the hosting context. onAttach casts the context to NoticeDialogListener and stores it, so the
 * host must implement that interface before the dialog is added. onCreateDialog builds and shows
 * the AlertDialog, then restyles its two buttons. Each click goes to a companion function that
 * first dismisses the dialog and then calls the matching listener method with this fragment.
 */
package com.garranor.warehousetreasure.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garranor.warehousetreasure.R

class CustomDialogFragment : DialogFragment(){
    /**
     * lateinit and assigned only in onAttach, so the click handlers rely on attach having run
     * before any button is pressed.
     */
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
        fun onNegativeClick(dialog: DialogFragment)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // 使用Builder构造器来创建Dialog
        val builder = AlertDialog.Builder(requireActivity()).create()
        val inflater = requireActivity().layoutInflater
        // 传递null作为ViewGroup，因为该布局是在dialog中的
        builder.setView(inflater.inflate(R.layout.fragment_custom_dialog, null));
        // The lambdas capture this fragment and pass it to the companion handlers, which have no
        // instance of their own.
        builder.setButton(DialogInterface.BUTTON_POSITIVE,"Yes"){ dialogInterface: DialogInterface, _: Int ->
            onYesClick(this, dialogInterface)
        }
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, "No") { dialogInterface: DialogInterface, _: Int ->
            onNoClick(this, dialogInterface)
        }
        // getButton only returns views once the dialog has been shown, so show() must come before
        // the button lookups below.
        builder.show()
        val positiveButton:Button = builder.getButton(DialogInterface.BUTTON_POSITIVE)
        val negativeButton:Button = builder.getButton(DialogInterface.BUTTON_NEGATIVE)
        val positiveButtonLL:LinearLayout.LayoutParams = positiveButton.layoutParams as LinearLayout.LayoutParams
        positiveButtonLL.weight = 10f
        positiveButton.layoutParams = positiveButtonLL
        negativeButton.layoutParams = positiveButtonLL
        positiveButton.setTextColor(-0xff4001)//还可以通过其他方式去修改属性值
        negativeButton.setTextColor(-0x99999a)
        return builder
    }

    companion object {
        private fun onYesClick(self:CustomDialogFragment, dialogInterface: DialogInterface) {
            // 关闭警告窗
            dialogInterface.dismiss()
            // 激活监听函数，该函数在宿主Activity中实现
            self.listener.onPositiveClick(self)
        }

        private fun onNoClick(self:CustomDialogFragment, dialogInterface: DialogInterface) {
            dialogInterface.dismiss()
            // 激活监听函数，该函数在宿主Activity中实现
            self.listener.onNegativeClick(self)
        }
    }
}
