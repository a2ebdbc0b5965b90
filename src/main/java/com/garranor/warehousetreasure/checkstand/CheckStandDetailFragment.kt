/*
 * Shows a checkout bill for a cart passed in through the fragment arguments and lets the user
 * choose a customer and a settlement time before confirming. initViews reads the goods and totals
 * into private fields, opens the local database helper and routes the three buttons to
 * onCustomerClick, onSettleTimeClick and onCheckoutClick. The chosen customer comes back through
 * onFragmentResult under request code 102, and the picked time is stored directly. Whatever those
 * fields hold at confirm time is what onCheckoutClick writes: one bill row, one checkout-goods row
 * per item, then per item either an SN-code stock-out (non-empty goodsSinglePrice) or a quantity
 * stock-out. It then returns result 109 and pops back.
 */
package com.garranor.warehousetreasure.checkstand

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentCheckstanddetailBinding
import com.garranor.warehousetreasure.salerelationship.CustomerFragment
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties
import me.wcy.datepicker.DatePickerDialog
import me.wcy.datepicker.DateType

/**
 * Holds the cart and bill values for one checkout. They are filled by initViews, onFragmentResult
 * and onSettleTimeClick and read once by onCheckoutClick.
 */
@Page(name = "账单")
class CheckStandDetailFragment : BaseFragment<FragmentCheckstanddetailBinding?>() {
    /**
     * Created in initViews for "FMDB.db" version 3, and stays null when there is no context then.
     * onCheckoutClick dereferences it with !!, so initViews must have run with a context before
     * the confirm button is pressed.
     */
    private var databaseHelper: MyDatabaseHelper? = null;
    /**
     * Empty until initViews copies the "oldCheckList" argument into it. onCheckoutClick rewrites
     * each item's goodsSpecification and isSelected before serializing the items.
     */
    private var goodsList: List<CheckOutGoodsInfoModel> = listOf();
    /**
     * Read from the "goodsTotalMoney" argument and written to the bill as both
     * BG_checkGoodsTotalMoney and BG_actualAmount.
     */
    private var totalMoney: String = "0";
    /**
     * Read from the "goodsTotalCount" argument and written to the bill as BG_checkoutGoodsCount.
     */
    private var totalCount: String = "0";
    /**
     * Empty until a result with request code 102 arrives. While it is empty, stock-out rows get no
     * BG_customerName and the bill's BG_checkoutMan is the empty string.
     */
    private var customerName: String = "";
    /**
     * Set by the time picker. If it is still empty at checkout, onCheckoutClick fills it with the
     * current time.
     */
    private var checkoutTime: String = "";
    /**
     * Argument "shopName", stored on the bill as BG_checkoutStore.
     */
    private var shopName: String = "";
    /**
     * Argument "clerkName", stored on the bill as BG_salemanName.
     */
    private var clerkName: String = "";

    /**
     * Takes the title bar built by the base class, adjusts it and returns that same object. A null
     * bar passes through unchanged because every call is made with ?.
     */
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.n(true)
        // 设置 TitleBar 背景颜色为透明
        titleBar?.setBackgroundColor(Color.TRANSPARENT)
        // 返回配置后的 TitleBar
        return titleBar
    }

    // 完成结账
    fun onCheckoutClick(fr: CheckStandDetailFragment, view: View) {
        // 结账列表 model
        val checkOutListModel: CheckHistoryModel = CheckHistoryModel()
        // 结账 id,将要使用
        val checkoutListId: String = "CKB" + PublicMethod.getCurrentTimestamp()
        // 结账备注
        var markString = fr.binding?.orderMark?.getContentText()
        // Only a non-empty mark replaces the model's own default checkoutMark. Either way, that
        // field is what BG_checkoutMark receives below.
        if (markString.toString().length > 0) {
            // 有值的时候
            checkOutListModel.checkoutMark = markString.toString()
        }
        // A bill always carries a time: the picked one, or else the current time from
        // PublicMethod.getCurrentTime.
        if (fr.checkoutTime.length == 0) {
            fr.checkoutTime = PublicMethod.getCurrentTime()
        }
        // The writes below run in a fixed order with no transaction around them: the bill row,
        // then one checkout-goods row per item, then the storage updates and stock-out rows per
        // item. Each insert or update takes effect on its own.
        val writableDatabase = fr.databaseHelper!!.writableDatabase

        // Bill row. Every key uses the BG_ column prefix that the checkout list table is read and
        // extended with.
        var values = ContentValues()
        // 结账单相关数据--开始
        values.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        values.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
        values.put("BG_checkGoodsTotalMoney", fr.totalMoney)
        values.put("BG_checkoutGoodsCount", fr.totalCount)
        // A fixed rate of "100" and a preferential of "0" mean no discount is applied. This is why
        // BG_actualAmount below equals the total money.
        values.put("BG_listDiscountRate", "100")
        values.put("BG_preferential", "0")
        // 0 marks the bill as not cancelled.
        values.put("BG_isCancelCheckList", 0)
        // The chosen customer is stored as the checkout man, or an empty string if none was
        // picked.
        values.put("BG_checkoutMan", fr.customerName)
        values.put("BG_checkoutMan", fr.customerName)
        values.put("BG_actualAmount", fr.totalMoney)
        values.put("BG_checkoutMark", checkOutListModel.checkoutMark)
        // The "CKB"+timestamp id links the bill to its goods rows. Each goods row stores it as
        // BG_ckb and, inside the JSON, under the "CKB" key.
        values.put("BG_checkoutListId", checkoutListId)
        values.put("BG_checkoutListTime", fr.checkoutTime)
        values.put("BG_checkoutStore", fr.shopName)
        values.put("BG_salemanName", fr.clerkName)

        // 提取 values 中的键
        val columns: Set<String> = values.keySet()

        // 动态添加缺失的列  // 在操作 values 之前调用动态添加列的方法
        fr.databaseHelper?.let {
            // Passes every key in values so that each column exists in the checkout list table
            // before the insert. The table name is looked up through WTDataUtils rather than
            // hard-coded.
            WTDataUtils.addMissingColumns(
                it,
                writableDatabase,
                WTDataUtils.getCheckoutListTableName(it, writableDatabase),
                columns.toList()
            ) // 添加所有缺失的列
        }
        // The listeners always pass this as fr, so databaseHelper here is the same helper as
        // fr.databaseHelper. The returned row id is not used.
        writableDatabase.insert(
            databaseHelper?.let { WTDataUtils.getCheckoutListTableName(it, writableDatabase) },
            null,
            values
        )
        // 结账单相关数据--结束
        // 结账商品相关数据--开始
        for(i in fr.goodsList.indices) {
            // Tags each item with the bill id and clears its selection before serialization, so
            // the stored JSON has "CKB" equal to the bill id and "isSelected" equal to "false" for
            // items that were selected.
            val it = fr.goodsList[i]
            // 保存结账历史数据
            it.goodsSpecification = checkoutListId
            // 改变商品选中状态
            if (it.isSelected == true) {
                it.isSelected = false
            }
        }
        val gson = Gson()
        val checkoutGoodsList = fr.goodsList
        if (checkoutGoodsList != null) {
            for(i in checkoutGoodsList.indices) {
                val item = checkoutGoodsList[i]
                // A one-element list that wraps the item map under a type key. This is the same
                // shape as the params arrays written later in this method.
                val rowBG: MutableList<Map<String, String>> = mutableListOf()

                // Every nullable field falls back to "", so each key is always present in the
                // JSON. isSelected goes through toString, so a null flag is stored as "null".
                val model4 = mutableMapOf(
                    "goodsPrice" to (item.goodsPrice ?: ""),
                    "goodsKind" to (item.goodsKind ?: ""),
                    "goodsDiscountPrice" to (item.goodsDiscountPrice ?: ""),
                    "goodsCount" to (item.goodsCount ?: ""),
                    "creditMark" to (item.creditMark ?: ""),
                    "paymentMark" to (item.paymentMark ?: ""),
                    "goodsQRCode" to (item.goodsQRCode ?: ""),
                    "goodsDiscountRate" to (item.goodsDiscountRate ?: ""),
                    "goodsName" to (item.goodsName ?: ""),
                    "goodsOldPurchasePrice" to (item.goodsOldPurchasePrice ?: ""),
                    "goodsStorageTime" to (item.goodsStorageTime ?: ""),
                    "goodsSellSinglePrice" to (item.goodsSellSinglePrice ?: ""),
                    "isSelected" to item.isSelected.toString(),
                    "goodsTotalCount" to (item.goodsTotalCount ?: ""),
                    "CKB" to (item.goodsSpecification ?: ""),
                    "recallGoodsId" to (item.recallGoodsId ?: "")
                )

                // The value is itself a JSON string, so the stored text is JSON nested in JSON,
                // for example
                // [{"BGModel*Model4CheckstandGoodsInfo":"{\"goodsPrice\":\"5\",...}"}].
                rowBG.add(mapOf("BGModel*Model4CheckstandGoodsInfo" to gson.toJson(model4)))

                // The type tag "$$$@Model4CheckstandGoodsInfo" is appended after the JSON array.
                // In a Kotlin string, a $ not followed by a name or a brace is literal, so this
                // text is stored as written.
                val rowString = gson.toJson(rowBG) + "$$$@Model4CheckstandGoodsInfo"
                 // Counts the rows already in the checkout-goods table. The new row's BG_index
                 // then equals that count: with 7 rows present the new row gets 7, giving
                 // zero-based running indexes across all bills.
                 val cursor = writableDatabase.rawQuery(
                     "SELECT COUNT(*) AS c FROM " + databaseHelper?.let { WTDataUtils.getCheckoutGoodsTableName(it, writableDatabase) } + ";",
                     null
                 )
                 var rowCount = 0
                 // An empty result or a missing "c" column only prints a message and leaves
                 // rowCount at 0.
                 if (cursor.moveToFirst()) {
                     val cIndex = cursor.getColumnIndex("c")
                     if (cIndex != -1) {
                         rowCount = cursor.getInt(cIndex)
                     } else {
                         println("未找到列 'c'")
                     }
                 } else {
                     println("查询结果为空")
                 }
                 // The cursor is closed before the insert, which runs on the same database.
                 cursor.close()
                var goodsValues = ContentValues()

                // Unlike the bill and stock-out inserts, no addMissingColumns call is made for
                // this table. BG_param, BG_index and BG_ckb must therefore already exist.
                goodsValues.put("BG_param", rowString)
                goodsValues.put("BG_index", rowCount)
                goodsValues.put("BG_ckb", checkoutListId)

                writableDatabase.insert(
                    databaseHelper?.let { WTDataUtils.getCheckoutGoodsTableName(it, writableDatabase) },
                    null,
                    goodsValues
                )
            }
        }
        // 结账商品相关数据--结束

        // 出库数据操作--开始
        // 循环商品详情
        val checkGoodsList = fr.goodsList
        // A non-empty goodsSinglePrice selects the SN-code path, which removes one serial number
        // from a stock row. Every other item takes the quantity path in the else branch.
        if (checkGoodsList != null) {
            for(i in checkGoodsList.indices) {
                val it = checkGoodsList[i]
                // 表示传递过
                if (it.goodsSinglePrice != null && it.goodsSinglePrice!!.isNotEmpty()) { // SN 管理
                    // Collects every storage row whose SN list matches this item's code.
                    val paramsArrCK = ArrayList<StorageModel>();
                    val writableDatabase = fr.databaseHelper!!.writableDatabase
                    // Gathers the matched row's SN list and sale price, plus the tag from the SN
                    // info table, for the writes below.
                    var storageModel = StorageModel()
                    // Falls back to "" when there is no helper.
                    var storageTableName =
                        databaseHelper?.let { WTDataUtils.getStorageTableName(it, writableDatabase) } ?: ""

                    // 获取类的所有属性
                    val properties = StorageModel::class.memberProperties
                    // 筛选可变属性
                    val mutableProperties = properties.filterIsInstance<KMutableProperty<*>>()
                    // 动态添加缺失的列
                    databaseHelper?.let {
                        // Ensures the storage table has every goods column before the reflective
                        // read below asks for "BG_"+property columns.
                        WTDataUtils.addMissingColumns(
                            it,
                            writableDatabase,
                            storageTableName,
                            WTDataUtils.getGoodsColumns()
                        )
                    } // 添加所有缺失的列

                    // 商品SN码
                    var goodsQRCodeText = it.goodsQRCode
                    // 使用 StringBuilder 拼接 SQL 查询，SN码使用参数化查询
                    val sqlString = StringBuilder()
                        .append("SELECT * FROM '$storageTableName' ")
                        .append("WHERE BG_goodsQRCode LIKE ?")
                        .toString()

                    // The SN is bound as an argument and wrapped in % wildcards, so any row whose
                    // BG_goodsQRCode contains it as a substring matches. For example, "A12"
                    // matches both "A12¥B34" and "XA123". The doubled %% matches the same rows as
                    // a single %.
                    val cursorList = writableDatabase.rawQuery(sqlString, arrayOf("%%$goodsQRCodeText%%"))
                    // 公共查询的
                    // 使用 moveToFirst() 来检查是否有数据
                    if (cursorList.moveToFirst()) {
                        // 遍历查询结果并通过反射设置值
                        do {
                            // Builds one StorageModel per row. Each mutable property P is filled
                            // from the column "BG_"+P.
                            val storageModelInstance = StorageModel()

                            // 开始反射
                            mutableProperties.forEach { property ->
                                // 这个对应数组中的列表
                                if (property.name == "goodsParamsArr") {
                                    // This column holds a JSON list of single-entry maps. The
                                    // first value of each map is the JSON of one
                                    // ChooseGoodsParamsModel, and it is decoded in a second pass.
                                    val goodsParamsArr =
                                        cursorList.getString(cursorList.getColumnIndex("BG_" + property.name))
                                            ?: ""
                                    // An empty column leaves the property at its StorageModel
                                    // default.
                                    if (goodsParamsArr != "") {
                                        val gson = Gson()
                                        val type =
                                            object : TypeToken<List<Map<String, String>>>() {}.type
                                        val arr: List<Map<String, String>> =
                                            gson.fromJson(goodsParamsArr, type)
                                        val goodsParams = arr.map { item ->
                                            // 使用 Gson 将 JSON 字符串转换为 ChooseGoodsParamsModel 对象
                                            gson.fromJson(
                                                item.values.first(),
                                                ChooseGoodsParamsModel::class.java
                                            )
                                        }
                                        property.setter.call(storageModelInstance, goodsParams)

                                    }
                                } else {
                                    // Every other mutable property is set from the column's text,
                                    // with null read as "".
                                    val value =
                                        cursorList.getString(cursorList.getColumnIndex("BG_" + property.name))
                                            ?: ""
                                    property.setter.call(
                                        storageModelInstance,
                                        value
                                    )
                                }
                            }
                            // A row is only added after all of its properties are set.
                            paramsArrCK.add(storageModelInstance)
                        } while (cursorList.moveToNext()) // 循环遍历所有行
                    }

                    cursorList.close()
                    // 取修改的那条数据，只有一条
                    var item: StorageModel
                    // Only the first matching row is used, even when the LIKE matched several.
                    if (paramsArrCK.size > 0) {
                        item = paramsArrCK.firstOrNull() ?: StorageModel()
                        // A null goodsSinglePrice is not equal to "", so it also passes this
                        // check.
                        if (item.goodsSinglePrice != "") {
                            // 值传过来了，就赋值
                            storageModel?.goodsQRCode = item.goodsQRCode
                            storageModel?.salePrice = item.salePrice
                            // 商品SN码的详情
                            val writableGoodsInfoDatabase = fr.databaseHelper!!.writableDatabase

                            val goodsInfoTableName =
                                WTDataUtils.getSnGoodsInfoTableName(fr.databaseHelper!!, writableGoodsInfoDatabase)
                            // Looks up the tag by exact SN in the SN goods info table. If several
                            // rows share the SN, the last row's tag is kept.
                            val cursor = writableGoodsInfoDatabase.query(
                                goodsInfoTableName,
                                null,
                                "BG_snCode = ?",
                                arrayOf(it.goodsQRCode),
                                null,
                                null,
                                null
                            )
                            if (cursor.moveToFirst()) {
                                do {
                                    storageModel?.goodsTag =
                                        cursor.getString(cursor.getColumnIndex("BG_goodsTag")) ?: ""
                                } while (cursor.moveToNext())
                            }
                            // 关闭游标
                            cursor.close()
                        }
                        // The helper is closed here, and writableDatabase is fetched from it again
                        // before the next writes.
                        fr.databaseHelper?.close()
                    }
                    // 本次保存的数据
                    val storageQRCode = storageModel.goodsQRCode!!
                    var newSnArr: Array<String?> = arrayOf()
                    if (storageQRCode.isNotEmpty()) {
                        // For example, "A¥B¥C" becomes ["A","B","C"]. An empty list string leaves
                        // the array empty.
                        newSnArr = storageQRCode.split("¥").toTypedArray()
                    }

                    // 查询出
                    val goodsQRCodeArr: MutableList<String?> = ArrayList()
                    var goodsQRCodeFinalString: String = ""
                    if(newSnArr.isNotEmpty()) {
                        goodsQRCodeArr.addAll(newSnArr)
                    }
                    // Here the sold SN must match an entry exactly, unlike the substring LIKE
                    // above. If it does, its first occurrence is removed and the rest are
                    // re-joined: removing "B" from ["A","B","C"] gives "A¥C" with count 2, and
                    // removing the only entry gives "" with count 0. If no entry matches, only a
                    // message naming the goods and SN is passed to XToastUtils.a, and nothing is
                    // written for this item.
                    if(goodsQRCodeArr.contains(it.goodsQRCode)) {
                        goodsQRCodeArr.remove(it.goodsQRCode)
                        goodsQRCodeFinalString = if (goodsQRCodeArr.isNotEmpty()) {
                            goodsQRCodeArr.joinToString("¥")
                        } else {
                            ""
                        }
                        // A fresh StorageModel used only to carry the new SN string. Its goodsMark
                        // is read again below for the stock-out row.
                        val goodQRCodeList = StorageModel().apply {
                            goodsQRCode = goodsQRCodeFinalString
                        }
                        val writableDatabase = fr.databaseHelper!!.writableDatabase
                        val values = ContentValues()
                        // 入库相关数据--开始
                        values.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                        values.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                        // After a sale the stock count always equals the number of SNs left in the
                        // list.
                        values.put("BG_goodsCount", goodsQRCodeArr.size.toString())
                        // The update below matches on BG_goodsName, so it rewrites every storage
                        // row with that goods name, not only the matched row.
                        values.put("BG_goodsQRCode", goodQRCodeList.goodsQRCode)
                        // 需要将同一商品名的属性修改为新生成的属性
                            writableDatabase.update(
                                databaseHelper?.let { WTDataUtils.getStorageTableName(it, writableDatabase) },
                                values,
                                "BG_goodsName = ?",
                                arrayOf(it.goodsName)
                            )

                        // Timestamp that becomes the recall id "REC"+timestamp of the stock-out
                        // row.
                        var randomFigures = PublicMethod.getCurrentTimestamp()
                        // 增加新属性，出库只增加一次，不区分编辑的次数
                        // 入库相关数据--开始
                        var exwarehouseValues = ContentValues()
                        // Stock-out row for one serial-numbered unit. Its count is always "1" and
                        // its purchase price is the item's goodsSinglePrice.
                        exwarehouseValues.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                        exwarehouseValues.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                        exwarehouseValues.put("BG_goodsKind", it.goodsKind)
                        exwarehouseValues.put("BG_goodsName", it.goodsName)
                        exwarehouseValues.put("BG_goodsCount", "1")
                        exwarehouseValues.put(
                            "BG_goodsOldPurchasePrice",
                            it.goodsSinglePrice
                        )
                        exwarehouseValues.put("BG_goodsPrice", it.goodsPrice)
                        exwarehouseValues.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                        // The customer column is written only when one was chosen.
                        if (fr.customerName.length > 0) {
                            exwarehouseValues.put("BG_customerName", fr.customerName)
                        }
                        // 取默认值
                        exwarehouseValues.put("BG_isWeightSalesModel", "no")
                        // goodQRCodeList only had goodsQRCode set, so this is the StorageModel
                        // default mark.
                        exwarehouseValues.put("BG_goodsMark", goodQRCodeList.goodsMark)
                        // Credit and payment marks start at "0".
                        exwarehouseValues.put("BG_creditMark", "0")
                        exwarehouseValues.put("BG_paymentMark", "0")
                        exwarehouseValues.put(
                            "BG_recallGoodsId",
                            "REC${randomFigures}"
                        )
                        exwarehouseValues.put("BG_goodsQRCode", it?.goodsQRCode)
                        // The tag from the SN info lookup, or the StorageModel default when the
                        // lookup did not run or found nothing.
                        exwarehouseValues.put("BG_goodsTag", storageModel.goodsTag)
                        // The clerk's user name is recorded when logged in as a clerk; otherwise
                        // "管理员" is recorded.
                        exwarehouseValues.put(
                            "BG_executor",
                            if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
                                LoginUtils.getUserDataString("user_name").toString()
                            } else {
                                "管理员"
                            }
                        )
                        // 提取 values 中的键
                        val columns: Set<String> = exwarehouseValues.keySet()
                        // 动态添加缺失的列  // 在操作 values 之前调用动态添加列的方法
                        databaseHelper?.let {
                            // Adds any stock-out columns these keys need before the insert.
                            WTDataUtils.addMissingColumns(
                                it,
                                writableDatabase,
                                WTDataUtils.getExwarehouseTableName(it, writableDatabase),
                                columns.toList()
                            )
                        } // 添加所有缺失的列
                        // The stock-out insert is followed in this branch by closing the helper
                        // and uploading the data, before the loop moves to the next item.
                        writableDatabase.insert(
                            databaseHelper?.let {
                                WTDataUtils.getExwarehouseTableName(
                                    it,
                                    writableDatabase
                                )
                            },
                            null,
                            exwarehouseValues
                        )
                        // 列表的更新已经在上面处理
                        fr.databaseHelper?.close()
                        // 同步数据
                        PublicMethod.wtUploadDBData(Z() as AppCompatActivity)
                    } else {
                        // 在不在进行提示
                        XToastUtils.a("商品:${it.goodsName}中不存在SN码:${it.goodsQRCode}~");

                    }
                } else {
                    // 非SN管理商品
                    var storageModel = StorageModel()
                    // The quantity path starts from a fresh model, separate from the SN path's.
                    storageModel?.salePrice = it.goodsSellSinglePrice
                    // 出库后的库存数量
                    val goodCount = (it.goodsTotalCount!!.toDouble() - it.goodsCount!!.toDouble());
                    // A negative result only produces a message. Nothing is written for this item,
                    // and the loop continues with the next one.
                    if (goodCount < 0) {
                        XToastUtils.a("出库失败,商品数量大于库存数~");
                    } else {
                        // 少于等于才行
                        // 商品数量
                        var goodCountString: String = if(it.isWeightSalesModel == "yes") "#.###" else "#"
                        var decimalFormat = DecimalFormat(goodCountString)
                        decimalFormat.roundingMode = RoundingMode.DOWN // 设置舍去小数
                        var newGoodCount: String  = decimalFormat.format(goodCount).toString()
                        storageModel?.goodsCount = newGoodCount;
                        // 商品备注
                        if (it.goodsMark != null && it.goodsMark!!.isNotEmpty()) { // 表示传递过
                            storageModel?.goodsMark = it.goodsMark;
                        }
                        // 本地数据处理--开始
                        var writableDatabase = fr.databaseHelper!!.writableDatabase;
                        // 本地商品数组
                        var paramsArrFinalString: String = ""
                        // Variant stock is recalculated only when the sold item carries variant
                        // lines.
                        if (it.goodsParamsArr != null && it.goodsParamsArr!!.isNotEmpty() && it.goodsParamsArr != null) {
                            // 表示传递过
                            val paramsArrCopy =
                                it.oldParamsArr // 记录之前本地的商品属性数据，并做存储
                            // Subtracts each sold variant's count from the stored variant with the
                            // same color and size, and copies over a non-empty sale price. For
                            // example, stored red/M "5" minus sold red/M "2" gives "3". Counts are
                            // parsed with toInt, and no floor is applied.
                            if (paramsArrCopy != null && paramsArrCopy.isNotEmpty() && it.oldParamsArr != null) {
                                // 表示传递过
                                // 进行数量更新
                                for (j in it.goodsParamsArr!!.indices) {
                                    val jItem = it.goodsParamsArr!![j]
                                    for (i in paramsArrCopy.indices) {
                                        val iItem = paramsArrCopy[i]
                                        if (iItem.colorParams == jItem.colorParams && iItem.sizeParams == jItem.sizeParams) {
                                            iItem.count =
                                                (iItem.count!!.toInt() - jItem.count!!.toInt()).toString();
                                            if (jItem.salePrice != null && jItem.salePrice!!.isNotEmpty()) { // 表示传递过
                                                iItem.salePrice = jItem.salePrice;
                                            }
                                        }
                                    }
                                }
                            }
                            // 将 goodsParamsArr 转换为 JSON 字符串
                            val gson = Gson()
                            // 跟新当前要出库的商品
                            val rowBG: MutableList<Map<String, String>> = mutableListOf()
                            // Serializes the adjusted stored variants in the nested shape the SN
                            // path decodes: a list of single-key maps whose value is one params
                            // model's JSON.
                            if (it.oldParamsArr != null) {
                                for (map in it.oldParamsArr!!) {
                                    val model4 = mutableMapOf(
                                        "salePrice" to (map.salePrice ?: ""),
                                        "colorParams" to (map.colorParams ?: ""),
                                        "sizeParams" to (map.sizeParams ?: ""),
                                        "count" to (map.count ?: ""),
                                        "purchasePrice" to (map.purchasePrice ?: "")
                                    )
                                    rowBG.add(mapOf("BGModel*Model4ChooseGoodsParams" to gson.toJson(model4)))
                                }
                            }

                            // With a null oldParamsArr the list is empty and this gives "[]".
                            paramsArrFinalString = gson.toJson(rowBG)
                        }
                        // 入库相关数据--开始
                        val exwarehouseValues = ContentValues()
                        exwarehouseValues.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                        exwarehouseValues.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                        exwarehouseValues.put("BG_goodsCount", storageModel.goodsCount)
                        // This is true whenever variant lines were sent, since even "[]" is
                        // non-empty. The update below matches on BG_goodsName, so all storage rows
                        // with that name get the new count.
                        if (paramsArrFinalString.length > 0 && paramsArrFinalString != "") {
                            exwarehouseValues.put("BG_goodsParamsArr", paramsArrFinalString)
                        }
                        // 更新入库列表--开始
                        writableDatabase.update(
                            databaseHelper?.let { WTDataUtils.getStorageTableName(it, writableDatabase) },
                            exwarehouseValues,
                            "BG_goodsName = ?",
                            arrayOf(it.goodsName)
                        )
                        // 新鲜食品的数据操作
                        if (it.isFreshGoodsModel == "yes") {
                            // For fresh goods, each batch in freshGoodsArr carries its own
                            // goodsCount. A batch whose count parses to 0.0 is deleted by
                            // freshGoodsId, and any other batch has its count updated.
                            val freshGoodsArr = it.freshGoodsArr
                            if (freshGoodsArr != null && freshGoodsArr.isNotEmpty()) {
                                val freshFirst = it.freshGoodsArr!![0]
                                val freshFirstFreshGoodsId = freshFirst.freshGoodsId
                                val freshFirstBatchNum = freshFirst.batchNum
                                val freshFirstExpirationTime = freshFirst.expirationTime
                                for (j in it.freshGoodsArr!!.indices) {
                                    val jItem = it.freshGoodsArr!![j]
                                    var cha = "BG_goodsName=${jItem.goodsName}";
                                    println(cha)
                                    val values = ContentValues().apply {
                                        put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                                        put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                                        // The batch count is written as given on the item, with no
                                        // recalculation here.
                                        put("BG_goodsCount", jItem.goodsCount)
                                    }
                                    // 检查 jItem 的 goodsCount 是否为 0
                                    if (jItem.goodsCount?.toDouble() == 0.0) {
                                        // 删除符合条件的记录
                                        writableDatabase.delete(
                                            databaseHelper?.let { WTDataUtils.getFreshGoodsStorageListTableName(it, writableDatabase) },
                                            "BG_freshGoodsId = ?",
                                            arrayOf(jItem.freshGoodsId) // 使用参数化查询
                                        )
                                    } else {
                                        // 更新数据
                                        writableDatabase.update(
                                            databaseHelper?.let { WTDataUtils.getFreshGoodsStorageListTableName(it, writableDatabase) },
                                            values,
                                            "BG_freshGoodsId = ?",
                                            arrayOf(jItem.freshGoodsId) // 使用参数化查询
                                        )
                                    }
                                }
                            }
                        }

                        // 将 goodsParamsArr 转换为 JSON 字符串
                        val gson = Gson()
                        // Sold variant lines for the stock-out row, in the same nested-JSON shape
                        // as the storage params.
                        val checkGoodsTotalParamsArr: MutableList<Map<String, String>> = mutableListOf()
                        var checkGoodsTotalParamsArrFinalString: String = ""
                        if (it.goodsParamsArr != null) {
                            for (map in it.goodsParamsArr!!) {
                                val model4 = mutableMapOf(
                                    "salePrice" to (map.salePrice ?: ""),
                                    "colorParams" to (map.colorParams ?: ""),
                                    "sizeParams" to (map.sizeParams ?: ""),
                                    "count" to (map.count ?: ""),
                                    "purchasePrice" to (map.purchasePrice ?: "")
                                )
                                checkGoodsTotalParamsArr.add(mapOf("BGModel*Model4ChooseGoodsParams" to gson.toJson(model4)))
                            }
                        }

                        // 将 goodsParamsArr 转换为 JSON 字符串
                        checkGoodsTotalParamsArrFinalString = gson.toJson(checkGoodsTotalParamsArr)
                        // Timestamp for this stock-out row's recall id "REC"+timestamp.
                        var randomFigures = PublicMethod.getCurrentTimestamp()
                        // 结账总数不为0才插入到表中--开始
                        // 增加新属性，出库只增加一次，不区分编辑的次数
                        // 入库相关数据--开始
                        if (it.goodsCount != "0") {
                            val exwarehouseValues = ContentValues()
                            exwarehouseValues.put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
                            exwarehouseValues.put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
                            exwarehouseValues.put("BG_goodsKind", it.goodsKind)
                            exwarehouseValues.put("BG_goodsName", it.goodsName)
                            // The stock-out row records the quantity sold, not the remaining
                            // stock.
                            exwarehouseValues.put("BG_goodsCount", it.goodsCount)
                            exwarehouseValues.put("BG_goodsOldPurchasePrice", it.goodsOldPurchasePrice)
                            exwarehouseValues.put("BG_goodsStorageTime", PublicMethod.getCurrentTime())
                            if (it.goodsPrice != null && it.goodsPrice!!.isNotEmpty()) { // 表示传递过
                                exwarehouseValues.put("BG_goodsPrice", it.goodsPrice)
                            }
                            if (fr.customerName.length > 0) {
                                exwarehouseValues.put("BG_customerName", fr.customerName)
                            }
                            // The serialized list is at least "[]", so BG_goodsParamsArr is always
                            // written here.
                            if (checkGoodsTotalParamsArrFinalString.length > 0 && checkGoodsTotalParamsArrFinalString != "") { // 表示传递过
                                exwarehouseValues.put("BG_goodsParamsArr", checkGoodsTotalParamsArrFinalString);
                            }
                            // Weight mode and mark are copied from the item as they are.
                            exwarehouseValues.put("BG_isWeightSalesModel", it.isWeightSalesModel)
                            exwarehouseValues.put("BG_goodsMark", it.goodsMark)
                            exwarehouseValues.put("BG_creditMark", "0")
                            exwarehouseValues.put("BG_paymentMark", "0")
                            exwarehouseValues.put(
                                "BG_recallGoodsId",
                                "REC${randomFigures}"
                            )
                            // SN码
                            exwarehouseValues.put("BG_goodsQRCode", it?.goodsQRCode)
                            // Same executor rule as the SN path: the clerk's user name, or else
                            // "管理员".
                            exwarehouseValues.put(
                                "BG_executor",
                                if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
                                    LoginUtils.getUserDataString("user_name").toString()
                                } else {
                                    "管理员"
                                }
                            )

                            // 计量单位存储
                            if (it.secondUnit != null && it.secondUnit!!.isNotEmpty() && it.secondUnit != "二级单位") { // 表示传递过
                                // Unit fields are stored only when a second unit is set and is not
                                // the placeholder "二级单位".
                                exwarehouseValues.put("BG_firstUnit", it.firstUnit)
                                exwarehouseValues.put("BG_secondUnit", it.secondUnit)
                                exwarehouseValues.put("BG_unitNum", it.unitNum)
                            }

                            // 提取 values 中的键
                            val columns: Set<String> = exwarehouseValues.keySet()
                            // 动态添加缺失的列  // 在操作 values 之前调用动态添加列的方法
                            databaseHelper?.let {
                                // Adds any stock-out columns the chosen keys need, including the
                                // optional unit and params columns.
                                WTDataUtils.addMissingColumns(
                                    it,
                                    writableDatabase,
                                    WTDataUtils.getExwarehouseTableName(it, writableDatabase),
                                    columns.toList()
                                )
                            } // 添加所有缺失的列


                            writableDatabase.insert(
                                databaseHelper?.let {
                                    WTDataUtils.getExwarehouseTableName(
                                        it,
                                        writableDatabase
                                    )
                                },
                                null,
                                exwarehouseValues
                            )
                            // The helper is closed after each quantity stock-out insert.
                            fr.databaseHelper?.close()
                        }
                    }
                }
            }
        }
        // After all items, the helper is closed and the data uploaded once more. Then the caller
        // receives the result.
        fr.databaseHelper?.close()
        // 同步数据
        PublicMethod.wtUploadDBData(Z() as AppCompatActivity)
        // 结算成功后
        val data = Intent();
        // Flags a finished checkout to the page that opened this one.
        data.putExtra("checkStandFinished", true);
        // Result code 109 carries the checkStandFinished flag. popToBack then leaves this page.
        setFragmentResult(109, data);
        popToBack();
        return;
    }

    // 选择结算对象
    fun onCustomerClick(fr: CheckStandDetailFragment, view: View) {
        // The 102 passed here is the same code onFragmentResult tests before it reads
        // customerName.
        PageOption.z(CustomerFragment::class.java).x(102).j(fr);
    }

    // 选择结算时间
    fun onSettleTimeClick(fr: CheckStandDetailFragment, view: View) {
        // The picked time is shown in timeLab and kept as the checkout time, formatted
        // "yyyy.MM.dd HH:mm" in the default locale as the bill's time is.
        DatePickerDialog.Builder(fr.requireContext())
            .c(DateType.YMDHM)
            .f("结算时间")
            .d(ContextCompat.getColor(fr.requireContext(), R.color.theme))
            .b(true)
            .e { timestamp ->
                val format = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                // The picker's timestamp is in milliseconds, as Date(Long) expects.
                fr.checkoutTime = format.format(Date(timestamp))
                fr.binding?.timeLab?.setText(fr.checkoutTime)
            }
            .a()
            .show()
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentCheckstanddetailBinding {
        // attachToRoot is false, so the inflated view is not added to container here.
        return FragmentCheckstanddetailBinding.inflate(inflater, container, false)
    }

    @SuppressLint("ResourceAsColor")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data);
        StatusBarUtils.h(Z(), false, 0);
        // Results without data, or with request code 200, are ignored.
        if (data != null && requestCode != 200) {
            val args = data.extras;
            if(requestCode == 102) {
                // A missing "customerName" extra resets the customer to "".
                customerName = args?.getString("customerName") ?: "";
                binding?.customerLab?.setText(customerName);
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, so returning to this page requests the data
        // again.
        PublicMethod.wtRequestDBData(Z() as AppCompatActivity)
    }

    @SuppressLint("Range", "Recycle")
    override fun initViews() {
        // After this call, the helper for "FMDB.db" version 3 is created only when the fragment
        // has a context. Otherwise databaseHelper becomes null.
        StatusBarUtils.h(Z(), false, 0);
        // 持久化存储实例
        context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
            .also { databaseHelper = it }
        // 总售价、总数量
        arguments?.let {
            // Entries that are not CheckOutGoodsInfoModel are dropped by mapNotNull. A missing or
            // empty array keeps the empty default list.
            val goodsList = it.getParcelableArray("oldCheckList");
            if(null != goodsList && goodsList.isNotEmpty()) {
                val checkOutGoodsInfoModels = goodsList.mapNotNull {
                    it as? CheckOutGoodsInfoModel
                }
                this.goodsList = checkOutGoodsInfoModels.toMutableList()
            }
            // A missing argument becomes the text "null", because toString is called on a nullable
            // String.
            totalMoney = it.getString("goodsTotalMoney").toString();
            totalCount = it.getString("goodsTotalCount").toString();
            shopName = it.getString("shopName").toString();
            clerkName = it.getString("clerkName").toString();
            // Both price labels show the same total, matching the bill's equal total and actual
            // amounts.
            binding?.priceLab?.setText(totalMoney);
            binding?.moneyLab?.setText(totalMoney);
            binding?.goodsCountLab?.setText(totalCount);
        }
        // Each listener passes this as fr, so the handlers read and write this fragment's own
        // fields.
        binding?.chooseCustomer?.setOnClickListener { view ->
            onCustomerClick(this, view);
        }
        binding?.chooseTime?.setOnClickListener { view ->
            onSettleTimeClick(this, view);
        }
        binding?.confirmButton?.setOnClickListener { view ->
            onCheckoutClick(this, view);
        }

    }


}
