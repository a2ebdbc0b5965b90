/*
 * Shows the detail of one checkout record and the goods sold under it. initViews reads the record
 * and a combination flag from the arguments, then starts a worker thread that runs
 * loadCheckOutGoods, queryCheckOutGoods and parseCheckOutGoods to fill checkOutGoodsList from the
 * main database file or a yearly archive file. It then posts updateMessage to a main-looper
 * handler. The handler builds a sectioned displayList and attaches it to the RecyclerView. The
 * goods list must be filled before the message is sent, because the handler reads it on the main
 * thread.
 */
package com.garranor.warehousetreasure.checkstand

import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentCheckStandDetailInfoBinding
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.freshgoods.FreshGoodsStorageModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import java.io.File
import kotlin.concurrent.thread
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

@Page(name = "收银详情")
class CheckStandDetailInfoFragment: BaseFragment<FragmentCheckStandDetailInfoBinding>() {

    /**
     * Set from the "isFromCombination" argument; when true, the lookup uses the combination
     * out-goods table and the fallback full-table scan is skipped.
     */
    private var fromCombination: Boolean = false
    /**
     * Created in initViews; queryCheckOutGoods dereferences it with !!, so initViews must have run
     * with a non-null context before the worker thread queries.
     */
    private var databaseHelper: MyDatabaseHelper? = null
    /**
     * Record passed in the arguments; while it is null no load starts and handleMessage ignores
     * messages.
     */
    var checkHistory: CheckHistoryModel? = null
    /**
     * Holds mixed item types in display order: a header, base info, the goods rows, a header, the
     * history record itself, a header, then the mark.
     */
    var displayList: MutableList<Any> = mutableListOf()
    /**
     * Written on the worker thread by loadCheckOutGoods and read on the main thread once
     * updateMessage arrives.
     */
    var checkOutGoodsList: MutableList<CheckOutGoodsInfoModel> = mutableListOf()
    val updateMessage: Int = 2
    /**
     * Bound to the main looper so the RecyclerView is only touched on the UI thread, even though
     * the message is sent from the worker thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("NotifyDataSetChanged")
        override fun handleMessage(msg: Message) {
            // Any other message, or a missing record, leaves the screen unchanged.
            if (msg.what == updateMessage && checkHistory != null) {
                // 添加基础信息
                val baseInfoHead = CheckStandInfoHeadModel()
                baseInfoHead.text = "基础信息"
                displayList.add(baseInfoHead)
                val baseInfo = CheckStandBaseInfoModel()
                // The base-info row shows the checkout id, the store and the salesperson from left
                // to right.
                baseInfo.leftText = checkHistory!!.checkoutListId
                baseInfo.centerText =checkHistory!!.checkoutStore
                baseInfo.rightText=checkHistory!!.salemanName
                displayList.add(baseInfo)

                // 添加 销售商品
                val baseInfoHead1 = CheckStandInfoHeadModel()
                baseInfoHead1.text = "销售商品"
                displayList.add(baseInfoHead1)
                // Goods keep the order they were collected in: file order first, then cursor row
                // order.
                for (item in checkOutGoodsList) {
                    displayList.add(item)
                }

                // 添加 收银信息
                val baseInfoHead2 = CheckStandInfoHeadModel()
                baseInfoHead2.text = "收银信息"
                displayList.add(baseInfoHead2)
                // The history record is the row under the 收银信息 header, so the adapter receives it
                // as one of the mixed item types.
                displayList.add(checkHistory!!)

                // 添加 备注
                val baseInfoHead3 = CheckStandInfoHeadModel()
                baseInfoHead3.text = "备注"
                displayList.add(baseInfoHead3)
                val baseInfoMark = CheckStandInfoMarkModel();
                baseInfoMark.mark=checkHistory!!.checkoutMark
                displayList.add(baseInfoMark)


                // A new adapter is built on the whole displayList each time the message is
                // handled.
                val adapter = CheckStandDetailInfoAdapter(displayList)
                binding?.recyclerView?.layoutManager = LinearLayoutManager(Z())
                binding?.recyclerView?.adapter = adapter
                binding?.recyclerView?.visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Starts from the base title bar, gives it a white background and adds a text action labelled
     * "操作" whose click only shows a toast.
     */
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.n(true)
        titleBar?.setBackgroundColor(Color.WHITE)
        titleBar?.k(-0xFF6601)
        titleBar?.a(object : TitleBar.TextAction("操作") {
            @SingleClick
            override fun performAction(view: View) {
                XToastUtils.d("敬请期待~")
            }

            override fun rightPadding(): Int {
                return DensityUtils.a(context, 8f)
            }
        })

        return titleBar
    }

    override fun initViews() {
        StatusBarUtils.h(Z(), false, 0)
        // Database helper named "FMDB.db" at version 3; it is only passed on to the WTDataUtils
        // table and column helpers.
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }

        arguments?.let {
            // Record is read under the key "checkHistoryModel".
            checkHistory = it.getParcelable<CheckHistoryModel>("checkHistoryModel")
            fromCombination =
                it.getBoolean("isFromCombination", false) // false is the default value
            if (checkHistory != null) {
                // Querying opens several database files, so it runs off the main thread; the
                // result comes back through the handler.
                thread {
                    // With a null checkoutListId nothing is loaded and no message is sent, so the
                    // list is never built.
                    checkHistory!!.checkoutListId?.let { it1 -> loadCheckOutGoods(it1) }
                }

            }
        }
    }


    /**
     * Clears, refills and then signals; sending the message last ensures the handler sees the
     * complete list.
     */
    private fun loadCheckOutGoods(ckbQuery: String) {
        checkOutGoodsList.clear()

        val results = queryCheckOutGoods(ckbQuery)
        checkOutGoodsList.addAll(results)

        handler.sendEmptyMessage(updateMessage)
    }

    @SuppressLint("Range")
    private fun queryCheckOutGoods(ckbQuery: String): List<CheckOutGoodsInfoModel> {
        val checkOutGoodsResults = mutableListOf<CheckOutGoodsInfoModel>()

        // Mutable properties of the model, looked up once and reused for every parsed row.
        val properties =
            CheckOutGoodsInfoModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()

        // Prefixes "/data" to the system data directory, e.g. "/data" becomes
        // "/data/data/com.garranor.warehousetreasure/databases".
        val basePath =
            "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/databases"
        // The main file comes first, then archives from newest year to oldest; missing files are
        // dropped, so if only FMDB.db and the 2025 archive exist, two files are searched.
        val dbFiles = listOf(
            "$basePath/FMDB.db",
            "$basePath/fmdb_archive_2030.db",
            "$basePath/fmdb_archive_2029.db",
            "$basePath/fmdb_archive_2028.db",
            "$basePath/fmdb_archive_2027.db",
            "$basePath/fmdb_archive_2026.db",
            "$basePath/fmdb_archive_2025.db",
            "$basePath/fmdb_archive_2024.db"
        ).filter { File(it).exists() }

        for (dbPath in dbFiles) {
            // Each file is opened on its own and closed before the next one is tried.
            val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)

            // The table name is resolved per file, and fromCombination swaps in the combination
            // table.
            var tableName = WTDataUtils.getCheckoutGoodsTableName(databaseHelper!!, db)
            if (fromCombination) {
                tableName = WTDataUtils.getCombinationOutGoodslistTableName(databaseHelper!!, db)
            }
            // Run on each table before it is queried, with the column list from getBgParamColumns.
            WTDataUtils.addMissingColumns(
                databaseHelper!!,
                db,
                tableName,
                WTDataUtils.getBgParamColumns()
            )

            // Exact match on BG_ckb with the checkout id bound as an argument; one row's BG_param
            // can hold several goods, and all of them are appended.
            val query = "SELECT BG_param FROM $tableName WHERE BG_ckb = ?"
            val cursor = db.rawQuery(query, arrayOf(ckbQuery))

            if (cursor.moveToFirst()) {
                do {
                    val bgParam =
                        cursor.getString(cursor.getColumnIndex("BG_param"))
                    val orders = parseCheckOutGoods(bgParam, properties)
                    checkOutGoodsResults.addAll(orders)
                } while (cursor.moveToNext())
            }
            cursor.close()

            // Fallback for this file when nothing matched by BG_ckb: scans every row and keeps
            // goods whose goodsSpecification equals the checkout id. The cursor is passed so the
            // list-valued properties can be filled.
            if (checkOutGoodsResults.isEmpty() && !fromCombination) {
                val query = "SELECT * FROM $tableName"
                val allOrdersCursor = db.rawQuery(query, null)
                if (allOrdersCursor.moveToFirst()) {
                    do {
                        val bgParam =
                            allOrdersCursor.getString(allOrdersCursor.getColumnIndex("BG_param"))
                        val orders = parseCheckOutGoods(bgParam, properties, allOrdersCursor)
                        orders.forEach { order ->
                            if (order.goodsSpecification == checkHistory?.checkoutListId) {
                                checkOutGoodsResults.add(order)

                            }
                        }
                    } while (allOrdersCursor.moveToNext())
                }
                allOrdersCursor.close()
            }

            db.close()
            // The first file with any result wins, e.g. if FMDB.db has none and the 2029 archive
            // has three goods, those three are returned and older archives are never opened.
            if (checkOutGoodsResults.isNotEmpty()) {
                // Stop after finding the results in one database file
                break
            }
        }

        return checkOutGoodsResults
    }

    /**
     * BG_param text up to the "$$$@" separator is a JSON array of maps. Each map's
     * "BGModel*Model4CheckstandGoodsInfo" value is itself a JSON object string, whose entries are
     * copied onto properties with the same name.
     */
    private fun parseCheckOutGoods(
        bgParam: String,
        properties: List<KMutableProperty<*>>,
        cursor: Cursor? = null
    ): List<CheckOutGoodsInfoModel> {
        val gson = Gson()
        val ordersArray = gson.fromJson<List<Map<String, String>>>(
            bgParam.substringBefore("$$$@"),  // 分割符：$$$@
            object : TypeToken<List<Map<String, String>>>() {}.type
        )

        val orders = mutableListOf<CheckOutGoodsInfoModel>()

        ordersArray.forEach { orderJson ->
            val checkOutGoodsJsonString = orderJson["BGModel*Model4CheckstandGoodsInfo"]
            // The inner value is a string, so it is decoded a second time into a name-to-string
            // map.
            val checkOutGoodsJson = gson.fromJson<Map<String, String>>(
                checkOutGoodsJsonString,
                object : TypeToken<Map<String, String>>() {}.type
            )

            val checkOutGoods = CheckOutGoodsInfoModel()

            // Keys with no matching property are ignored, and properties with no key keep the
            // model's default.
            properties.forEach { property ->
                val value = checkOutGoodsJson[property.name]
                value?.let {
                    // The three list properties are only set when the JSON has their key. Their
                    // data comes from the cursor column named "BG_" plus the property name, not
                    // from the JSON value, so it is filled only in the fallback scan.
                    when (property.name) {
                        "goodsParamsArr" -> {
                            cursor?.let { c ->
                                val paramsColumnIndex = c.getColumnIndex("BG_${property.name}")
                                if (paramsColumnIndex != -1) {
                                    // A null column value becomes "" and is skipped like an empty
                                    // one.
                                    val paramsJsonString = c.getString(paramsColumnIndex) ?: ""
                                    if (paramsJsonString.isNotEmpty()) {
                                        val paramsList = gson.fromJson<List<Map<String, String>>>(
                                            paramsJsonString,
                                            object : TypeToken<List<Map<String, String>>>() {}.type
                                        )
                                        // Each element's "BGModel*Model4ChooseGoodsParams" string
                                        // is decoded into a ChooseGoodsParamsModel.
                                        val modelParams = paramsList.map {
                                            gson.fromJson(
                                                it["BGModel*Model4ChooseGoodsParams"],
                                                ChooseGoodsParamsModel::class.java
                                            )
                                        }
                                        property.setter.call(checkOutGoods, modelParams)
                                    }
                                }
                            }
                        }

                        "oldParamsArr" -> {
                            cursor?.let { c ->
                                val oldParamsColumnIndex = c.getColumnIndex("BG_${property.name}")
                                if (oldParamsColumnIndex != -1) {
                                    val oldParamsJsonString =
                                        c.getString(oldParamsColumnIndex) ?: ""
                                    if (oldParamsJsonString.isNotEmpty()) {
                                        val oldParamsList =
                                            gson.fromJson<List<Map<String, String>>>(
                                                oldParamsJsonString,
                                                object :
                                                    TypeToken<List<Map<String, String>>>() {}.type
                                            )
                                        // Same shape as goodsParamsArr, stored into the old-params
                                        // property.
                                        val modelOldParams = oldParamsList.map {
                                            gson.fromJson(
                                                it["BGModel*Model4ChooseGoodsParams"],
                                                ChooseGoodsParamsModel::class.java
                                            )
                                        }
                                        property.setter.call(checkOutGoods, modelOldParams)
                                    }
                                }
                            }
                        }

                        "freshGoodsArr" -> {
                            cursor?.let { c ->
                                val freshColumnIndex = c.getColumnIndex("BG_${property.name}")
                                if (freshColumnIndex != -1) {
                                    val freshJsonString = c.getString(freshColumnIndex) ?: ""
                                    if (freshJsonString.isNotEmpty()) {
                                        val freshList = gson.fromJson<List<Map<String, String>>>(
                                            freshJsonString,
                                            object : TypeToken<List<Map<String, String>>>() {}.type
                                        )
                                        // Elements carry their JSON under
                                        // "BGModel*Model4FreshGoodsStorage" and decode into
                                        // FreshGoodsStorageModel.
                                        val modelFreshList = freshList.map {
                                            gson.fromJson(
                                                it["BGModel*Model4FreshGoodsStorage"],
                                                FreshGoodsStorageModel::class.java
                                            )
                                        }
                                        property.setter.call(checkOutGoods, modelFreshList)
                                    }
                                }
                            }
                        }

                        else -> {
                            // Boolean properties get value.toBoolean(), which is true only for
                            // "true" ignoring case; every other property receives the raw string.
                            when (property.returnType.classifier) {
                                Boolean::class -> property.setter.call(
                                    checkOutGoods,
                                    value.toBoolean()
                                )
                                else -> property.setter.call(checkOutGoods, value)
                            }
                        }
                    }
                }
            }
            // Every array element yields one model, even when none of its keys matched a property.
            orders.add(checkOutGoods)
        }

        return orders
    }

    /**
     * Runs on every start of the fragment, not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        PublicMethod.wtRequestDBData(Z() as AppCompatActivity)
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentCheckStandDetailInfoBinding {
        // Passes false so the layout is not attached to the container here.
        return FragmentCheckStandDetailInfoBinding.inflate(inflater, container, false)

    }

}
