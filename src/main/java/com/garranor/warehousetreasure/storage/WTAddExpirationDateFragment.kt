/*
 * Collects a new goods item that has an expiration date and writes it into local SQLite tables.
 * Values reach the form in several ways: text-field callbacks (onFocusLost validates them and
 * derives unit price or total price), picker pages that answer in onFragmentResult under request
 * codes 100 to 102, a barcode scanner that answers in onActivityResult, and dialogs for tags and
 * dates. submitGoods checks the required fields and builds a StorageModel. It then inserts an
 * optional image row and a storage row, and unless the count is "0", a supplier row and a
 * fresh-goods row that share one timestamp-based id, before starting an upload and leaving the
 * page. countMode, credit and listItems are shared screen state. dbHelper is created in initViews
 * and closed after each query or submit.
 */
package com.garranor.warehousetreasure.storage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.awthelper.UploadViewModel
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.custom.GlideEngine
import com.garranor.warehousetreasure.custom.ImageFileCompressEngine
import com.garranor.warehousetreasure.custom.ImageFileCropEngine
import com.garranor.warehousetreasure.databinding.FragmentAddExpirationDateBinding
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment
import com.garranor.warehousetreasure.dialog.CustomChooseGoodsDateDialogFragment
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

import me.wcy.datepicker.DatePickerDialog
import me.wcy.datepicker.DateType

/**
 * The fragment implements the text-field, add-tag-dialog and date-dialog listener interfaces, so
 * every dialog and field it creates reports back to this same instance.
 */
@Suppress("DEPRECATION", "NAME_SHADOWING", "UNUSED_EXPRESSION", "MoveVariableDeclarationIntoWhen")
@Page(name = "新增保质期商品")
class WTAddExpirationDateFragment : BaseFragment<FragmentAddExpirationDateBinding>(), CustomStorageTextField.OnTFEditListener,
    CustomAddClerkDialogFragment.NoticeDialogListener, CustomChooseGoodsDateDialogFragment.ChooseGoodsDateDialogListener {
    /**
     * Built on first use by initPopup and reused after that, so the credit choice list is created
     * only once.
     */
    private var popup: XUIListPopup<*>? = null
    /**
     * Both listener fields are set to this in initViews; showAddTagDialog and the field setup read
     * them, so they must not run before initViews.
     */
    lateinit var tf_listener : CustomStorageTextField.OnTFEditListener
    lateinit var dialog_listener : CustomAddClerkDialogFragment.NoticeDialogListener
    /**
     * Receives a copy of listItems each time the tags change; it is created in initViews.
     */
    lateinit var tagAdapter: FlowTagAdapter
    // 数据库帮助类，用于管理本地数据库
    private var dbHelper: MyDatabaseHelper? = null

    /**
     * true means integer counting and false means weight (decimal) counting. onFocusLost reads it
     * for the integer check, and submitGoods stores it as BG_isWeightSalesModel "no" or "yes".
     */
    private var countMode = true
    /**
     * Holds the tag names in the order they were added. While fewer than three tags exist, the
     * last entry is the "  +  " placeholder that opens the add-tag dialog.
     */
    lateinit var listItems: ArrayList<String>

    /**
     * Replaced by a new dialog instance every time showGoodsDateDialog runs.
     */
    lateinit var dateDialog: CustomChooseGoodsDateDialogFragment

    /**
     * Scoped to the host activity, so an image URL stored by another part of the same activity can
     * be read here in submitGoods. The first access requires the fragment to be attached.
     */
    private val viewModelLazy: Lazy<UploadViewModel> = lazy {
        ViewModelProvider(requireActivity()).get(UploadViewModel::class.java)
    }

    /**
     * Posts result code 200 with an empty intent before leaving the page; onFragmentResult in this
     * class ignores requestCode 200.
     */
    private fun onBackClick() {
        setFragmentResult(200, Intent())
        popToBack()
    }

    /**
     * Passed to CustomCaptureActivity and compared in onActivityResult. It is kept apart from the
     * page request codes 100 to 102 and from 200.
     */
    val REQUEST_CODE = 111
    private val REQUEST_IMAGE = 112
    private val REQUEST_PERMISSION = 113

    /**
     * Set only by onPopupItemSelected, and written to the supplier row as BG_creditMark "1" or
     * "0".
     */
    private var credit=false

    val uploadViewModel: UploadViewModel
        get() {
            return viewModelLazy.value;
        }


    /**
     * Marks the integer button as selected and the decimal button as unselected. initViews applies
     * the same styling at start, so count mode is the default.
     */
    private fun onCountModeClick() {
        binding?.pureInt?.setTextColor(Color.parseColor("#00BFFF"))
        binding?.decimalNum?.setTextColor(Color.parseColor("#999999"))
        binding?.pureInt?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.decimalNum?.setBackgroundResource(R.drawable.cancel_btn_shape)
        countMode = true
    }

    /**
     * The mirror image of onCountModeClick; it allows decimal quantities by clearing countMode.
     */
    private fun onWeightModeClick() {
        binding?.decimalNum?.setTextColor(Color.parseColor("#00BFFF"))
        binding?.pureInt?.setTextColor(Color.parseColor("#999999"))
        binding?.decimalNum?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.pureInt?.setBackgroundResource(R.drawable.cancel_btn_shape)
        countMode = false
    }

    /**
     * When listItems has more than three entries, only a toast is shown. Otherwise, tapping the
     * placeholder opens the add-tag dialog and tapping an existing tag does nothing.
     */
    private fun onTagItemClick(parent: FlowTagLayout, position: Int) {
        if (listItems.size > 3) {
            XToastUtils.d("商品标签最多设置3个~")
        } else {
            val selectedItem = parent.adapter.getItem(position)

            // The comparison matches the exact spaced string, so it must stay identical to the
            // placeholder added in initViews and onClerkConfirmed.
            if (selectedItem == "  +  ") {
                showAddTagDialog()
            }
        }
    }

    // Photo picker logic
    private fun onPickImageClick(view: View) {
        // Opens the gallery for one image, cropped and compressed by the project engines. The
        // result is handled by ExpirationDateImageResultListener, which receives both this
        // fragment and the tapped view.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.getInstance())
            .setCropEngine(ImageFileCropEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .setMaxSelectNum(1)
            .forResult(ExpirationDateImageResultListener(this, view))
    }

    /**
     * Runs for taps on the credit row itself; the list is anchored to the row's left text view.
     */
    private fun onPopupFieldClick(view: View) {
        initPopup()
        popup!!.s(3)
        popup!!.t(0)
        popup!!.o(binding?.onCredit?.tvLeft)
    }

    /**
     * Runs for taps on the row's right text and does exactly what onPopupFieldClick does, with the
     * same anchor.
     */
    private fun onPopupFieldRightClick(view: View) {
        initPopup()
        popup!!.s(3)
        popup!!.t(0)
        popup!!.o(binding?.onCredit?.tvLeft)
    }

    /**
     * Position 0 means no credit and position 1 means credit, matching the order of the items
     * array in initPopup. Both the visible label and the credit flag are updated before the list
     * closes.
     */
    private fun onPopupItemSelected(view: AdapterView<*>?, view1: View?, i: Int, l: Long) {
        when (i) {
            0 -> {
                binding?.onCredit?.tvRight?.setText("不赊账")
                credit=false;
            }

            1 -> {
                binding?.onCredit?.tvRight?.setText("赊账")
                credit=true;
            }
        }
        popup?.c()
    }

    private fun onPopupDismiss() {
        // Handle popup dismissal if needed
    }



    /**
     * Null or empty names are ignored, and requestCode is not read. The placeholder is removed,
     * the new tag is appended, and the placeholder is added back only while fewer than three tags
     * exist. Example: ["a","  +  "] plus "b" becomes ["a","b","  +  "]. Adding "c" then gives
     * ["a","b","c"], size 3, so a toast is shown and no placeholder is added.
     */
    override fun onClerkConfirmed(dialog: DialogFragment, addClerkName: String?, requestCode: Int) {
        if(addClerkName!=null && addClerkName!="" ) {

            if (listItems.isNotEmpty() && listItems.contains("  +  ")) {
                listItems.remove("  +  ")
            }

            listItems.add(addClerkName)
            if (listItems.size >= 3) {
                XToastUtils.d("商品标签最多设置3个~")
            } else {
                listItems.add("  +  ")
            }

            // toList() hands the adapter a separate copy, so later edits to listItems show up only
            // after another refresh.
            tagAdapter.j(listItems.toList())
        }
    }
    override fun onCancelled() {

    }

    /**
     * Used for REQUEST_IMAGE results. The image URI is turned into a file path before decoding,
     * and a failed decode shows an error toast.
     */
    fun getAnalyzeQRCodeResult(uri: Uri?) {
        XQRCode.a(PathUtils.g(context, uri), object : QRCodeAnalyzeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
            }

            override fun onAnalyzeFailed() {
                XToastUtils.e("解析二维码失败", 1)
            }
        })
    }

    /**
     * The four required fields are checked in order: kind, name, count, expiration date. The first
     * empty one shows a toast, and nothing is written to the database.
     */
    fun submitGoods() {
        if (binding?.goodsKind?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请选择商品种类~")
        } else if (binding?.goodsName?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请输入商品名称~")
        } else if (binding?.goodsCount?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请输入商品数量~")
        }else if (binding?.goodsExpirationDate?.tvRight?.text.isNullOrEmpty()) {
            XToastUtils.a("请设置到期时间~")
        } else {

            // 创建新的商品实例
            val newGoods = StorageModel()

            newGoods.goodsKind = binding?.goodsKind?.tvRight?.text.toString()
            newGoods.goodsName = binding?.goodsName?.tvRight?.text.toString()
            newGoods.goodsCount = binding?.goodsCount?.tvRight?.text.toString()

            // Optional fields are copied only when they have text, so StorageModel keeps its own
            // default for any field left blank.
            if(binding?.goodsMark?.getContentText().toString().length > 0) {
                newGoods.goodsMark = binding?.goodsMark?.getContentText().toString()
            }

            if(binding?.goodsQrCodeTf?.tvRight?.text.toString().length > 0) {
                newGoods.goodsQRCode = binding?.goodsQrCodeTf?.tvRight?.text.toString()
            }


            if(binding?.purchasingPrice?.tvRight?.text.toString().length > 0) {
                newGoods.purchasePrice = binding?.purchasingPrice?.tvRight?.text.toString()
            }
            if(binding?.salesPrice?.tvRight?.text.toString().length > 0) {
                newGoods.salePrice = binding?.salesPrice?.tvRight?.text.toString()
            }

            // The unit labels show the placeholder text "一级单位" or "二级单位" until a unit is picked,
            // so that text is treated the same as no selection.
            if(!binding?.firstUnit?.text.isNullOrEmpty() && binding?.firstUnit?.text!="一级单位") {
                newGoods.firstUnit = binding?.firstUnit?.text as String?
            }
            if(!binding?.secondUnit?.text.isNullOrEmpty() && binding?.secondUnit?.text!="二级单位") {
                newGoods.secondUnit = binding?.secondUnit?.text as String?
            }
            if(binding?.unitGoodsCount?.tvRight?.text.toString().length > 0) {
                newGoods.unitNum = binding?.unitGoodsCount?.tvRight?.text.toString()
            }
            // The placeholder is removed before joining, so ["a","b","  +  "] is stored as "a,b".
            // This leaves listItems without the placeholder after a submit.
            if (listItems.isNotEmpty()) {
                if (listItems.contains("  +  ")) {
                    listItems.remove("  +  ")
                }
                newGoods.goodsTag = listItems.joinToString(",")
            }

            // This screen always stores BG_isFreshGoodsModel as "yes". The weight flag comes from
            // the selected counting mode.
            newGoods.isWeightSalesModel = if(countMode) "no" else "yes"
            newGoods.isFreshGoodsModel = "yes"
            // 保存商品到数据库
            val db = dbHelper?.writableDatabase
            // An image row is written only when the shared view model holds a URL. The row name
            // and the cache key both use kind + "_" + name, so kind "Fruit" with name "Apple"
            // gives "Fruit_Apple".
            if(uploadViewModel.currentImageUrl.length > 0) {
                val imageValues = ContentValues().apply {
                    put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                    put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                    put(
                        "BG_imageName",
                        newGoods.goodsKind + "_" + newGoods.goodsName
                    )
                    put("BG_imageUrl", uploadViewModel.currentImageUrl)
                }
                // 自动补全缺失字段
                WTDataUtils.addMissingColumns(dbHelper!!, db!!,
                    WTDataUtils.getGoodsImageTableName(dbHelper!!, db), imageValues.keySet().toList())
                db.insert(WTDataUtils.getGoodsImageTableName(dbHelper!!, db), null, imageValues)
                ImageCache.putImage(
                    PublicImageCache.imageKey(
                        newGoods.goodsKind + "_" + newGoods.goodsName
                    ),
                    uploadViewModel.currentImageUrl, ""
                )
            }

            // The main storage row. Creation and update times come from getCurrentDBTime, while
            // BG_goodsStorageTime comes from getCurrentTime. BG_sortNum is fixed at "99999".
            val values = ContentValues().apply {
                put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                put("BG_goodsKind", newGoods.goodsKind)
                put("BG_goodsName", newGoods.goodsName)
                put("BG_goodsCount", newGoods.goodsCount)
                put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                put("BG_isWeightSalesModel", newGoods.isWeightSalesModel)
                put("BG_isFreshGoodsModel", newGoods.isFreshGoodsModel)
                put("BG_goodsQRCode", newGoods.goodsQRCode)
                put("BG_purchasePrice", newGoods.purchasePrice)
                put("BG_salePrice", newGoods.salePrice)
                put("BG_firstUnit", newGoods.firstUnit)
                put("BG_secondUnit", newGoods.secondUnit)
                put("BG_unitNum", newGoods.unitNum)
                put("BG_goodsTag", newGoods.goodsTag)
                put(
                    "BG_sortNum", "99999"
                ) // 默认排序号，可以根据需要修改
            }
            // 自动补全缺失字段
            WTDataUtils.addMissingColumns(dbHelper!!, db!!,
                WTDataUtils.getStorageTableName(dbHelper!!, db), values.keySet().toList())

            // 普通商品进销流水记录
            db.insert(WTDataUtils.getStorageTableName(dbHelper!!, db), null, values)
            // One timestamp feeds two ids. A timestamp of 12345 gives "REC12345" for the recall id
            // and "FGM12345" for the fresh-goods id, which is written to both the supplier row and
            // the fresh-goods row to link them.
            val timeStampId= PublicMethod.getCurrentTimestamp()
            val freshGoodsId="FGM"+timeStampId

            // 更新供应商表
            if(newGoods.goodsCount!="0") {
                val updateValues = ContentValues().apply {
                    put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                    put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                    put("BG_goodsKind", newGoods.goodsKind)
                    put("BG_goodsName", newGoods.goodsName)
                    put("BG_goodsCount", newGoods.goodsCount)
                    put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                    // The total price and the supplier name are put only when filled in, so an
                    // empty field leaves that column out of the insert rather than storing an
                    // empty string.
                    if (binding?.totalGoodsPrise?.tvRight?.text.toString().length > 0) {
                        put("BG_goodsPrice", binding?.totalGoodsPrise?.tvRight?.text.toString())
                    }
                    put("BG_goodsMark", newGoods.goodsMark)
                    if(credit) {
                        put("BG_creditMark", "1")
                    }else{
                        put("BG_creditMark", "0")
                    }
                    put("BG_paymentMark", "0") //默认付款标记为0
                    put("BG_recallGoodsId", "REC" + timeStampId) // 使用时间戳加前缀
                    put("BG_freshGoodsId", freshGoodsId) // 使用时间戳加前缀
                    put("BG_goodsQRCode", newGoods.goodsQRCode)
                    if (binding?.chooseSupplier?.tvRight?.text.toString().length > 0){
                        put(
                            "BG_suppliersName",
                            binding?.chooseSupplier?.tvRight?.text.toString()
                        )
                    }
                    put(
                        "BG_goodsTag", newGoods.goodsTag
                    )
                    // The executor is the logged-in clerk's user_name. It falls back to "管理员" when
                    // nobody is logged in or the user is not a clerk.
                    put(
                        "BG_executor", if(LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) LoginUtils.getUserDataString("user_name").toString()
                        else "管理员"
                    ) // 执行人
                }
                // 自动补全缺失字段
                WTDataUtils.addMissingColumns(dbHelper!!, db,
                    WTDataUtils.getSuppliersTableName(dbHelper!!, db), updateValues.keySet().toList())
                db.insert(
                    WTDataUtils.getSuppliersTableName(dbHelper!!, db),
                    null,
                    updateValues
                )

                // 新鲜进销流水记录
                val FG_updateValues = ContentValues().apply {
                    put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                    put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                    put("BG_goodsKind", newGoods.goodsKind)
                    put("BG_goodsName", newGoods.goodsName)
                    put("BG_goodsCount", newGoods.goodsCount)
                    put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                    put("BG_isWeightSalesModel", newGoods.isWeightSalesModel)
                    put("BG_goodsQRCode", newGoods.goodsQRCode)
                    put("BG_purchasePrice", newGoods.purchasePrice)
                    put("BG_freshGoodsId", freshGoodsId) // 使用时间戳加前缀
                    if(binding?.goodsExpirationDate?.tvRight?.text.toString().length > 0) {
                        put(
                            "BG_expirationTime",
                            binding?.goodsExpirationDate?.tvRight?.text.toString()
                        )
                    }
                    if(binding?.goodsBatchNum?.tvRight?.text.toString().length > 0) {
                        put("BG_batchNum", binding?.goodsBatchNum?.tvRight?.text.toString())
                    }
                }
                // 自动补全缺失字段
                WTDataUtils.addMissingColumns(dbHelper!!, db,
                    WTDataUtils.getFreshGoodsStorageListTableName(dbHelper!!, db), FG_updateValues.keySet().toList())
                db.insert(
                    WTDataUtils.getFreshGoodsStorageListTableName(dbHelper!!, db),
                    null,
                    FG_updateValues
                )
            }

            // The helper is closed after all inserts. Later queries call writableDatabase on the
            // same helper again.
            dbHelper?.close()


            // Unlike onBackClick, this path sets no fragment result before returning. The upload
            // is started from the host activity, which is cast to AppCompatActivity.
            val activity: AppCompatActivity = getHostActivity() as AppCompatActivity
            PublicMethod.wtUploadDBData(activity)
            popToBack()
        }
    }

    fun showAddTagDialog() {
        // Request code 7 is given to the dialog, and dialog_listener is this fragment, so a
        // confirmed name arrives in onClerkConfirmed.
        val addTagDialog = CustomAddClerkDialogFragment(dialog_listener,7) // 自定义的对话框
        addTagDialog.show(parentFragmentManager, "add_goods_tag_dialog")
    }

    // 显示商品日期选择弹窗
    private fun showGoodsDateDialog() {
        // The dialog reports to this fragment: a finished range arrives in onDateSelected, and a
        // tap on one of its date fields arrives in onFieldClicked.
        dateDialog = CustomChooseGoodsDateDialogFragment(this) // 自定义的对话框
        dateDialog.show(parentFragmentManager, "goods_date_dialog")
    }

    override fun onDelayedTextChanged(et: MaterialEditText, s: String) {
    }

    override fun onFocusGained(textView: MaterialEditText, string: String) {
    }

    /**
     * The chosen end date becomes the expiration text that submitGoods requires and stores as
     * BG_expirationTime.
     */
    override fun onDateSelected(endDate: String) {
        binding?.goodsExpirationDate?.tvRight?.setText(endDate)
    }

    /**
     * Opens a year-to-minute picker (DateType.YMDHM) tinted with the theme colour. The picked
     * value goes to ExpirationDateSelectedCallback along with the field type.
     */
    override fun onFieldClicked(type: Int) {
        val activity = requireActivity()
        DatePickerDialog.Builder(activity)
            .c(DateType.YMDHM)
            .f("选择保质期")
            .d(ContextCompat.getColor(requireActivity(), R.color.theme))
            .b(true)
            .e { date ->
                // The picked time goes into the date dialog's field (type 0 or 1) in the
                // "yyyy.MM.dd HH:mm" form that the dialog and the fresh-goods lists parse.
                ExpirationDateSelectedCallback(type, this).invoke(date)
            }
            .a()
            .show()
    }

    override fun onCancelled(dialog: DialogFragment, string: String?) {

    }

    /**
     * Fields are told apart by their view tag: tag 2 is checked for duplicate names, and tags 4 to
     * 8 must be numeric. A database data request is sent on every focus loss, even for empty text,
     * and empty text then ends the method.
     */
    override fun onFocusLost(textView: MaterialEditText, string: String) {
        println("ssss1="+textView.tag +"-编辑结束-"+string)
        PublicMethod.wtRequestDBData(getHostActivity() as AppCompatActivity)
        if(string.length==0)return
        if(textView.tag==2){
            // 验证商品名称
            val db = dbHelper?.writableDatabase
            // Any storage row whose BG_goodsName equals the typed name counts as a duplicate; the
            // name field is cleared and the method returns early.
            val cursor = db!!.query(WTDataUtils.getStorageTableName(dbHelper!!, db),null,"BG_goodsName = ?",
            arrayOf(string),null,null,"BG_sortNum asc")
            if (cursor != null && cursor.moveToFirst()) {
                XToastUtils.a("库中已存在该商品名,请勿重复添加~")
                binding?.goodsName?.tvRight?.setText("")
                cursor.close()
                dbHelper?.close()
                return
            }
            cursor?.close()
            dbHelper?.close()
        }

        // Tags 4 to 8 must pass isValidateNumber. In count mode, tags 4 and 5 must also be whole
        // numbers, and a failing field is cleared.
        if(textView.tag==4||textView.tag==5||textView.tag==6||textView.tag==7||textView.tag==8){
            val valid = PublicMethod.isValidateNumber(string)
            if(!valid){
                XToastUtils.a("请输入有效数字~")
                textView.setText("")
                return
            }
            if((textView.tag==4||textView.tag==5)&&countMode==true) {
                if(!PublicMethod.isPureInt(string)) {
                    XToastUtils.a("您已设置按整数新增,商品数量必须为整数~")
                    textView.setText("")
                    return
                }
            }
        }

        // Runs only when the count is non-empty and not "0". Unit price empty and total filled:
        // price = total / count, so count 4 and total 10 give "2.5". Total empty and price filled:
        // total = count * price, giving "10.0". Both filled: losing focus on tag 5 or 6 recomputes
        // the total, and any other tag recomputes the price. Results are written in
        // Double.toString form.
        if (binding?.goodsCount?.tvRight?.text.toString().isNotEmpty()
            &&binding?.goodsCount?.tvRight?.text.toString()!="0") {
            if(binding?.purchasingPrice?.tvRight?.text.toString().isEmpty()){
                val i= binding?.goodsCount?.tvRight?.text.toString()
                val j= binding?.totalGoodsPrise?.tvRight?.text.toString()
                if(j.length>0) {
                    val p = j.toDouble() / i.toDouble()
                    binding?.purchasingPrice?.tvRight?.setText("" + p.toString())
                }
            }else if(binding?.totalGoodsPrise?.tvRight?.text.toString().isEmpty()){
                val i= binding?.goodsCount?.tvRight?.text.toString()
                val k= binding?.purchasingPrice?.tvRight?.text.toString()
                if(k.length>0) {
                    val p = i.toDouble() * k.toDouble()
                    binding?.totalGoodsPrise?.tvRight?.setText("" + p.toString())
                }
            }else if(binding?.totalGoodsPrise?.tvRight?.text.toString().length>0){
                if(textView.tag==5||textView.tag==6){
                    val i= binding?.goodsCount?.tvRight?.text.toString()
                    val k= binding?.purchasingPrice?.tvRight?.text.toString()
                    val p=i.toDouble()*k.toDouble()
                    binding?.totalGoodsPrise?.tvRight?.setText(""+p.toString())
                }else {
                    val i= binding?.goodsCount?.tvRight?.text.toString()
                    val j= binding?.totalGoodsPrise?.tvRight?.text.toString()
                    val p=j.toDouble()/i.toDouble()
                    binding?.purchasingPrice?.tvRight?.setText(""+p.toString())
                }
            }
        }
    }

    override fun afterTextChanged2(textView: MaterialEditText, string: String) {
    }

    /**
     * The title text and the back icon are tinted black. The back action goes through onBackClick
     * so that result 200 is posted, and an action with empty text is added to the bar.
     */
    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        // 设置标题颜色
        titleBar?.u(Color.BLACK)

        // 设置返回按钮颜色
        val backIcon = ResUtils.p(context, R.drawable.ic_navigation_back_black)
        titleBar?.p(
            DrawableUtils.j(
                backIcon,
                Color.BLACK
            )
        )


        // 添加按钮监听器
        titleBar?.a(object : TitleBar.TextAction("") {
            override fun performAction(view: View) {
            }
        })

        titleBar?.o {
            onBackClick()
        }
        return titleBar
    }

    override fun beforeTextChanged2(et: MaterialEditText, s: String) {

    }

    override fun onTextChanged2(et: MaterialEditText, s: String) {

    }


    /**
     * Inflated with attachToRoot false, so the base fragment decides where the root view is
     * attached.
     */
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentAddExpirationDateBinding {
        return FragmentAddExpirationDateBinding.inflate(inflater, container, false)
    }

    /**
     * Order matters here: the database helper, both listener fields and listItems are created
     * before any callback or click handler below can use them.
     */
    override fun initViews() {
        StatusBarUtils.h(getHostActivity(), false, 0) // 设置状态栏，false表示不使用深色字体
        // 初始化数据库辅助类
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        tf_listener= this
        dialog_listener= this
        listItems  = ArrayList<String>()

        // When the check reports newer data and a name is already typed, that name is checked
        // again for duplicates; db.use and cursor.use close both afterwards. When no name is typed
        // yet, a toast is shown and the page closes.
        PublicMethod.wtCheckDBData(getHostActivity() as AppCompatActivity) { needsUpdate ->
            if (needsUpdate) {
                // 通过商品名称查询库存中有没有这个商品
                val goods_name_str = binding?.goodsName?.tvRight?.text.toString()
                if (goods_name_str.length > 0) {
                    val db = dbHelper?.writableDatabase
                    db?.use { db ->
                        val cursor = db.query(
                            WTDataUtils.getStorageTableName(dbHelper!!, db),
                            null,
                            "BG_goodsName = ?",
                            arrayOf(goods_name_str),
                            null,
                            null,
                            "BG_sortNum asc"
                        )
                        cursor?.use {
                            if (it.moveToFirst()) {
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

        // Applies the count-mode styling at start, matching the initial countMode = true.
        binding?.pureInt?.setTextColor(Color.parseColor("#00BFFF"))
        binding?.decimalNum?.setTextColor(Color.parseColor("#999999"))
        binding?.pureInt?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.decimalNum?.setBackgroundResource(R.drawable.cancel_btn_shape)
        binding?.pureInt?.setOnClickListener { onCountModeClick() }
        binding?.decimalNum?.setOnClickListener { onWeightModeClick() }

        // Initialize the tag layout
        tagAdapter = FlowTagAdapter(context)
        binding?.flowlayoutNormalSelect?.i(tagAdapter)
        binding?.flowlayoutNormalSelect?.m { parent, _, position ->
            onTagItemClick(parent, position)
        }
        listItems.add("  +  ")
        tagAdapter.i(listItems.toList())
        // Set up click listeners
        binding?.goodsImage?.setOnClickListener { view -> onPickImageClick(view) }

        // Request codes 100 (goods kind), 101 (supplier) and 102 (units) are the ones matched in
        // onFragmentResult. The row and its right text share one debounced listener.
        val chooseGoodsKindListener=object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption.z(WTGoodsKindFragment::class.java).x(100).j(this@WTAddExpirationDateFragment)
            }
        }
        binding?.goodsKind?.setOnClickListener(chooseGoodsKindListener)
        binding?.goodsKind?.tvRight?.setOnClickListener(chooseGoodsKindListener)

        val chooseSupplierListener=object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption
                    .z(SupplierFragment::class.java) // 跳转到供应商选择页面
                    .x(101) // 设置请求码
                    .j(this@WTAddExpirationDateFragment) // 开启页面
            }
        }
        binding?.chooseSupplier?.setOnClickListener(chooseSupplierListener)
        binding?.chooseSupplier?.tvRight?.setOnClickListener(chooseSupplierListener)

        // 设置点击监听
        val goodsEXDate=object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                showGoodsDateDialog()
            }
        }
        binding?.goodsExpirationDate?.setOnClickListener(goodsEXDate)
        binding?.goodsExpirationDate?.tvRight?.setOnClickListener(goodsEXDate)

        // 一级单位选择
        val chooseFirstUnitListener=object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption
                    .z(UnitManagementFragment::class.java) // 跳转到单位管理页面
                    .x(102) // 设置请求码
                    .k("isFirstUnit",true)
                    .j(this@WTAddExpirationDateFragment) // 开启页面
            }
        }
        // 二级单位选择
        val chooseSecondUnitListener=object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption
                    .z(UnitManagementFragment::class.java)
                    .x(102)
                    .k("isFirstUnit",false)
                    .j(this@WTAddExpirationDateFragment)
            }
        }
        binding?.firstUnit?.setOnClickListener(chooseFirstUnitListener)
        binding?.secondUnit?.setOnClickListener(chooseSecondUnitListener)
        // The second unit is shown in two views, and both open the same picker; onFragmentResult
        // updates both.
        binding?.secondUnitTwo?.setOnClickListener(chooseSecondUnitListener)

        // 赊账选择开关
        binding?.onCredit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onPopupFieldClick(v)
            }

        })
        binding?.onCredit?.tvRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onPopupFieldRightClick(v)
            }
        })

        // 扫码获取商品
        val scanGoodsQRCodeListener=object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                // The scan result comes back through onActivityResult under REQUEST_CODE.
                CustomCaptureActivity.startCaptureForResult(this@WTAddExpirationDateFragment,REQUEST_CODE ,R.style.XQRCodeTheme_Custom)
            }
        }
        binding?.scanGoodsQr?.setOnClickListener(scanGoodsQRCodeListener)

        //各item设置value监听
        binding?.goodsName?.setCustomTFListener(tf_listener)
        binding?.goodsQrCodeTf?.setCustomTFListener(tf_listener)
        binding?.unitGoodsCount?.setCustomTFListener(tf_listener)
        binding?.goodsCount?.setCustomTFListener(tf_listener)
        binding?.purchasingPrice?.setCustomTFListener(tf_listener)
        binding?.salesPrice?.setCustomTFListener(tf_listener)
        binding?.totalGoodsPrise?.setCustomTFListener(tf_listener)
        val confirmListener=object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                submitGoods()
            }
        }

        // Confirm button click to collect data
        binding?.confirmButton?.setOnClickListener(confirmListener)

    }

    /**
     * Scanner results are used only with RESULT_OK. The REQUEST_IMAGE branch checks only that data
     * is present.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        print("处理二维码扫描结果")
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) { // 请求码一致，代表是处理二维码扫描结果
            handleScanResult(data)
        }else if (requestCode == REQUEST_IMAGE && data != null) {
            getAnalyzeQRCodeResult(data.data);
        }
    }

    /**
     * result_type 1 carries the barcode text in result_data. A code already stored as
     * BG_goodsQRCode clears the field and stops; otherwise the code is written into the field.
     * result_type 2 shows a decode-failure toast, and missing extras end the method silently.
     */
    fun handleScanResult(data: Intent?){
        data?.let {
            if (it.extras == null) {
                return  // 未获取到扫描信息，直接结束
            }
            // 获取扫描结果的类型
            val resultType = it.extras!!.getInt("result_type")
            // 扫描结果为字符串（一般为条形码、二维码）
            if (resultType == 1) {
                // 获取扫描结果的内容
                val bar_code= it.extras!!.getString("result_data")
                val db = dbHelper?.writableDatabase
                val cursor = db!!.query(
                    WTDataUtils.getStorageTableName(dbHelper!!, db),
                    null,
                    "BG_goodsQRCode = ?",
                    arrayOf(bar_code),
                    null,
                    null,
                    "BG_sortNum asc"
                )
                if (cursor != null && cursor.moveToFirst()) {
                    XToastUtils.a("库中已存在该条码,请勿重复添加~")
                    binding?.goodsQrCodeTf?.tvRight?.setText("")
                    cursor.close()
                    dbHelper?.close()
                    return
                }
                cursor?.close()
                dbHelper?.close()

                binding?.goodsQrCodeTf?.tvRight?.setText(bar_code)

            } else if (resultType == 2) { // 解析二维码失败
                XToastUtils.e("解析二维码失败",1)
            }
        }
    }

    // 赊账方式选择弹出框
    fun initPopup() {
        // The list is built only once. Its items order ("不赊账" first, "赊账" second) is what
        // onPopupItemSelected relies on to map positions 0 and 1.
        if (popup == null) {
            val items = arrayOf("不赊账", "赊账")
            val adapter = XUISimpleAdapter.j(context, items)
            val listPopup = XUIListPopup<XUIListPopup<*>>(context, adapter)
            popup = listPopup
            listPopup.x(DensityUtils.a(context, 150f), DensityUtils.a(context, 200f)) { parent, view, position, id ->
                onPopupItemSelected(parent, view, position, id)
            }?.y(true)
            popup?.n { onPopupDismiss() }
        }
    }


    /**
     * Data is requested from the host activity each time the fragment starts, in addition to the
     * request made on every field focus loss.
     */
    override fun onStart() {
        super.onStart()
        PublicMethod.wtRequestDBData(getHostActivity() as AppCompatActivity)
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
        data?.let {
            if (requestCode != 200) {
                when (requestCode) {
                    100 -> { // 商品种类选择页面
                        val selectedGoodsKind = data.extras?.getString("goodsKind") ?: ""
                        binding?.goodsKind?.tvRight?.setText(selectedGoodsKind)
                    }
                    101 -> { // 供应商选择页面
                        val selectedSupplier = data.extras?.getString("supplierName") ?: ""
                        binding?.chooseSupplier?.tvRight?.setText(selectedSupplier)
                    }
                    102 -> { // 单位选择页面
                        if(data.extras?.getBoolean("isFirstUnit") == true) {
                            val selectedUnit = data.extras?.getString("unitName") ?: ""
                            if(selectedUnit.length>0)
                                binding?.firstUnit?.setText(selectedUnit)
                        }else{
                            val selectedUnit = data.extras?.getString("unitName") ?: ""
                            if(selectedUnit.length>0) {
                                binding?.secondUnit?.setText(selectedUnit)
                                binding?.secondUnitTwo?.setText(selectedUnit)
                            }
                        }
                    }
                }
            }
        }
    }


}
