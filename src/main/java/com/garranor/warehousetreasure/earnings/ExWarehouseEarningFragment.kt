/*
 * Shows a paged list of outbound stock records with a profit figure for each, read from FMDB.db
 * and from any yearly archive database files that exist. initViews sets up the list and the
 * refresh controls and starts reload on a background thread, and the refresh and load-more
 * callbacks start reload or loadNextPage on new threads. Both go through requestDBData, which
 * appends a 100-row page to the shared items list, fills goodsEarnings for every item via
 * calculateGoodsEarningWithModel, closes dbHelper, then sends a message so the handler passes
 * items to the adapter on the main thread.
 */
package com.garranor.warehousetreasure.earnings

import android.annotation.SuppressLint
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentExwarehouseEarningBinding
import com.garranor.warehousetreasure.statistics.adapter.ExWarehouseStatisticsAdapter
import com.garranor.warehousetreasure.statistics.bean.ExWarehouseModel
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.storage.StorageModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.DynamicTimeFormat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

import kotlin.concurrent.thread
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Page(name = "出库收益")
class ExWarehouseEarningFragment : BaseFragment<FragmentExwarehouseEarningBinding>() {

    /**
     * Created in initViews before the first worker thread starts; the handler's refresh message
     * reads it, so no refresh message may be sent before initViews has run.
     */
    lateinit var adapter: ExWarehouseStatisticsAdapter
    private var dbHelper: MyDatabaseHelper? = null
    /**
     * Zero-based page number: reload sets it to 0 and loadNextPage increments it before querying,
     * so page n starts at combined row n × 100 across all database files.
     */
    private var pageIndex = 0
    private var refreshHeader: ClassicsHeader? = null
    private var headerDrawable: Drawable? = null
    /**
     * Written by worker threads and read by the handler on the main thread; reload clears it,
     * while loadNextPage keeps earlier pages and appends to them.
     */
    val items = mutableListOf<ExWarehouseModel>()
    val refreshWhat = 4
    /**
     * Bound to the main looper, so adapter.setDataList runs on the UI thread even though the
     * message is sent from the worker threads started in initViews.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                refreshWhat -> {
                    adapter.setDataList(items)
                }
            }
        }
    }

    /**
     * 布局的inflate
     */
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentExwarehouseEarningBinding? {
        // Inflated with attachToParent set to false, so the binding's root is not added to
        // container here.
        return FragmentExwarehouseEarningBinding.inflate(inflater, container, false)
    }

    /**
     * 初始化标题栏
     */
    override fun initTitle(): TitleBar? {
        return null
    }

    override fun initViews() {
        // Helper for FMDB.db at version 3; it stays null when there is no context, and every later
        // dbHelper!! then throws.
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        // With no arguments the flag is false; with arguments but no paddingZero key it defaults
        // to true.
        val paddingZero = arguments?.getBoolean("paddingZero", true) ?: false
        if (paddingZero) {
            //去掉边距
            val rootParam = binding?.navBar?.layoutParams as LinearLayout.LayoutParams
            rootParam.setMargins(0, 0, 0, 0)
            binding?.navBar?.layoutParams = rootParam
        }
        binding?.navBar?.o {
            run {
                // The block passed here sets result code 200 with an empty Intent and then pops
                // this page.
                setFragmentResult(200, Intent())
                popToBack()
            }
        }
        val refreshLayout = findViewById<View>(R.id.refreshLayout) as RefreshLayout
        refreshHeader = refreshLayout.refreshHeader as ClassicsHeader
        //随机设置一个更新时间
        val rtime: Int = Random().nextInt(1000 * 60 * 60 * 24 * 7)
        refreshHeader?.setLastUpdateTime(Date(System.currentTimeMillis() - rtime))
        refreshHeader?.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        refreshHeader?.setTimeFormat(DynamicTimeFormat("更新于 %s"))
        // Looks up the header child with id 3 as an ImageView and keeps its drawable; when that
        // drawable is a LayerDrawable, only its first layer is kept.
        val ivArrow =
            refreshHeader?.findViewById<View>(3) as ImageView
        headerDrawable = ivArrow.drawable
        //获取图片动画效果
        if (headerDrawable is LayerDrawable) {
            headerDrawable = (headerDrawable as LayerDrawable).getDrawable(0)
        }
        val listData = mutableListOf<ExWarehouseModel>()
        // The adapter starts with its own empty list; rows reach it only through the handler's
        // setDataList call.
        adapter = ExWarehouseStatisticsAdapter(listData, true)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.visibility = View.VISIBLE
        //数据请求
        thread {
            // The first load runs off the main thread because requestDBData opens several SQLite
            // files and blocks until every earning is computed.
            reload()
        }

        refreshLayout.k {
            // The reload thread is only started here; the two calls on the layout that follow run
            // right away, without waiting for the reload to finish.
            it.layout.postDelayed({
                thread {
                    reload()
                }
                it.h()
                it.g()
            }, 1000) //延迟1000毫秒之后再结束刷新
        }
        refreshLayout.i { refreshlayout ->
            refreshlayout.layout.postDelayed({
                //加载更多
                thread {
                    // Appends page pageIndex + 1 to items; the check that follows runs without
                    // waiting for this thread.
                    loadNextPage()
                }
                if (adapter.itemCount % 100 < 0) {
                    XToastUtils.d("数据全部加载完毕")
                    refreshlayout.c()
                } else {
                    refreshlayout.a()
                }
            }, 1000)
        }
    }

    /**
     * 计算物品收益
     */
    @SuppressLint("Range")
    private fun calculateGoodsEarningWithModel(item: ExWarehouseModel): String {
        // Opens the helper's database for the stock and barcode lookups; requestDBData closes
        // dbHelper after every item has been processed.
        val db = dbHelper?.writableDatabase!!
        // Each mutable StorageModel property is filled from column BG_<name>. goodsParamsArr holds
        // a JSON list of maps, and the first value of each map is itself ChooseGoodsParamsModel
        // JSON. Every other property is set as a string, with null read as an empty string.
        val properties1 =
            StorageModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
        val storageGoods = mutableListOf<StorageModel>()
        // Matches stock rows on kind and name, ordered by BG_sortNum ascending, so
        // storageGoods.first() below is the row with the lowest sort number.
        val cursor = db.query(WTDataUtils.getStorageTableName(dbHelper!!, db), null,
            "BG_goodsKind = ? and BG_goodsName = ?",
            arrayOf(item.goodsKind, item.goodsName),
            null,
            null,
            "BG_sortNum asc"
        )
        if (cursor.moveToFirst()) {
            do {
                val storage = StorageModel()
                properties1.forEach { prop ->
                    if (prop.name == "goodsParamsArr") {
                        var originalJson =
                            cursor.getString(cursor.getColumnIndex("BG_${prop.name}")) ?: ""
                        if (originalJson != "") {
                            val gson = Gson()
                            val type = object : TypeToken<List<Map<String, String>>>() {}.type
                            val originalList = gson.fromJson<List<Map<String, String>>>(
                                originalJson,
                                type
                            )
                            val convertedList = originalList.map { map ->
                                val json =
                                    gson.fromJson(
                                        map.values.first(),
                                        ChooseGoodsParamsModel::class.java
                                    )
                                json
                            }
                            prop.setter.call(storage, convertedList)
                        }
                    } else {
                        var st = cursor.getString(cursor.getColumnIndex("BG_${prop.name}")) ?: ""
                        prop.setter.call(storage, st)
                    }
                }

                storageGoods.add(storage)
            } while (cursor.moveToNext())
        }
        val precision = if (item.goodsOldPurchasePrice!!.isNotEmpty() && item.goodsOldPurchasePrice != "") {
            ((item.goodsPrice!!.toDouble() - item.goodsOldPurchasePrice!!.toDouble() * item.goodsCount!!.toDouble()))
        }
        else{
            if (storageGoods.size > 0){
                val storeGoodsOne = storageGoods.first()
                if (storeGoodsOne.goodsSinglePrice!!.isNotEmpty() && storeGoodsOne.goodsSinglePrice != "") {
                    var tempTwo = storeGoodsOne.goodsSinglePrice!!
                    var cursor2 = db.query(WTDataUtils.getSnGoodsInfoTableName(dbHelper!!,db), null, "BG_snCode = ?", arrayOf(item.goodsQRCode), null, null, null)
                    // When several barcode rows match, the loop keeps the last row's purchase
                    // price, and an empty result falls back to goodsSinglePrice.
                    if (cursor2.moveToFirst()) {
                        do {
                            tempTwo = cursor2.getString(cursor2.getColumnIndex("BG_purchasePrice")) ?: ""
                        } while (cursor2.moveToNext())
                    }
                    cursor2.close()

                    if(tempTwo.isEmpty() || tempTwo == ""){
                        tempTwo = storeGoodsOne.goodsSinglePrice!!
                    }
                    ((item.goodsPrice!!.toDouble() - tempTwo.toDouble() * item.goodsCount!!.toDouble()))
                }
                else{
                    if (storeGoodsOne.purchasePrice!!.isEmpty() || storeGoodsOne.purchasePrice == ""){
                        item.goodsPrice!!.toDouble()
                    }
                    else{
                        ((item.goodsPrice!!.toDouble() - storeGoodsOne.purchasePrice!!.toDouble() * item.goodsCount!!.toDouble()))
                    }
                }
            }
            else{
                //根据条码找到货品详情中录入的进价
                var temp = ""
                var cursor1 = db.query(
                    WTDataUtils.getSnGoodsInfoTableName(dbHelper!!, db),
                    null,
                    "BG_snCode = ?",
                    arrayOf(item.goodsQRCode), null, null, null
                )
                if (cursor1.moveToFirst()) {
                    do {
                        temp = cursor1.getString(cursor1.getColumnIndex("BG_purchasePrice")) ?: ""
                    } while (cursor.moveToNext())
                }
                cursor1.close()
                if(temp.isEmpty() || temp == ""){
                    item.goodsPrice!!.toDouble()
                }
                else{
                    ((item.goodsPrice!!.toDouble() - temp.toDouble() * item.goodsCount!!.toDouble()))
                }
            }
        }
        // A goodsCount of zero forces the earning to 0.00, whatever cost was found.
        val goodsEarnings =
            if (item.goodsCount!!.toDouble() == 0.00) 0.00 else precision
        // Allotment records and marks containing 盘出 return "0", but only after the price strings
        // above have been parsed, so those records can still throw on bad numbers.
        if (item.isAllot == "yes" || item.goodsMark!!.contains("盘出")) {
            return "0"
        }
        // Two decimals, so 40.0 becomes "40.00".
        return String.format("%.2f", goodsEarnings)
    }

    /**
     * 数据请求
     */
    @SuppressLint("Range", "Recycle")
    private fun requestDBData(currentPage: Int) {
        // The first runBlocking appends the page to items; its return value is that same list and
        // is not used.
        runBlocking {
            requestDBDataFromMultipleDatabases(currentPage)
        }
        runBlocking {
            // A launch inside runBlocking finishes before runBlocking returns, so every item,
            // including those from earlier pages, has goodsEarnings before dbHelper is closed and
            // the message is sent.
            launch {
                items.forEach {
                    it.goodsEarnings = calculateGoodsEarningWithModel(it)
                }
            }
        }
        // Releases the connection opened by writableDatabase during the earnings pass; the next
        // pass opens it again.
        dbHelper?.close()
        val msg = Message()
        msg.what = refreshWhat
        handler.sendMessage(msg)
    }


    private fun requestDBDataFromMultipleDatabases(
        currentPage: Int
    ): MutableList<ExWarehouseModel> {
        val pageSize = 100
        // Offset into the rows of all files taken in dbPaths order: page 2 skips the first 200
        // rows of the combined list.
        var offset = currentPage * pageSize
        var remaining = pageSize

        val properties = ExWarehouseModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
        val basePath = "/data${Environment.getDataDirectory().absolutePath}/com.garranor.warehousetreasure/databases"
        val dbPaths = listOf(
            "$basePath/FMDB.db",
            "$basePath/fmdb_archive_2030.db",
            "$basePath/fmdb_archive_2029.db",
            "$basePath/fmdb_archive_2028.db",
            "$basePath/fmdb_archive_2027.db",
            "$basePath/fmdb_archive_2026.db",
            "$basePath/fmdb_archive_2025.db",
            "$basePath/fmdb_archive_2024.db"
        )

        // 过滤存在的 DB 文件
        val validDbPaths = dbPaths.filter { File(it).exists() }

        // 收集每个库的数据总数
        data class DbInfo(val path: String, val count: Int, val db: SQLiteDatabase)

        val dbInfos = mutableListOf<DbInfo>()

        for (path in validDbPaths) {
            /**
             * Every existing file is opened read-write and gets addMissingColumns before any read.
             * Counting all files first lets the page offset be spread across them in list order.
             */
            val db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)
            val tableName = WTDataUtils.getExwarehouseTableName(dbHelper!!,db)
            val columns = WTDataUtils.getOutGoodsColumns()
            WTDataUtils.addMissingColumns(dbHelper!!,db, tableName, columns)
            val countCursor = db.rawQuery("SELECT COUNT(*) FROM $tableName", null)
            val count = if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
            countCursor.close()
            dbInfos.add(DbInfo(path, count, db))
        }

        // 分页读取
        for (info in dbInfos) {
            // With counts of 150 and 80, page 1 (offset 100) takes 50 rows from the first file at
            // offset 100 and 50 from the second at offset 0. Page 2 (offset 200) skips the first
            // file, leaving offset 50, and takes 30 rows from the second.
            if (offset >= info.count) {
                offset -= info.count
                info.db.close()
                continue
            }
            val tableName = WTDataUtils.getExwarehouseTableName(dbHelper!!,info.db)
            // Takes no more than what is still needed for the page, and no more than what this
            // file has left after the offset.
            val take = minOf(remaining, info.count - offset)
            val cursor = info.db.query(
                tableName,
                null, null, null, null, null, "BG_goodsStorageTime DESC", "$offset,$take"
            )

            while (cursor.moveToNext()) {
                val model = ExWarehouseModel()
                properties.forEach { prop ->
                    val idx = cursor.getColumnIndex("BG_${prop.name}")
                    // A column missing from this file leaves the property at its model default.
                    if (idx == -1) return@forEach
                    if (prop.name == "goodsParamsArr") {
                        val raw = cursor.getString(idx)
                        if (raw != null && raw.isNotBlank()) {
                            val list = Gson().fromJson(
                                raw,
                                object : TypeToken<List<Map<String, String>>>() {}.type
                            ) as List<Map<String, String>>
                            val value = list.map { map ->
                                Gson().fromJson(map.values.first(), ChooseGoodsParamsModel::class.java)
                            }
                            prop.setter.call(model, value)
                        }
                    } else {
                        prop.setter.call(model, cursor.getString(idx) ?: "")
                    }
                }
                // Rows go straight into the shared items list, so a later page adds to what
                // earlier pages left there.
                items.add(model)
            }
            cursor.close()
            info.db.close()

            remaining -= take
            // The walk stops once 100 rows are taken; otherwise the next file is read from its
            // first row.
            if (remaining <= 0) break
            offset = 0
        }

        return items
    }


    /**
     * 加载更多数据
     */
    private fun loadNextPage() {
        // Pre-increment, so the page after the one last loaded is queried and pageIndex already
        // holds its number.
        requestDBData(++pageIndex)
    }

    /**
     * 重新加载数据
     */
    private fun reload() {
        pageIndex = 0
        // Clearing before the query keeps a refresh from stacking a second copy of page 0 onto the
        // old rows.
        items.clear()
        requestDBData(pageIndex)
    }
}
