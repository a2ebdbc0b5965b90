/*
 * Shows a confirm/cancel dialog around the fragment_unit_set_dialog layout and forwards the choice
 * to the hosting context. The host is cast to NoticeDialogListener in onAttach, which throws with
 * an explanatory message if the host does not implement it. onCreateDialog creates the
 * AlertDialog, shows it, and only then restyles the two buttons, because their views exist only
 * after showing. A press dismisses the dialog first and then calls onPositiveClick or
 * onNegativeClick with this fragment.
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

class CustomUnitSetDialogFragment : DialogFragment(){
    /**
     * Assigned only in onAttach; both click handlers read it, so they depend on attach having
     * completed.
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
        builder.setView(inflater.inflate(R.layout.fragment_unit_set_dialog, null));
        builder.setButton(DialogInterface.BUTTON_POSITIVE,"确定"){ dialogInterface: DialogInterface, _: Int ->
            onConfirmClick(this, dialogInterface)
        }
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { dialogInterface: DialogInterface, _: Int ->
            onCancelClick(this, dialogInterface)
        }
        builder.show()
        val positiveButton:Button = builder.getButton(DialogInterface.BUTTON_POSITIVE)
        val negativeButton:Button = builder.getButton(DialogInterface.BUTTON_NEGATIVE)
        // This one params object, with weight 10, is given to both buttons, so with equal weights
        // they share the bar's spare width evenly.
        val positiveButtonLL:LinearLayout.LayoutParams = positiveButton.layoutParams as LinearLayout.LayoutParams
        positiveButtonLL.weight = 10f
        positiveButton.layoutParams = positiveButtonLL
        negativeButton.layoutParams = positiveButtonLL
        positiveButton.setTextColor(-0xff4001)//还可以通过其他方式去修改属性值
        negativeButton.setTextColor(-0x99999a)
        return builder
    }

    companion object {
        /**
         * Dismisses before notifying, so the listener is called while the dialog is already
         * closing.
         */
        private fun onConfirmClick(self:CustomUnitSetDialogFragment, dialogInterface: DialogInterface) {
            dialogInterface.dismiss()
            self.listener.onPositiveClick(self)
        }
        private fun onCancelClick(self:CustomUnitSetDialogFragment, dialogInterface: DialogInterface) {
            dialogInterface.dismiss()
            // 激活监听函数，该函数在宿主Activity中实现
            self.listener.onNegativeClick(self)
        }
    }
}
