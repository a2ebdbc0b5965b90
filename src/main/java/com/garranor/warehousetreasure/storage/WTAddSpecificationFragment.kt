/*
 * Builds the form for adding one goods item with several specifications and saves it to the local
 * database. Tapping a field opens a helper page under a request code from 100 to 104, and
 * onFragmentResult fills the field from the returned bundle. The color and size pages hand their
 * result back to a freshly built specification dialog, whose confirmation sets the count field and
 * the specification label. onFocusLost checks numbers as they are typed, and derives purchase
 * price or total price from the goods count. submitGoods checks the required fields, then inserts
 * an image row, a storage row and, for a nonzero count, a statistics row. Every method that opens
 * the database through dbHelper closes it again before returning.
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
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.math.BigDecimal
import androidx.appcompat.app.AppCompatActivity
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
import com.garranor.warehousetreasure.databinding.FragmentAddSpecificationBinding
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment
import com.garranor.warehousetreasure.dialog.CustomChooseSpecificationDialogFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsColorFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsSizeFragment
import com.garranor.warehousetreasure.salerelationship.SupplierFragment
import com.garranor.warehousetreasure.unitmanagement.UnitManagementFragment
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.ImageCache
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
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
import com.xuexiang.xui.widget.popupwindow.popup.XUIListPopup
import com.xuexiang.xutil.app.PathUtils

/**
 * The fragment passes itself as the listener for its text fields, the tag dialog and the
 * specification dialog, so all of their callbacks arrive in the overrides below.
 */
@Page(name = "新增规格商品")
class WTAddSpecificationFragment : BaseFragment<FragmentAddSpecificationBinding>(),
    CustomStorageTextField.OnTFEditListener, CustomAddClerkDialogFragment.NoticeDialogListener,
    CustomChooseSpecificationDialogFragment.SpecificationDialogListener {
    /**
     * Built on first use by ensurePopup and then reused, so the two credit choices are only set up
     * once.
     */
    var popup: XUIListPopup<*>? = null
    /**
     * Set to this in initViews before the fields register it, so this property must be assigned
     * before any setCustomTFListener call.
     */
    lateinit var tfListener: CustomStorageTextField.OnTFEditListener
    /**
     * Set in initViews; showAddGoodsTagDialog hands it to the tag dialog, so the dialog's answer
     * comes back through onClerkConfirmed.
     */
    lateinit var noticeListener: CustomAddClerkDialogFragment.NoticeDialogListener
    /**
     * Created in initViews; onClerkConfirmed pushes a fresh copy of listItems into it after every
     * added tag.
     */
    lateinit var tagAdapter: FlowTagAdapter
    /**
     * Stays null until initViews runs with a context. Later code dereferences it with !! and would
     * throw a NullPointerException if it were still null.
     */
    private var dbHelper: MyDatabaseHelper? = null
    /**
     * Toggled by the credit popup, and stored as "1" or "0" in BG_creditMark of the statistics
     * row.
     */
    var creditEnabled: Boolean = false
    /**
     * Holds the chosen tags plus the "  +  " entry, which is kept as the last item while fewer
     * than three tags exist. Tapping that entry opens the add-tag dialog.
     */
    lateinit var listItems: ArrayList<String>
    /**
     * The provider is scoped to the activity, so every fragment of the same activity shares this
     * instance. Only currentImageUrl is read here, in submitGoods, and the first access needs the
     * fragment to be attached.
     */
    val uploadViewModel: UploadViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            UploadViewModel::class.java
        )
    }
    /**
     * True while the whole-number button is selected. In that mode onFocusLost requires integers
     * for tags 4 and 5, and submitGoods stores "no" as BG_isWeightSalesModel.
     */
    private var isCashMode: Boolean = true

    /**
     * These three lists are replaced wholesale by onAddColor and onAddSize, which can set them to
     * null. onFragmentResult then rebuilds the specification dialog from them.
     */
    var colorList: MutableList<String>? = ArrayList()
    var sizeList: MutableList<String>? = ArrayList()
    var paramsList: MutableList<ChooseGoodsParamsModel>? = ArrayList()

    /**
     * Passed to the capture activity; onActivityResult sends a RESULT_OK reply with this code to
     * handleScanResult.
     */
    val REQUEST_CODE: Int = 111
    /**
     * onActivityResult sends replies with this code, and any data, to getAnalyzeQRCodeResult.
     */
    private val analyzeRequestCode: Int = 112

    /**
     * Looks up the chosen field's tvRight text. It yields null when binding is null or the field
     * has no tvRight.
     */
    private fun fieldText(pick: (FragmentAddSpecificationBinding) -> CustomStorageTextField?): Editable? {
        return binding?.let(pick)?.tvRight?.text
    }

    /**
     * Writes into the chosen field's tvRight. Nothing happens when binding or the view is null.
     */
    private fun setFieldText(
        pick: (FragmentAddSpecificationBinding) -> CustomStorageTextField?,
        value: String?
    ) {
        binding?.let(pick)?.tvRight?.setText(value)
    }

    /**
     * Runs when the confirm button is tapped. The first failed check returns early with a message
     * and writes nothing; otherwise it writes all rows, closes dbHelper, calls wtUploadDBData and
     * leaves the page.
     */
    fun submitGoods() {
        // The checks run in this order, so only the first missing field is reported.
        if (fieldText { it.goodsKind }.isNullOrEmpty()) {
            XToastUtils.a("请选择商品种类~")
            return
        }
        if (fieldText { it.goodsName }.isNullOrEmpty()) {
            XToastUtils.a("请输入商品名称~")
            return
        }
        if (fieldText { it.goodsCount }.isNullOrEmpty()) {
            XToastUtils.a("请输入商品数量~")
            return
        }
        // The comparison with true lets a null list through, because only an empty list is
        // rejected here. A null list later serializes to an empty JSON array.
        if (paramsList?.isEmpty() == true) {
            XToastUtils.a("请至少设置一组商品规格~")
            return
        }

        // Optional values are copied into the model only when non-empty, so blank fields keep
        // whatever defaults StorageModel has.
        val addGoodsModel = StorageModel()
        addGoodsModel.goodsKind = ("" + fieldText { it.goodsKind })
        addGoodsModel.goodsName = ("" + fieldText { it.goodsName })
        addGoodsModel.goodsCount = ("" + fieldText { it.goodsCount })
        addGoodsModel.goodsParamsArr = paramsList
        if (("" + binding?.goodsMark?.contentText).isNotEmpty()) {
            addGoodsModel.goodsMark = ("" + binding?.goodsMark?.contentText)
        }
        if (("" + fieldText { it.goodsQrCodeTf }).isNotEmpty()) {
            addGoodsModel.goodsQRCode = ("" + fieldText { it.goodsQrCodeTf })
        }
        if (("" + fieldText { it.purchasingPrice }).isNotEmpty()) {
            addGoodsModel.purchasePrice = ("" + fieldText { it.purchasingPrice })
        }
        if (("" + fieldText { it.salesPrice }).isNotEmpty()) {
            addGoodsModel.salePrice = ("" + fieldText { it.salesPrice })
        }

        // A unit is kept only when its label no longer shows the placeholder text it starts with.
        if (binding?.firstUnit?.text != null && binding?.firstUnit?.text?.isNotEmpty() == true && binding?.firstUnit?.text != "一级单位") {
            addGoodsModel.firstUnit = binding?.firstUnit?.text as String?
        }
        if (binding?.secondUnit?.text != null && binding?.secondUnit?.text?.isNotEmpty() == true && binding?.secondUnit?.text != "二级单位") {
            addGoodsModel.secondUnit = binding?.secondUnit?.text as String?
        }
        if (("" + fieldText { it.unitGoodsCount }).isNotEmpty()) {
            if (("" + fieldText { it.unitGoodsCount }).toDouble() > 0) {
                addGoodsModel.unitNum = ("" + fieldText { it.unitGoodsCount })
            }
        }
        // The "  +  " entry is removed before joining, so ["A", "B", "  +  "] becomes "A,B". This
        // also removes the entry from listItems itself.
        if (listItems.isNotEmpty()) {
            if (listItems.contains("  +  ")) {
                listItems.remove("  +  ")
            }
            addGoodsModel.goodsTag = listItems.joinToString(",")
        }

        addGoodsModel.isWeightSalesModel = if (isCashMode) "no" else "yes"


        //商品基本信息
        val dbWrite = dbHelper?.writableDatabase
        val gson = Gson()
        val publicMethod = PublicMethod
        //保存商品图片
        if (uploadViewModel.currentImageUrl.isNotEmpty()) {
            val values = ContentValues().apply {
                put("BG_bg_createTime", publicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", publicMethod.getCurrentDBTime())
                put(
                    "BG_imageName",
                    "${addGoodsModel.goodsKind}_${addGoodsModel.goodsName}"
                )
                put("BG_imageUrl", uploadViewModel.currentImageUrl)
            }
            // Each insert in this method is preceded by this call with the same table name and the
            // key set of the ContentValues being inserted.
            WTDataUtils.addMissingColumns(
                dbHelper!!,
                dbWrite!!,
                WTDataUtils.getGoodsImageTableName(dbHelper!!, dbWrite),
                values.keySet().toList()
            )
            dbWrite.insert(WTDataUtils.getGoodsImageTableName(dbHelper!!, dbWrite), null, values)

            ImageCache.putImage(
                PublicImageCache.imageKey("${addGoodsModel.goodsKind}_${addGoodsModel.goodsName}"),
                uploadViewModel.currentImageUrl,
                ""
            )
        }

        //库存-商品存储数据
        val resultList: MutableList<MutableMap<String, String>> = ArrayList()
        val goodsParamsArr = addGoodsModel.goodsParamsArr
        if (goodsParamsArr != null) {
            for (params in goodsParamsArr) {
                // LinkedHashMap keeps the keys in insertion order, so the inner JSON always lists
                // salePrice, colorParams, sizeParams, count, purchasePrice.
                val paramsMap: MutableMap<String, String> = LinkedHashMap()
                paramsMap["salePrice"] = params.salePrice ?: ""
                paramsMap["colorParams"] = params.colorParams ?: ""
                paramsMap["sizeParams"] = params.sizeParams ?: ""
                paramsMap["count"] = params.count ?: ""
                paramsMap["purchasePrice"] = params.purchasePrice ?: ""

                val bgParamsMap: MutableMap<String, String> = LinkedHashMap()
                bgParamsMap["BGModel*Model4ChooseGoodsParams"] = gson.toJson(paramsMap)
                resultList.add(bgParamsMap)
            }
        }
        // The same JSON string goes into both the storage row and the statistics row.
        val goodsParamsArrJo: String = gson.toJson(resultList)
        // 存数据 - 创建 ContentValues 对象
        val storageValues = ContentValues().apply {
            put("BG_bg_createTime", publicMethod.getCurrentDBTime())
            put("BG_bg_updateTime", publicMethod.getCurrentDBTime())
            put("BG_goodsKind", addGoodsModel.goodsKind)
            put("BG_goodsName", addGoodsModel.goodsName)
            put("BG_goodsCount", addGoodsModel.goodsCount)
            put("BG_goodsParamsArr", goodsParamsArrJo)
            put("BG_goodsStorageTime", publicMethod.getCurrentTime())
            put("BG_isWeightSalesModel", addGoodsModel.isWeightSalesModel)
            put("BG_goodsQRCode", addGoodsModel.goodsQRCode)
            put("BG_purchasePrice", addGoodsModel.purchasePrice)
            put("BG_salePrice", addGoodsModel.salePrice)
            put("BG_firstUnit", addGoodsModel.firstUnit)
            put("BG_secondUnit", addGoodsModel.secondUnit)
            put("BG_unitNum", addGoodsModel.unitNum)
            put("BG_goodsTag", addGoodsModel.goodsTag)
            // Every new item gets the same sort value; the queries in this file sort by it
            // ascending.
            put("BG_sortNum", "99999")
        }

        // 保存库存数据
        WTDataUtils.addMissingColumns(
            dbHelper!!,
            dbWrite!!,
            WTDataUtils.getStorageTableName(dbHelper!!, dbWrite),
            storageValues.keySet().toList()
        )
        dbWrite.insert(WTDataUtils.getStorageTableName(dbHelper!!, dbWrite), null, storageValues)

        // Read once, so the recall id uses a single timestamp.
        val timeStamp = publicMethod.getCurrentTimestamp()
        // This is a plain string comparison, so only the exact text "0" skips the statistics row;
        // "0.0" would still write one.
        if (addGoodsModel.goodsCount != "0") {
            // 记录库存更新 - 创建 ContentValues 对象
            val statisticsValues = ContentValues().apply {
                put("BG_bg_createTime", publicMethod.getCurrentDBTime())
                put("BG_bg_updateTime", publicMethod.getCurrentDBTime())
                put("BG_goodsKind", addGoodsModel.goodsKind)
                put("BG_goodsName", addGoodsModel.goodsName)
                put("BG_goodsCount", addGoodsModel.goodsCount)
                put("BG_goodsParamsArr", goodsParamsArrJo)
                put(
                    "BG_goodsStorageTime",
                    publicMethod.getCurrentTime()
                )
                // The total price is read straight from its field and is added only when that
                // field is non-empty.
                if (("" + fieldText { it.totalGoodsPrise }).isNotEmpty()) {
                    put("BG_goodsPrice", "" + fieldText { it.totalGoodsPrise })
                }
                put("BG_goodsMark", addGoodsModel.goodsMark)
                put(
                    "BG_creditMark",
                    if (creditEnabled) "1" else "0"
                )
                put(
                    "BG_paymentMark",
                    "0"
                )
                put(
                    "BG_recallGoodsId",
                    "REC" + timeStamp
                )
                put("BG_goodsQRCode", addGoodsModel.goodsQRCode)

                if (("" + fieldText { it.chooseSupplier }).isNotEmpty()) {
                    put("BG_suppliersName", "" + fieldText { it.chooseSupplier })
                }
                put("BG_goodsTag", addGoodsModel.goodsTag)
                // A logged-in clerk is recorded by user_name; any other case records the fixed
                // administrator label.
                put(
                    "BG_executor",
                    if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) "" + LoginUtils.getUserDataString(
                        "user_name"
                    ) else "管理员"
                )
            }

            WTDataUtils.addMissingColumns(
                dbHelper!!,
                dbWrite,
                WTDataUtils.getStatisticsStorageTableName(dbHelper!!, dbWrite),
                statisticsValues.keySet().toList()
            )
            dbWrite.insert(
                WTDataUtils.getStatisticsStorageTableName(dbHelper!!, dbWrite),
                null,
                statisticsValues
            )
        }
        // The helper is closed after all inserts, before upload and navigation.
        dbHelper?.close()

        publicMethod.wtUploadDBData(activity as AppCompatActivity)

        popToBack()
    }

    //添加商品标签后的回调
    override fun onClerkConfirmed(dialog: DialogFragment, string: String?, type: Int) {
        if (null != string && "" != string) {
            if (listItems.isNotEmpty()) {
                if (listItems.contains("  +  ")) {
                    listItems.remove("  +  ")
                }
            }
            listItems.add(string)
            if (listItems.size >= 3) {
                XToastUtils.d("商品标签最多设置3个~")
            } else {
                listItems.add("  +  ")
            }
            // toList hands the adapter a copy, so later edits to listItems do not change what it
            // already holds.
            tagAdapter.j(listItems.toList())
        }
    }

    /**
     * The dialog's current lists are saved before leaving, because the 103 branch of
     * onFragmentResult rebuilds the dialog from these fields once a color returns.
     */
    override fun onAddColor(
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?,
        colorArr: MutableList<String>?,
        sizeArr: MutableList<String>?
    ) {
        colorList = colorArr
        sizeList = sizeArr
        paramsList = goodsParamsArr

        PageOption.z(GoodsParamsColorFragment::class.java)
            .x(103)
            .j(this)
    }

    /**
     * This mirrors onAddColor; the size page's reply under 104 reopens the dialog with the saved
     * lists.
     */
    override fun onAddSize(
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?,
        colorArr: MutableList<String>?,
        sizeArr: MutableList<String>?
    ) {
        colorList = colorArr
        sizeList = sizeArr
        paramsList = goodsParamsArr

        PageOption.z(GoodsParamsSizeFragment::class.java)
            .x(104)
            .j(this)
    }

    /**
     * The tag dialog is built with this fragment's notice listener and the type 7, and its
     * confirmation lands in onClerkConfirmed.
     */
    fun showAddGoodsTagDialog() {
        val addClerkDialog =
            CustomAddClerkDialogFragment(noticeListener, 7)
        addClerkDialog.show(parentFragmentManager, "add_goods_tag_dialog")
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentAddSpecificationBinding {
        return FragmentAddSpecificationBinding.inflate(inflater, container, false)
    }

    override fun onDelayedTextChanged(textView: MaterialEditText, string: String) {

    }

    override fun onCancelled(dialog: DialogFragment, string: String?) {

    }

    override fun onFocusGained(textView: MaterialEditText, string: String) {

    }

    /**
     * Called for every registered field, which are told apart by their view tag. Empty text is
     * ignored. Tag 2 is checked against existing names. The value is then validated by tag, and
     * finally purchase price and total price are derived from the goods count.
     */
    override fun onFocusLost(textView: MaterialEditText, string: String) {
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
        val inputStr = textView.tag
        val inputStr1 = "ssss1=" + inputStr + "-编辑结束-" + string
        println(inputStr1)

        // 检查有空值的情况
        if (string.isEmpty()) {
            return
        }

        // Any stored row with the same BG_goodsName clears the field. Both the cursor and the
        // helper are closed on both paths.
        if (textView.tag == 2) {
            if (!string.isEmpty()) {
                val dbWrite = dbHelper?.writableDatabase

                val storageTable = WTDataUtils.getStorageTableName(dbHelper!!, dbWrite!!)
                val cursor = dbWrite.query(
                    storageTable,
                    null,
                    "BG_goodsName = ?",
                    arrayOf(string),
                    null,
                    null,
                    "BG_sortNum asc"
                )
                if (cursor != null && cursor.moveToFirst()) {
                    XToastUtils.a("库中已存在该商品名,请勿重复添加~")
                    setFieldText({ it.goodsName }, "")
                    cursor.close()
                    dbHelper?.close()
                    return
                }
                cursor?.close()
                dbHelper?.close()
            }

        }

        val tag: Any? = textView.tag
        // Text from tags other than 4 to 8 passes unchecked; text from those tags must satisfy
        // isValidateNumber, or the field is cleared with a message.
        if (!(tag == 4 || tag == 5 || tag == 6 || tag == 7 || tag == 8) || (PublicMethod.isValidateNumber(
                string
            ))
        ) {
            // In whole-number mode, tags 4 and 5 also need isPureInt. In decimal mode, or for
            // other tags, this check is skipped.
            if (!(tag == 4 || tag == 5) || !isCashMode || PublicMethod.isPureInt(string)) {
                // Nothing is derived while the count is empty or exactly "0", which keeps the
                // division from using a zero count. With count 4 and total 10 but no purchase
                // price, the price becomes "2.5". With count 4 and price 2.5 but no total, the
                // total becomes "10.0".
                if (("" + fieldText { it.goodsCount }).isNotEmpty() && ("" + fieldText { it.goodsCount }) != "0") {
                    if (("" + fieldText { it.purchasingPrice }).isEmpty()) {
                        val countStr = "" + fieldText { it.goodsCount }
                        val totalGoodsPriseStr = "" + fieldText { it.totalGoodsPrise }
                        if (totalGoodsPriseStr.isNotEmpty()) {
                            val purchasingPriceStr =
                                (totalGoodsPriseStr.toDouble() / countStr.toDouble()).toString()
                            setFieldText({ it.purchasingPrice }, purchasingPriceStr)
                        }
                    } else if (("" + fieldText { it.totalGoodsPrise }).isEmpty()) {
                        val countStr = "" + fieldText { it.goodsCount }
                        val purchasingPriceStr = "" + fieldText { it.purchasingPrice }
                        if (purchasingPriceStr.isNotEmpty()) {
                            val totalGoodsPriseStr =
                                (countStr.toDouble() * purchasingPriceStr.toDouble()).toString()
                            setFieldText({ it.totalGoodsPrise }, totalGoodsPriseStr)
                        }
                    } else {
                        // When both prices are filled, the edited field decides the direction.
                        // Tags 5 and 6 recompute the total as count × price; any other tag
                        // recomputes the price as total ÷ count.
                        if (("" + fieldText { it.purchasingPrice }).isNotEmpty() && ("" + fieldText { it.totalGoodsPrise }).isNotEmpty()) {
                            if (textView.tag == 5 || textView.tag == 6) {
                                val countStr = fieldText { it.goodsCount }.toString()
                                val purchasingPriceStr = fieldText { it.purchasingPrice }.toString()
                                val totalGoodsPriseStr =
                                    (countStr.toDouble() * purchasingPriceStr.toDouble()).toString()
                                setFieldText({ it.totalGoodsPrise }, totalGoodsPriseStr)
                            } else {
                                val countStr = fieldText { it.goodsCount }.toString()
                                val totalGoodsPriseStr = fieldText { it.totalGoodsPrise }.toString()
                                val purchasingPriceStr =
                                    (totalGoodsPriseStr.toDouble() / countStr.toDouble()).toString()
                                setFieldText({ it.purchasingPrice }, purchasingPriceStr)
                            }
                        }

                    }
                }

                // Every input that passed validation ends here, whether or not a value was
                // derived.
                return
            }
            XToastUtils.a("您已设置按整数新增,商品数量必须为整数~")
            textView.setText("")
            return
        } else {
            XToastUtils.a("请输入有效数字~")
            textView.setText("")
            return
        }

    }

    /**
     * The uri goes through PathUtils.g and then to XQRCode.a. Both callbacks have empty bodies, so
     * neither a decoded text nor a failure changes the form.
     */
    fun getAnalyzeQRCodeResult(uri: Uri?) {
        XQRCode.a(PathUtils.g(getContext(), uri), object : QRCodeAnalyzeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
            }

            override fun onAnalyzeFailed() {
            }
        })
    }

    /**
     * Handles the capture activity's extras. A result_type of 1 carries the code in result_data,
     * which is rejected if a stored row already has that BG_goodsQRCode. A result_type of 2
     * produces a failure message, and any other value is ignored.
     */
    fun handleScanResult(data: Intent?) {
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_data")
                    System.out.print("解析结果:" + result)

                    // 获取数据库实例
                    val dbWrite = dbHelper?.writableDatabase

                    val storageTable = WTDataUtils.getStorageTableName(dbHelper!!, dbWrite!!)
                    val cursor = dbWrite.query(
                        storageTable,
                        null,
                        "BG_goodsQRCode = ?",
                        arrayOf(result),
                        null,
                        null,
                        "BG_sortNum asc"
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        XToastUtils.a("库中已存在该条码,请勿重复添加~")
                        setFieldText({ it.goodsQrCodeTf }, "")
                        cursor.close()
                        dbHelper?.close()
                        return
                    }
                    cursor?.close()
                    dbHelper?.close()

                    // The code is written into the field only after the duplicate check finds no
                    // match.
                    setFieldText({ it.goodsQrCodeTf }, result)

                } else if (bundle.getInt("result_type") == 2) {
                    XToastUtils.e("解析二维码失败", 1)
                }
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    override
    /**
     * The handler attached by o sets a result of 200 with an empty Intent before popping back.
     */
    fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.u(Color.BLACK)
        //设置返回按钮的颜色
        titleBar?.p(
            DrawableUtils.j(
                ResUtils.p(getContext(), R.drawable.ic_navigation_back_black),
                Color.BLACK
            )
        )
        titleBar?.a(object : TitleBar.TextAction("") {
            override fun performAction(view: View) {
            }
        })
        titleBar?.o {
            val result: Intent = Intent()
            setFragmentResult(200, result)
            popToBack()
        }
        return titleBar
    }


    /**
     * The order matters: dbHelper, the two listener properties and listItems must exist before the
     * callbacks and registrations below can use them.
     */
    override fun initViews() {
        StatusBarUtils.h(activity, false, Color.TRANSPARENT)

        dbHelper =
            context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }

        tfListener = this
        noticeListener = this
        listItems = ArrayList<String>()

        // If the check succeeds with a name already entered, the name is tested again for
        // duplicates; the use blocks close the cursor and the database. If it succeeds with no
        // name entered, the page shows a message and closes.
        PublicMethod.wtCheckDBData(activity as AppCompatActivity) { isSuccess ->
            if (isSuccess) {
                val goodsName = "" + fieldText { it.goodsName }
                if (goodsName.isNotEmpty()) {
                    // 获取数据库实例
                    dbHelper?.writableDatabase?.use { database ->
                        val storageTable = WTDataUtils.getStorageTableName(dbHelper!!, database)
                        database.query(
                            storageTable,
                            null,
                            "BG_goodsName = ?",
                            arrayOf(goodsName),
                            null,
                            null,
                            "BG_sortNum asc"
                        )?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                XToastUtils.a("库中已存在该商品名,请勿重复添加~")
                                setFieldText({ it.goodsName }, "")
                            }
                        }
                    }
                } else {
                    XToastUtils.d("数据有更新,请重新操作~")
                    popToBack()
                }
            }
        }


        // The whole-number button starts selected, which matches isCashMode starting as true. The
        // two click handlers swap the colors and backgrounds and set the mode.
        binding?.pureInt?.setTextColor(Color.parseColor("#00bfff"))
        binding?.decimalNum?.setTextColor(Color.parseColor("#999999"))
        binding?.pureInt?.setBackgroundResource(R.drawable.selected_btn_bg)
        binding?.decimalNum?.setBackgroundResource(R.drawable.cancel_btn_shape)
        binding?.pureInt?.setOnClickListener {
            binding?.pureInt?.setTextColor(Color.parseColor("#00bfff"))
            binding?.decimalNum?.setTextColor(Color.parseColor("#999999"))
            binding?.pureInt?.setBackgroundResource(R.drawable.selected_btn_bg)
            binding?.decimalNum?.setBackgroundResource(R.drawable.cancel_btn_shape)
            isCashMode = true
        }
        binding?.decimalNum?.setOnClickListener {
            binding?.decimalNum?.setTextColor(Color.parseColor("#00bfff"))
            binding?.pureInt?.setTextColor(Color.parseColor("#999999"))
            binding?.decimalNum?.setBackgroundResource(R.drawable.selected_btn_bg)
            binding?.pureInt?.setBackgroundResource(R.drawable.cancel_btn_shape)
            isCashMode = false
        }


        tagAdapter = FlowTagAdapter(context)
        binding?.flowlayoutNormalSelect?.i(tagAdapter)
        // A click does something only on the "  +  " entry, and only while listItems has at most
        // three items.
        binding?.flowlayoutNormalSelect?.m { parent, view, position ->
            if (listItems.size > 3) {
                XToastUtils.d("商品标签最多设置3个~")
            } else {
                if (parent.adapter.getItem(position) == "  +  ") {
                    showAddGoodsTagDialog()
                }
            }
        }
        // Seeds the tag row with just the add entry.
        listItems.add("  +  ")
        tagAdapter.i(listItems.toList())

        // The picker allows one image and applies crop and compression. The picked result goes to
        // SpecificationImageResultListener together with the tapped view.
        binding?.goodsImage?.setOnClickListener { view ->
            // 启动相册
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.getInstance())
                .setCropEngine(ImageFileCropEngine()) // 裁剪功能
                .setCompressEngine(ImageFileCompressEngine()) // 压缩功能
                .setMaxSelectNum(1) // 只选择1张图片
                .forResult(SpecificationImageResultListener(this, view))

        }

        // Both the row and its tvRight open the kind page; the 100 branch of onFragmentResult
        // writes the returned goodsKind.
        val goodsKindListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption.z(WTGoodsKindFragment::class.java)
                    .x(100).j(this@WTAddSpecificationFragment)
            }
        }
        binding?.goodsKind?.setOnClickListener(goodsKindListener)
        binding?.goodsKind?.tvRight?.setOnClickListener(goodsKindListener)

        // Tapping the count field opens the specification dialog, and its confirmation sets the
        // count as the sum of the specification counts.
        val goodsCountListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                showChooseSpecificationDialog()
            }
        }
        binding?.goodsCount?.setOnClickListener(goodsCountListener)
        binding?.goodsCount?.tvRight?.setOnClickListener(goodsCountListener)

        // Both the row and its tvRight open the supplier page; the 101 branch reads supplierName
        // back.
        val supplierListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption.z(SupplierFragment::class.java)
                    .x(101).j(this@WTAddSpecificationFragment)
            }
        }
        binding?.chooseSupplier?.setOnClickListener(supplierListener)
        binding?.chooseSupplier?.tvRight?.setOnClickListener(supplierListener)

        // The two unit listeners differ only in the isFirstUnit flag. The 102 branch reads that
        // flag back from the returned bundle to decide which labels to update.
        val firstUnitListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption.z(UnitManagementFragment::class.java)
                    .x(102)
                    .k("isFirstUnit", true)
                    .j(this@WTAddSpecificationFragment)
            }
        }
        val secondUnitListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                PageOption.z(UnitManagementFragment::class.java)
                    .x(102)
                    .k("isFirstUnit", false)
                    .j(this@WTAddSpecificationFragment)
            }
        }
        binding?.firstUnit?.setOnClickListener(firstUnitListener)
        binding?.secondUnit?.setOnClickListener(secondUnitListener)
        binding?.secondUnitTwo?.setOnClickListener(secondUnitListener)

        binding?.onCredit?.setOnClickListener { showCreditPopup() }
        binding?.onCredit?.tvRight?.setOnClickListener { showCreditPopup() }

        // The scan result comes back through onActivityResult with REQUEST_CODE.
        val scanListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                CustomCaptureActivity.Companion.startCaptureForResult(
                    this@WTAddSpecificationFragment,
                    REQUEST_CODE,
                    R.style.XQRCodeTheme_Custom
                )
            }
        }

        binding?.scanGoodsQr?.setOnClickListener(scanListener)

        // All seven fields share this fragment as listener, so onFocusLost must tell them apart by
        // view tag.
        binding?.goodsName?.setCustomTFListener(tfListener)
        binding?.goodsQrCodeTf?.setCustomTFListener(tfListener)
        binding?.unitGoodsCount?.setCustomTFListener(tfListener)
        binding?.goodsCount?.setCustomTFListener(tfListener)
        binding?.purchasingPrice?.setCustomTFListener(tfListener)
        binding?.salesPrice?.setCustomTFListener(tfListener)
        binding?.totalGoodsPrise?.setCustomTFListener(tfListener)

        val confirmListener = object : CustomClickListener {
            override fun onDebouncedClick(v: View) {
                submitGoods()
            }
        }
        binding?.confirmButton?.setOnClickListener(confirmListener)
    }

    /**
     * Builds the popup if needed before showing it against the credit field's left label.
     */
    private fun showCreditPopup() {
        ensurePopup()
        popup!!.s(3)
        popup!!.t(0)
        popup!!.o(binding?.onCredit?.tvLeft)
    }

    /**
     * Choice positions match the array order: 0 shows the no-credit label and clears
     * creditEnabled, and 1 shows the credit label and sets it.
     */
    fun ensurePopup() {
        if (popup == null) {
            val data = arrayOf(
                "不赊账",
                "赊账"
            )
            val listAdapter = XUISimpleAdapter.j(context, data)
            val listPopup = XUIListPopup<XUIListPopup<*>>(context, listAdapter)
            popup = listPopup
            listPopup
                .x(
                    DensityUtils.a(context, 150f),
                    DensityUtils.a(context, 200f)
                ) { adapter, item, position, id ->
                    val creditView = binding?.onCredit?.tvRight
                    if (position == 0) {
                        creditView?.setText("不赊账")
                        creditEnabled = false
                    } else if (position == 1) {
                        creditView?.setText("赊账")
                        creditEnabled = true
                    }
                    popup?.c()
                }
                ?.y(true)
            popup?.n { }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        print("处理二维码扫描结果")

        // A scan needs RESULT_OK, whereas the analyze branch only needs non-null data.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleScanResult(data)
        } else if (requestCode == analyzeRequestCode && data != null) {
            getAnalyzeQRCodeResult(data.data)
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onFragmentDataReset(args: Bundle?) {
        super.onFragmentDataReset(args)
        print("处理二维码扫描结果1")
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        val bundle: Bundle? = data.getExtras()

        if (requestCode != 200) {

            when (requestCode) {
                100 -> {
                    val goodsKind: String = bundle?.getString("goodsKind") ?: ""
                    setFieldText({ it.goodsKind }, goodsKind)
                }

                101 -> {
                    val chooseSupplier: String =
                        bundle?.getString("supplierName") ?: ""
                    setFieldText({ it.chooseSupplier }, "" + chooseSupplier)
                }

                102 -> {
                    val unitName: String = bundle?.getString("unitName") ?: ""
                    // The second unit is written to both secondUnit and secondUnitTwo, which share
                    // the same listener. An empty unit name leaves the labels unchanged.
                    if (bundle?.getBoolean("isFirstUnit") == true) {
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

                // The color is appended only if absent, so with ["A"] a returned "A" changes
                // nothing and "B" gives ["A", "B"]. A null list starts over with just the returned
                // color.
                103 -> {
                    val color: String = bundle?.getString("color") ?: ""
                    if (color.isNotEmpty()) {
                        if (colorList == null) {
                            colorList = mutableListOf(color)
                        } else {
                            if (colorList?.contains(color) == false) {
                                colorList?.add(color)
                            }
                        }
                    }
                    val addSpecificationDialog = CustomChooseSpecificationDialogFragment(
                        this,
                        0,
                        paramsList,
                        colorList,
                        sizeList
                    )
                    addSpecificationDialog.show(
                        parentFragmentManager,
                        "choose_specification_dialog"
                    )
                }

                // This mirrors the 103 branch for sizes, and also reopens the dialog with the same
                // three lists.
                104 -> {
                    val size: String = bundle?.getString("size") ?: ""
                    if (size.isNotEmpty()) {
                        if (sizeList == null) {
                            sizeList = mutableListOf(size)
                        } else {
                            if (sizeList?.contains(size) == false) {
                                sizeList?.add(size)
                            }
                        }
                    }
                    val addSpecificationDialog = CustomChooseSpecificationDialogFragment(
                        this,
                        0,
                        paramsList,
                        colorList,
                        sizeList
                    )
                    addSpecificationDialog.show(
                        parentFragmentManager,
                        "choose_specification_dialog"
                    )
                }
            }
        }
    }

    /**
     * Runs when the specification dialog confirms. An empty or null list leaves the count and the
     * label untouched.
     */
    override fun onSpecificationConfirmed(
        dialog: DialogFragment,
        goodsParamsArr: MutableList<ChooseGoodsParamsModel>?,
        colorArr: MutableList<String>?,
        sizeArr: MutableList<String>?
    ) {
        // The specification counts are summed into the goods count. Decimal counts are summed
        // exactly, and a null count adds 0. Example: counts 3 and 5 give "8", with text
        // "A-L-3-10 \nB-M-5-12".
        if (!goodsParamsArr.isNullOrEmpty()) {
            var specificationString: String = ""
            var allCount: BigDecimal = BigDecimal.ZERO
            for (paramModel in goodsParamsArr) {
                // new BigDecimal throws NumberFormatException for a count that is not decimal
                // text.
                allCount += paramModel.count?.let { BigDecimal(it) } ?: BigDecimal.ZERO
                val connectionStr =
                    "${paramModel.colorParams}-${paramModel.sizeParams}-${paramModel.count}-${paramModel.purchasePrice}"
                // The first entry has no separator; each later entry follows " \n".
                if (specificationString.length == 0) {
                    specificationString = connectionStr
                } else {
                    specificationString = "${specificationString} \n${connectionStr}"
                }

            }
            // stripTrailingZeros turns 2.50 plus 1.50 into 4. toPlainString keeps a sum of 10 as
            // "10" instead of the "1E+1" that the stripped value would print as.
            setFieldText({ it.goodsCount }, allCount.stripTrailingZeros().toPlainString())
            binding?.goodsSpecification?.text = specificationString
        }
    }

    /**
     * wtRequestDBData runs every time the fragment becomes visible, and again on each field focus
     * loss.
     */
    override fun onStart() {
        super.onStart()
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
    }

    override fun onTextChanged2(textView: MaterialEditText, string: String) {

    }

    override fun afterTextChanged2(textView: MaterialEditText, string: String) {

    }

    override fun beforeTextChanged2(textView: MaterialEditText, string: String) {

    }

    /**
     * Opened from the count field with mode 0 and the lists most recently saved by onAddColor or
     * onAddSize.
     */
    private fun showChooseSpecificationDialog() {
        val addSpecificationDialog = CustomChooseSpecificationDialogFragment(
            this,
            0,
            paramsList,
            colorList,
            sizeList
        )
        addSpecificationDialog.show(parentFragmentManager, "choose_specification_dialog")
    }
}
