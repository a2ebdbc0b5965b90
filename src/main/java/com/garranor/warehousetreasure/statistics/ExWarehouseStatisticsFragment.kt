/*
 * Shows outbound stock records in a scrolling list, with pull-to-refresh, paged load-more, a
 * date-range filter and a total price label. Rows are read from the main database file and any
 * yearly archive files found in the app's database directory, and each row is mapped onto
 * ExWarehouseModel by reflection. Paging treats the files that exist as one sequence and reads 100
 * rows per page. Each page is appended to the shared models list, and the adapter is always given
 * that whole list. A non-empty dateList switches the screen into date-range mode, where load-more
 * is refused and every file is searched by date instead.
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
import com.garranor.warehousetreasure.databinding.FragmentExwarehouseStatisticsBinding
import com.garranor.warehousetreasure.statistics.adapter.ExWarehouseStatisticsAdapter
import com.garranor.warehousetreasure.statistics.bean.ExWarehouseModel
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

@Page(name = "出库统计")
class ExWarehouseStatisticsFragment : BaseFragment<FragmentExwarehouseStatisticsBinding>(),
    ExWarehouseStatisticsAdapter.OnDetailClickListener {

    /**
     * Created in initViews; the query methods use it with !!, so they must not run before
     * initViews.
     */
    private var databaseHelper: MyDatabaseHelper? = null
    /**
     * Index of the last page queryPage loaded; loadAllRecords and loadByDateRange reset it to 0,
     * and loadNextPage increments it before querying.
     */
    private var pageIndex = 0
    private var totalAmount = 0.0
    /**
     * Every row currently shown. queryPage appends to it and returns it, so after page 2 it holds
     * pages 0 to 2, and setDataList receives the cumulative list.
     */
    val models = mutableListOf<ExWarehouseModel>()
    private var refreshHeader: ClassicsHeader? = null
    private var headerIcon: Drawable? = null
    /**
     * Date strings of the picked range. When it is non-empty the fragment is in date-range mode;
     * loadAllRecords empties it.
     */
    var dateList = mutableListOf<String>()

    override fun initTitle(): TitleBar? = null

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentExwarehouseStatisticsBinding? {
        return FragmentExwarehouseStatisticsBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
        // getIdentifier returns 0 when no drawable is named for today's day of the month (e.g.
        // "icon_date_7" on the 7th), and in that case the image is left unchanged.
        var imageResId = context?.resources?.getIdentifier("icon_date_" + LocalDate.now().dayOfMonth, "drawable", context?.packageName)
        if (imageResId != 0) {
            binding?.dateImg?.setImageResource(imageResId!!)
        }

        // 初始化下拉刷新
        val refreshLayout: RefreshLayout = findViewById(R.id.refreshLayout)

        // 将 RefreshHeader 转换为 ClassicsHeader
        refreshHeader = refreshLayout.refreshHeader as ClassicsHeader?
        val randomTime = Random().nextInt(7 * 24 * 60 * 60 * 1000)
        refreshHeader?.setLastUpdateTime(Date(System.currentTimeMillis() - randomTime))
        refreshHeader?.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        refreshHeader?.setTimeFormat(DynamicTimeFormat("更新于 %s"))

        // 获取 ImageView 的 Drawable，LayerDrawable 时取第一层
        val imageView = refreshHeader?.findViewById<View>(3) as ImageView
        val drawable = imageView.drawable
        headerIcon = if (drawable is LayerDrawable) {
            drawable.getDrawable(0)
        } else {
            drawable
        }

        // 初始化 RecyclerView
        val adapter = ExWarehouseStatisticsAdapter(loadAllRecords())
        adapter.setDetailClickListener(this)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.visibility = View.VISIBLE

        // Prices are strings: "12.5", "abc" and null add up to 12.5, since anything that does not
        // parse counts as 0, and the label then shows "12.50".
        totalAmount = models.sumOf { it.goodsPrice?.toDoubleOrNull() ?: 0.0 }
        binding?.totalPriceLabel?.text = "总金额: ¥${"%.2f".format(totalAmount)}"

        // The lambda receives the layout and hands it to scheduleRefresh together with the adapter
        // and this fragment.
        refreshLayout.k { layout ->
            scheduleRefresh(adapter, this@ExWarehouseStatisticsFragment, layout)
        }

        // The lambda receives the layout and hands it to scheduleLoadMore.
        refreshLayout.i { layout ->
            scheduleLoadMore(adapter, this@ExWarehouseStatisticsFragment, layout)
        }

        binding?.dateImg?.setOnClickListener { view ->
            showDatePicker(this@ExWarehouseStatisticsFragment, adapter, view)
        }
    }

    /**
     * These helpers have no instance, so each one takes the fragment explicitly. Because they are
     * inside the class, they can still reach its private fields and loaders.
     */
    companion object {
        // 全部刷新
        private fun refreshAll(
            adapter: ExWarehouseStatisticsAdapter,
            fragment: ExWarehouseStatisticsFragment,
            refreshLayout: RefreshLayout
        ) {
            adapter.setDataList(fragment.loadAllRecords())
            refreshLayout.h()
            refreshLayout.g()
            // Recomputed from models after the reload so that the total matches the rows just
            // shown.
            fragment.totalAmount = fragment.models.sumOf { it.goodsPrice?.toDoubleOrNull() ?: 0.0 }
            fragment.binding?.totalPriceLabel?.text = "总金额: ¥${"%.2f".format(fragment.totalAmount)}"
        }

        // 加载更多
        private fun loadMore(
            adapter: ExWarehouseStatisticsAdapter,
            fragment: ExWarehouseStatisticsFragment,
            refreshLayout: RefreshLayout
        ) {
            // Taken before the reload because models grows in place. The new itemCount is the
            // running total of rows, not the size of the new page.
            val previousCount = adapter.itemCount
            adapter.setDataList(fragment.loadNextPage())
            // With pages of 100, a total that is not a multiple of 100 means the last page was
            // short (previous 200, now 250 gives 50, so everything is loaded). An unchanged count
            // means nothing was added, which is also what happens in date-range mode. A total of
            // 300 takes the else branch, so more can be loaded.
            if (adapter.itemCount % 100 > 0 || adapter.itemCount == previousCount) {
                XToastUtils.d("数据全部加载完毕")
                refreshLayout.c()
            } else {
                refreshLayout.a()
            }
            fragment.totalAmount = fragment.models.sumOf { it.goodsPrice?.toDoubleOrNull() ?: 0.0 }
            fragment.binding?.totalPriceLabel?.text = "总金额: ¥${"%.2f".format(fragment.totalAmount)}"
        }

        // 延迟执行全部刷新
        private fun scheduleRefresh(
            adapter: ExWarehouseStatisticsAdapter,
            fragment: ExWarehouseStatisticsFragment,
            refreshLayout1: RefreshLayout
        ) {
            // Runs on the layout view's handler one second after the trigger, so the reload and
            // label update happen on the main thread.
            refreshLayout1.layout.postDelayed({
                refreshAll(adapter, fragment, refreshLayout1)
            }, 1000)
        }

        // 延迟执行加载更多
        private fun scheduleLoadMore(
            adapter: ExWarehouseStatisticsAdapter,
            fragment: ExWarehouseStatisticsFragment,
            refreshLayout2: RefreshLayout
        ) {
            // Same one-second delay as scheduleRefresh, used before running loadMore.
            refreshLayout2.layout.postDelayed({
                loadMore(adapter, fragment, refreshLayout2)
            }, 1000)
        }

        // 显示日期选择器
        private fun showDatePicker(fragment: ExWarehouseStatisticsFragment, adapter: ExWarehouseStatisticsAdapter, view: View) {
            AMCalendar.with(fragment.requireActivity(), object : RangeSelectionListener {
                override fun onRangeSelected(cal1: Calendar?, cal2: Calendar?) {
                    // Both ends must be present; otherwise the selection is ignored and the
                    // current list stays.
                    if (cal1 != null && cal2 != null) {
                        val format = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                        format.setTimeZone(TimeZone.getDefault())
                        val start = format.format(cal1.getTime())
                        val end = format.format(cal2.getTime())
                        // Filling dateList here puts the fragment into date-range mode, which
                        // loadByDateRange and loadNextPage check.
                        fragment.dateList = DateUtils.listDates(start, end) as MutableList<String>
                        val format2 = SimpleDateFormat("MM.dd", Locale.getDefault())
                        format2.setTimeZone(TimeZone.getDefault())
                        val start2 = format2.format(cal1.getTime())
                        val end2 = format2.format(cal2.getTime())
                        // Only month and day are shown in the label, while the full year.month.day
                        // strings go to DateUtils.listDates.
                        fragment.binding?.statisticDate?.text = "$start2 - $end2"

                        // totalAmount and the price label are not recomputed on this path.
                        adapter.setDataList(fragment.loadByDateRange())
                    }
                }
            }).show()
        }
    }

    override fun onDetailClick(model: ExWarehouseModel?) {
        // Opens the detail page and passes the tapped model under the key "seModel".
        openNewPage(StatisticsDetailFragment::class.java, "seModel", model)
    }

    /**
     * 按页加载，跨多个数据库查询
     */
    private fun queryPage(page: Int): List<ExWarehouseModel> {
        // The page size of 100 must match the modulo in loadMore, which uses it to detect the last
        // page.
        val pageSize = 100
        var remaining = pageSize
        var offset = page * pageSize
        val fields = ExWarehouseModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()

        // getDataDirectory() is normally "/data", giving
        // "/data/data/com.garranor.warehousetreasure/databases".
        val basePath = "/data${Environment.getDataDirectory().absolutePath}/com.garranor.warehousetreasure/databases"
        // The order of this list defines the paging order: the main file first, then archives from
        // newest year to oldest. Files that do not exist are dropped.
        val dbPaths = listOf(
            "$basePath/FMDB.db",
            "$basePath/fmdb_archive_2030.db",
            "$basePath/fmdb_archive_2029.db",
            "$basePath/fmdb_archive_2028.db",
            "$basePath/fmdb_archive_2027.db",
            "$basePath/fmdb_archive_2026.db",
            "$basePath/fmdb_archive_2025.db",
            "$basePath/fmdb_archive_2024.db"
        ).filter { File(it).exists() }

        // Every file is opened and counted before any rows are read, so page offsets can be
        // carried across files. These handles stay open until the loop below or the final cleanup
        // closes them.
        val dbInfoList = dbPaths.map { dbPath ->
            val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
            val tableName = WTDataUtils.getExwarehouseTableName(databaseHelper!!, db)
            val columns = WTDataUtils.getOutGoodsColumns()
            WTDataUtils.addMissingColumns(databaseHelper!!, db, tableName, columns)
            val countCursor = db.rawQuery("SELECT COUNT(*) FROM $tableName", null)
            // An empty result counts as 0 rows, and such a file is then always skipped.
            val count = if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
            countCursor.close()
            Triple(dbPath, count, db)
        }

        for ((_, count, db) in dbInfoList) {
            // The offset is consumed file by file. With counts 60 and 80, page 1 (offset 100)
            // skips the first file and is left with offset 40 for the second one.
            if (offset >= count) {
                offset -= count
                db.close()
                continue
            }

            val tableName = WTDataUtils.getExwarehouseTableName(databaseHelper!!, db)
            // Continuing that example, the second file yields min(100, 80 - 40) = 40 rows, leaving
            // 60 rows to take from the start of the next file.
            val fetchCount = minOf(remaining, count - offset)
            // The rows are sorted within each file only. The limit string uses SQLite's
            // "offset,count" form.
            val cursor = db.query(
                    tableName,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "BG_goodsStorageTime DESC",
                    "$offset,$fetchCount"
                )
            if (cursor.moveToFirst()) {
                do {
                    val model = ExWarehouseModel()
                    for (field in fields) {
                        // Columns carry a "BG_" prefix on the property name. A property with no
                        // matching column keeps its default value.
                        val columnIndex = cursor.getColumnIndex("BG_" + field.name)
                        if (columnIndex != -1) {
                            // This column holds a JSON array of maps, and the first value of each
                            // map is itself a JSON object for ChooseGoodsParamsModel. A null or
                            // blank value leaves the property unset.
                            if (field.name == "goodsParamsArr") {
                                val json = cursor.getString(columnIndex)
                                if (!json.isNullOrBlank()) {
                                    val gson = Gson()
                                    val rawList = gson.fromJson<List<Map<String, String>>>(
                                        json,
                                        object : TypeToken<List<Map<String, String>>>() {}.type
                                    )
                                    val paramList = rawList.map {
                                        gson.fromJson(it.values.first(), ChooseGoodsParamsModel::class.java)
                                    }
                                    field.setter.call(model, paramList)
                                }
                            } else {
                                // A null column value is stored as an empty string.
                                field.setter.call(model, cursor.getString(columnIndex) ?: "")
                            }
                        }
                    }
                    models.add(model)
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()

            remaining -= fetchCount
            // Once the page is full the loop stops, leaving any later files still open.
            if (remaining <= 0) break
            // Only the first file read in a page starts at the carried offset; every later file is
            // read from its first row.
            offset = 0
        }
        // Closes the handles the loop never reached, meaning those after the break, together with
        // any that are still open.
        dbInfoList.forEach { if (it.third.isOpen) it.third.close() }

        // Returns the shared list rather than only this page, which is what makes loadMore's count
        // cumulative.
        return models
    }

    private fun queryByDates(dateList: List<String>): List<ExWarehouseModel> {
        val resultList = mutableListOf<ExWarehouseModel>()
        val fields = ExWarehouseModel::class.memberProperties.filterIsInstance<KMutableProperty<*>>()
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
        ).filter { File(it).exists() }

        for (dbPath in dbPaths) {
            val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY)
            val tableName = WTDataUtils.getExwarehouseTableName(databaseHelper!!, db)
            val columns = WTDataUtils.getOutGoodsColumns()
            WTDataUtils.addMissingColumns(databaseHelper!!, db, tableName, columns)
            // Builds one LIKE clause per date joined with OR, so two dates give
            // "BG_goodsStorageTime LIKE ? OR BG_goodsStorageTime LIKE ?". loadByDateRange makes
            // sure the list is never empty here.
            val datePlaceholders = dateList.joinToString(" OR ") { "BG_goodsStorageTime LIKE ?" }
            // Each date is wrapped as "%date%", so a match anywhere in the stored time string
            // counts.
            val dateArgs = dateList.map { "%$it%" }.toTypedArray()

            val cursor = db.query(
                    tableName,
                    null,
                    datePlaceholders,
                    dateArgs,
                    null,
                    null,
                    "BG_goodsStorageTime DESC"
                )
            if (cursor.moveToFirst()) {
                do {
                    val model = ExWarehouseModel()
                    for (field in fields) {
                        val columnIndex = cursor.getColumnIndex("BG_" + field.name)
                        if (columnIndex != -1) {
                            if (field.name == "goodsParamsArr") {
                                val json = cursor.getString(columnIndex)
                                if (!json.isNullOrBlank()) {
                                    val gson = Gson()
                                    val rawList = gson.fromJson<List<Map<String, String>>>(
                                        json,
                                        object : TypeToken<List<Map<String, String>>>() {}.type
                                    )
                                    val paramList = rawList.map {
                                        gson.fromJson(it.values.first(), ChooseGoodsParamsModel::class.java)
                                    }
                                    field.setter.call(model, paramList)
                                }
                            } else {
                                field.setter.call(model, cursor.getString(columnIndex) ?: "")
                            }
                        }
                    }
                    resultList.add(model)
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
        }

        // Every file is sorted on its own, so the merged rows are sorted again to interleave them
        // by storage time.
        return resultList.sortedByDescending { it.goodsStorageTime }
    }

    /**
     * Resets paging and replaces models with the rows in the selected range. With no dates it
     * shows a toast and returns the empty list.
     */
    private fun loadByDateRange(): List<ExWarehouseModel> {
        pageIndex = 0
        models.clear()
        if (dateList.isEmpty()) {
            XToastUtils.a("请选择日期范围~")
            return models
        }
        val results = queryByDates(dateList)
        models.addAll(results)
        return models
    }

    /**
     * In date-range mode it returns models unchanged, so loadMore sees the same count and reports
     * that everything is loaded.
     */
    private fun loadNextPage(): List<ExWarehouseModel> {
        return if (dateList.isNotEmpty()) {
            XToastUtils.a("当前为日期范围查询，请重新选择日期范围以加载更多~")
            models
        } else {
            queryPage(++pageIndex)
        }
    }

    /**
     * Leaves date-range mode, resets the label and paging, and reloads page 0 into an emptied
     * models list.
     */
    private fun loadAllRecords(): List<ExWarehouseModel> {
        pageIndex = 0
        models.clear()
        dateList.clear()
        binding?.statisticDate?.text = "全部"
        return queryPage(pageIndex)
    }
}
