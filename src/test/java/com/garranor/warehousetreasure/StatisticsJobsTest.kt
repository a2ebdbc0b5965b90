/*
 * Drives the statistics page under Robolectric with a paused looper. Each test logs in, seeds rows
 * either with seedGoods or directly in the database, and opens Statistics from the main screen. It
 * then switches tabs, whose fragments are looked up by tag in the child fragment manager of
 * Statistics. Lists load asynchronously, so the waits repeat layout until a fragment or its data
 * appears. Excel exports are checked by reading the written workbook with jxl, and sharing is
 * checked through the chooser intent it starts.
 */
package com.garranor.warehousetreasure

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.statistics.InventoryStatisticsFragment
import com.garranor.warehousetreasure.statistics.ExWarehouseStatisticsFragment
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import at.obteto.amcalendar.fragments.CalendarFragment
import at.obteto.amcalendar.ui.DayView
import android.content.Intent
import android.os.Environment
import androidx.fragment.app.DialogFragment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.util.Calendar
import com.garranor.warehousetreasure.statistics.Statistics
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.xuexiang.xpage.base.XPageActivity
import jxl.Workbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import server.WTServer
import java.io.File
import com.garranor.warehousetreasure.Steps.layout
import com.garranor.warehousetreasure.Steps.seedGoods
import com.garranor.warehousetreasure.Steps.views

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StatisticsJobsTest {
    private lateinit var server: WTServer

    @Before
    fun setUp() {
        server = AppFlow.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * The cast of topPage to Statistics fails the test if the main-screen button opened a
     * different page.
     */
    private fun openStatistics(main: Activity): Pair<XPageActivity, Statistics> {
        main.findViewById<View>(R.id.mainStatistic).performClick()
        val page = AppFlow.follow(main) as XPageActivity
        AppFlow.idle(500)
        return page to page.topPage as Statistics
    }

    @Test
    fun inventoryStatisticsListAndExcelExport() {
        val main = AppFlow.registerAndLogin()
        seedGoods("饮料", "可乐", "10", "2", "5")
        val (page, stats) = openStatistics(main)
        page.findViewById<View>(R.id.statisticInventory).performClick()
        AppFlow.waitFor { layout(page); stats.childFragmentManager.findFragmentByTag("InventoryStatisticsFragment") != null }
        val inv = stats.childFragmentManager.findFragmentByTag("InventoryStatisticsFragment") as InventoryStatisticsFragment
        AppFlow.waitFor { inv.storageModels.isNotEmpty() }
        assertEquals("可乐", inv.storageModels.single().goodsName)
        // the tabs not shown keep the title colour
        assertEquals(0xFF212121.toInt(), page.findViewById<TextView>(R.id.text_statistic_storage).currentTextColor)
        page.findViewById<View>(R.id.excelExport).performClick()
        AppFlow.idle(500)
        // The file is expected in the app's external files directory, in a subfolder named after
        // the package. The file name depends on the current tab.
        val file = File(page.getExternalFilesDir("com.garranor.warehousetreasure"), "零售仓库宝--库存统计.xlsx")
        assertTrue(file.exists())
        val sheet = Workbook.getWorkbook(file).getSheet(0)
        // jxl's getCell takes the column first and then the row. So (0, 3) is the header cell of
        // the first column, and (0, 4) is the first goods row, written as kind-name.
        assertEquals("商 品 名", sheet.getCell(0, 3).contents)
        assertEquals("饮料-可乐", sheet.getCell(0, 4).contents)
        // The export shows a dialog tagged "Excel" in the parent fragment manager of Statistics,
        // and its share button starts a chooser.
        val xls = stats.parentFragmentManager.findFragmentByTag("Excel") as DialogFragment
        xls.requireView().findViewById<View>(R.id.share_and_check).performClick()
        AppFlow.idle(300)
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val uri = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream is expected to be a content Uri.
        assertEquals("content", uri.scheme)
    }

    /** Export pressed right after a tab tap, before that tab's list was shown, writes the tab's file from what is loaded. */
    @Test
    fun exportRightAfterATabTapWritesThatTabsFile() {
        val main = AppFlow.registerAndLogin()
        val (page, _) = openStatistics(main)
        page.findViewById<View>(R.id.statisticStorage).performClick()
        // There is no idle between the two clicks, so both run before any posted work of the tab
        // switch. With no goods seeded, the header row is still written.
        page.findViewById<View>(R.id.excelExport).performClick()
        AppFlow.idle(500)
        val file = File(page.getExternalFilesDir("com.garranor.warehousetreasure"), "零售仓库宝--入库统计.xlsx")
        assertEquals("商 品 名", Workbook.getWorkbook(file).getSheet(0).getCell(0, 3).contents)
    }

    @Test
    fun lowLevelClerkIsRefusedStatistics() {
        val main = AppFlow.registerAndLogin()
        // commit() writes synchronously, so the clerk flag and power level are in place before the
        // statistics button is pressed.
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
            .putBoolean("is_clerk", true).putString("power_level", "V级").commit()
        main.findViewById<View>(R.id.mainStatistic).performClick()
        AppFlow.idle(300)
        assertEquals("你当前是V级权限，无法使用该功能。", ShadowToast.getTextOfLatestToast())
    }

    /** Two stock-out rows are inserted directly (today and 2020); the calendar range "today" keeps only today's. */
    @Test
    fun stockOutStatisticsFilterByCalendarRange() {
        val main = AppFlow.registerAndLogin()
        // Opens the app's FMDB.db at version 3 directly, so rows can be written without going
        // through the screens.
        val helper = MyDatabaseHelper(RuntimeEnvironment.getApplication(), "FMDB.db", 3)
        val db = helper.writableDatabase
        val table = WTDataUtils.getExwarehouseTableName(helper, db)
        for ((name, time) in listOf("可乐" to PublicMethod.getCurrentTime(), "雪碧" to "2020.01.01 10:00")) {
            val values = ContentValues().apply {
                put("BG_goodsKind", "饮料"); put("BG_goodsName", name); put("BG_goodsCount", "1"); put("BG_goodsPrice", "5")
                put("BG_goodsStorageTime", time); put("BG_bg_createTime", time)
            }
            // addMissingColumns gives the table any of these columns it lacks before the insert.
            WTDataUtils.addMissingColumns(helper, db, table, values.keySet().toMutableList())
            db.insert(table, null, values)
        }
        val (page, stats) = openStatistics(main)
        page.findViewById<View>(R.id.statisticExWarehouse).performClick()
        AppFlow.waitFor { layout(page); stats.childFragmentManager.findFragmentByTag("ExWarehouseStatisticsFragment") != null }
        val out = stats.childFragmentManager.findFragmentByTag("ExWarehouseStatisticsFragment") as ExWarehouseStatisticsFragment
        // Before any range is picked, both rows are listed, old and current.
        AppFlow.waitFor { out.models.size == 2 }
        assertEquals(2, out.models.size)
        out.requireView().findViewById<View>(R.id.date_img).performClick()
        AppFlow.idle(500)
        val calendar = page.supportFragmentManager.findFragmentByTag(CalendarFragment::class.java.name) as CalendarFragment
        val window = calendar.dialog!!.window!!.decorView
        val today = Calendar.getInstance()
        // The calendar dialog's window is not laid out by any real screen. The test measures and
        // lays it out at a fixed 480 by 800 on each try until DayView cells exist.
        AppFlow.waitFor {
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            window.layout(0, 0, 480, 800)
            views(window).any { it is DayView }
        }
        // A cell matches when its in-use flag is set and its day, month and year tags equal
        // today's Calendar fields. The month is compared directly with Calendar.MONTH.
        views(window).filterIsInstance<DayView>().first {
            it.getTag(at.obteto.amcalendar.R.id.tag_amcalendar_in_use) == true && it.getTag(at.obteto.amcalendar.R.id.tag_amcalendar_day) == today.get(Calendar.DAY_OF_MONTH) &&
                it.getTag(at.obteto.amcalendar.R.id.tag_amcalendar_month) == today.get(Calendar.MONTH) && it.getTag(at.obteto.amcalendar.R.id.tag_amcalendar_year) == today.get(Calendar.YEAR)
        }.performClick()
        AppFlow.idle(200)
        // After the test picks today and presses text_select, only the row stamped with the
        // current time is expected to remain.
        window.findViewById<View>(at.obteto.amcalendar.R.id.text_select).performClick()
        AppFlow.idle(500)
        assertEquals(listOf("可乐"), out.models.map { it.goodsName })
    }
}
