/*
 * Shows a dialog for adding a supplier or, with type 1, a customer, collecting a name and a phone
 * number and passing both strings to SupplierDialogListener. onCreateDialog binds the layout, sets
 * the title and name label from type, wires the two buttons, shows the dialog and then styles the
 * buttons.
 */
package com.garranor.warehousetreasure.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.custom.KeyboardsUtils
import com.garranor.warehousetreasure.databinding.FragmentSupplierAddBinding

/**
 * 新增供应商或客户弹窗
 */
class CustomAddSupplierDialogFragment(
    private val listener: SupplierDialogListener? = null,
    private val type: Int = 0
) : DialogFragment() {

    /**
     * Confirm receives both field texts but not the type, so the caller must know which mode it
     * opened; cancel receives only the name text.
     */
    interface SupplierDialogListener {
        fun onSupplierConfirmed(
            dialog: DialogFragment,
            supplierName: String?,
            supplierPhone: String?
        )

        fun onCancelled(dialog: DialogFragment, supplierName: String?)
    }

    // Rebuilt by the system after a rotation or a restored process, through the empty
    // constructor, the dialog has lost its caller's listener and data, so it closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Build the dialog and set up the button click handlers
        val alertDialog = AlertDialog.Builder(requireActivity()).create()
        val inflater = requireActivity().layoutInflater
        val dialogBinding = FragmentSupplierAddBinding.inflate(inflater)
        val layout = dialogBinding.root
        val alertTitle = layout.findViewById<TextView>(R.id.alert_title)
        val supplierTextField = layout.findViewById<CustomStorageTextField>(R.id.supplier_tf)
        val telPhoneTextField = layout.findViewById<CustomStorageTextField>(R.id.tel_phone_tf)
        // Only 0 and 1 change the texts; any other type leaves the title, label and hint as the
        // layout defines them.
        if (type == 0) {
            alertTitle.text = "新增供应商"
            supplierTextField.tvLeft.text = "供应商："
            supplierTextField.tvRight.hint = "请输入供应商名"
        } else if (type == 1) {
            alertTitle.text = "新增客户"
            supplierTextField.tvLeft.text = "客户："
            supplierTextField.tvRight.hint = "请输入客户名"
        }
        alertDialog.setView(layout)
        // Inside these lambdas this is the fragment, not the dialog; neither field is checked, so
        // an empty name or phone arrives as an empty string.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定") { di, _ ->
            supplierTextField.requestFocus()
            KeyboardsUtils.hideKeyboard(supplierTextField)
            listener?.onSupplierConfirmed(
                this,
                supplierTextField.tvRight.text.toString(),
                telPhoneTextField.tvRight.text.toString()
            )
            di.dismiss()
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消") { di, _ ->
            supplierTextField.requestFocus()
            KeyboardsUtils.hideKeyboard(supplierTextField)
            // Cancel passes the name typed so far, even when empty, and leaves the phone text out.
            listener?.onCancelled(this, supplierTextField.tvRight.text.toString())
            di.dismiss()
        }

        // Show the alert
        alertDialog.show()

        // Adjust button layout params
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        // Runs after show() because getButton returns the views only once the dialog is built; the
        // one shared LayoutParams gives both buttons weight 10, and the text colours are fixed
        // values.
        val buttonParams: LinearLayout.LayoutParams =
            positiveButton.layoutParams as LinearLayout.LayoutParams
        buttonParams.weight = 10f
        positiveButton.layoutParams = buttonParams
        negativeButton.layoutParams = buttonParams
        positiveButton.setTextColor(-0xff4001)
        negativeButton.setTextColor(-0x99999a)
        return alertDialog
    }
}
