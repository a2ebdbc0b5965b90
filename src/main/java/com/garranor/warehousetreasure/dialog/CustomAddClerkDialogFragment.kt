/*
 * Shows a one-field input dialog whose title, field label and hint are picked by the integer type,
 * then hands the entered text back through NoticeDialogListener. onCreateDialog builds, shows and
 * styles the AlertDialog and stores the field in textField, which dismiss and onCancel later use
 * to hide the soft keyboard. The button handlers pass the raw text, possibly empty, to the
 * listener before dismissing; with no listener the dialog just closes.
 */
package com.garranor.warehousetreasure.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.custom.KeyboardsUtils
import com.garranor.warehousetreasure.databinding.FragmentClerkAddBinding

class CustomAddClerkDialogFragment(
    private val listener: NoticeDialogListener? = null,
    private val type: Int = 0
) : DialogFragment() {

    private data class DialogConfig(
        val title: String,
        val leftTitle: String,
        val hint: String
    )

    /**
     * Set in onCreateDialog; until then it is null, so a dismiss or cancel before the dialog is
     * built passes null to hideKeyboard.
     */
    private var textField: CustomStorageTextField? = null

    /**
     * Confirm reports the type back, so one listener can tell which of the nine kinds of entry was
     * added; cancel also receives whatever text was typed.
     */
    interface NoticeDialogListener {
        fun onClerkConfirmed(dialog: DialogFragment, itemName: String?, type: Int)
        fun onCancelled(dialog: DialogFragment, itemName: String?)
    }

    override fun dismiss() {
        KeyboardsUtils.hideKeyboard(textField)
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        KeyboardsUtils.hideKeyboard(textField)
        super.onCancel(dialog)
    }

    // Rebuilt by the system after a rotation or a restored process, through the empty
    // constructor, the dialog has lost its caller's listener and data, so it closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireActivity()).create()
        val inflater = requireActivity().layoutInflater
        val layout = inflater.inflate(R.layout.fragment_clerk_add, null)
        val alertTitle = layout.findViewById<TextView>(R.id.alert_title)
        textField = layout.findViewById(R.id.custom_tf)

        // Types 0 to 8 each pick a title, label and hint; any other value, for example 9, throws
        // out of onCreateDialog and the dialog is never built.
        val dialogConfig = when (type) {
            0 -> DialogConfig("新增员工", "姓名", "请输入员工姓名")
            1 -> DialogConfig("新增单位", "单位", "请输入单位")
            2 -> DialogConfig("新增单位区", "区间名", "请输入区间名")
            3 -> DialogConfig("新增颜色", "颜色", "请输入颜色")
            4 -> DialogConfig("新增尺寸", "尺寸", "请输入尺寸")
            5 -> DialogConfig("新增颜色区", "区间名", "请输入区间名")
            6 -> DialogConfig("新增商品种类", "种类", "请输入商品种类")
            7 -> DialogConfig("新增商品标签", "标签", "请输入商品标签")
            8 -> DialogConfig("新增尺寸区", "区间名", "请输入区间名")
            else -> throw IllegalStateException("Invalid dialog type: $type")
        }

        // 绑定布局
        val dialogBinding: FragmentClerkAddBinding = FragmentClerkAddBinding.inflate(requireActivity().layoutInflater)
        // Replaces the earlier value, so textField points at the field that setView below actually
        // places in the dialog.
        textField = dialogBinding.customTextField

        dialogBinding.alertTitle.text = dialogConfig.title
        dialogBinding.customTextField.tvLeft.text = dialogConfig.leftTitle
        dialogBinding.customTextField.tvRight.hint = dialogConfig.hint

        val binding = dialogBinding
        dialog.setView(binding.root)

        // Focus moves to the field before the keyboard is hidden; the text is read unchecked, so
        // an empty entry reaches onClerkConfirmed as an empty string.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定") { di, _ ->
            binding.customTextField.requestFocus()
            KeyboardsUtils.hideKeyboard(binding.customTextField)
            listener?.onClerkConfirmed(
                this@CustomAddClerkDialogFragment,
                binding.customTextField.tvRight.text.toString(),
                type
            )
            di.dismiss()
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消") { di, _ ->
            binding.customTextField.requestFocus()
            KeyboardsUtils.hideKeyboard(binding.customTextField)
            listener?.onCancelled(
                this@CustomAddClerkDialogFragment,
                binding.customTextField.tvRight.text.toString()
            )
            di.dismiss()
        }

        // Show the alert
        dialog.show()

        // Adjust button layout params
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        // getButton only returns the button views after show() has built the dialog, which is why
        // show() comes first; both buttons then share the positive button's LayoutParams object
        // with weight 10, giving them equal weight in the row.
        val buttonParams: LinearLayout.LayoutParams =
            positiveButton.layoutParams as LinearLayout.LayoutParams
        buttonParams.weight = 10f
        positiveButton.layoutParams = buttonParams
        negativeButton.layoutParams = buttonParams
        positiveButton.setTextColor(-0xff4001)
        negativeButton.setTextColor(-0x99999a)
        return dialog
    }
}
