/*
 * Shows an export bottom sheet with two buttons that report to an optional XLSDialogListener given
 * to the constructor. onCreateView inflates and binds the layout and wires the buttons.
 * onCreateDialog lowers the dim and, once the dialog is shown, makes the sheet container
 * transparent.
 */
package com.garranor.warehousetreasure.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garranor.warehousetreasure.databinding.DialogXlsExportBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garranor.warehousetreasure.R

class StatisticXLSDialogFragment(listener: XLSDialogListener? = null) : BottomSheetDialogFragment() {

    /**
     * Nullable: with no listener both buttons still respond, but nothing is reported.
     */
    private var listener: XLSDialogListener? = listener
    private lateinit var binding: DialogXlsExportBinding

    // 定义回调接口
    interface XLSDialogListener {
        fun onExport()
        fun onCancel()
    }
    // Rebuilt by the system after a rotation or a restored process, through the empty
    // constructor, the dialog has lost its caller's listener and data, so it closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 减弱背景遮罩
        dialog.window?.setDimAmount(0.1f)
        dialog.setOnShowListener { dialogInterface ->
            setTransparentBackground(dialog, dialogInterface)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogXlsExportBinding.bind(inflater.inflate(com.garranor.warehousetreasure.R.layout.dialog_xls_export, container))
        // 设置点击按钮
        binding.closeButton.setOnClickListener {
            // 调用回调接口
            listener?.onExport()
            // Only this button closes the sheet; shareAndCheck reports onCancel and leaves it
            // open.
            dismiss()
        }
        binding.shareAndCheck.setOnClickListener {
            // 调用回调接口
            listener?.onCancel()
        }
        return binding.root
    }

    companion object {
        /**
         * dialogInterface is not used; the container is found through the Dialog itself.
         */
        private fun setTransparentBackground(dialog: Dialog, dialogInterface: DialogInterface) {
            // 设置底部弹出框背景为透明
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet.setBackgroundResource(android.R.color.transparent)
        }
    }
}
