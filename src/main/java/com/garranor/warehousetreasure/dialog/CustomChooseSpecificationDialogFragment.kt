/*
 * Shows a dialog where the user picks one color and one size from two horizontal chip rows, then
 * types a price and a count for that pair, and collects these entries in goodsParams. Picking a
 * chip, a delayed text change, a lost focus and confirm each first call updateParams, which saves
 * the typed values under the pair selected until then. Only after that does refreshPrices fill the
 * fields for the newly chosen pair. Type 0 edits purchase prices and offers add-new chips that
 * hand the lists back through SpecificationDialogListener; type 1 edits sale prices and checks
 * each count against the stock in realParams.
 */
package com.garranor.warehousetreasure.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.custom.KeyboardsUtils
import com.garranor.warehousetreasure.databinding.FragmentSpecificationChooseBinding
import com.garranor.warehousetreasure.freshgoods.GoodsSpecificationAdapter
import com.garranor.warehousetreasure.freshgoods.MarkItemModel
import com.garranor.warehousetreasure.freshgoods.MarkItemType
import com.garranor.warehousetreasure.freshgoods.RvAdapter
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText

/**
 * goodsParams is changed in place by add and by setting fields on its entries, so the caller's
 * list object sees every saved entry. realParams is only read, as the stock and price reference
 * for type 1.
 */
class CustomChooseSpecificationDialogFragment(private val listener: SpecificationDialogListener? = null,private val type: Int = 0,
                                              private var goodsParams: MutableList<ChooseGoodsParamsModel>? = arrayListOf(),
                                              private var colorList: MutableList<String>? = arrayListOf(),
                                              private var sizeList: MutableList<String>? = arrayListOf(),
                                              private var realParams: MutableList<ChooseGoodsParamsModel>? = arrayListOf()) : DialogFragment(),
    CustomStorageTextField.OnTFEditListener {

    private var selectedColor: String? = null// 记录当前选择的颜色
    private var selectedSize: String? = null// 记录当前选择的尺寸
    /**
     * Copies of selectedColor and selectedSize taken at the start of updateParams; the rest of
     * that method reads these copies, not the live fields.
     */
    private var pendingColor: String? = null// 记录当前选择的颜色
    private var pendingSize: String? = null// 记录当前选择的尺寸
    /**
     * lateinit, so getTfListener throws until onCreateDialog has called setTfListener.
     */
    private lateinit var tfListener: CustomStorageTextField.OnTFEditListener
    private var priceField:CustomStorageTextField ?= null
    private var countField:CustomStorageTextField ?= null
    /**
     * Lazy, so each call to getColorAdapter returns this same instance; the size row uses
     * mAdapter1 in the same way.
     */
    private val mAdapter: RvAdapter by lazy {
        RvAdapter()
    }
    private val mAdapter1: GoodsSpecificationAdapter by lazy {
        GoodsSpecificationAdapter()
    }
    private var colorLayoutManager: LinearLayoutManager? = null
    private var sizeLayoutManager: LinearLayoutManager? = null
    /**
     * The chip models behind the two rows; an item's itemType marks it as normal, selected or the
     * add-new entry.
     */
    private val colorItems = arrayListOf<MarkItemModel>()
    private val sizeItems = arrayListOf<MarkItemModel>()
    private var colorRecyclerView:RecyclerView? = null
    private var sizeRecyclerView:RecyclerView? = null
    private var canConfirm:Boolean = true


    // Rebuilt by the system after a rotation or a restored process, through the empty
    // constructor, the dialog has lost its caller's listener and data, so it closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(requireActivity())

        val inflater = requireActivity().layoutInflater
        val mAlertDialogView =
            inflater.inflate(R.layout.fragment_specification_choose, null)
        val title = mAlertDialogView.findViewById<TextView>(R.id.alert_title)
        val tfName = mAlertDialogView.findViewById<CustomStorageTextField>(R.id.supplier_tf)
        val tfPhone = mAlertDialogView.findViewById<CustomStorageTextField>(R.id.tel_phone_tf)
        val binding = FragmentSpecificationChooseBinding.bind(mAlertDialogView)
        priceField = tfName
        countField = tfPhone
        setTfListener(this)
        colorRecyclerView = mAlertDialogView.findViewById(R.id.recyclerView)
        sizeRecyclerView = mAlertDialogView.findViewById(R.id.recyclerView2)
        if(type == 0){
            title.text = "商品规格"
            binding.supplierField.tvLeft.text = "进价："
            binding.supplierField.tvRight.hint = "请输入该规格下商品进价"
        }else if(type == 1){
            title.text = "商品规格"
            binding.supplierField.tvLeft.text = "售价："
            binding.supplierField.tvRight.hint = "请输入该规格下商品售价"
        }
        builder.setView(mAlertDialogView)
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, id ->
                onConfirmClick(tfName, dialog, id)
            })
        builder.setNegativeButton(
            "取消",
            DialogInterface.OnClickListener { dialog, id ->
                onCancelClick(tfName, dialog, id)
            })
        // show() runs here, inside onCreateDialog, because AlertDialog.getButton returns null
        // until the dialog has been shown.
        val mAlertDialog = builder.show()

        val okButton =
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val cancelButton =
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        // The cast expects the button bar to be a LinearLayout. Both buttons receive the same
        // params object, so both carry weight 10.
        var layoutParams = okButton.layoutParams  as LinearLayout.LayoutParams
        layoutParams.weight = 10f
        okButton.layoutParams = layoutParams
        cancelButton.layoutParams = layoutParams
        okButton.setTextColor(-0xff4001)
        cancelButton.setTextColor(-0x99999a)
        setupColorList()
        setupSizeList()
        // Both fields report to this fragment, whose callbacks call updateParams.
        tfName.setCustomTFListener(tfListener)
        tfPhone.setCustomTFListener(tfListener)
        return mAlertDialog
    }

    /**
     * Hides the keyboard when the dialog is cancelled by back or an outside touch, which the
     * button handlers don't cover.
     */
    override fun onCancel(dialog: DialogInterface) {
        KeyboardsUtils.hideKeyboard(priceField)
        super.onCancel(dialog)
    }

    override fun dismiss() {
        KeyboardsUtils.hideKeyboard(priceField)
        super.dismiss()
    }

    private fun setupColorList(){
        colorList?.forEach {
            val markItemModel = MarkItemModel(it, MarkItemType.MarkItemTypeNormal)
            colorItems.add(markItemModel)
        }
        // The add-new chip is appended last and only for type 0, so in type 1 every chip is a real
        // color.
        if(type == 0) {
            colorItems.add(MarkItemModel("新增颜色", MarkItemType.MarkItemTypeAddNew))
        }
        colorLayoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        colorRecyclerView?.layoutManager = colorLayoutManager
        colorRecyclerView?.adapter = getColorAdapter()
        getColorAdapter().setList(colorItems)
        getColorAdapter().setOnItemClickListener { adapter, view, position ->  onColorItemClick(adapter, view, position) }
    }

    private fun setupSizeList(){
        sizeList?.forEach {
            sizeItems.add(MarkItemModel(it, MarkItemType.MarkItemTypeNormal))
        }
        if(type == 0) {
            sizeItems.add(MarkItemModel("新增尺寸", MarkItemType.MarkItemTypeAddNew))
        }
        sizeLayoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        sizeRecyclerView?.layoutManager = sizeLayoutManager
        sizeRecyclerView?.adapter = getSizeAdapter()
        getSizeAdapter().setList(sizeItems)
        getSizeAdapter().setOnItemClickListener { adapter, view, position ->  onSizeItemClick(adapter, view, position)  }
    }

    /**
     * Runs updateParams before changing the selection, so text typed for the old pair is saved
     * under the old pair. Only then are the selection and the fields switched to the new pair.
     */
    private fun onColorItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        KeyboardsUtils.hideKeyboard(priceField)
        updateParams()
        // Clears any other selected chip, so at most one color is selected at a time.
        for ((index,item) in colorItems.withIndex()) {
            if (index != position && item.itemType == MarkItemType.MarkItemTypeSelected) {
                item.itemType = MarkItemType.MarkItemTypeNormal
                getColorAdapter().setData(index, item)
            }
        }
        val model = colorItems[position]
        // The add-new chip is recognised by its text. It passes the current lists to the listener
        // and closes the dialog, and any values for the previous pair were already saved above.
        if(model.markText == "新增颜色"){
            listener?.onAddColor(goodsParams,colorList,sizeList)
            dialog?.dismiss()
        }else {
            // Tapping the selected chip again deselects it and sets selectedColor to null, and
            // updateParams saves nothing while either part of the pair is null.
            if (model.itemType == MarkItemType.MarkItemTypeSelected) {
                model.itemType = MarkItemType.MarkItemTypeNormal
                selectedColor = null
            } else {
                model.itemType = MarkItemType.MarkItemTypeSelected
                selectedColor = model.markText
            }
            refreshPrices()
        }
        getColorAdapter().setData(position, model)
    }

    /**
     * Works like onColorItemClick, applied to the size row and selectedSize.
     */
    private fun onSizeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        KeyboardsUtils.hideKeyboard(priceField)
        updateParams()
        for ((index, item) in sizeItems.withIndex()) {
            if (index != position && item.itemType == MarkItemType.MarkItemTypeSelected) {
                item.itemType = MarkItemType.MarkItemTypeNormal
                getSizeAdapter().setData(index, item)
            }
        }
        val model = sizeItems[position]
        if(model.markText == "新增尺寸"){
            listener?.onAddSize(goodsParams,colorList,sizeList)
            dialog?.dismiss()
        }else {
            if (model.itemType == MarkItemType.MarkItemTypeSelected) {
                model.itemType = MarkItemType.MarkItemTypeNormal
                selectedSize = null
            } else {
                model.itemType = MarkItemType.MarkItemTypeSelected
                selectedSize = model.markText
            }
            refreshPrices()
        }
            getSizeAdapter().setData(position, model)
    }

    /**
     * Saves the current pair first, so values typed without losing focus still reach goodsParams.
     * Confirm is refused with a toast while goodsParams is empty.
     */
    private fun onConfirmClick(mPriceField: CustomStorageTextField, dialog: DialogInterface?, id: Int) {
        mPriceField.clearFocus()
        KeyboardsUtils.hideKeyboard(mPriceField)
        updateParams()
        if (goodsParams?.isEmpty() == true ) {
            XToastUtils.d("请至少设置一组商品规格信息~")
            canConfirm = false
        }else{
            canConfirm = true
            listener?.onSpecificationConfirmed(this, goodsParams,colorList,sizeList)
dialog?.dismiss()
        }
    }

    /**
     * For type 1 the hints show the stored sale price and count of the matching realParams row, so
     * the user sees the stock limit. The hints keep their old text when no row matches.
     */
    private fun refreshPrices(){
        if(type == 1 && !realParams.isNullOrEmpty()) {
            realParams?.forEach {
                if (it.colorParams == selectedColor && it.sizeParams == selectedSize) {
                    priceField?.tvRight?.hint = it.salePrice
                    countField?.tvRight?.hint = it.count
                }
            }
        }
        // The fields are cleared and then refilled from the goodsParams entry for the current
        // pair, if one exists. Because updateParams saves nothing while either field is empty,
        // clearing them writes no blanks into goodsParams.
        if(!goodsParams.isNullOrEmpty()) {
            priceField?.tvRight?.setText("")
            countField?.tvRight?.setText("")
            goodsParams?.forEach {
                if (it.colorParams == selectedColor && it.sizeParams == selectedSize) {
                    if(type == 0) {
                        priceField?.tvRight?.setText(it.purchasePrice)
                    }else{
                        priceField?.tvRight?.setText(it.salePrice)
                    }
                    countField?.tvRight?.setText(it.count)
                }
            }
        }
    }
    /**
     * Hands the price field's current text to the listener without calling updateParams, so
     * unsaved input for the current pair is not added to goodsParams.
     */
    private fun onCancelClick(mPriceField: CustomStorageTextField, dialog: DialogInterface?, id: Int) {
        mPriceField.clearFocus()
        KeyboardsUtils.hideKeyboard(mPriceField)
        listener?.onCancelled(this, mPriceField.tvRight.text.toString())
dialog?.dismiss()
    }

/**
 * Stores the field values under the pending pair in goodsParams by updating a matching entry or
 * inserting a new one. Example: with pair Red/M, price 12 and count 3 in type 0 and no Red/M
 * entry, a model with count 3 and purchasePrice 12 goes in at index 0. If the entry exists, its
 * values are overwritten instead.
 */
private fun updateParams(){
    pendingColor = selectedColor
    pendingSize = selectedSize
    // The stock checks run only for type 1 with a non-empty realParams. A failed check shows a
    // toast, clears the count and returns before anything is saved.
    if(realParams?.isNotEmpty() == true){
        if(type == 1) {
            // A count typed for a pair that has no realParams row is rejected, since that pair has
            // no stock.
            if (pendingColor != null && pendingSize != null && countField?.tvRight?.getText().toString().isNotEmpty()
                && realParams?.none { it.colorParams == pendingColor && it.sizeParams == pendingSize } == true) {
                XToastUtils.a("输入的数量超出改组规格最大库存~")
                countField?.tvRight?.setText("")
                return
            }
            realParams?.forEach {
                if (it.colorParams == pendingColor && it.sizeParams == pendingSize) {
                    var inputNumStr = countField?.tvRight?.getText().toString()
                    if (inputNumStr.isNotEmpty() && inputNumStr != "") {
                        //商品出库判断是否超出最大库存
                        if (it.count.isNullOrEmpty()) {
                            XToastUtils.a("输入的数量超出改组规格最大库存~")
                            countField?.tvRight?.setText("")
                            return
                        }
                        if (inputNumStr.toDouble() > it.count!!.toDouble()) {
                            XToastUtils.a("输入的数量超出改组规格最大库存~")
                            countField?.tvRight?.setText("")
                            return
                        }
                    }
                    return@forEach
                }
            }
        }
    }

    // Nothing is saved until a color and a size are selected and both fields are non-empty.
    if(pendingColor == null || pendingSize == null) {
         return
    }
    if(priceField?.tvRight?.getText().toString().isEmpty()) {
        return
    }
    if(countField?.tvRight?.getText().toString().isEmpty()) {
        return
    }
    if(!goodsParams.isNullOrEmpty()) {
        // The return leaves updateParams after the first matching entry, so the new-entry code
        // below runs only when no entry for the pair exists.
        goodsParams?.forEach {
            if(it.colorParams == pendingColor && it.sizeParams == pendingSize){
                it.count = countField?.tvRight?.getText().toString()
                if(type == 0) {
                    it.purchasePrice = priceField?.tvRight?.getText().toString()
                }else{
                    it.salePrice = priceField?.tvRight?.getText().toString()}
                return
            }
        }
    }
    val param = ChooseGoodsParamsModel(pendingColor,pendingSize)
    param.count = countField?.tvRight?.getText().toString()
    if(type == 0) {
        param.purchasePrice = priceField?.tvRight?.getText().toString()
    }else{
        param.salePrice = priceField?.tvRight?.getText().toString()}
    // Inserting at index 0 puts the newest pair first.
    goodsParams?.add(0,param)
}

    /**
     * Saves after typing pauses, so a value is kept even if the user never leaves the field.
     */
    override fun onDelayedTextChanged(textView: MaterialEditText, string: String) {
        updateParams()
    }

    override fun onFocusGained(textView: MaterialEditText, string: String) {
    }

    override fun onFocusLost(textView: MaterialEditText, string: String) {
        updateParams()
    }

    override fun beforeTextChanged2(textView: MaterialEditText, string: String) {
    }

    override fun onTextChanged2(textView: MaterialEditText, string: String) {
    }

    override fun afterTextChanged2(textView: MaterialEditText, string: String) {
    }

    /**
     * Returns the listener set in onCreateDialog, which is this fragment.
     */
    fun getTfListener(): CustomStorageTextField.OnTFEditListener {
        return tfListener
    }

    fun setTfListener(b: CustomStorageTextField.OnTFEditListener) {
        this.tfListener = b
    }


    /**
     * The color row's adapter; getSizeAdapter below is the size row's adapter.
     */
    fun getColorAdapter(): RvAdapter {
        return mAdapter
    }

    fun getSizeAdapter(): GoodsSpecificationAdapter {
        return mAdapter1
    }

    /**
     * The callbacks the dialog sends to its caller. onAddColor and onAddSize fire from the add-new
     * chips just before the dialog closes. onSpecificationConfirmed receives the possibly updated
     * goodsParams, and onCancelled receives the price field's text.
     */
    interface SpecificationDialogListener {
        fun onAddColor(goodsParams: MutableList<ChooseGoodsParamsModel>?,colorList: MutableList<String>?,sizeList: MutableList<String>?)
        fun onAddSize(goodsParams: MutableList<ChooseGoodsParamsModel>?,colorList: MutableList<String>?,sizeList: MutableList<String>?)
        fun onSpecificationConfirmed(dialog: DialogFragment, goodsParams: MutableList<ChooseGoodsParamsModel>?,colorList: MutableList<String>?,sizeList: MutableList<String>?)
        fun onCancelled(dialog: DialogFragment, price:String?)

    }
}
