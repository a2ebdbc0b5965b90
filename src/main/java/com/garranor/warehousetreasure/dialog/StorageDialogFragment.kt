/*
 * Shows one stock item in a bottom sheet and collects a quantity, unit price, total price, remark
 * and supplier or customer for a stock-in, a stock-out (isExWarehouse true) or, when confirmFlag
 * is true, a checkout line item. onCreateView fills the fields from storageModel, the stock
 * record, and then from tempModel, the values entered before. It wires taps that hand both models
 * to CardDialogListener and close the dialog, so entries can survive a reopen through tempModel.
 * onFocusLost keeps unit price and total in step with the quantity. On confirm, saveStockIn or
 * saveStockOut validates the fields, rewrites the stock row, writes fresh-goods batch rows and
 * appends a record row, then closes the database helper and uploads.
 */
package com.garranor.warehousetreasure.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.checkstand.CheckOutGoodsInfoModel
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.custom.KeyboardsUtils
import com.garranor.warehousetreasure.databinding.ExWarehouseDialogViewBinding
import com.garranor.warehousetreasure.freshgoods.FreshGoodsStorageModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.xuexiang.xpage.base.XPageFragment
import com.garranor.warehousetreasure.R
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.edittext.MultiLineEditText
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 封装的 BottomSheetDialog 示例
 */
class StorageDialogFragment(
    private val fragment: XPageFragment? = null,
    private var listener: CardDialogListener? = null,
    private val storageModel: StorageModel? = null,
    private var tempModel: StorageModel? = null,
    private val isExWarehouse: Boolean? = false,
    private val expirationDate: String? = "",
    private val newItems: List<FreshGoodsStorageModel>? = mutableListOf()
) : BottomSheetDialogFragment(), CustomStorageTextField.OnTFEditListener
{

    // When true, confirm validates the fields and sends a CheckOutGoodsInfoModel through
    // onCheckoutSubmitted without touching the database. False or null takes the save path. The
    // constructor never sets it, so a caller sets it after construction.
    var confirmFlag: Boolean? = false
    // Assigned in onCreateView. dismiss and onCancel read it, so calling either before the view
    // exists throws UninitializedPropertyAccessException.
    lateinit var binding: ExWarehouseDialogViewBinding
    // Created in onCreateView with the database name "FMDB.db" and version 3, and stays null when
    // the fragment has no context. The save methods open the writable database from it and close
    // it after writing the record row.
    private var dbHelper: MyDatabaseHelper? = null
    // Container of the keyboard toolbar. It is made visible while the soft keyboard is open and
    // moved up by the keyboard's height in adjustToolbarForKeyboard.
    lateinit var keyboardToolbar: View
    // The inner EditText of goodsMark, read by reflection in onCreateView. It stays null when the
    // reflection fails, and it receives focus on the Next action from the total price field.
    var inputEditText: EditText? = null
    // The one global layout listener this dialog has registered. It is kept so that
    // addKeyboardLayoutListener can remove the previous listener before it adds a new one.
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    // Rebuilt by the system after a rotation or a restored process, through the empty
    // constructor, the dialog has lost its caller's listener and data, so it closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    // 使用 setOnShowListener 设置 BottomSheetDialog 的背景边框
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setDimAmount(0.1f) // 设置背景透明度
        // Runs each time the dialog is shown, after the Material sheet container is part of the
        // dialog's view tree.
        dialog.setOnShowListener { di -> setTransparentBackground(dialog, di as DialogInterface) }
        return dialog
    }

    // 设置 BottomSheetDialog 的透明背景
    private fun setTransparentBackground(dialog: Dialog, di: DialogInterface) {
        // The non-null cast throws if findViewById returns null, so this relies on the Material
        // bottom sheet layout being in use. A transparent container leaves only the inflated
        // layout's own drawing visible.
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.setBackgroundResource(android.R.color.transparent) // 透明背景
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    // NewApi lint is suppressed for the cursor drawable setter used below, which the platform
    // added in API level 29.
    @SuppressLint("NewApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every later step reads binding, so it must be assigned first.
        binding = ExWarehouseDialogViewBinding.bind(inflater.inflate(com.garranor.warehousetreasure.R.layout.ex_warehouse_dialog_view, container))
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        PublicImageCache.setGoodsImage(binding.goodsImage, storageModel?.goodsKind, storageModel?.goodsName)
        binding.goodsCountField.setCustomTFListener(this)
        binding.purchasingPriceField.setCustomTFListener(this)
        binding.totalGoodsPriceField.setCustomTFListener(this)
        binding.goodsName.text = storageModel?.goodsName
        if(storageModel?.goodsCount?.isBlank() == true){
            storageModel.goodsCount = "0"
        }
        binding.goodsTotalCount.text = "库存:" + storageModel?.goodsCount
        binding.storageTimeView.text = PublicMethod.getCurrentTime()
        // The quantity can be typed only when the stock item has no variant list. In stock-out
        // mode the next line overrides this: the field becomes focusable unless the item is fresh
        // goods, whatever the variants.
        binding.goodsCountField.tvRight.isFocusable = !(storageModel?.goodsParamsArr.isNullOrEmpty() == false)
        if(isExWarehouse == true) {
            binding.goodsCountField.tvRight.isFocusable = !(storageModel?.isFreshGoodsModel == "yes")
        }
        // Fresh goods cannot have their expiration date typed in either mode.
        binding.expirationDateField.tvRight.isFocusable = !(storageModel?.isFreshGoodsModel == "yes")


        // All three tap handlers pass both models to the listener and then close the dialog.
        // onStockInRequested takes tempModel first, while the other two take storageModel first.
        val goodsNumberClickListener  =  object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                listener?.onStockInRequested(tempModel,storageModel)
                dismiss()

            }
        }
        val exWarehouseNumberClickListener  =  object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                listener?.onStockOutRequested(storageModel,tempModel)
                dismiss()
            }
        }
        val exWarehouseFreshClickListener  =  object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                listener?.onFreshStockRequested(storageModel,tempModel)
                dismiss()
            }
        }

        // Picks the tap handler. Fresh goods in stock-out get onStockOutRequested on the quantity.
        // Fresh goods in stock-in show the fresh info section and get onFreshStockRequested on the
        // expiration date. Non-fresh goods with variants get onStockInRequested on the quantity in
        // both modes. Non-fresh goods without variants get no handler, so the quantity is typed.
        if(storageModel?.isFreshGoodsModel == "yes" )
        {
            if(isExWarehouse == true)
            {
                binding.goodsCountField.setOnClickListener(exWarehouseNumberClickListener)
                binding.goodsCountField.tvRight.setOnClickListener(exWarehouseNumberClickListener)
            } else {
                binding.freshInfoView.visibility = View.VISIBLE
                binding.expirationDateField.setOnClickListener(exWarehouseFreshClickListener)
                binding.expirationDateField.tvRight.setOnClickListener(exWarehouseFreshClickListener)
            }

        } else
        {
            if(storageModel?.goodsParamsArr.isNullOrEmpty() == false)
            {
                binding.goodsCountField.setOnClickListener(goodsNumberClickListener)
                binding.goodsCountField.tvRight.setOnClickListener(goodsNumberClickListener)
            }
        }


        // The price field starts at the stock purchase price, or "0" when there is none. In
        // stock-out mode the same field is relabelled and then refilled with the sale price, or
        // "0" when there is none.
        if(!storageModel?.purchasePrice.isNullOrEmpty()) binding.purchasingPriceField.tvRight.setText(storageModel?.purchasePrice) else binding.purchasingPriceField.tvRight.setText("0")
        if(isExWarehouse == true){
            binding.supplierAddField.tvRight.hint = "请选择客户"
            binding.supplierAddField.tvLeft.text = "客户:"
            binding.purchasingPriceField.tvRight.hint = "请输入售价"
            binding.purchasingPriceField.tvLeft.text = "售价:￥"
            if(!storageModel?.salePrice.isNullOrEmpty()) binding.purchasingPriceField.tvRight.setText(storageModel?.salePrice) else binding.purchasingPriceField.tvRight.setText("0")
        }
        // Values from tempModel override the defaults above. The checks compare only with the
        // empty string, so a null tempModel or a null field also passes, and
        // TextView.setText(null) leaves that field empty.
        if(tempModel?.goodsCount != "")
            binding.goodsCountField.tvRight.setText(tempModel?.goodsCount)
        if(tempModel?.purchasePrice != "") binding.purchasingPriceField.tvRight.setText(tempModel?.purchasePrice)
        if(tempModel?.allSNpurchasePrice != ""){
            binding.totalGoodsPriceField.tvRight.setText(tempModel?.allSNpurchasePrice)
        }
        if(tempModel?.goodsMark != "")
            binding.goodsMark.setContentText(tempModel?.goodsMark)
        // The default expirationDate of "" leaves the field untouched, while any other value, null
        // included, is written.
        if(expirationDate != "")
            binding.expirationDateField.tvRight.setText(expirationDate)
        // The one supplier/customer field shows tempModel's customerName in stock-out mode and its
        // supplierName in stock-in mode, matching the relabelling above.
        if(isExWarehouse == true)
        {
            if(tempModel?.customerName != "") binding.supplierAddField.tvRight.setText(tempModel?.customerName)
        } else {
            if(tempModel?.supplierName != "") binding.supplierAddField.tvRight.setText(tempModel?.supplierName)
        }


        binding.cancelButton.setOnClickListener { view -> onCancelClick(view) }
        binding.confirmButton.setOnClickListener { view -> onConfirmClick(view) }

        // Copies what is typed now into tempModel before handing it to onGoodsEdited, so a dialog
        // built again from the same tempModel shows these entries through the checks above.
        val goodsEditClickListener  =  object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                tempModel?.goodsCount = binding.goodsCountField.tvRight.text.toString()
                tempModel?.purchasePrice = binding.purchasingPriceField.tvRight.text.toString()
                tempModel?.allSNpurchasePrice = binding.totalGoodsPriceField.tvRight.text.toString()
                tempModel?.goodsMark = binding.goodsMark.contentText
                listener?.onGoodsEdited(tempModel)
                dismiss()
            }
        }
        binding.supplierAddField.setOnClickListener(goodsEditClickListener)
        binding.supplierAddField.tvRight.setOnClickListener(goodsEditClickListener)

        // Reads the declared field "a" of MultiLineEditText by reflection and casts it to
        // EditText, so a custom cursor can be set and Next can focus the remark input. If the
        // field is missing or not accessible, the error is logged and inputEditText stays null.
        val multiLineEditText = binding.goodsMark
        try {
            val field = MultiLineEditText::class.java.getDeclaredField("a")
            field.isAccessible = true
            inputEditText = field.get(multiLineEditText) as EditText

            // A solid rectangle 5 px wide with no intrinsic height serves as the text cursor.
            val cursorDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#00BFFF"))
                setSize(5, 0)
            }
            inputEditText!!.textCursorDrawable = cursorDrawable
        } catch (e: NoSuchFieldException) {
            Log.e("TAG", "字段 mEtInput 不存在", e)
        } catch (e: IllegalAccessException) {
            Log.e("TAG", "无法访问字段 mEtInput", e)
        }
        // Only the total price field routes its IME actions to onEditorAction.
        binding.totalGoodsPriceField.tvRight.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(view, actionId, event)
        }
        keyboardToolbar = binding.keyboardToolbar.keyboardToolbarContainer
        activity?.let { KeyboardVisibilityEvent.e(it) { isOpen ->
            onKeyboardVisibilityChanged(isOpen)
        }
        }
             // The Done button on the keyboard toolbar fills an empty total from quantity times
             // price through calculateTotalPrice.
             binding.keyboardToolbar.btnDone.setOnClickListener { v -> onCalcTotalClick(v) }

        return binding.root
    }

    // 总价输入框按“下一步”时跳到备注输入框
    private fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Next even when inputEditText is null. Other actions return
        // false, so the default IME handling runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            inputEditText?.requestFocus()
            return true
        }
        return false
    }

    private fun onCancelClick(view: View?) {
        // The listener is notified before the dialog closes, and the overridden dismiss hides the
        // keyboard.
        listener?.onCancelled2()
        dismiss()
    }
    private fun onConfirmClick(view: View?) {
        if (confirmFlag == true) {
            val goodsCount = binding.goodsCountField.tvRight.text.toString()
            // Only the exact text "0" counts as zero here, so "0.0" or "00" pass this check.
            if(goodsCount.isEmpty() || goodsCount == "0"){
                com.xuexiang.xui.utils.XToastUtils.a("请输入商品数量~")
                return
            }
            // storageModel and its goodsCount must be non-null and numeric, or this throws.
            // Example: stock "5" and entered "7" give 5 - 7 = -2, which is below 0, so the item is
            // refused.
            if (storageModel?.goodsCount!!.toDouble() - goodsCount.toDouble() < 0) {
                com.xuexiang.xui.utils.XToastUtils.a("选择库失败,商品数量大于库存数~")
                return
            }

            val purchasePrice = binding.purchasingPriceField.tvRight.text.toString()
            if(purchasePrice.isEmpty())
            {
                com.xuexiang.xui.utils.XToastUtils.a("请输入商品价格~")
                return
            }
            val sText2 = binding.purchasingPriceField.tvRight.text.toString()
            // An invalid price is replaced by its corrected form and the method returns, so the
            // user sees the correction and must confirm again.
            if (!PublicMethod.isValidNumber(sText2)) {
                // 修正输入
                val correctedText = PublicMethod.correctToValidNumber(sText2)
                binding.purchasingPriceField.tvRight.setText(correctedText)
                com.xuexiang.xui.utils.XToastUtils.a("请正确输入商品价格~")
                return
            }
            val allSNpurchasePrice = binding.totalGoodsPriceField.tvRight.text.toString()
            if(allSNpurchasePrice.isEmpty())
            {
                com.xuexiang.xui.utils.XToastUtils.a("请输入商品总价~")
                return
            }
            val sText3 = binding.totalGoodsPriceField.tvRight.text.toString()
            if (!PublicMethod.isValidNumber(sText3)) {
                // 修正输入
                val correctedText = PublicMethod.correctToValidNumber(sText3)
                binding.totalGoodsPriceField.tvRight.setText(correctedText)
                com.xuexiang.xui.utils.XToastUtils.a("请正确输入商品总价~")
                return
            }

            // The total price field goes to goodsPrice, and the unit price goes to both
            // goodsSellSinglePrice and goodsDiscountPrice with a discount rate of "100". The old
            // purchase price prefers averageCostPrice and falls back to purchasePrice.
            val goodsModel2 = CheckOutGoodsInfoModel()
            goodsModel2.goodsKind = storageModel?.goodsKind
            goodsModel2.goodsName = storageModel?.goodsName
            goodsModel2.goodsMark = storageModel?.goodsMark
            if(!storageModel?.goodsQRCode.isNullOrEmpty()) goodsModel2.goodsQRCode = storageModel?.goodsQRCode
            goodsModel2.goodsTotalCount = storageModel?.goodsCount
            goodsModel2.goodsCount = binding.goodsCountField.tvRight.text.toString()
            goodsModel2.goodsPrice = binding.totalGoodsPriceField.tvRight.text.toString() //现总价
            if(!storageModel?.averageCostPrice.isNullOrEmpty()) goodsModel2.goodsOldPurchasePrice = storageModel?.averageCostPrice
                else goodsModel2.goodsOldPurchasePrice = storageModel?.purchasePrice //原进价

            goodsModel2.creditMark = "0"
            goodsModel2.paymentMark = "0"
            goodsModel2.goodsSellSinglePrice = binding.purchasingPriceField.tvRight.text.toString() //现卖价
            goodsModel2.goodsDiscountPrice = binding.purchasingPriceField.tvRight.text.toString()
            goodsModel2.goodsDiscountRate = "100"
            goodsModel2.isSelected = false
            // recallGoodsId is "REC" followed by the current timestamp.
            goodsModel2.recallGoodsId = "REC" + PublicMethod.getCurrentTimestamp()
            goodsModel2.goodsStorageTime = PublicMethod.getCurrentTime() //时间
            goodsModel2.isWeightSalesModel = storageModel?.isWeightSalesModel
            goodsModel2.isFreshGoodsModel = storageModel?.isFreshGoodsModel
            // A non-empty typed remark replaces the stock item's remark copied above.
            if(binding.goodsMark.contentText.isNotEmpty()) goodsModel2.goodsMark = binding.goodsMark.contentText
            // oldParamsArr keeps the stock variants, and goodsParamsArr carries the variants
            // entered for this sale.
            if(!storageModel?.goodsParamsArr.isNullOrEmpty()) goodsModel2.oldParamsArr = storageModel?.goodsParamsArr
            if(!tempModel?.goodsParamsArr.isNullOrEmpty()) goodsModel2.goodsParamsArr = tempModel?.goodsParamsArr
            if(!tempModel?.goodsParamsArr.isNullOrEmpty()) goodsModel2.goodsParamsArr = tempModel?.goodsParamsArr
            // Unit fields are copied only when secondUnit is non-empty and differs from the
            // literal compared here.
            if (!storageModel?.secondUnit.isNullOrEmpty() && storageModel?.secondUnit != "二级单位") {
                goodsModel2.firstUnit = storageModel?.firstUnit
                goodsModel2.unitNum = storageModel?.unitNum
                goodsModel2.secondUnit = storageModel?.secondUnit
            }
            listener?.onCheckoutSubmitted(goodsModel2)
        } else
        {
            // saveStockOut runs when isExWarehouse is true; false or null selects saveStockIn.
            val saved = if(isExWarehouse == true){saveStockOut()}
            else saveStockIn()
            if (!saved) return
            listener?.resetModel(StorageModel())
        }
        // saveStockIn and saveStockOut answer false on invalid input, without saving. In that
        // branch, resetModel and dismiss run only after a save has completed.
        dismiss()
    }

    // Focus gain does nothing; all recalculation happens on focus loss.
    override fun onFocusGained(textView: MaterialEditText, string: String) {
    }

    override fun onFocusLost(textView: MaterialEditText, string: String) {
        // Runs on every focus loss, before the empty check. The cast throws if the fragment has no
        // AppCompatActivity.
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
        val goodsTotalCount = string
        if (goodsTotalCount.isEmpty()) return
        // Text in fields tagged 1, 3 or 4 must pass isValidateNumber, or it is cleared with a
        // message and nothing is recalculated.
        if (textView.tag == 1 || textView.tag == 3 || textView.tag == 4) {
            if(!PublicMethod.isValidateNumber(string)){
                XToastUtils.a("请输入有效数字~")
                textView.setText("")
                return
            }
        }
        if(textView.tag == 1){
            // With isWeightSalesModel "no", a field tagged 1 must also hold a whole number, so
            // "2.5" is cleared.
            if(storageModel?.isWeightSalesModel == "no" && !PublicMethod.isPureInt(string))
            {
                XToastUtils.a("您已设置按整数新增,商品数量必须为整数~")
                textView.setText("")
                return
            }
        }
        // Example: quantity "4" with an empty price and a total of "30" writes "7.5" to the price.
        // Quantity "4" with a price of "2.5" and an empty total writes "10.0" to the total. When
        // both are filled, leaving a field tagged 3 or 4 recomputes the total from the price, and
        // leaving any other field recomputes the price from the total. Results use
        // Double.toString, so 10 / 3 shows as "3.3333333333333335".
        val goodsNumber = binding.goodsCountField.tvRight.text.toString()
        // A quantity that is empty or zero stops the recalculation, so neither division
        // below sees a zero count.
        if(goodsNumber.isNullOrEmpty() || goodsNumber.toDoubleOrNull() == 0.0) return
        val purchasePrice = binding.purchasingPriceField.tvRight.text.toString()
        //进价无
        if(purchasePrice.isNullOrEmpty()){
            val totalPrice = binding.totalGoodsPriceField.tvRight.text.toString()
            if(!totalPrice.isNullOrEmpty()) {
                val price = totalPrice.toDouble().div(goodsNumber.toDouble())
                binding.purchasingPriceField.tvRight.setText(price.toString())
            }
        } else        //总价无
        if (binding.totalGoodsPriceField.tvRight.text.toString().isEmpty()) {
            val price = binding.purchasingPriceField.tvRight.text.toString()
            if(!price.isNullOrEmpty()) {
                val totalPrice = goodsNumber.toDouble() * price.toDouble()
                binding.totalGoodsPriceField.tvRight.setText(totalPrice.toString())
            }
        } else if(!binding.purchasingPriceField.tvRight.text.toString().isNullOrEmpty() &&
            !binding.totalGoodsPriceField.tvRight.text.toString().isNullOrEmpty()){
            if(textView.tag == 3 || textView.tag == 4)
            {//单价
                val price = binding.purchasingPriceField.tvRight.text.toString()
                val totalPrice = goodsNumber.toDouble() * price.toDouble()
                binding.totalGoodsPriceField.tvRight.setText(totalPrice.toString())
            } else  //总价
            {
                val totalPrice = binding.totalGoodsPriceField.tvRight.text.toString().toDouble()
                val price = totalPrice.div(goodsNumber.toDouble())
                binding.purchasingPriceField.tvRight.setText(price.toString())
            }
        }
    }

    // These text callbacks belong to the listener interface and take no action here.
    override fun beforeTextChanged2(textView: MaterialEditText, string: String) {
    }
    override fun onTextChanged2(textView: MaterialEditText, string: String) {
    }
    override fun afterTextChanged2(textView: MaterialEditText, string: String) {
    }
    override fun onDelayedTextChanged(textView: MaterialEditText, string: String) {

    }


    // 监听器接口，用于传递按钮点击事件
    interface CardDialogListener {
        /**
         * Called from a quantity tap on fresh goods in stock-out mode.
         */
        fun onStockOutRequested(goodsModel: StorageModel?,tempModel: StorageModel?)
        /**
         * Receives tempModel first, unlike the other two tap callbacks.
         */
        fun onStockInRequested(tempModel: StorageModel?, goodsModel: StorageModel?)
        fun onFreshStockRequested(goodsModel: StorageModel?,tempModel: StorageModel?)
        /**
         * Receives tempModel after the typed quantity, prices and remark have been copied into it.
         */
        fun onGoodsEdited(tempModel: StorageModel?)
        /**
         * Has an empty default body, so implementers may leave it out. It is called only when
         * confirmFlag is true.
         */
        fun onCheckoutSubmitted(model: CheckOutGoodsInfoModel) {}
        /**
         * Called with a new, empty StorageModel after a successful save.
         */
        fun resetModel(goodsModel2: StorageModel)
        /**
         * Called only from the Cancel button. A cancel through onCancel does not reach it.
         */
        fun onCancelled2()
    }
    override fun dismiss() {
        // Hides the keyboard through the quantity field before closing, so the keyboard does not
        // stay up over the host screen.
        KeyboardsUtils.hideKeyboard(binding.goodsCountField.tvRight)
        super.dismiss()
    }
    override fun onCancel(dialog: DialogInterface) {
        // A back press or a tap outside cancels the dialog through here, which hides the keyboard
        // without notifying the listener.
        KeyboardsUtils.hideKeyboard(binding.goodsCountField.tvRight)
        super.onCancel(dialog)
    }

    private fun onKeyboardVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            showKeyboardToolbar()
        } else {
            hideKeyboardToolbar()
        }
    }

    private fun onCalcTotalClick(view: View?) {
         calculateTotalPrice()
    }

    fun showKeyboardToolbar() {
        // Each time the keyboard opens, the layout listener is replaced so the toolbar follows
        // later layout passes. Hiding the toolbar leaves that listener registered.
        keyboardToolbar.visibility = View.VISIBLE
        // 动态调整工具栏位置
        addKeyboardLayoutListener()
    }

    fun hideKeyboardToolbar() {
        keyboardToolbar.visibility = View.GONE
    }

    fun addKeyboardLayoutListener() {
        // 监听布局变化，处理工具栏位置调整
        val root = binding.root
        // Removing the previous listener first keeps at most one listener from this dialog on the
        // root's tree observer.
        keyboardLayoutListener?.let { root.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            adjustToolbarForKeyboard(root)
        }
        keyboardLayoutListener = layoutListener
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun adjustToolbarForKeyboard(rootView: RelativeLayout) {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView.height
        // The keyboard height is taken as the root's height minus the bottom of the visible window
        // frame. Example: a height of 2000 and a visible bottom of 1200 give 800, which is above
        // 100, so the toolbar moves up by 800. A gap of 100 px or less counts as no keyboard and
        // resets the toolbar to 0.
        val keyboardHeight = screenHeight - rect.bottom

        if (keyboardHeight > 100) {
            // 键盘显示时，调整布局
            keyboardToolbar.translationY = (-keyboardHeight).toFloat()
        } else {
            // 键盘隐藏时，恢复位置
            keyboardToolbar.translationY = 0f
        }
    }
    fun calculateTotalPrice() {
        // Hides the keyboard first, which also closes the toolbar through the visibility callback.
        KeyboardsUtils.hideKeyboard(binding.goodsCountField.tvRight)
        val isTotalPrice = binding.totalGoodsPriceField.tvRight.text.toString().length
        // Fills the total only when it is empty, so a total already typed is never overwritten.
        // Example: quantity "3" and price "2.5" give "7.5".
        if(isTotalPrice == 0){
            val goodsNumber = binding.goodsCountField.tvRight.text.toString()
            val price = binding.purchasingPriceField.tvRight.text.toString()
            if(price.isNotEmpty() && goodsNumber.isNotEmpty()){
                val totalPrice = goodsNumber.toDouble() * price.toDouble()
                binding.totalGoodsPriceField.tvRight.setText(totalPrice.toString())
            }
        }
    }

    fun saveStockIn(): Boolean
    {
        val goodsNumber = binding.goodsCountField.tvRight.text.toString()
        // Rejects an empty quantity or the exact text "0" before anything is written.
        if(goodsNumber.isEmpty() ||goodsNumber == "0"){
            com.xuexiang.xui.utils.XToastUtils.a("请输入商品数量~")
            return false
        }
        // When the stored priceZeroType setting is "1" (default "0"), both price fields are forced
        // to "0" and price validation is skipped.
        if (MMKV.defaultMMKV().decodeString("priceZeroType", "0") == "1"){
            binding.purchasingPriceField.tvRight.setText("0")
            binding.totalGoodsPriceField.tvRight.setText("0")
        } else
        {
            val purchasePrice = binding.purchasingPriceField.tvRight.text.toString()
            if(purchasePrice.isEmpty())
            {
                com.xuexiang.xui.utils.XToastUtils.a("请输入商品进价~")
                return false
            }
            val sText = binding.purchasingPriceField.tvRight.text.toString()
            if (!PublicMethod.isValidNumber(sText)) {
                // 修正输入
                val correctedText = PublicMethod.correctToValidNumber(sText)
                binding.purchasingPriceField.tvRight.setText(correctedText)
                com.xuexiang.xui.utils.XToastUtils.a("请正确输入商品价格~")
                return false
            }
            val allSNpurchasePrice = binding.totalGoodsPriceField.tvRight.text.toString()
            if(allSNpurchasePrice.isEmpty())
            {
                com.xuexiang.xui.utils.XToastUtils.a("请输入商品总价~")
                return false
            }
            val sText2 = binding.totalGoodsPriceField.tvRight.text.toString()
            if (!PublicMethod.isValidNumber(sText2)) {
                // 修正输入
                val correctedText = PublicMethod.correctToValidNumber(sText2)
                binding.totalGoodsPriceField.tvRight.setText(correctedText)
                com.xuexiang.xui.utils.XToastUtils.a("请正确输入商品总价~")
                return false
            }
        }


        val mGoodsModel = StorageModel()
        mGoodsModel.purchasePrice = binding.purchasingPriceField.tvRight.text.toString()
        // The new stock count is the stored count plus the entered one, truncated toward zero:
        // whole numbers, or three decimals for weight-sold goods. Example: 10 + 2.5 without weight
        // mode gives 12.5, stored as "12". With weight mode, 10 + 0.3335 gives "10.333".
        val totalGoodsNumber = storageModel?.goodsCount!!.toDouble() + goodsNumber.toDouble()
        var pattern = ""
        if(storageModel?.isWeightSalesModel == "yes") pattern = "#.###"  else pattern = "#"
        val df = DecimalFormat(pattern)
        df.roundingMode = RoundingMode.DOWN //舍去
        mGoodsModel.goodsCount = df.format(totalGoodsNumber).toString()
        if(binding.goodsMark.contentText.toString().length > 0) mGoodsModel.goodsMark = binding.goodsMark.contentText.toString()
        //规格临时表
        val db = dbHelper?.writableDatabase
        var jsonParams = ""
        if(!tempModel?.goodsParamsArr.isNullOrEmpty() && tempModel?.goodsParamsArr != null){
            if(!storageModel?.goodsParamsArr.isNullOrEmpty() && storageModel?.goodsParamsArr != null){
                // Merges the entered variants into the stock variants by colorParams and
                // sizeParams. On a match the counts are added, for example 3 + 2 gives "5", and a
                // non-empty entered purchasePrice replaces the stored one. Entries with no match
                // are appended. Matched entries are changed in place. Both counts must be integer
                // strings, because toInt throws on "2.5" or on an empty string.
                for(temp in tempModel?.goodsParamsArr!!){
                    var isSame = false
                    for(temp2 in storageModel?.goodsParamsArr!!){
                        if(temp2.colorParams == temp.colorParams &&
                            temp2.sizeParams == temp.sizeParams){
                            val tempColorSizeCount = temp2.count!!.toInt() + temp.count!!.toInt()
                            temp2.count = tempColorSizeCount.toString()
                            if(!temp.purchasePrice.isNullOrEmpty()){
                                temp2.purchasePrice = temp.purchasePrice
                            }
                            isSame = true
                        }
                    }
                    if(!isSame){
                        storageModel?.goodsParamsArr = storageModel?.goodsParamsArr?.plus(temp)
                    }
                }
            } else {
                // With no stock variants, the entered variant list becomes the stock list as it
                // is.
                storageModel?.goodsParamsArr = tempModel?.goodsParamsArr
            }

            // 1. 将 userList 转换为 List<Map<String, String>>
            val gson = Gson()
            // Each variant becomes a map with five string keys. That map is encoded to JSON,
            // wrapped as the single value under the wrapper key, and the whole list is encoded
            // again. The column therefore holds an array like
            // [{"BGModel*Model4ChooseGoodsParams":"{\"salePrice\":...}"}], where the inner object
            // is an escaped string.
            val usersList = storageModel?.goodsParamsArr?.map { model ->
                val userMap = mapOf(
                    "salePrice" to (model.salePrice ?: ""),
                    "colorParams" to (model.colorParams ?: ""),
                    "sizeParams" to (model.sizeParams ?: ""),
                    "count" to (model.count ?: ""),
                    "purchasePrice" to (model.purchasePrice ?: "")
                )
                val wrapperKey = "BGModel*Model4ChooseGoodsParams"
                mapOf(wrapperKey to gson.toJson(userMap))
            } ?: emptyList()
            jsonParams = gson.toJson(usersList)
        }



        // Weighted average cost: goodsPrice holds the stock quantity and newPrice the entered
        // quantity. Example: 10 in stock at 2.0 plus 5 at 3.0 gives (20 + 15) / 15 = 2.3333,
        // stored as "2.333" with half-up rounding. With no old cost value the new unit price is
        // used; with no new cost value the old one is kept. When both are zero, the average column
        // is left unchanged.
        var goodsCost = 0.0
        var goodsPrice = 0.0
        if(!storageModel?.averageCostPrice.isNullOrEmpty()){
            goodsCost = storageModel?.averageCostPrice!!.toDouble()
            goodsPrice = storageModel?.goodsCount?.toDoubleOrNull() ?:0.0
        } else{
            goodsCost = storageModel?.purchasePrice?.toDoubleOrNull() ?: 0.0 // 原成本单价
            goodsPrice = storageModel?.goodsCount?.toDoubleOrNull() ?: 0.0  // 库存数量
        }
        val newCost = mGoodsModel.purchasePrice?.toDoubleOrNull() ?: 0.0 // 新成本单价
        val newPrice = goodsNumber.toDoubleOrNull() ?: 0.0          // 新增数量
        val oldCostPrice = goodsPrice * goodsCost
        val newCostPrice = newCost * newPrice
        // 处理边界情况
        val newAverageCost = when {
            oldCostPrice == 0.0 -> {newCost}
            newCostPrice == 0.0 -> {goodsCost}
            else -> (oldCostPrice + newCostPrice) / (goodsPrice + newPrice)
        }

        val values = ContentValues()
        values.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        values.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
        values.put("BG_goodsCount", mGoodsModel.goodsCount)
        values.put("BG_purchasePrice", mGoodsModel.purchasePrice)
        if(!jsonParams.isNullOrEmpty() && jsonParams != ""){
            values.put("BG_goodsParamsArr",jsonParams)
        }
        if (newAverageCost != 0.0) {
            val df2 = DecimalFormat("#.###")
            df2.roundingMode = RoundingMode.HALF_UP // 四舍五入
            values.put("BG_averageCostPrice", df2.format(newAverageCost))
        }
        // Updates every stock row whose BG_goodsName equals this item's name with the new count,
        // purchase price, times, the variant JSON when present and the average cost when it is not
        // zero.
        db!!.update(WTDataUtils.getStorageTableName(dbHelper!!, db), values, "BG_goodsName = ?", arrayOf<String?>(storageModel?.goodsName))
        // One timestamp feeds both the fresh batch id "FGM…" and the record id "REC…", so the two
        // rows written by one save share it.
        val currentTimestamp: String = PublicMethod.getCurrentTimestamp()
        //生鲜表
        if(storageModel?.isFreshGoodsModel == "yes"){
            val values1 = ContentValues()
            values1.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            values1.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
            values1.put("BG_goodsKind",storageModel?.goodsKind)
            values1.put("BG_goodsName",storageModel?.goodsName)
            values1.put("BG_goodsCount", binding.goodsCountField.tvRight.text.toString())
            values1.put("BG_purchasePrice", mGoodsModel.purchasePrice)
            if(binding.batchNumberField.tvRight.text.toString().length > 0) values1.put("BG_batchNum",binding.batchNumberField.tvRight.text.toString())
            values1.put("BG_isWeightSalesModel",storageModel?.isWeightSalesModel)
            values1.put("BG_freshGoodsId", "FGM" + currentTimestamp)
            values1.put("BG_expirationTime", expirationDate) //时间
            db.insert(WTDataUtils.getFreshGoodsStorageListTableName(dbHelper!!, db), null, values1)
        }
        val gson = Gson()
        // Encodes only the entered variants, in the same nested form. Without entered variants,
        // Gson turns the empty list into "[]", which passes the check below and is stored as it
        // is.
        val inUsersList = tempModel?.goodsParamsArr?.map { model ->
            val userMap = mapOf(
                "salePrice" to (model.salePrice ?: ""),
                "colorParams" to (model.colorParams ?: ""),
                "sizeParams" to (model.sizeParams ?: ""),
                "count" to (model.count ?: ""),
                "purchasePrice" to (model.purchasePrice ?: "")
            )
            val wrapperKey = "BGModel*Model4ChooseGoodsParams"
            mapOf(wrapperKey to gson.toJson(userMap))
        } ?: emptyList()
        val jsonInParams = gson.toJson(inUsersList)
        if (binding.goodsCountField.tvRight.text.toString() != "0") {
            val values1 = ContentValues()
            // The stock-in record row stores the entered quantity, the total price as
            // BG_goodsPrice, the supplier name, the entered variants, the remark and zeroed credit
            // and payment marks.
            values1.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
            values1.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            values1.put("BG_goodsKind",storageModel?.goodsKind)
            values1.put("BG_goodsName",storageModel?.goodsName)
            values1.put("BG_goodsCount", binding.goodsCountField.tvRight.text.toString())
            values1.put("BG_goodsStorageTime",PublicMethod.getCurrentTime()) //时间
            if(!binding.totalGoodsPriceField.tvRight.text.toString().isNullOrEmpty())
            {
                values1.put("BG_goodsPrice",binding.totalGoodsPriceField.tvRight.text.toString())
            }
            if(binding.supplierAddField.tvRight.text.toString().length > 0)
            {
                values1.put("BG_suppliersName",binding.supplierAddField.tvRight.text.toString())
            }
            if(!jsonInParams.isNullOrEmpty() && jsonInParams != ""){
                values1.put("BG_goodsParamsArr",jsonInParams)
            }
            values1.put("BG_isWeightSalesModel",storageModel?.isWeightSalesModel)
            values1.put("BG_goodsMark",mGoodsModel.goodsMark)
            values1.put("BG_creditMark", "0")
            values1.put("BG_paymentMark", "0")
            values1.put("BG_recallGoodsId", "REC" + currentTimestamp)
            values1.put("BG_goodsQRCode",mGoodsModel.goodsQRCode)
            if(binding.supplierAddField.tvRight.text.toString().length > 0)
            {
                values1.put("BG_suppliersName",binding.supplierAddField.tvRight.text.toString())
            }
            values1.put("BG_goodsTag",storageModel?.goodsTag)
            val isLogin = LoginUtils.isLogin()
            // The executor is the stored user_name when a clerk is logged in, and the fixed
            // literal otherwise.
            values1.put("BG_executor",if(isLogin == true && LoginUtils.isClerk() == true) LoginUtils.getUserDataString("user_name").toString() else "管理员")
            if (!storageModel?.secondUnit.isNullOrEmpty() && storageModel?.secondUnit != "二级单位") {
                values1.put("BG_firstUnit", storageModel?.firstUnit)
                values1.put("BG_secondUnit", storageModel?.secondUnit)
                values1.put("BG_unitNum", storageModel?.unitNum)
            }
            // Receives every key of values1 and runs before the insert that uses them.
            WTDataUtils.addMissingColumns(dbHelper!!, db, WTDataUtils.getStatisticsStorageTableName(dbHelper!!, db), values1.keySet().toList())
            db.insert(WTDataUtils.getStatisticsStorageTableName(dbHelper!!, db), null, values1)
            // The helper is closed after the insert and before the upload. The upload casts the
            // activity, which throws if the fragment has no AppCompatActivity.
            dbHelper?.close()
            PublicMethod.wtUploadDBData(activity as AppCompatActivity)
        }
        return true
    }

    fun saveStockOut(): Boolean
    {
        val goodsNumber = binding.goodsCountField.tvRight.text.toString()
        if(goodsNumber.isEmpty() ||goodsNumber == "0"){
            com.xuexiang.xui.utils.XToastUtils.a("请输入商品数量~")
            return false
        }
        // Same price handling as saveStockIn: priceZeroType "1" zeroes both fields, and otherwise
        // empty or invalid prices stop the save, with invalid text replaced by its corrected form.
        if (MMKV.defaultMMKV().decodeString("priceZeroType", "0") == "1"){
            binding.purchasingPriceField.tvRight.setText("0")
            binding.totalGoodsPriceField.tvRight.setText("0")
        } else
        {
            val purchasePrice = binding.purchasingPriceField.tvRight.text.toString()
            if(purchasePrice.isEmpty())
            {
                com.xuexiang.xui.utils.XToastUtils.a("请输入商品进价~")
                return false
            }
            val sText = binding.purchasingPriceField.tvRight.text.toString()
            if (!PublicMethod.isValidNumber(sText)) {
                // 修正输入
                val correctedText = PublicMethod.correctToValidNumber(sText)
                binding.purchasingPriceField.tvRight.setText(correctedText)
                com.xuexiang.xui.utils.XToastUtils.a("请正确输入商品进价~")
                return false
            }
            val allSNpurchasePrice = binding.totalGoodsPriceField.tvRight.text.toString()
            if(allSNpurchasePrice.isEmpty())
            {
                com.xuexiang.xui.utils.XToastUtils.a("请输入商品总价~")
                return false
            }
            val sText2 = binding.totalGoodsPriceField.tvRight.text.toString()
            if (!PublicMethod.isValidNumber(sText2)) {
                // 修正输入
                val correctedText = PublicMethod.correctToValidNumber(sText2)
                binding.totalGoodsPriceField.tvRight.setText(correctedText)
                com.xuexiang.xui.utils.XToastUtils.a("请正确输入商品总价~")
                return false
            }
        }

        val mGoodsModel = StorageModel()
        mGoodsModel.salePrice = binding.purchasingPriceField.tvRight.text.toString()
        // The remaining stock is the stored count minus the entered quantity. A negative result
        // stops the save before any database work. Example: stock "3" and entered "5" give -2.
        val totalGoodsNumber = storageModel?.goodsCount!!.toDouble() - binding.goodsCountField.tvRight.text.toString().toDouble()
        if(totalGoodsNumber < 0){
            com.xuexiang.xui.utils.XToastUtils.a("出库失败,商品数量大于库存数~")
            return false
        }
        var pattern = ""
        if(storageModel?.isWeightSalesModel == "yes") pattern = "#.###"  else pattern = "#"
        val df = DecimalFormat(pattern)
        df.roundingMode = RoundingMode.DOWN //舍去
        mGoodsModel.goodsCount = df.format(totalGoodsNumber).toString()
        if(binding.goodsMark.contentText.toString().length > 0) mGoodsModel.goodsMark = binding.goodsMark.contentText.toString()
        //规格临时表
        val db = dbHelper?.writableDatabase
        var jsonParams = ""
        if(!tempModel?.goodsParamsArr.isNullOrEmpty() && tempModel?.goodsParamsArr != null){
            // Matching variants have the entered count subtracted (5 - 2 gives "3") and take a
            // non-empty entered sale price. Unlike stock-in, entered variants without a match are
            // not added to the stock list.
            if(!storageModel?.goodsParamsArr.isNullOrEmpty() && storageModel?.goodsParamsArr != null){
                for(temp in tempModel?.goodsParamsArr!!){
                    for(temp2 in storageModel?.goodsParamsArr!!){
                        if(temp2.colorParams == temp.colorParams && temp2.sizeParams == temp.sizeParams){
                            val tempColorSizeCount = temp2.count!!.toInt() - temp.count!!.toInt()
                            temp2.count = tempColorSizeCount.toString()
                            if(!temp.salePrice.isNullOrEmpty()){
                                temp2.salePrice = temp.salePrice
                            }
                        }
                    }
                }
            }
            // 1. 将 userList 转换为 List<Map<String, String>>
            val gson = Gson()
            val usersList = storageModel?.goodsParamsArr?.map { model ->
                val userMap = mapOf(
                    "salePrice" to (model.salePrice ?: ""),
                    "colorParams" to (model.colorParams ?: ""),
                    "sizeParams" to (model.sizeParams ?: ""),
                    "count" to (model.count ?: ""),
                    "purchasePrice" to (model.purchasePrice ?: "")
                )
                val wrapperKey = "BGModel*Model4ChooseGoodsParams"
                mapOf(wrapperKey to gson.toJson(userMap))
            } ?: emptyList()
            jsonParams = gson.toJson(usersList)
        }

        // In stock-out mode the price field holds the sale price, so the stock row is updated with
        // BG_salePrice rather than the purchase price.
        val values = ContentValues()
        values.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        values.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
        values.put("BG_goodsCount", mGoodsModel.goodsCount)
        values.put("BG_salePrice", mGoodsModel.salePrice)
        if(!jsonParams.isNullOrEmpty() && jsonParams != ""){
            values.put("BG_goodsParamsArr",jsonParams)
        }
        db!!.update(WTDataUtils.getStorageTableName(dbHelper!!, db), values, "BG_goodsName = ?", arrayOf<String?>(storageModel?.goodsName))
        //生鲜表
        if(storageModel?.isFreshGoodsModel == "yes" && !newItems.isNullOrEmpty()){
            val fetchBeanModel = newItems[0]
            val fetchId = fetchBeanModel.freshGoodsId
            val fetchNum = fetchBeanModel.batchNum
            val fetchExpirationTime = fetchBeanModel.expirationTime
            for (fetchBeanModel in newItems) {
                // 批次数量为 0 时删除该批次，否则更新数量
                val sample = "BG_goodsName=" + fetchBeanModel.goodsName
                println(sample)
                val values1 = ContentValues()
                values1.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                values1.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                values1.put("BG_goodsCount", fetchBeanModel.goodsCount)
                if(fetchBeanModel.goodsCount?.toDouble() == 0.0){
                    db.delete(
                        WTDataUtils.getFreshGoodsStorageListTableName(dbHelper!!, db),
                        "BG_freshGoodsId = ?",
                        arrayOf<String?>(fetchBeanModel.freshGoodsId)
                    )
                } else db.update(WTDataUtils.getFreshGoodsStorageListTableName(dbHelper!!, db), values1, "BG_freshGoodsId = ?", arrayOf<String?>(fetchBeanModel.freshGoodsId))
            }
        }
        //出库表
        val gson = Gson()
        val inUsersList = tempModel?.goodsParamsArr?.map { model ->
            val userMap = mapOf(
                "salePrice" to (model.salePrice ?: ""),
                "colorParams" to (model.colorParams ?: ""),
                "sizeParams" to (model.sizeParams ?: ""),
                "count" to (model.count ?: ""),
                "purchasePrice" to (model.purchasePrice ?: "")
            )
            val wrapperKey = "BGModel*Model4ChooseGoodsParams"
            mapOf(wrapperKey to gson.toJson(userMap))
        } ?: emptyList()
        val jsonInParams = gson.toJson(inUsersList)
        val currentTimestamp: String = PublicMethod.getCurrentTimestamp()
        if (binding.goodsCountField.tvRight.text.toString() != "0") {
            val values1 = ContentValues()
            values1.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
            values1.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            values1.put("BG_goodsKind",storageModel?.goodsKind)
            values1.put("BG_goodsName",storageModel?.goodsName)
            values1.put("BG_goodsCount", binding.goodsCountField.tvRight.text.toString())
            // The old purchase price prefers averageCostPrice, then purchasePrice, and is "0" when
            // neither is set.
            if(!storageModel?.averageCostPrice.isNullOrEmpty()) values1.put("BG_goodsOldPurchasePrice",storageModel?.averageCostPrice) else values1.put("BG_goodsOldPurchasePrice",
                if(storageModel?.purchasePrice.isNullOrEmpty()) "0" else storageModel?.purchasePrice)
            values1.put("BG_goodsStorageTime",PublicMethod.getCurrentTime()) //时间
            if(!binding.totalGoodsPriceField.tvRight.text.toString().isNullOrEmpty())
            {
                values1.put("BG_goodsPrice",binding.totalGoodsPriceField.tvRight.text.toString())
            }
            // The supplier/customer field is written to both BG_customerName and BG_suppliersName.
            if(binding.supplierAddField.tvRight.text.toString().length > 0)
            {
                values1.put("BG_customerName",binding.supplierAddField.tvRight.text.toString())
            }
            if(!jsonInParams.isNullOrEmpty() && jsonInParams != ""){
                values1.put("BG_goodsParamsArr",jsonInParams)
            }
            values1.put("BG_isWeightSalesModel",storageModel?.isWeightSalesModel)
            values1.put("BG_goodsMark",mGoodsModel.goodsMark)
            values1.put("BG_creditMark", "0")
            values1.put("BG_paymentMark", "0")
            values1.put("BG_recallGoodsId", "REC" + currentTimestamp)
            values1.put("BG_goodsQRCode",mGoodsModel.goodsQRCode)
            if(binding.supplierAddField.tvRight.text.toString().length > 0)
            {
                values1.put("BG_suppliersName",binding.supplierAddField.tvRight.text.toString())
            }
            values1.put("BG_goodsTag",storageModel?.goodsTag)
            val isLogin = LoginUtils.isLogin()
            values1.put("BG_executor",if(isLogin == true && LoginUtils.isClerk() == true) LoginUtils.getUserDataString("user_name").toString() else "管理员")
            if (!storageModel?.secondUnit.isNullOrEmpty() && storageModel?.secondUnit != "二级单位") {
                values1.put("BG_firstUnit", storageModel?.firstUnit)
                values1.put("BG_secondUnit", storageModel?.secondUnit)
                values1.put("BG_unitNum", storageModel?.unitNum)
            }
            // The stock-out record goes to the ex-warehouse table, with the same column handling,
            // helper close and upload as the stock-in record.
            WTDataUtils.addMissingColumns(dbHelper!!, db, WTDataUtils.getExwarehouseTableName(dbHelper!!, db), values1.keySet().toList())
            db.insert(WTDataUtils.getExwarehouseTableName(dbHelper!!, db), null, values1)
            dbHelper?.close()
            PublicMethod.wtUploadDBData(activity as AppCompatActivity)
        }
        return true
    }

}
