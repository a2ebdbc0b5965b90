/*
 * Shows a bottom sheet for moving one serial-numbered (SN) item into or out of stock, and writes
 * the result to the local SQLite database. The constructor takes two models: goodsModel is the
 * stock row, and tempModel holds the single SN and the form values. onCreateView fills the form
 * from these models and wires the buttons. The confirm button calls savePurchaseRecord or
 * saveSaleRecord, depending on exWarehouse. Each save rewrites the stock row's SN list and count,
 * then inserts log rows. Tags live in tagList, with a "  +  " placeholder entry that must be
 * stripped before tags are joined for storage.
 */
package com.garranor.warehousetreasure.dialog

import com.garranor.warehousetreasure.netlogic.ServerSetting
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.custom.KeyboardsUtils
import com.garranor.warehousetreasure.databinding.SnStorageDialogViewBinding
import com.garranor.warehousetreasure.storage.FlowTagAdapter
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.xuexiang.xpage.base.XPageFragment
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout

class SNStorageDialogFragment : BottomSheetDialogFragment, CustomStorageTextField.OnTFEditListener, CustomAddClerkDialogFragment.NoticeDialogListener {

    /**
     * Set to this in onCreateView and handed to the price field, so that field's focus and text
     * events come back to this fragment.
     */
    lateinit var listener: CustomStorageTextField.OnTFEditListener
    /**
     * Passed to the add-tag dialog, so the entered tag returns through onClerkConfirmed on this
     * instance.
     */
    private val noticeListener: CustomAddClerkDialogFragment.NoticeDialogListener = this

    /**
     * Null when the empty constructor is used, so every callback is made with ?. and is skipped in
     * that case.
     */
    private var cardListener: CardDialogListener? = null
    interface CardDialogListener {
        fun onCancelled()
        fun onStorageConfirmed(model: StorageModel?)
        fun onStorageSaved(model: StorageModel?)
        fun showGoodsImage(goodsModel: StorageModel?, imageView: ImageView)
    }

    lateinit var binding: SnStorageDialogViewBinding

    // 获取数据库帮助类实例
    private var databaseHelper: MyDatabaseHelper? = null

    /**
     * true means outbound (sale) and false means inbound (purchase). null, set only by the empty
     * constructor, matches neither `== true` nor `== false`, so each branch below decides for
     * itself which side null falls on.
     */
    private val exWarehouse: Boolean?               //  入库或出库标记位

    private val goodsModel: StorageModel?            // 原始实体
    private var tempModel: StorageModel?             // 当前实体

    private var goodsImageUrl: String = ""

    /**
     * Built in each constructor, because it is a non-null var with no initializer.
     */
    private var tagAdapter: FlowTagAdapter
    /**
     * Holds at most three real tags, plus the "  +  " placeholder while fewer than three exist and
     * the dialog is inbound.
     */
    private var tagList: ArrayList<String> = ArrayList()

    /**
     * goodsModel must carry a non-null goodsQRCode and goodsName before confirm is pressed,
     * because the save methods dereference them with !!.
     */
    constructor(fragment: XPageFragment, listener: CardDialogListener, storageModel: StorageModel?, tempModel: StorageModel?, isExWarehouse: Boolean?) : super() {
        this.cardListener = listener
        this.goodsModel = storageModel

        this.tempModel = tempModel
        this.exWarehouse = isExWarehouse

        this.tagAdapter = FlowTagAdapter(fragment.context)
    }

    /**
     * Used when the system recreates the fragment; onCreate then dismisses it, since none of these
     * fields can be restored.
     */
    constructor() : super() {
        this.goodsModel = null
        this.tempModel = null
        this.exWarehouse = null
        this.tagAdapter = FlowTagAdapter(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    // Rebuilt by the system after a rotation or a restored process, through the empty
    // constructor, the dialog has lost its caller's listener and data, so it closes at once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.setDimAmount(0.1f)
        // The bottom sheet container only exists once the dialog is shown, so its background is
        // made transparent in the show listener rather than here.
        dialog.setOnShowListener {
            val view = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            view.setBackgroundResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun dismiss() {
        // binding is lateinit, so calling dismiss before onCreateView has run throws
        // UninitializedPropertyAccessException.
        KeyboardsUtils.hideKeyboard(binding.purchasingPrice.tvRight)
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        KeyboardsUtils.hideKeyboard(binding.purchasingPrice.tvRight)
        super.onCancel(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listener = this

        binding = SnStorageDialogViewBinding.bind(inflater.inflate(R.layout.sn_storage_dialog_view, container))

        // Opened anew for each created view; it stays null without a context, and the save
        // methods' !! then throw.
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }

        // A URL given through setImageUrl is resolved by ServerSetting.url and loaded with rounded
        // corners; otherwise a cached image is chosen by the stock row's kind and name.
        if (goodsImageUrl.length > 0) {
            val options = RequestOptions()
                .placeholder(R.drawable.icon_goods_placeholder)
                .error(R.drawable.icon_goods_placeholder)
                .fallback(R.drawable.icon_goods_placeholder)
            Glide.with(PublicMethod.application!!)
                .load(goodsImageUrl?.let { ServerSetting.url(it) })
                .apply(options)
                .transform(RoundedCorners(15))
                .into(binding.goodsImage)
        } else {
            PublicImageCache.setGoodsImage(binding.goodsImage, goodsModel?.goodsKind, goodsModel?.goodsName)
        }

        binding.purchasingPrice.setCustomTFListener(listener)   // 进价监听

        binding.flowLayoutNormalSelect.i(tagAdapter)    // 标签

        // Tapping the placeholder opens the add-tag dialog only inbound; tapping a real tag does
        // nothing.
        binding.flowLayoutNormalSelect.m { parent: FlowTagLayout, view: View?, position: Int ->
            if (tagList.size > 3) {
                XToastUtils.d("商品标签最多设置3个~")
            } else {
                if (parent.adapter.getItem(position) == "  +  " && exWarehouse == false) {
                    showAddTagDialog()
                }
            }
        }

        // With a null tempModel, null != "" is true, but the ?. chain then yields null and nothing
        // is added. Example: goodsTag "a,b" inbound gives tagList [a, b, "  +  "].
        if (tempModel?.goodsTag != "") {
            tempModel?.goodsTag?.split(",")?.let { tagList.addAll(it) }
        }
        // Outbound views never get the placeholder, so tags cannot be added there.
        if (tagList.size < 3 && exWarehouse == false) {
            tagList.add("  +  ")
        }
        tagAdapter.i(tagList.toList())

        binding.goodsName.setText(goodsModel?.goodsName)
        binding.goodsTotalCount.setText("库存:" + goodsModel?.goodsCount)
        binding.storageTime.setText(PublicMethod.getCurrentTime())
        binding.snCode.setText("SN码:" + tempModel?.goodsQRCode)

        // Outbound reuses the supplier and purchase-price rows as customer and sale-price rows, so
        // the save methods read the same two views for either meaning.
        if (exWarehouse == true) {
            // 出库
            binding.supplierAdd.tvRight.setHint("请选择客户")
            binding.supplierAdd.tvLeft.setText("客户:")

            binding.purchasingPrice.tvRight.setHint("请输入售价")
            binding.purchasingPrice.tvLeft.setText("售价:￥")
        }

        if (exWarehouse == false) {
            // 入库回显
            if (tempModel?.purchasePrice != "") binding.purchasingPrice.tvRight.setText(tempModel?.purchasePrice)
        } else {
            // 出库回显
            if (tempModel?.salePrice != "") binding.purchasingPrice.tvRight.setText(tempModel?.salePrice)
        }

        if (tempModel?.goodsMark != "") binding.goodsMark.setContentText(tempModel?.goodsMark)

        if (exWarehouse == true) {
            // 出库
            if (tempModel?.customerName != "") binding.supplierAdd.tvRight.setText(tempModel?.customerName)
        } else {
            if (tempModel?.supplierName != "") binding.supplierAdd.tvRight.setText(tempModel?.supplierName)
        }

        // Only notifies the caller; the sheet is not dismissed here.
        binding.cancelButton.setOnClickListener {
            // 监听传值
            cardListener?.onCancelled()
        }

        // The save runs first, then tempModel takes the stock row's kind and name, is sent to
        // onStorageConfirmed, and the sheet closes.
        binding.confirmButton.setOnClickListener {
            if (exWarehouse == true) {
                // 出库
                saveSaleRecord()
            } else {
                // 入库
                savePurchaseRecord()
            }
            // 监听传值
            tempModel?.goodsKind = goodsModel?.goodsKind
            tempModel?.goodsName = goodsModel?.goodsName
            cardListener?.onStorageConfirmed(tempModel)
            dismiss()
        }

        // Copies the current price, mark and joined tags into tempModel, then closes. The entries
        // survive in tempModel, which the constructor accepts and the code above reads back into
        // the form.
        val onGotoSupplier: CustomClickListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                if (exWarehouse == false) {
                    tempModel?.purchasePrice = binding.purchasingPrice.tvRight.text.toString()
                } else {
                    tempModel?.salePrice = binding.purchasingPrice.tvRight.text.toString()
                }
                tempModel?.goodsMark = binding.goodsMark.contentText
                var goodsTags = ""
                if (tagList.isNotEmpty()) {
                    // This removes the placeholder from the shared tagList itself, not from a
                    // copy.
                    if (tagList.contains("  +  ")) tagList.remove("  +  ")
                    goodsTags = tagList.joinToString(",")
                }
                tempModel?.goodsTag = goodsTags
                cardListener?.onStorageSaved(tempModel)
                dismiss()
            }
        }
        binding.supplierAdd.setOnClickListener(onGotoSupplier)
        binding.supplierAdd.tvRight.setOnClickListener(onGotoSupplier)

        val clickImage: CustomClickListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                cardListener?.showGoodsImage(goodsModel, binding.goodsImage)
            }
        }

        // The image opens the caller's viewer only inbound; outbound hides imageView2 and leaves
        // the image without a click listener.
        if (exWarehouse == false) {
            binding.goodsImage.setOnClickListener(clickImage)
        } else {
            binding.imageView2.visibility = View.GONE
        }

        return binding.root
    }

    /**
     * Read only in onCreateView, so it must be called before the view is created to take effect.
     */
    fun setImageUrl(url: String) {
        goodsImageUrl = url
    }

    override fun onDelayedTextChanged(tv: MaterialEditText, text: String) {
    }

    override fun afterTextChanged2(tv: MaterialEditText, text: String) {
    }

    override fun beforeTextChanged2(tv: MaterialEditText, text: String) {
    }

    override fun onTextChanged2(tv: MaterialEditText, text: String) {
    }

    override fun onFocusGained(tv: MaterialEditText, text: String) {
    }

    /**
     * A non-numeric price is cleared as soon as the field loses focus; the other text callbacks
     * are empty.
     */
    override fun onFocusLost(tv: MaterialEditText, text: String) {
        if (!PublicMethod.isValidateNumber(text)) {
            XToastUtils.a("进价请输入有效数字~")
            binding.purchasingPrice.tvRight.setText("")
        }
    }

    /**
     * Rejects an empty or non-numeric price, then does three writes in order. First it updates the
     * stock row's SN list and count. Then it inserts a log row into the suppliers table. Last it
     * inserts one row into the SN table.
     */
    private fun savePurchaseRecord() {
        if (binding.purchasingPrice.tvRight.text == null || binding.purchasingPrice.tvRight.text.length == 0) {
            XToastUtils.a("请输入商品进价~")
            return
        } else if (!PublicMethod.isValidateNumber(binding.purchasingPrice.tvRight.text.toString())) {
            XToastUtils.a("进价请输入有效数字~")
            binding.purchasingPrice.tvRight.setText("")
            return
        }

        var goodsTags = ""
        if (tagList.isNotEmpty()) {
            if (tagList.contains("  +  ")) tagList.remove("  +  ")
            goodsTags = tagList.joinToString(",")
        }

        // 传入的实体类包含的sn编码
        val snList = if (goodsModel?.goodsQRCode!!.isNotEmpty()) {
            goodsModel!!.goodsQRCode!!.split("¥")
        } else {
            listOf()
        }
        val mSnList = ArrayList<String?>().apply {
            if (snList.isNotEmpty()) addAll(snList)
        }
        // Example: stock "A¥B" plus new SN "C" gives [C, A, B], so the count is 3 and the stored
        // string is "C¥A¥B". If tempModel or its SN is null, nothing is added.
        tempModel?.goodsQRCode?.let { mSnList.add(0, it) }      // 将新的sn编码放在列表开头

        var snString = ""
        if (mSnList.isNotEmpty()) snString = mSnList.joinToString("¥")

        val newStorageRecord = StorageModel()
        if (binding.goodsMark.contentText.toString().length > 0) {
            newStorageRecord.goodsMark = binding.goodsMark.contentText.toString()
        }
        val db = databaseHelper!!.writableDatabase
        var newRecord = ContentValues() // 重组库存数据
        newRecord.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        newRecord.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
        newRecord.put("BG_goodsCount", mSnList.size.toString())
        newRecord.put("BG_goodsQRCode", snString)
        // The match is on goodsName, so every stock row with that name receives the new count and
        // SN string.
        db.update(WTDataUtils.getStorageTableName(databaseHelper!!, db), newRecord, "BG_goodsName = ?", arrayOf(goodsModel!!.goodsName))

        // Prefixed with "REC" below to form the log row's recall id.
        val recallGoodsId: String = PublicMethod.getCurrentTimestamp()
        // 添加回库日志
        newRecord = ContentValues()
        newRecord.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
        newRecord.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        newRecord.put("BG_goodsKind", goodsModel!!.goodsKind)
        newRecord.put("BG_goodsName", goodsModel!!.goodsName)
        newRecord.put("BG_goodsCount", "1")
        newRecord.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
        if (binding.supplierAdd.tvRight.text.toString().length > 0) {
            newRecord.put("BG_suppliersName", binding.supplierAdd.tvRight.text.toString())
        }
        newRecord.put("BG_goodsMark", newStorageRecord.goodsMark)
        newRecord.put("BG_creditMark", "0")
        newRecord.put("BG_paymentMark", "0")
        newRecord.put("BG_recallGoodsId", "REC$recallGoodsId")
        newRecord.put("BG_goodsQRCode", tempModel?.goodsQRCode)
        newRecord.put("BG_goodsPrice", binding.purchasingPrice.tvRight.text.toString())
        if (binding.supplierAdd.tvRight.text.toString().length > 0) {
            newRecord.put("BG_suppliersName", binding.supplierAdd.tvRight.text.toString())
        }
        newRecord.put("BG_goodsTag", goodsTags)
        // A logged-in clerk is recorded by user name; anyone else is recorded under the fixed
        // admin label.
        var userName =
            if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) LoginUtils.getUserDataString("user_name").toString() else "管理员"
        newRecord.put("BG_executor", userName)
        // Each insert is preceded by adding any columns the target table lacks for these keys, so
        // the insert does not fail on unknown columns.
        WTDataUtils.addMissingColumns(databaseHelper!!, db, WTDataUtils.getSuppliersTableName(databaseHelper!!, db), newRecord.keySet().toList())
        db.insert(WTDataUtils.getSuppliersTableName(databaseHelper!!, db), null, newRecord) // 新增日志

        // sn记录插入
        newRecord = ContentValues()
        newRecord.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
        newRecord.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        newRecord.put("BG_goodsKind", goodsModel!!.goodsKind)
        newRecord.put("BG_goodsName", goodsModel!!.goodsName)
        newRecord.put("BG_purchasePrice", binding.purchasingPrice.tvRight.text.toString())
        newRecord.put("BG_goodsCount", "1")   // 每次回库一个
        newRecord.put("BG_snCode", tempModel?.goodsQRCode)
        newRecord.put("BG_goodsTag", goodsTags)
        WTDataUtils.addMissingColumns(databaseHelper!!, db, WTDataUtils.getSnGoodsInfoTableName(databaseHelper!!, db), newRecord.keySet().toList())
        db.insert(WTDataUtils.getSnGoodsInfoTableName(databaseHelper!!, db), null, newRecord) // 新增日志
    }

    /**
     * Stops before any database write if the price is empty or the SN is not in the stock list. It
     * then updates the stock row, inserts an outbound log row that keeps the old purchase and sale
     * prices, closes the helper and uploads.
     */
    private fun saveSaleRecord() {
        if (binding.purchasingPrice.tvRight.text == null || binding.purchasingPrice.tvRight.text.length == 0) {
            XToastUtils.a("请输入商品售价~")
            return
        }

        var goodsTags = ""
        if (tagList.isNotEmpty()) {
            if (tagList.contains("  +  ")) tagList.remove("  +  ")
            goodsTags = tagList.joinToString(",")
        }

        // 传入的实体类包含的sn编码
        val snList = if (goodsModel?.goodsQRCode!!.isNotEmpty()) {
            goodsModel!!.goodsQRCode!!.split("¥")
        } else {
            listOf()
        }
        val mSnList = ArrayList<String?>().apply {
            if (snList.isNotEmpty()) addAll(snList)
        }
        // ArrayList.remove drops only the first match. Example: "A¥C¥B" without "C" becomes "A¥B",
        // with a count of 2; removing the only SN leaves "" and a count of 0.
        if (mSnList.contains(tempModel?.goodsQRCode)) {
            mSnList.remove(tempModel?.goodsQRCode)
        } else {
            XToastUtils.a("商品:${goodsModel?.goodsName}中不存在SN码:${tempModel?.goodsQRCode}~")
            return
        }

        var snString = ""
        if (mSnList.isNotEmpty()) snString = mSnList.joinToString("¥")

        val newStorageRecord = StorageModel()
        newStorageRecord.goodsQRCode = snString
        newStorageRecord.salePrice = binding.purchasingPrice.tvRight.text.toString()
        if (binding.goodsMark.contentText.toString().length > 0) {
            newStorageRecord.goodsMark = binding.goodsMark.contentText.toString()
        }
        val db = databaseHelper!!.writableDatabase
        var newRecord = ContentValues() // 重组库存数据
        newRecord.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        newRecord.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
        newRecord.put("BG_goodsCount", mSnList.size.toString())
        newRecord.put("BG_goodsQRCode", newStorageRecord.goodsQRCode)
        db.update(WTDataUtils.getStorageTableName(databaseHelper!!, db), newRecord, "BG_goodsName = ?", arrayOf(goodsModel!!.goodsName))

        val recallGoodsId: String = PublicMethod.getCurrentTimestamp()
        // 添加出库日志
        newRecord = ContentValues()
        newRecord.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
        newRecord.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        newRecord.put("BG_goodsKind", goodsModel!!.goodsKind)
        newRecord.put("BG_goodsName", goodsModel!!.goodsName)
        newRecord.put("BG_goodsCount", "1")
        newRecord.put("BG_goodsOldPurchasePrice", goodsModel!!.goodsSinglePrice)
        newRecord.put("BG_goodsOldSalePrice", goodsModel!!.salePrice)
        newRecord.put("BG_goodsPrice", newStorageRecord.salePrice)
        newRecord.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
        if (binding.supplierAdd.tvRight.text.toString().length > 0) {
            newRecord.put("BG_customerName", binding.supplierAdd.tvRight.text.toString())
        }
        newRecord.put("BG_isWeightSalesModel", "no")
        newRecord.put("BG_goodsMark", newStorageRecord.goodsMark)
        newRecord.put("BG_creditMark", "0")
        newRecord.put("BG_paymentMark", "0")
        newRecord.put("BG_recallGoodsId", "REC$recallGoodsId")
        newRecord.put("BG_goodsQRCode", tempModel?.goodsQRCode)
        newRecord.put("BG_goodsTag", goodsTags)
        var userName =
            if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) LoginUtils.getUserDataString("user_name").toString() else "管理员"
        newRecord.put("BG_executor", userName)
        WTDataUtils.addMissingColumns(databaseHelper!!, db, WTDataUtils.getExwarehouseTableName(databaseHelper!!, db), newRecord.keySet().toList())
        db.insert(WTDataUtils.getExwarehouseTableName(databaseHelper!!, db), null, newRecord) // 新增日志

        // 上传数据库
        databaseHelper?.close()
        // Requires the fragment to be attached, since the cast of a null activity throws.
        PublicMethod.wtUploadDBData(activity as AppCompatActivity)
    }

    // 添加标签
    private fun showAddTagDialog() {
        val dialog = CustomAddClerkDialogFragment(noticeListener, 7)
        dialog.show(parentFragmentManager, "add_goods_tag_dialog")
    }

    /**
     * Example: [a, b, "  +  "] plus "c" becomes [a, b, c]; the size is then 3, so no placeholder
     * is added and the limit message shows.
     */
    override fun onClerkConfirmed(dialog: DialogFragment, clerk: String?, addType: Int) {
        if (clerk != null) {
            // 设置标签
            if (tagList.isNotEmpty() && tagList.contains("  +  ")) tagList.remove("  +  ")
            tagList.add(clerk)
            if (tagList.size < 3) tagList.add("  +  ")
            else XToastUtils.d("商品标签最多设置3个~")
            tagAdapter.j(tagList.toList())
        }
    }

    /**
     * Only prints the extra text; the tag list stays unchanged.
     */
    override fun onCancelled(dialog: DialogFragment, extroInfomations: String?) {
        println("sss2=$extroInfomations")
    }

}
