/*
 * Lets the user enter a new ordinary goods item, checks it field by field, and writes it to the
 * local SQLite database. Each save can write up to three rows: a goods row, an optional image row
 * and, when the quantity is not "0", a stock-in record. Custom text fields report edits through
 * the OnTFEditListener callbacks. In onFocusLost the fragment checks for duplicate names, number
 * formats and units, and fills in the purchase price or the total price from the other two values.
 * Picker pages for kind, supplier and units return through onFragmentResult, and the QR scanner
 * returns through onActivityResult. The credit popup, the integer/measure toggle and the tag list
 * keep their choices in fragment fields, which saveGoods reads when the confirm button is pressed.
 */
package com.garranor.warehousetreasure.storage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.awthelper.UploadViewModel
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.custom.CustomStorageTextField.OnTFEditListener
import com.garranor.warehousetreasure.custom.GlideEngine
import com.garranor.warehousetreasure.custom.ImageFileCompressEngine
import com.garranor.warehousetreasure.custom.ImageFileCropEngine
import com.garranor.warehousetreasure.databinding.FragmentAddNormalBinding
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment.NoticeDialogListener
import com.garranor.warehousetreasure.salerelationship.SupplierFragment
import com.garranor.warehousetreasure.unitmanagement.UnitManagementFragment
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.ImageCache
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xqrcode.XQRCode
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout
import com.xuexiang.xui.widget.popupwindow.popup.XUIListPopup
import com.xuexiang.xutil.app.PathUtils

@Page(name = "新增普通商品")
class WTAddNormalGoodsFragment : BaseFragment<FragmentAddNormalBinding>(), OnTFEditListener,
    NoticeDialogListener {

    //弹窗
    private var popup: XUIListPopup<*>? = null
    /**
     * Set to this fragment in initViews and handed to every custom text field, so their edit
     * callbacks arrive in this class. Like the other lateinit fields, reading it before initViews
     * runs throws.
     */
    lateinit var listener: OnTFEditListener
    /**
     * Also this fragment. It is passed to the tag dialog so that onClerkConfirmed and onCancelled
     * receive the dialog's result.
     */
    lateinit var listener1: NoticeDialogListener
    /**
     * Built in initViews. It receives a new copy of listItems each time the tag list changes, so
     * later edits to listItems are not part of the list it was given.
     */
    lateinit var tagAdapter: FlowTagAdapter
    /**
     * Created in initViews for the file FMDB.db at version 3. Every query and insert in this
     * fragment goes through this helper. saveGoods and handleScanResult close it when they finish.
     */
    private var databaseHelper: MyDatabaseHelper? = null
    /**
     * Credit choice made in the popup: false for item 0, true for item 1. saveGoods turns it into
     * BG_creditMark "1" or "0" on the stock-in record.
     */
    private var isCredit: Boolean = false
    /**
     * Tags entered so far. While fewer than three tags exist, the placeholder "  +  " sits at the
     * end. saveGoods removes the placeholder before joining the tags into BG_goodsTag.
     */
    lateinit var listItems: ArrayList<String>
    /**
     * Obtained from the activity's ViewModelProvider, so every component of the same activity that
     * asks for UploadViewModel gets this instance. saveGoods reads currentImageUrl from it to
     * decide whether to write an image row.
     */
    val uploadViewModel: UploadViewModel by lazy {
        ViewModelProvider(requireActivity())[UploadViewModel::class.java]
    }


    //二维码识别界面回传信息
    // 定义请求码常量
    val REQUEST_CODE = 111
    /**
     * Request code checked in onActivityResult. An image-analysis result with this code is passed
     * to getAnalyzeQRCodeResult.
     */
    private val analyzeRequestCode = 112
    private val galleryRequestCode = 113

    /**
     *重写的方法
     */
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentAddNormalBinding {
        // The root is not attached to container here; passing false leaves attaching it to the
        // caller.
        return FragmentAddNormalBinding.inflate(inflater, container, false)
    }

    /**
     * The before, during and after text callbacks only log. All checks on an edited field run in
     * onFocusLost.
     */
    override fun beforeTextChanged2(textField: MaterialEditText, enteredText: String) {
        println("ssss1=${textField.tag}-编辑之前-${enteredText}")

    }

    override fun onTextChanged2(textField: MaterialEditText, enteredText: String) {
        println("ssss1=${textField.tag}-编辑之中-${enteredText}")

    }

    override fun afterTextChanged2(textField: MaterialEditText, enteredText: String) {
        println("ssss1=${textField.tag}-编辑之后-${enteredText}")
    }

    override fun onFocusGained(textField: MaterialEditText, enteredText: String) {
        println("ssss1=${textField.tag}-开始编辑")
    }

    override fun onFocusLost(textField: MaterialEditText, enteredText: String) {
        // Fresh database data is requested on every focus loss. This happens before the empty
        // check, so it also runs when the field was cleared.
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
        println("ssss1=${textField.tag}-编辑结束-${enteredText}")
        // An empty field skips every check below, including the price derivation.
        if (enteredText.isEmpty()) {
            return
        }
        //名称
        if (textField.tag == 2) {
            //查询数据库中是否存在该数据
            databaseHelper?.writableDatabase?.use { storageDB ->
                val c: Cursor? =
                    storageDB.query(
                        WTDataUtils.getStorageTableName(databaseHelper!!, storageDB),
                        null,
                        "BG_goodsName = ?",
                        arrayOf(enteredText),
                        null,
                        null,
                        "BG_sortNum asc"
                    )

                // A row with this BG_goodsName means the name is already stored. The field is
                // cleared and the method returns, so no numeric check or price derivation follows.
                // Because the return leaves through the two use blocks, the cursor and the
                // database are still closed.
                c?.use {
                    if (it.moveToFirst()) { //存在数据
                        XToastUtils.a("库中已存在该商品名,请勿重复添加~")
                        binding?.goodsName?.tvRight?.setText("")
                        return
                    }
                }

            }


        }

        //数量
        if (textField.tag == 4 || textField.tag == 5
            || textField.tag == 6 || textField.tag == 7
            || textField.tag == 8
        ) {
            // Fields tagged 4 to 8 must hold a valid number. A rejected value is cleared and stops
            // all further processing for this event.
            if (!PublicMethod.isValidateNumber(enteredText)) { //非有效数字
                XToastUtils.a("请输入有效数字~")
                textField.setText("")
                return
            }
        }

        //多单位
        if (textField.tag == 4) {
            // Field 4 can only be filled once both unit labels are set. A label counts as unset
            // when it is empty or still shows its placeholder text. The first unset label clears
            // the field and returns.
            val oneUnit = binding?.firstUnit?.text
            if (oneUnit?.isEmpty() == true) {
                XToastUtils.a("请先设置一级单位~")
                textField.setText("")
                return
            }
            if (oneUnit == "一级单位") {
                XToastUtils.a("请先设置一级单位~")
                textField.setText("")
                return
            }

            val secondUnit = binding?.secondUnit?.text
            if (secondUnit?.isEmpty() == true) {
                XToastUtils.a("请先设置二级单位~")
                textField.setText("")
                return
            }
            if (secondUnit == "二级单位") {
                XToastUtils.a("请先设置二级单位~")
                textField.setText("")
                return
            }

        }

        //是否按整数计算
        if (textField.tag == 4 || textField.tag == 5) {
            // In integer mode (countMode true, the starting state), fields 4 and 5 accept only
            // whole numbers. For example, "3" passes, while "2.5" is cleared with a message.
            if (countMode) {
                if (!PublicMethod.isPureInt(enteredText)) { //非整数
                    XToastUtils.a("您已设置按整数新增,商品数量必须为整数~")
                    textField.setText("")
                    return
                }
            }

        }

        // Prices are derived only when the quantity text is non-empty and is not exactly "0". The
        // three branches below cover: purchase price missing, total missing, or both present.
        if (binding?.goodsCount?.tvRight?.text.toString().isNotEmpty()) {
            if (binding?.goodsCount?.tvRight?.text.toString() != "0") {
                //采购价格为空
                if (binding?.purchasingPrice?.tvRight?.text.toString().isEmpty()) {
                    // Purchase price is empty, so it is derived as total divided by quantity.
                    // Example: total 10 and quantity 4 give 2.5.
                    val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
                    val totalGoodsPrise = binding?.totalGoodsPrise?.tvRight?.text.toString()
                    if (totalGoodsPrise.isNotEmpty()) {
                        val purchasePrice: Double = (totalGoodsPrise.toDouble()) / (goodsCount.toDouble())
                        binding?.purchasingPrice?.tvRight?.setText(purchasePrice.toString())
                    }

                } else {
                    // Purchase price is present but the total is empty, so the total is quantity
                    // times price. Example: 4 × 2.5 gives "10.0", since a Double is written with
                    // its decimal part.
                    if (binding?.totalGoodsPrise?.tvRight?.text.toString().isEmpty()) {
                        val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
                        val firstUnit = binding?.purchasingPrice?.tvRight?.text.toString()
                        if (firstUnit.isNotEmpty()) {
                            val totalGoodsPrise: Double = (goodsCount.toDouble()) * (firstUnit.toDouble())
                            binding?.totalGoodsPrise?.tvRight?.setText(totalGoodsPrise.toString())
                        }
                    } else {
                        if (binding?.purchasingPrice?.tvRight?.text.toString().isNotEmpty()) {
                            if (binding?.totalGoodsPrise?.tvRight?.text.toString().isNotEmpty()) {
                                // Both prices are present, so the field that lost focus decides
                                // which one is recomputed. Leaving any field other than 5 or 6
                                // recomputes the purchase price from the total. Leaving 5 or 6
                                // recomputes the total from the purchase price. Example: quantity
                                // 4 and price 3 give total 12.0.
                                if (textField.tag != 5 && textField.tag != 6) {
                                    val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
                                    val totalGoodsPrise = binding?.totalGoodsPrise?.tvRight?.text.toString()
                                    val purchasePrice: Double = (totalGoodsPrise.toDouble()) / (goodsCount.toDouble())
                                    binding?.purchasingPrice?.tvRight?.setText(purchasePrice.toString())
                                } else {
                                    val goodsCount = binding?.goodsCount?.tvRight?.text.toString()
                                    val purchasePrice = binding?.purchasingPrice?.tvRight?.text.toString()
                                    val firstUnit: Double = (goodsCount.toDouble()) * (purchasePrice.toDouble())
                                    binding?.totalGoodsPrise?.tvRight?.setText(firstUnit.toString())


                                }
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Only logs; the delayed callback takes no action.
     */
    override fun onDelayedTextChanged(textField: MaterialEditText, enteredText: String) {
        println("ssss1=${textField.tag}-编辑结束-延迟1s-${enteredText}")

    }

    /*按整数/按计量切换*/

    private fun selectFirstTab(view: View?) {
        binding?.decimalNum?.setTextColor(-0xff4001)
        binding?.pureInt?.setTextColor(-0x666667)
        binding?.decimalNum?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.pureInt?.setBackgroundResource(R.drawable.cancel_btn_shape)
        // false switches to measure mode. In this mode onFocusLost skips the whole-number check,
        // and saveGoods stores BG_isWeightSalesModel as "yes".
        countMode = false
    }

    /**
     * Starts in integer mode, which matches the button styling set in initViews. onSecondTabClick
     * sets it back to true, selectFirstTab to false.
     */
    private var countMode = true
    private fun onSecondTabClick(view: View?) {
        binding?.pureInt?.setTextColor(-0xff4001)
        binding?.decimalNum?.setTextColor(-0x666667)
        binding?.pureInt?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.decimalNum?.setBackgroundResource(R.drawable.cancel_btn_shape)
        countMode = true
    }

    /**
     * Only the "  +  " placeholder opens the add dialog; a click on a real tag does nothing. When
     * the list already holds more than three entries, the method stops before the placeholder is
     * checked.
     */
    private fun onTagItemClick(parent: FlowTagLayout, view: View?, position: Int) {
        if (listItems.size > 3) {
            XToastUtils.d("商品标签最多设置3个~")
            return
        }
        if (parent.adapter.getItem(position) == "  +  ") {

            showAddTagDialog()
        }


    }


    /**
     * A non-empty tag is handled in three steps: the placeholder is removed, the new tag is
     * appended, and the placeholder is added back only while fewer than three entries exist.
     * Example: [+] with input A becomes [A, +]. [A, B, +] with input C becomes [A, B, C] with no
     * placeholder left to click. Null or empty input changes nothing.
     */
    override fun onClerkConfirmed(dialog: DialogFragment, inputText: String?, addType: Int) {
        if (inputText != null && inputText != "") {
            if (listItems.isNotEmpty() && listItems.contains("  +  ")) {
                listItems.remove("  +  ")
            }
            listItems.add(inputText)
            if (listItems.size >= 3) {
                XToastUtils.d("商品标签最多设置3个~")
            } else listItems.add("  +  ")
            // toMutableList makes a new list, so tagAdapter gets a copy rather than listItems
            // itself.
            tagAdapter.j(listItems.toMutableList())

        }
    }

    /**
     * Cancelling only logs; listItems and its placeholder stay as they were.
     */
    override fun onCancelled(dialog: DialogFragment, inputText: String?) {
        println("sss2=${inputText}")
    }

    /*选择图片*/
    private fun onPickImageClick(view: View) {

        // 单选
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())//仅加载图片
            .setImageEngine(GlideEngine.getInstance())
            .setCropEngine(ImageFileCropEngine())
            .setCompressEngine(ImageFileCompressEngine())//自定义压缩
            .setMaxSelectNum(1)//设置最大选取量
            .forResult(NormalGoodsImageResultListener(this, view))

    }

    /*初始化弹窗*/
    private fun initPopup() {
        // The popup is built only once and then reused, keeping the first adapter and item
        // listener. The string order fixes the positions handled in onPopupItemSelected: 0 means
        // no credit, 1 means credit.
        if (popup == null) {
            val strings: Array<String> = arrayOf("不赊账", "赊账")
            val adapter = XUISimpleAdapter.j(context, strings)
            popup = XUIListPopup<XUIListPopup<*>>(context, adapter)
            popup!!.x(
                DensityUtils.a(context, 150.0f),
                DensityUtils.a(context, 200.0f)
            ) { adapter, view, position, id ->
                onPopupItemSelected(
                    adapter,
                    view,
                    position,
                    id
                )
            }?.y(true)
            popup?.n { onPopupDismiss() }
        }
    }

    /*根据控件位置显示弹窗*/
    private fun showPopupOnLeft(anchorView: View?) {
        // Both credit handlers anchor the popup to the left text view of the credit row, whichever
        // view was tapped.
        initPopup()
        popup!!.s(3)
        popup!!.t(0)
        popup!!.o(binding?.onCredit?.tvLeft) // 显示在左侧文字控件的下面
    }

    private fun showPopupOnRight(anchorView: View?) {
        initPopup()
        popup!!.s(3)
        popup!!.t(0)
        popup!!.o(binding?.onCredit?.tvLeft) // 显示在左侧文字控件的下面
    }


    /*弹窗处理*/
    private fun onPopupItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // 处理弹出项的选择
        when (position) {
            // Positions follow the order of the strings in initPopup. The right-hand text and
            // isCredit are always changed together, so the screen and the saved flag match.
            0 -> {
                binding?.onCredit?.tvRight?.setText("不赊账")
                isCredit = false
            }

            1 -> {
                binding?.onCredit?.tvRight?.setText("赊账")
                isCredit = true

            }

        }
        popup?.c() // 隐藏弹窗
    }

    /**
     * Nothing happens when the popup closes.
     */
    private fun onPopupDismiss() {
        // 弹窗关闭时的处理

    }

    /*返回*/
    private fun onBackClick(view: View?) {
        // Result code 200 with an empty Intent is set before the page is popped. onFragmentResult
        // in this class also skips request code 200.
        setFragmentResult(
            200,
            Intent()
        )
        popToBack()
    }

    private fun showAddTagDialog() {
        // listener1 is this fragment, so the entered tag comes back through onClerkConfirmed.
        val dialog = CustomAddClerkDialogFragment(listener1, 7)

        dialog.show(parentFragmentManager, "add_goods_tag_dialog")


    }

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        val bar = super.initTitle()
        bar?.u(-0x1000000)
        bar?.p(
            DrawableUtils.j(
                ResUtils.p(context, R.drawable.ic_navigation_back_black),
                -0x1000000
            )
        )
        // An action with empty text and an empty performAction.
        bar?.a(object : TitleBar.TextAction("") {
            override fun performAction(view: View) {
            }
        })
        //返回
        bar?.o {
            // The title bar's back goes through onBackClick, so it sets result 200 like the other
            // back path.
            onBackClick(it)
        }
        return bar
    }

    /**
     * 初始化界面
     */
    @SuppressLint("ResourceAsColor")
    override fun initViews() {
        StatusBarUtils.h(activity, false, 0)

        // 初始化数据库
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        //初始化监听和标签
        listener = this
        // Both listeners must be set before the field listeners and the dialog below are wired,
        // because those read the lateinit properties.
        listener1 = this

        // The list must exist before the tag adapter is filled and before any dialog callback can
        // arrive.
        listItems = arrayListOf()


        // 检查数据库数据后再查询商品名是否重复
        PublicMethod.wtCheckDBData(activity as AppCompatActivity) {
            // After the database check reports true, a goods name that is already typed is checked
            // against stored goods and cleared on a match, the same rule onFocusLost applies.
            if (it) {
                val goodsName = binding?.goodsName?.tvRight?.text.toString()
                if (goodsName.isNotEmpty()) {
                    databaseHelper?.writableDatabase?.use { storageDB ->
                        val c: Cursor? =
                            storageDB.query(
                                WTDataUtils.getStorageTableName(databaseHelper!!, storageDB),
                                null,
                                "BG_goodsName = ?",
                                arrayOf(goodsName),
                                null,
                                null,
                                "BG_sortNum asc"
                            )

                        c?.use { cursor ->
                            if (cursor.moveToFirst()) { //存在数据
                                XToastUtils.a("库中已存在该商品名,请勿重复添加~")
                                binding?.goodsName?.tvRight?.setText("")

                            }
                        }

                    }
                } else {
                    XToastUtils.d("数据有更新,请重新操作~")
                    popToBack()

                }

            }

        }

        //数量、计量切换
        binding?.pureInt?.setTextColor(-0xff4001)
        // The initial styling marks integer mode as selected, matching countMode's starting value
        // of true.
        binding?.decimalNum?.setTextColor(-0x666667)
        binding?.pureInt?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.decimalNum?.setBackgroundResource(R.drawable.cancel_btn_shape)
        // pureInt selects integer mode and decimalNum selects measure mode. Each handler restyles
        // both buttons.
        binding?.pureInt?.setOnClickListener { onSecondTabClick(it) }
        binding?.decimalNum?.setOnClickListener { selectFirstTab(it) }

        //流式布局
        tagAdapter = FlowTagAdapter(context)

        binding?.flowlayoutNormalSelect?.i(tagAdapter)
        binding?.flowlayoutNormalSelect?.m { parent, view, position ->
            onTagItemClick(
                parent,
                view,
                position
            )
        }
        // The list starts with only the placeholder, so the first tag can be added.
        listItems.add("  +  ")
        tagAdapter.i(listItems.toMutableList())

        //选择相册图片
        binding?.goodsImage?.setOnClickListener(::onPickImageClick)

        //选择商品种类
        val goodsKindClickListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                // The number 100 given here matches the goods-kind branch in onFragmentResult,
                // which reads the "goodsKind" extra.
                PageOption.z(WTGoodsKindFragment::class.java)
                    .x(100).j(this@WTAddNormalGoodsFragment)
            }
        }
        // The row and its right-hand text view share one listener, so a tap on either opens the
        // kind picker.
        binding?.goodsKind?.setOnClickListener(goodsKindClickListener)
        binding?.goodsKind?.tvRight?.setOnClickListener(goodsKindClickListener)

        //点击选择供应商
        val supplierClickListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                // 101 matches the supplier branch in onFragmentResult, which reads "supplierName".
                PageOption.z(SupplierFragment::class.java)
                    .x(101).j(this@WTAddNormalGoodsFragment)
            }
        }
        binding?.chooseSupplier?.setOnClickListener(supplierClickListener)
        binding?.chooseSupplier?.tvRight?.setOnClickListener(supplierClickListener)

        //设置一级单位
        val firstUnitClickListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                // Both unit pickers use 102 and pass isFirstUnit. onFragmentResult reads an
                // isFirstUnit extra back to decide which label to set.
                PageOption.z(UnitManagementFragment::class.java).x(102).k("isFirstUnit", true)
                    .j(this@WTAddNormalGoodsFragment)
            }
        }

        //二级单位
        val secondUnitClickListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption.z(UnitManagementFragment::class.java).x(102).k("isFirstUnit", false)
                    .j(this@WTAddNormalGoodsFragment)
            }
        }

        binding?.firstUnit?.setOnClickListener(firstUnitClickListener)
        binding?.secondUnit?.setOnClickListener(secondUnitClickListener)
        // secondUnitTwo opens the same second-unit picker, and onFragmentResult keeps its text
        // equal to secondUnit.
        binding?.secondUnitTwo?.setOnClickListener(secondUnitClickListener)

        //设置是否赊账
        binding?.onCredit?.setOnClickListener(::showPopupOnLeft)
        binding?.onCredit?.tvRight?.setOnClickListener(::showPopupOnRight)

        //点击扫一扫二维码
        binding?.scanGoodsQr?.setOnClickListener(object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                // The scan result comes back through onActivityResult with REQUEST_CODE (111).
                CustomCaptureActivity.startCaptureForResult(
                    this@WTAddNormalGoodsFragment,
                    REQUEST_CODE, R.style.XQRCodeTheme_Custom
                )

            }
        })

        //编辑事件监听
        binding?.goodsName?.setCustomTFListener(listener)
        // All seven fields report to this fragment, and their tag values decide which checks
        // onFocusLost runs.
        binding?.goodsQrCodeTf?.setCustomTFListener(listener)
        binding?.unitGoodsCount?.setCustomTFListener(listener)
        binding?.goodsCount?.setCustomTFListener(listener)
        binding?.purchasingPrice?.setCustomTFListener(listener)
        binding?.salesPrice?.setCustomTFListener(listener)
        binding?.totalGoodsPrise?.setCustomTFListener(listener)

        //提交按钮
        binding?.confirmButton?.setOnClickListener(object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                saveGoods()
            }
        })


    }


    //校验输入并保存商品、图片及入库记录
    fun saveGoods() {
        // Kind, name and quantity are required. The first one that is missing stops the save with
        // a message, before anything is written.
        if (binding?.goodsKind?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请选择商品种类~")
            return
        }

        if (binding?.goodsName?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请输入商品名称~")
            return
        }

        if (binding?.goodsCount?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请输入商品数量~")

            return
        }


        // Each optional field is copied into the model only when it holds text; otherwise that
        // model field is left untouched.
        val newGoods = StorageModel()
        newGoods.goodsKind = binding?.goodsKind?.tvRight?.text.toString()
        newGoods.goodsName = binding?.goodsName?.tvRight?.text.toString()
        newGoods.goodsCount = binding?.goodsCount?.tvRight?.text.toString()
        if (binding?.goodsMark?.contentText.toString().isNotEmpty()) {
            newGoods.goodsMark = binding?.goodsMark?.contentText.toString()

        }

        if (binding?.goodsQrCodeTf?.tvRight?.text.toString().isNotEmpty()) {
            newGoods.goodsQRCode = binding?.goodsQrCodeTf?.tvRight?.text.toString()

        }

        if (binding?.purchasingPrice?.tvRight?.text.toString().isNotEmpty()) {
            newGoods.purchasePrice = binding?.purchasingPrice?.tvRight?.text.toString()

        }

        if (binding?.salesPrice?.tvRight?.text.toString().isNotEmpty()) {
            newGoods.salePrice = binding?.salesPrice?.tvRight?.text.toString()

        }

        // A unit label that still shows its placeholder text is not saved.
        if (!binding?.firstUnit?.text.isNullOrEmpty() && binding?.firstUnit?.text != "一级单位") {
            newGoods.firstUnit = binding?.firstUnit?.text as String?

        }

        if (!binding?.secondUnit?.text.isNullOrEmpty() && binding?.secondUnit?.text != "二级单位") {
            newGoods.secondUnit = binding?.secondUnit?.text as String?

        }

        // The per-unit count is saved only when it parses to a number above zero. For example, "0"
        // or an empty field leave unitNum untouched.
        if (binding?.unitGoodsCount?.tvRight?.text.toString().isNotEmpty() &&
            (binding?.unitGoodsCount?.tvRight?.text.toString()).toDouble() > 0
        ) {
            newGoods.unitNum = binding?.unitGoodsCount?.tvRight?.text.toString()
        }


        // Removing the placeholder here changes listItems itself. Example: [A, B, +] is saved as
        // "A,B".
        if (listItems.isNotEmpty()) {
            if (listItems.contains("  +  ")) {
                listItems.remove("  +  ")
            }
            val s = listItems.joinToString(",")
            newGoods.goodsTag = s
        }
        // Integer mode saves "no" and measure mode saves "yes".
        newGoods.isWeightSalesModel =
            if (countMode) {
                "no"
            } else {
                "yes"
            }

        //存储商品信息
        val db: SQLiteDatabase? = databaseHelper?.writableDatabase
        // An image row is written only when the view model holds an image URL. The image name
        // joins kind and name with an underscore, for example "Fruit_Apple". The same string
        // builds the image cache key below.
        if (uploadViewModel.currentImageUrl.isNotEmpty()) {
            val bgImageValues = ContentValues().apply {
                put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_imageName", "${newGoods.goodsKind}_${newGoods.goodsName}")
                put("BG_imageUrl", uploadViewModel.currentImageUrl)

            }
            // addMissingColumns receives exactly the keys the next insert uses, on the same table.
            // The goods-row and record inserts below follow the same pattern.
            WTDataUtils.addMissingColumns(
                databaseHelper!!,
                db!!,
                WTDataUtils.getGoodsImageTableName(databaseHelper!!, db),
                bgImageValues.keySet().toMutableList()
            )
            db.insert(WTDataUtils.getGoodsImageTableName(databaseHelper!!, db), null, bgImageValues)

            // The cache key comes from the same kind_name string as BG_imageName, so the cached
            // path and the stored row share one name.
            val imageKey =
                PublicImageCache.imageKey(newGoods.goodsKind + "_" + newGoods.goodsName)
            val imageUrl = uploadViewModel.currentImageUrl
            //保存图片路径
            ImageCache.putImage(imageKey, imageUrl, "")

        }

        //商品信息
        val values = ContentValues().apply {
            put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
            put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
            put("BG_goodsKind", newGoods.goodsKind)
            put("BG_goodsName", newGoods.goodsName)
            put("BG_goodsCount", newGoods.goodsCount)
            put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
            put("BG_isWeightSalesModel", newGoods.isWeightSalesModel)
            put("BG_goodsQRCode", newGoods.goodsQRCode)
            put("BG_purchasePrice", newGoods.purchasePrice)
            put("BG_salePrice", newGoods.salePrice)
            put("BG_firstUnit", newGoods.firstUnit)
            put("BG_secondUnit", newGoods.secondUnit)
            put("BG_unitNum", newGoods.unitNum)
            put("BG_goodsTag", newGoods.goodsTag)
            // Every new goods row gets sort number 99999. Queries in this fragment order by
            // BG_sortNum ascending.
            put("BG_sortNum", "99999")

        }

        WTDataUtils.addMissingColumns(
            databaseHelper!!,
            db!!,
            WTDataUtils.getStorageTableName(databaseHelper!!, db),
            values.keySet().toMutableList()
        )
        db.insert(WTDataUtils.getStorageTableName(databaseHelper!!, db), null, values)

        //添加记录
        val id = PublicMethod.getCurrentTimestamp()

        // A stock-in record is written only when the quantity is not the string "0". A quantity of
        // "0" stores the goods row alone.
        if (newGoods.goodsCount != "0") {
            val recoderValues = ContentValues().apply {
                put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_goodsKind", newGoods.goodsKind)
                put("BG_goodsName", newGoods.goodsName)
                put("BG_goodsCount", newGoods.goodsCount)
                put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                // Total price and supplier are added only when their fields hold text; otherwise
                // those columns are left out of the values.
                if (binding?.totalGoodsPrise?.tvRight?.text.toString().isNotEmpty()) {
                    put("BG_goodsPrice", binding?.totalGoodsPrise?.tvRight?.text.toString())

                }
                put("BG_goodsMark", newGoods.goodsMark)
                // Credit mark is "1" for credit and "0" otherwise. The payment mark always starts
                // at "0".
                if (isCredit) {
                    put("BG_creditMark", "1")
                } else {
                    put("BG_creditMark", "0")
                }
                put("BG_paymentMark", "0")
                put("BG_recallGoodsId", "REC${id}")
                put("BG_goodsQRCode", newGoods.goodsQRCode)
                if (binding?.chooseSupplier?.tvRight?.text.toString().isNotEmpty()) {
                    put("BG_suppliersName", binding?.chooseSupplier?.tvRight?.text.toString())
                }
                put("BG_goodsTag", newGoods.goodsTag)
                // The executor is the logged-in clerk's user_name when both login checks return
                // true. Otherwise it is the fixed admin label "管理员".
                put(
                    "BG_executor",
                    if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
                        LoginUtils.getUserDataString("user_name").toString()
                    } else {
                        "管理员"
                    }
                )
                // Unit columns go into the record only when a real second unit was chosen, not its
                // placeholder text.
                if (!newGoods.secondUnit.isNullOrEmpty() && newGoods.secondUnit != "二级单位") {
                    put("BG_firstUnit", newGoods.firstUnit)
                    put("BG_secondUnit", newGoods.secondUnit)
                    put("BG_unitNum", newGoods.unitNum)
                }
            }
            WTDataUtils.addMissingColumns(
                databaseHelper!!,
                db,
                WTDataUtils.getStatisticsStorageTableName(databaseHelper!!, db),
                recoderValues.keySet().toMutableList()
            )
            db.insert(
                WTDataUtils.getStatisticsStorageTableName(databaseHelper!!, db),
                null,
                recoderValues
            )
        }

        // The helper is closed after all inserts, then data sync is started and the page is left.
        databaseHelper?.close()
        // 同步数据
        PublicMethod.wtUploadDBData(activity as AppCompatActivity)


        popToBack()
    }

    /**
     * Reads a scanner result Intent. result_type 1 carries the code in result_data, 2 means
     * parsing failed, and any other value is ignored. Null data or null extras return at once
     * without touching the database.
     */
    fun handleScanResult(data: Intent?) {
        if (data == null) {
            return
        }
        val bundle = data.extras
        if (bundle == null) {
            return
        }
        if (bundle.getInt("result_type") == 1) {
            // 获取解析的二维码信息
            val qrCodeData = bundle.getString("result_data")
            print("解析结果:$qrCodeData")

            // 检查库中是否已存在该条码
            val db = databaseHelper?.writableDatabase!!
            // A code already stored in BG_goodsQRCode is rejected and the field cleared. The
            // cursor and the helper are closed on both paths.
            val c: Cursor? =
                db.query(
                    WTDataUtils.getStorageTableName(databaseHelper!!, db),
                    null,
                    "BG_goodsQRCode = ?",
                    arrayOf(qrCodeData),
                    null,
                    null,
                    "BG_sortNum asc"
                )
            if (c != null && c.moveToFirst()) {
                XToastUtils.a("库中已存在该条码,请勿重复添加~")
                binding?.goodsQrCodeTf?.tvRight?.setText("")

                c.close()
                databaseHelper?.close()
                return
            }

            c?.close()
            databaseHelper?.close()

            // Only an unused code is written into the QR field.
            binding?.goodsQrCodeTf?.tvRight?.setText(qrCodeData)

        } else if (bundle.getInt("result_type") == 2) {
            XToastUtils.e("解析二维码失败", 1)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        print("处理二维码扫描结果")

        // The scan result is used only with RESULT_OK. The image-analysis branch checks only that
        // data is present.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleScanResult(data)
        } else if (requestCode == analyzeRequestCode && data != null) {
            // 处理图片识别结果
            getAnalyzeQRCodeResult(data.data)
        }
    }

    // 将Uri转换为实际文件路径后解析二维码
    fun getAnalyzeQRCodeResult(uri: Uri?) {
        // The Uri is turned into a file path before analysis. Neither callback writes the result
        // to any field.
        val filePath = PathUtils.g(context, uri) // 获取实际文件路径
        XQRCode.a(filePath, object : QRCodeAnalyzeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                XToastUtils.e("解析结果:$result", 1)
            }

            override fun onAnalyzeFailed() {
                XToastUtils.e("解析二维码失败", 1)
            }
        })
    }

    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onFragmentDataReset(bundle: Bundle?) {
        super.onFragmentDataReset(bundle)
        print("处理二维码扫描结果1")
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)

        // Request code 200, which onBackClick sets, is skipped, and so is a null Intent.
        if (data != null && requestCode != 200) {
            when (requestCode) {
                100 -> {
                    // A missing extra becomes an empty string, which clears the kind field. The
                    // supplier branch below behaves the same way.
                    val goodsKindName = data.extras?.getString("goodsKind") ?: ""
                    binding?.goodsKind?.tvRight?.setText(goodsKindName)
                }

                101 -> {
                    val supplierName = data.extras?.getString("supplierName") ?: ""
                    binding?.chooseSupplier?.tvRight?.setText(supplierName)
                }

                102 -> {
                    val unitName = data.extras?.getString("unitName") ?: ""
                    // A missing isFirstUnit extra counts as false, so the unit goes to both
                    // second-unit labels. An empty unit name leaves the labels as they were.
                    val isFirstUnit = data.extras?.getBoolean("isFirstUnit") == true
                    if (isFirstUnit) {
                        if (unitName.isNotEmpty()) {
                            binding?.firstUnit?.text = unitName
                        }
                    } else {
                        if (unitName.isNotEmpty()) {
                            binding?.secondUnit?.text = unitName
                            binding?.secondUnitTwo?.text = unitName
                        }
                    }

                }
            }

        }

    }

    override fun onStart() {
        super.onStart()
        // Data is requested again each time the fragment starts.
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
    }

}
