/*
 * Drives the app's statistics and earnings pages end to end under Robolectric, with a local server
 * started before each test and stopped after it. Each test registers and logs in, seeds the
 * current warehouse's tables directly through the app's database helper, then clicks through the
 * main screen to a page and checks what its list, detail page or totals show. The helper insert
 * writes the seed rows, and openTab returns two things: the hosting activity, used for layout and
 * for following later navigation, and the tab's list fragment, whose models the tests read. Rows
 * added after a list is shown appear only after a refresh, as the paging test checks. The main
 * looper is paused, so every step that posts work is followed by AppFlow idling or waiting.
 */
package com.garranor.warehousetreasure

import android.app.Activity
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.obteto.amcalendar.fragments.CalendarFragment
import at.obteto.amcalendar.ui.DayView
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.earnings.ExWarehouseEarningFragment
import com.garranor.warehousetreasure.statistics.ExWarehouseStatisticsFragment
import com.garranor.warehousetreasure.statistics.Statistics
import com.garranor.warehousetreasure.statistics.StatisticsDetailFragment
import com.garranor.warehousetreasure.statistics.StorageStatisticsFragment
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xuexiang.xpage.base.XPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import server.WTServer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.garranor.warehousetreasure.Steps.layout
import com.garranor.warehousetreasure.Steps.views

/**
 * With the looper in PAUSED mode, posted main-thread work runs only when the test idles the
 * looper, which is why each click is followed by AppFlow.idle or AppFlow.waitFor.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StatisticsMoreJobsTest {
    /**
     * Assigned in setUp before each test and stopped in tearDown, so every test gets a server of
     * its own.
     */
    private lateinit var server: WTServer

    @Before
    fun setUp() {
        server = AppFlow.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Inserts rows into a table of the current warehouse (the app's own table names), in one transaction. */
    private fun insert(table: (MyDatabaseHelper, SQLiteDatabase) -> String, rows: List<Map<String, String>>) {
        // Opens FMDB.db at version 3, the same file the app uses, and passes the helper and
        // database to table so that it can resolve the current warehouse's table name.
        val helper = MyDatabaseHelper(RuntimeEnvironment.getApplication(), "FMDB.db", 3)
        val db = helper.writableDatabase
        val name = table(helper, db)
        // Columns are added from the first row's keys only, so rows must not be empty (first()
        // throws on an empty list) and every row must use those keys or a subset of them.
        WTDataUtils.addMissingColumns(helper, db, name, rows.first().keys.toMutableList())
        // All rows go in one transaction. setTransactionSuccessful must come before
        // endTransaction, or the rows are rolled back. In the paging test this inserts all 130
        // rows at once.
        db.beginTransaction()
        rows.forEach { r -> db.insert(name, null, ContentValues().apply { r.forEach { put(it.key, it.value) } }) }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /** mainStatistic → the statistics page, then the tab [tabId]; returns the page and the tab's list fragment. */
    private fun <T> openTab(main: Activity, tabId: Int, tag: String): Pair<XPageActivity, T> {
        // Clicking the main screen's statistics button starts a new activity. follow returns it,
        // and here it is an XPageActivity whose top page is the Statistics fragment.
        main.findViewById<View>(R.id.mainStatistic).performClick()
        val page = AppFlow.follow(main) as XPageActivity
        AppFlow.idle(500)
        val stats = page.topPage as Statistics
        page.findViewById<View>(tabId).performClick()
        // Lays the page out on every try, so that work waiting on layout can run, until the tab's
        // fragment has been added under tag.
        AppFlow.waitFor { layout(page); stats.childFragmentManager.findFragmentByTag(tag) != null }
        // The cast is unchecked, so a T that does not match the fragment registered under tag
        // fails only where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return page to stats.childFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * The defaults are count 1 and price 2. The map + pairs operator lets a later pair with the
     * same key replace a default, so a row given BG_goodsCount 12 stores 12, not 1.
     */
    private fun stockIn(vararg pairs: Pair<String, String>) = mapOf("BG_goodsKind" to "饮料", "BG_goodsCount" to "1", "BG_goodsPrice" to "2") + pairs

    /** Tapping a stock-in statistics row opens the detail page with that row's goods (arg "ssModel"). */
    @Test
    fun stockInRowOpensItsDetail() {
        val main = AppFlow.registerAndLogin()
        insert({ h, db -> WTDataUtils.getStatisticsStorageTableName(h, db) }, listOf(
            stockIn("BG_goodsName" to "可乐", "BG_goodsCount" to "12", "BG_goodsPrice" to "24", "BG_suppliersName" to "批发商",
                "BG_goodsQRCode" to "690123", "BG_goodsStorageTime" to "2026.01.02 10:00")))
        val (page, list) = openTab<StorageStatisticsFragment>(main, R.id.statisticStorage, "StorageStatisticsFragment")
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppFlow.waitFor { layout(page); recycler.childCount > 0 }
        recycler.getChildAt(0).performClick()
        val detailPage = AppFlow.follow(page) as XPageActivity
        val detail = detailPage.topPage as StatisticsDetailFragment
        val text = { id: Int -> detail.requireView().findViewById<TextView>(id).text.toString() }
        // The detail page shows the goods as its kind and name joined by "-".
        assertEquals("饮料-可乐", text(R.id.goods_name))
        assertEquals("商品码：690123", text(R.id.goods_bar_code))
        assertEquals("12", text(R.id.goods_count))
        assertEquals("24", text(R.id.goods_total_price))
        assertEquals("批发商", text(R.id.supplier_name))
    }

    /** A stock-out statistics row opens the detail page (arg "seModel"), whose credit line reads that row's marks. */
    @Test
    fun stockOutRowOpensItsDetailWithItsCredit() {
        val main = AppFlow.registerAndLogin()
        // A credit mark of 1 with a payment mark of 0 is what the detail page's credit line shows
        // as 赊账-未付款 below.
        insert({ h, db -> WTDataUtils.getExwarehouseTableName(h, db) }, listOf(mapOf("BG_goodsKind" to "饮料", "BG_goodsName" to "可乐",
            "BG_goodsCount" to "2", "BG_goodsPrice" to "10", "BG_customerName" to "老顾客", "BG_creditMark" to "1", "BG_paymentMark" to "0",
            "BG_goodsStorageTime" to PublicMethod.getCurrentTime(), "BG_bg_createTime" to PublicMethod.getCurrentDBTime())))
        val (page, list) = openTab<ExWarehouseStatisticsFragment>(main, R.id.statisticExWarehouse, "ExWarehouseStatisticsFragment")
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the recycler has bound a row, because clicking before layout would find no
        // child.
        AppFlow.waitFor { layout(page); recycler.childCount > 0 }
        recycler.getChildAt(0).performClick()
        val detail = (AppFlow.follow(page) as XPageActivity).topPage as StatisticsDetailFragment
        val text = { id: Int -> detail.requireView().findViewById<TextView>(id).text.toString() }
        assertEquals("老顾客", text(R.id.supplier_name))
        assertEquals("赊账-未付款", text(R.id.credit))
    }

    /** 130 rows: the first page holds 100, load more adds the last 30 and ends with no more data; refresh reloads page one. */
    @Test
    fun stockInListLoadsMoreAndRefreshes() {
        val main = AppFlow.registerAndLogin()
        val table: (MyDatabaseHelper, SQLiteDatabase) -> String = { h, db -> WTDataUtils.getStatisticsStorageTableName(h, db) }
        // The storage time of row i is day 1 + i/60 at minute i%60. So i=0 falls on day 01 at
        // 10:00, i=60 on day 02 at 10:00 and i=129 on day 03 at 10:09, and every row has its own
        // time.
        insert(table, (0 until 130).map { i ->
            stockIn("BG_goodsName" to "G$i", "BG_goodsStorageTime" to String.format("2026.01.%02d 10:%02d", 1 + i / 60, i % 60))
        })
        val (_, list) = openTab<StorageStatisticsFragment>(main, R.id.statisticStorage, "StorageStatisticsFragment")
        val refresh = list.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first page stops at 100 of the 130 rows.
        AppFlow.waitFor { list.models.size == 100 }
        assertEquals(100, recycler.adapter!!.itemCount)
        // 100 rows at the default price of 2 and count of 1 give 200.00.
        assertEquals("总金额: ¥200.00", list.requireView().findViewById<TextView>(R.id.total_price_label).text.toString())

        // autoLoadMore returns true only if it actually started a load.
        assertTrue(refresh.autoLoadMore())
        AppFlow.waitFor { !refresh.isLoading }
        assertEquals(130, recycler.adapter!!.itemCount)
        // After load more, all 130 rows at price 2 give 260.00.
        assertEquals("总金额: ¥260.00", list.requireView().findViewById<TextView>(R.id.total_price_label).text.toString())
        // The list is complete, so no-more-data is set and a second autoLoadMore does not start.
        assertTrue(refresh.isNoMoreData)
        assertFalse(refresh.autoLoadMore())

        // This row is seeded after the list is shown and has a later time than every other row, so
        // it can only appear through the refresh below.
        insert(table, listOf(stockIn("BG_goodsName" to "新品", "BG_goodsStorageTime" to "2026.02.01 09:00")))
        assertTrue(refresh.autoRefresh())
        AppFlow.waitFor { !refresh.isRefreshing }
        assertEquals(100, recycler.adapter!!.itemCount)
        // The new row comes first, so the list is ordered newest first by storage time.
        assertEquals("新品", list.models.first().goodsName)
        // Refreshing reloads only the first page (100 of the 131 rows) and clears no-more-data.
        assertFalse(refresh.isNoMoreData)
    }

    /** A range picked in the calendar: a row at 00:00 of the start day is in, one at 23:59 the day before is out; the rows total 15. */
    @Test
    fun stockOutRangeKeepsRowsFromTheStartDay() {
        val main = AppFlow.registerAndLogin()
        val today = Calendar.getInstance()
        // start is two days back unless the day of the month is 2 or less, in which case it stays
        // today, so start and today always share a month page. For example, on the 15th start is
        // the 13th and dayBefore is the 12th; on the 2nd start is the 2nd and dayBefore is the
        // 1st.
        val start = (today.clone() as Calendar).apply { if (get(Calendar.DAY_OF_MONTH) > 2) add(Calendar.DAY_OF_MONTH, -2) }
        val dayBefore = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
        val day = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        // Each entry is ((name to time) to price), which the destructuring below splits into nt
        // and price. The prices 10, 100 and 5 make the in-range total 10 + 5 = 15.
        insert({ h, db -> WTDataUtils.getExwarehouseTableName(h, db) }, listOf(
            "首日" to day.format(start.time) + " 00:00" to "10", "前一天" to day.format(dayBefore.time) + " 23:59" to "100",
            "今天" to PublicMethod.getCurrentTime() to "5"
        ).map { (nt, price) ->
            mapOf("BG_goodsKind" to "饮料", "BG_goodsName" to nt.first, "BG_goodsCount" to "1", "BG_goodsPrice" to price,
                "BG_goodsStorageTime" to nt.second, "BG_bg_createTime" to nt.second)
        })
        val (page, out) = openTab<ExWarehouseStatisticsFragment>(main, R.id.statisticExWarehouse, "ExWarehouseStatisticsFragment")
        // Before any range is picked, all three rows are listed, including the one from the day
        // before.
        AppFlow.waitFor { out.models.size == 3 }
        out.requireView().findViewById<View>(R.id.date_img).performClick()
        AppFlow.idle(500)
        val calendar = page.supportFragmentManager.findFragmentByTag(CalendarFragment::class.java.name) as CalendarFragment
        val window = calendar.dialog!!.window!!.decorView
        // Finds the day cell whose tags mark it in use and match the day, month and year.
        // Calendar.MONTH is zero-based and is compared as it stands.
        val dayView = { c: Calendar ->
            views(window).filterIsInstance<DayView>().first {
                it.getTag(at.obteto.amcalendar.R.id.tag_amcalendar_in_use) == true && it.getTag(at.obteto.amcalendar.R.id.tag_amcalendar_day) == c.get(Calendar.DAY_OF_MONTH) &&
                    it.getTag(at.obteto.amcalendar.R.id.tag_amcalendar_month) == c.get(Calendar.MONTH) && it.getTag(at.obteto.amcalendar.R.id.tag_amcalendar_year) == c.get(Calendar.YEAR)
            }
        }
        // The calendar dialog's window is not covered by layout(page), so its decor view is
        // measured and laid out at 480×800 until the day cells exist.
        AppFlow.waitFor {
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            window.layout(0, 0, 480, 800)
            views(window).any { it is DayView }
        }
        dayView(start).performClick()
        AppFlow.idle(200)
        // When start and today are the same day, the single tap on start is the whole range.
        if (start.get(Calendar.DAY_OF_MONTH) != today.get(Calendar.DAY_OF_MONTH)) dayView(today).performClick()
        AppFlow.idle(200)
        window.findViewById<View>(at.obteto.amcalendar.R.id.text_select).performClick()
        AppFlow.idle(500)
        // The row at 00:00 on the start day is kept and the row at 23:59 the day before is
        // dropped.
        assertEquals(setOf("首日", "今天"), out.models.map { it.goodsName }.toSet())
        // 10 + 5 = 15. The 0.001 delta absorbs rounding in the double sum.
        assertEquals(15.0, out.models.sumOf { it.goodsPrice!!.toDouble() }, 0.001)
    }

    /** An SN sale without a logged purchase price earns its sale price minus that serial's cost from snGoodsInfo_N. */
    @Test
    fun snSaleEarningUsesTheSerialsCost() {
        val main = AppFlow.registerAndLogin()
        // The storage row holds purchase price 20 for the SN goods.
        insert({ h, db -> WTDataUtils.getStorageTableName(h, db) }, listOf(mapOf("BG_goodsKind" to "数码", "BG_goodsName" to "手机",
            "BG_goodsCount" to "1", "BG_purchasePrice" to "20", "BG_salePrice" to "60", "BG_goodsSinglePrice" to "20",
            "BG_goodsQRCode" to "SN001", "BG_sortNum" to "99999", "BG_goodsStorageTime" to "2026.01.01 10:00")))
        // Per-serial costs: SN001 costs 30 and SN002 costs 45.
        insert({ h, db -> WTDataUtils.getSnGoodsInfoTableName(h, db) }, listOf("SN001" to "30", "SN002" to "45").map {
            mapOf("BG_goodsKind" to "数码", "BG_goodsName" to "手机", "BG_goodsCount" to "1", "BG_snCode" to it.first, "BG_purchasePrice" to it.second)
        })
        // The sale is SN002 at 50 with an empty old purchase price.
        insert({ h, db -> WTDataUtils.getExwarehouseTableName(h, db) }, listOf(mapOf("BG_goodsKind" to "数码", "BG_goodsName" to "手机",
            "BG_goodsCount" to "1", "BG_goodsPrice" to "50", "BG_goodsOldPurchasePrice" to "", "BG_goodsQRCode" to "SN002",
            "BG_goodsStorageTime" to PublicMethod.getCurrentTime(), "BG_bg_createTime" to "2026-01-02 10:00:00")))
        // The main window is laid out first so that its views can be searched by text.
        layout(main)
        var v: View? = views(main.window.decorView).first { it is TextView && it.text.toString() == "收益" }
        // Walks up from the text to the nearest ancestor that has a click listener.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        AppFlow.idle(400)
        val earnings = (AppFlow.follow(main) as XPageActivity).topPage as ExWarehouseEarningFragment
        // The earning string can still be empty when the item first appears, so the test waits
        // until it is set.
        AppFlow.waitFor { earnings.items.isNotEmpty() && earnings.items.single().goodsEarnings!!.isNotEmpty() }
        // 50 − 45 = 5.00. It uses SN002's serial cost, not the storage row's 20 and not SN001's
        // 30.
        assertEquals("5.00", earnings.items.single().goodsEarnings)
    }
}
