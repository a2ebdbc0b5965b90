/*
 * Shows stored-goods records read from the main SQLite file and any existing archive files in the
 * app's databases folder, with a price total beneath the list. initViews sets up the views and
 * callbacks. Each loading path (full reload, next page, date range) writes into the shared models
 * list and hands it to the adapter, and then the total is recomputed from that list. dateList
 * selects the mode: when it is empty, records are loaded in pages of 100 across all files;
 * otherwise rows whose storage time matches a chosen date are shown. A row's detail click opens
 * StatisticsDetailFragment with that model.
 */
package com.garranor.warehousetreasure.statistics

import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import at.obteto.amcalendar.base.AMCalendar
import at.obteto.amcalendar.interfaces.RangeSelectionListener
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentStorageStatisticsBinding
import com.garranor.warehousetreasure.statistics.adapter.StorageStatisticsAdapter
import com.garranor.warehousetreasure.statistics.bean.StatisticsStorageModel
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.DateUtils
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
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

/**
 * Implements the adapter's detail listener, so the adapter reports row taps back to onDetailClick
 * here.
 */
@Page(name = "入库统计")
class StorageStatisticsFragment : BaseFragment<FragmentStorageStatisticsBinding?>(), StorageStatisticsAdapter.OnDetailClickListener {

    override fun initTitle(): TitleBar? = null

    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentStorageStatisticsBinding? {
        return FragmentStorageStatisticsBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // 初始化数据库
        // 在initViews()中直接创建DB实例
        dbHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        // 获取当前日期
        val currentDay = LocalDate.now().dayOfMonth
        // 构建动态资源名
        val resourceName = "icon_date_$currentDay"
        // 获取资源 ID
        val resourceId = context?.resources?.getIdentifier(resourceName, "drawable", context?.packageName)
        if (resourceId != 0) {
            // 加载动态资源
            binding?.dateImg?.setImageResource(resourceId!!)
        }
        // 下拉刷新，上拉加载
        val refreshLayout: RefreshLayout = findViewById(R.id.refreshLayout)
        header = refreshLayout.getRefreshHeader() as ClassicsHeader?

        // 设置最后更新时间（一周内的随机时间）
        val time = Random().nextInt(604800000)
        header?.setLastUpdateTime(Date(System.currentTimeMillis() - time))
        header?.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        header?.setTimeFormat(DynamicTimeFormat("更新于 %s"))

        // When the header's arrow image is a LayerDrawable, only its first layer is kept.
        arrowDrawable = (header?.findViewById<View>(ClassicsHeader.ID_IMAGE_ARROW) as ImageView).drawable
        if (arrowDrawable is LayerDrawable) {
            arrowDrawable = (arrowDrawable as LayerDrawable).getDrawable(0)
        }


        // The adapter starts with page 0 of all records, and reloadAll also resets the mode to
        // "全部".
        val adapter = StorageStatisticsAdapter(reloadAll())
        // 设置详情点击监听器
        adapter.setDetailClickListener(this)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(getPageContext())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.visibility = View.VISIBLE


        // A goodsPrice that is null or not numeric counts as 0.0, so prices "12.5", "abc" and null
        // give a label of ¥12.50.
        totalAmount = models.sumOf { it.goodsPrice?.toDoubleOrNull() ?: 0.0 } // 计算总金额
        binding?.totalPriceLabel?.text = "总金额: ¥${String.format("%.2f", totalAmount)}" // 更新标签

        // Callback: after a one-second delay, it reloads page 0 of all records, which also clears
        // any date filter, and then recomputes the total.
        refreshLayout.k { refreshLayout ->
            refreshLayout.layout.postDelayed({
                // 清空并重新加载数据
                adapter.updateData(reloadAll()) // 刷新并更新适配器
                refreshLayout.h()
                refreshLayout.g()
                totalAmount =
                    models.sumOf { it.goodsPrice?.toDoubleOrNull() ?: 0.0 } // 计算总金额
                binding?.totalPriceLabel?.text =
                    "总金额: ¥${String.format("%.2f", totalAmount)}" // 更新标签
            }, 1000)
        }

        refreshLayout.i { refreshLayout ->
            refreshLayout.layout.postDelayed({
                // In date-range mode loadNextPageData returns the list unchanged; otherwise it
                // appends the next page of 100.
                adapter.updateData(
                    loadNextPageData()
                ) // 加载更多并更新适配器
                // A count that is not a multiple of 100 means the last page came back short. For
                // example, 250 items gives 50 and takes the first branch with the "all loaded"
                // toast, while 200 gives 0 and takes the else branch.
                if(adapter.itemCount % 100 > 0){
                    XToastUtils.d("数据全部加载完毕")
                    refreshLayout.c()
                }else{
                    refreshLayout.a()
                }

                totalAmount =
                    models.sumOf { it.goodsPrice?.toDoubleOrNull() ?: 0.0 } // 计算总金额
                binding?.totalPriceLabel?.text =
                    "总金额: ¥${String.format("%.2f", totalAmount)}" // 更新标签

            }, 1000)
        }

        // 日期图标点击监听器
        binding?.dateImg?.setOnClickListener {
            AMCalendar.with(requireActivity(), object : RangeSelectionListener{
                override fun onRangeSelected(start: Calendar?, end: Calendar?) {
                    // Only a completed range with both ends set changes anything.
                    if (start != null && end != null) {
                        // 选择完成，获取日期范围内的表展示出来
                        // 创建SimpleDateFormat，设置格式
                        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                        // 设置时区为随手机变化
                        sdf.timeZone = TimeZone.getDefault()
                        // 格式化日期
                        val startDate = sdf.format(start.time) // 开始日期
                        val endDate = sdf.format(end.time)       // 结束日期
                        // Stores the selected days as yyyy.MM.dd strings, which queryByDates then
                        // matches against the storage-time column.
                        dateList = DateUtils.listDates(startDate, endDate) as MutableList<String>
                        // 同样格式化日期，不包含年份
                        val sdfWithoutYear = SimpleDateFormat("MM.dd", Locale.getDefault())
                        sdfWithoutYear.timeZone = TimeZone.getDefault()
                        val startDateWithoutYear = sdfWithoutYear.format(start.time) // 开始日期（无年份）
                        val endDateWithoutYear = sdfWithoutYear.format(end.time)   // 结束日期（无年份）
                        // The label drops the year and shows only the MM.dd start and end.
                        binding?.statisticDate?.text = "$startDateWithoutYear - $endDateWithoutYear"
                        // Replaces the list with the date-filtered rows, so the next-page path
                        // stays disabled until reloadAll clears dateList.
                        adapter.updateData(reloadByDateRange())
                        totalAmount =
                            models.sumOf { it.goodsPrice?.toDoubleOrNull() ?: 0.0 } // 计算总金额
                        binding?.totalPriceLabel?.text =
                            "总金额: ¥${String.format("%.2f", totalAmount)}" // 更新标签
                    }
                }
            }).show()
        }
    }


    /**
     * Treats all existing database files as one list, in the order they are listed below, and
     * skips pageIndex*100 rows across them. For example, with page 1 and files holding 60 and 200
     * rows, the first file is skipped and offset becomes 40, and the second returns rows 40–139.
     * Rows are appended to the shared models list, and that whole list is returned, not just the
     * new page.
     */
    private fun loadPage(pageIndex: Int): List<StatisticsStorageModel> {
        val pageSize = 100 // 每页加载点数据
        var offset = pageIndex * pageSize // 从第N页开始查询
        val fields = StatisticsStorageModel::class.memberProperties
            .filterIsInstance<KMutableProperty<*>>()

        // 多数据库支持核心代码--begin--
        val dataPath = "/data${Environment.getDataDirectory().absolutePath}/com.garranor.warehousetreasure/databases"
        val databases = listOf(
            "$dataPath/FMDB.db",
            "$dataPath/fmdb_archive_2030.db",
            "$dataPath/fmdb_archive_2029.db",
            "$dataPath/fmdb_archive_2028.db",
            "$dataPath/fmdb_archive_2027.db",
            "$dataPath/fmdb_archive_2026.db",
            "$dataPath/fmdb_archive_2025.db",
            "$dataPath/fmdb_archive_2024.db",
        ).filter { File(it).exists() }

        var remainingLimit = pageSize
        // 先统计各库总记录数
        val dbStats = databases.map { dbPath ->
            val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
            val tableName = WTDataUtils.getStatisticsStorageTableName(dbHelper!!,db)
            // addMissingColumns runs against the table before it is counted or read.
            WTDataUtils.addMissingColumns(dbHelper!!, db, tableName, WTDataUtils.getGoodsDetailColumns())
            val cursor = db.rawQuery("SELECT COUNT(*) FROM $tableName", null)
            val count = if (cursor.moveToFirst()) cursor.getInt(0) else 0
            cursor.close()
            Triple(dbPath, count, db)
        }
        // 按分页逻辑分配查询
        for ((dbPath, total, db) in dbStats) {
            // A file that lies wholly before the offset only reduces the offset. With offset 100
            // and a file of 60 rows, the offset becomes 40 for the next file.
            if (offset >= total) {
                offset -= total
                db.close()
                continue
            }
            val tableName = WTDataUtils.getStatisticsStorageTableName(dbHelper!!,db)
            // Takes no more than what is still needed for this page or what remains in this file
            // past the offset.
            val queryLimit = minOf(remainingLimit, total - offset)
            val cursor = db.query(tableName, null, null, null, null, null,
                "BG_goodsStorageTime DESC", "$offset,$queryLimit")
            if (cursor.moveToFirst()) {
                do {
                    val model = StatisticsStorageModel()
                    fields.forEach { field ->
                        val columnName = "BG_${field.name}"
                        val index = cursor.getColumnIndex(columnName)
                        if (index != -1) {
                            // 类型安全转换
                            when (field.name) {
                                "goodsParamsArr" -> {
                                    val jsonStr = cursor.getString(index)
                                    if (!jsonStr.isNullOrBlank()) {
                                        val gson = Gson()
                                        val type = object : TypeToken<List<Map<String, String>>>() {}.type
                                        // The column holds a JSON list of maps. The first value of
                                        // each map is itself JSON for one ChooseGoodsParamsModel,
                                        // so every map needs at least one entry. A blank or null
                                        // column leaves the property untouched.
                                        val mapList: List<Map<String, String>> = gson.fromJson(jsonStr, type)
                                        val paramsList = mapList.map {
                                            gson.fromJson(it.values.first(), ChooseGoodsParamsModel::class.java)
                                        }
                                        field.setter.call(model, paramsList)
                                    }
                                }
                                else -> {
                                    // Every other property is set reflectively from a String, with
                                    // SQL NULL becoming "", so those properties must accept a
                                    // String.
                                    field.setter.call(model, cursor.getString(index) ?: "")
                                }
                            }
                        }
                    }
                    models.add(model)
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
            // With files of 60 and 70 rows on page 0, the first file supplies 60 and leaves 40 to
            // fetch. The second file then starts at offset 0 and supplies 40.
            remainingLimit -= queryLimit
            if (remainingLimit <= 0) break
            offset = 0
        }
        // Closes the handles that were never reached in the loop because it stopped early.
        dbStats.forEach { if (it.third.isOpen) it.third.close() }
        // 多数据库支持核心代码--end--

        return models
    }

    /**
     * Clears models and resets the page counter, then fills models from queryByDates. With no
     * dates selected it shows a toast and returns the emptied list.
     */
    private fun reloadByDateRange(): List<StatisticsStorageModel> {
        pageIndex = 0
        models.clear()
        if(dateList.isEmpty()){
            XToastUtils.a("请选择日期范围~")
            return models
        }else{
            val ssModels = queryByDates(dateList)
            models.addAll(ssModels)
            return models
        }
    }

    /**
     * Paging applies only to unfiltered browsing. The counter is advanced before loading, so the
     * first call after a reload fetches page 1.
     */
    private fun loadNextPageData(): List<StatisticsStorageModel>{
        //仅普通查询时
        if(!dateList.isEmpty()){
            XToastUtils.a("当前为日期范围查询，请重新选择日期范围以加载更多~")
            return models
        }else{
            pageIndex++
            return loadPage(pageIndex)//从当前数据之后的页开始加载
        }
    }

    /**
     * Clears dateList, which switches back to paged mode, resets the label to "全部", and loads page
     * 0 into the emptied models list.
     */
    private fun reloadAll(): List<StatisticsStorageModel> {
        pageIndex = 0
        models.clear()
        dateList.clear()
        binding?.statisticDate?.text  = "全部"
        return loadPage(pageIndex)
    }


    /**
     * Reads every matching row from every existing database file, opened read-only, with no
     * paging. The results go into a local list, not models.
     */
    private fun queryByDates(dateList: List<String>): List<StatisticsStorageModel> {
        val modelsResult = mutableListOf<StatisticsStorageModel>()
        val fields = StatisticsStorageModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()

        // 多数据库支持核心代码--begin--
        val dataPath = "/data${Environment.getDataDirectory().absolutePath}/com.garranor.warehousetreasure/databases"
        val databases = listOf(
            "$dataPath/FMDB.db",
            "$dataPath/fmdb_archive_2030.db",
            "$dataPath/fmdb_archive_2029.db",
            "$dataPath/fmdb_archive_2028.db",
            "$dataPath/fmdb_archive_2027.db",
            "$dataPath/fmdb_archive_2026.db",
            "$dataPath/fmdb_archive_2025.db",
            "$dataPath/fmdb_archive_2024.db",
        ).filter { File(it).exists() }

        // 遍历所有数据库文件收集数据
        databases.forEach { dbPath ->
            val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY)
            val tableName = WTDataUtils.getStatisticsStorageTableName(dbHelper!!,db)
            WTDataUtils.addMissingColumns(dbHelper!!, db, tableName, WTDataUtils.getGoodsDetailColumns())
            // Each date adds one "BG_goodsStorageTime LIKE ?" joined by OR, and each argument is
            // wrapped in %…%. Two dates give two OR'd LIKE tests, so a row matches when its time
            // text contains any chosen date.
            val placeholders = dateList.joinToString(" OR ") { "BG_goodsStorageTime LIKE ?" }
            val selectionArgs = dateList.map { "%$it%" }.toTypedArray()
            val cursor = db.query(
                tableName,
                null,           // 查询所有字段
                placeholders,   // 条件表达式
                selectionArgs,  // 参数数组
                null,           // 不分组
                null,           // 不过滤
                "BG_goodsStorageTime DESC"
            )
            if (cursor.moveToFirst()) {
                do {
                    // 构建数据模型实例
                    val model = StatisticsStorageModel()
                    fields.forEach { field ->
                        val columnName = "BG_${field.name}"
                        val index = cursor.getColumnIndex(columnName)
                        if (index != -1) {
                            // 类型安全转换
                            when (field.name) {
                                "goodsParamsArr" -> {
                                    val jsonStr = cursor.getString(index)
                                    if (!jsonStr.isNullOrBlank()) {
                                        val gson = Gson()
                                        val type = object : TypeToken<List<Map<String, String>>>() {}.type
                                        val mapList: List<Map<String, String>> = gson.fromJson(jsonStr, type)
                                        val paramsList = mapList.map {
                                            gson.fromJson(it.values.first(), ChooseGoodsParamsModel::class.java)
                                        }
                                        field.setter.call(model, paramsList)
                                    }
                                }
                                else -> {
                                    field.setter.call(model, cursor.getString(index) ?: "")
                                }
                            }
                        }
                    }
                    modelsResult.add(model)
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
        }
        // 多数据库支持核心代码--end--

        // 最后全局排序
        val sortedList = modelsResult.sortedByDescending { it.goodsStorageTime }
        return sortedList
    }

    /**
     * Created in initViews; both query paths need it when they look up table names and columns.
     */
    private var dbHelper: MyDatabaseHelper? = null
    private var header: ClassicsHeader? = null
    private var arrowDrawable: Drawable? = null
    /**
     * The zero-based page that loadPage last fetched in paged mode.
     */
    private var pageIndex = 0
    private var totalAmount = 0.0;
    /**
     * Shared result list. Each loader clears or appends to this list and returns it, and the total
     * is summed from it.
     */
    val models: MutableList<StatisticsStorageModel> = ArrayList<StatisticsStorageModel>()
    /**
     * Empty means paged browsing of all records. Filled by the range picker with one string per
     * day.
     */
    var dateList: MutableList<String> = ArrayList<String>()

    override fun onDetailClick(model : StatisticsStorageModel?) {
        // The tapped model is passed to the detail page under the key "ssModel".
        openNewPage(StatisticsDetailFragment::class.java,"ssModel", model)
    }
}
