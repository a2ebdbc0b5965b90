/*
 * Bottom sheet for picking a goods date: either a date entered directly in goodsCreate, or a base
 * date in goodsEnd plus a day count in goodsDay, combined by PublicMethod. Taps on the two date
 * fields are not handled here but forwarded to the listener as onFieldClicked(0) or
 * onFieldClicked(1); the confirm button checks which fields are filled and reports one date string
 * through onDateSelected before dismissing. A layout listener clears the day field's focus when
 * the keyboard closes.
 */
package com.garranor.warehousetreasure.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.databinding.ChooseGoodsDateViewBinding
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garranor.warehousetreasure.R
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText

/**
 * 选择商品日期弹窗
 */
class CustomChooseGoodsDateDialogFragment : BottomSheetDialogFragment,
    CustomStorageTextField.OnTFEditListener {

    interface ChooseGoodsDateDialogListener {
        fun onDateSelected(endDate: String)

        fun onCancelled()

        fun onFieldClicked(type: Int)
    }

    /**
     * Set by the listener constructor and overwritten in onAttach when the host context implements
     * the interface; while null, the buttons still dismiss but nothing is reported.
     */
    private var listener: ChooseGoodsDateDialogListener? = null
    var defaultDate: String? = null
    var endDate: String? = null
    /**
     * Public handles on goodsCreate and goodsEnd, assigned in onCreateView, giving outside code
     * access to the two date fields.
     */
    var shelfLifeField: CustomStorageTextField? = null
    var baseDateField: CustomStorageTextField? = null
    lateinit var binding: ChooseGoodsDateViewBinding

    constructor(listener: ChooseGoodsDateDialogListener) {
        this.listener = listener
    }

    constructor()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement the interface makes the cast throw; the exception is
        // swallowed and the constructor's listener stays.
        try {
            listener = context as ChooseGoodsDateDialogListener
        } catch (ignored: ClassCastException) {

        }
    }

    // Rebuilt by the system after a rotation or a restored process, through the empty
    // constructor, the dialog has lost its caller's listener and data, so it closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Dims the backdrop only lightly; the show listener then makes the bottom sheet container
        // transparent, so the layout's own background is what appears.
        dialog.window?.setDimAmount(0.1f)
        //在Dialog显示的时候，去除系统默认背景
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.setBackgroundResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(com.garranor.warehousetreasure.R.layout.choose_goods_date_view, container)
        binding = ChooseGoodsDateViewBinding.bind(view)

        //设置监听
        binding.cancelButton.setOnClickListener { view1: View? ->
            val listener1 = listener
            listener1?.onCancelled()
            dismiss()
        }
        // A filled goodsCreate wins outright and is sent as is; otherwise goodsEnd and goodsDay
        // must both be filled. For example, goodsCreate empty, goodsEnd filled and goodsDay "30"
        // sends createNewDateAddDays(goodsEnd text, "30"); with goodsDay empty a toast asks for
        // the days and the sheet stays open.
        binding.confirmButton.setOnClickListener { view12: View? ->
            if (binding.goodsCreate.tvRight.text.toString().isEmpty()) {
                if (binding.goodsEnd.tvRight.text.toString().isEmpty()) {
                    XToastUtils.d("请选择商品日期!")
                } else {

                    if (binding.goodsDay.tvRight.text.toString().isEmpty()) {
                        XToastUtils.d("请输入保质期天数!")
                    } else {
                        val newDate = PublicMethod.createNewDateAddDays(
                            binding.goodsEnd.tvRight.text.toString(),
                            binding.goodsDay.tvRight.text.toString()
                        )
                        val listener1 = listener
                        listener1?.onDateSelected(newDate)
                        dismiss()
                    }
                }

            } else {
                val listener1 = listener
                listener1?.onDateSelected(binding.goodsCreate.tvRight.text.toString())
                dismiss()
            }

        }

        shelfLifeField = binding.goodsCreate
        baseDateField = binding.goodsEnd

        val goodsCreateClickListener = object : CustomClickListener {
            override fun onDebouncedClick(view: View) {
                listener?.onFieldClicked(0)
            }
        }

        // The container and its inner text view share one listener, so a tap on either reports
        // type 0.
        binding.goodsCreate.setOnClickListener(goodsCreateClickListener)
        binding.goodsCreate.tvRight.setOnClickListener(goodsCreateClickListener)

        val goodsEndClickListener = object : CustomClickListener {
            override fun onDebouncedClick(view: View) {
                listener?.onFieldClicked(1)
            }
        }
        binding.goodsEnd.setOnClickListener(goodsEndClickListener)
        binding.goodsEnd.tvRight.setOnClickListener(goodsEndClickListener)

        // Registers this fragment for the day field's text and focus events; every callback body
        // below is empty.
        binding.goodsDay.setCustomTFListener(this)

        binding.goodsDay.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            //获取根视图在屏幕上显示的大小
            binding.goodsDay.getWindowVisibleDisplayFrame(rect)
            // The visible frame's bottom is compared with the root height: with a root of 2000 px
            // and rect.bottom 2000 the difference is 0 and focus is cleared, while rect.bottom
            // 1200 gives 800 and focus stays. The check runs on every layout pass of the field's
            // tree.
            val heightDifference =
                binding.goodsDay.rootView.height - rect.bottom
            if (heightDifference <= 0) {
                //说明键盘关闭了
                binding.goodsDay.clearFocus()
            }
        }

        return binding.root
    }

    override fun onTextChanged2(textView: MaterialEditText, string: String) {

    }

    override fun afterTextChanged2(textView: MaterialEditText, string: String) {

    }

    override fun beforeTextChanged2(textView: MaterialEditText, string: String) {

    }

    override fun onDelayedTextChanged(textView: MaterialEditText, string: String) {

    }

    override fun onFocusGained(textView: MaterialEditText, string: String) {

    }

    override fun onFocusLost(textView: MaterialEditText, string: String) {

    }
}
