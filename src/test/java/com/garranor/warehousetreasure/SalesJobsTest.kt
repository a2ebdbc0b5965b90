/*
 * Drives the sales screens end to end under Robolectric with a paused looper. Each test starts a
 * WTServer before it runs and stops it afterwards. It registers and logs in through AppFlow, seeds
 * rows in the app's tables, and clicks through real views. It then reads the tables back with
 * rows, whose lambda resolves each table name through WTDataUtils. Because the looper is paused,
 * each click is followed by AppFlow.idle or AppFlow.waitFor so that posted work and list loads run
 * before the next lookup. The helpers build on each other: openFromMain opens a page and returns
 * its top fragment, and openStockOutDialog and scanOnExWarehouse use it to reach ExWarehouse and
 * its StorageDialogFragment.
 */
package com.garranor.warehousetreasure

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.dialog.StorageDialogFragment
import com.garranor.warehousetreasure.checkstand.CheckStandDetailFragment
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.checkstand.CheckStandFragment
import com.garranor.warehousetreasure.checkstand.CheckStandHistory
import com.garranor.warehousetreasure.checkstand.ChooseGoodsFragment
import com.garranor.warehousetreasure.combination.CombinationFragment
import com.garranor.warehousetreasure.earnings.ExWarehouseEarningFragment
import com.garranor.warehousetreasure.exwarehouse.ExWarehouseFragment
import com.garranor.warehousetreasure.freshgoods.FreshGoodsFragment
import android.os.Environment
import java.io.File
import java.nio.file.Files
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.xuexiang.xpage.base.XPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.WTServer
import com.garranor.warehousetreasure.Steps.clickAction
import com.garranor.warehousetreasure.Steps.clickText
import com.garranor.warehousetreasure.Steps.insert
import com.garranor.warehousetreasure.Steps.layout
import com.garranor.warehousetreasure.Steps.rows
import com.garranor.warehousetreasure.Steps.seedGoods
import com.garranor.warehousetreasure.Steps.views

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SalesJobsTest {
    /**
     * Assigned in setUp and stopped in tearDown, so every test calls AppFlow.startServer afresh.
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

    /** Clicks a view of the main screen and follows to the page activity it opens; returns its top page. */
    private fun openFromMain(main: Activity, id: Int): Pair<XPageActivity, Fragment> {
        // The click only queues the navigation, which is why AppFlow.follow and an idle are
        // needed. The cast to XPageActivity fails the test if the click opened any other kind of
        // screen.
        main.findViewById<View>(id).performClick()
        val page = AppFlow.follow(main) as XPageActivity
        AppFlow.idle(500)
        // topPage!! throws if no page fragment is attached after the half-second idle.
        return page to page.topPage!!
    }

    /** Opens ExWarehouse and the stock-out dialog of the first goods row through its storage button. */
    private fun openStockOutDialog(main: Activity): StorageDialogFragment {
        val (page, fragment) = openFromMain(main, R.id.mainExware)
        assertTrue(fragment is ExWarehouseFragment)
        // The goods list fills asynchronously, so the wait lays out the page again on each try
        // until at least one storage button exists. The assert below prints a view dump so that a
        // missing button can be diagnosed.
        AppFlow.waitFor { layout(page); views(page.window.decorView, R.id.storage_btn).isNotEmpty() }
        val btn = views(page.window.decorView, R.id.storage_btn)
        assertTrue("no storage button:\n" + AppFlow.dump(page.window.decorView), btn.isNotEmpty())
        // first() takes the first goods row, which is the only row in every test that seeds a
        // single goods.
        btn.first().performClick()
        AppFlow.idle(500)
        // The dialog is looked up by the tag "tag" in ExWarehouse's parent fragment manager. The
        // cast fails if the click showed no StorageDialogFragment.
        return fragment.parentFragmentManager.findFragmentByTag("tag") as StorageDialogFragment
    }

    /** Opens ExWarehouse, presses its scan button and returns [code] from CustomCaptureActivity as the scan result. */
    private fun scanOnExWarehouse(main: Activity, code: String): Pair<XPageActivity, Fragment> {
        val (page, fragment) = openFromMain(main, R.id.mainExware)
        assertTrue(fragment is ExWarehouseFragment)
        page.findViewById<View>(R.id.scan_goods_qr).performClick()
        AppFlow.idle()
        // The scan button starts CustomCaptureActivity for a result. Robolectric records that
        // intent instead of launching it, so the test builds the capture activity itself from the
        // recorded intent.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(CustomCaptureActivity::class.java.name, started.intent.component!!.className)
        val capture = Robolectric.buildActivity(CustomCaptureActivity::class.java, started.intent).setup().get()
        // An 8 by 8 blank bitmap stands in for the camera frame, and only the code string matters.
        // The assert after this call expects the capture activity to finish.
        capture.onAnalyzeSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), code)
        assertTrue(capture.isFinishing)
        // The capture's result code and result intent are delivered back to the page activity as
        // if the capture had returned on its own.
        shadowOf(page).receiveResult(started.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        AppFlow.idle(500)
        return page to fragment
    }

    /** Scanning a goods QR code on ExWarehouse finds the goods by BG_goodsQRCode and opens its stock-out dialog. */
    @Test
    fun scanningGoodsQrOpensItsStockOutDialog() {
        val main = AppFlow.registerAndLogin()
        // A goods without a QR code is seeded first, so the scan must match on BG_goodsQRCode
        // rather than just take the only row.
        seedGoods("饮料", "雪碧", "4", "2", "5")
        seedGoods("饮料", "可乐", "10", "2", "5", "BG_goodsQRCode" to "6901234567892")
        val (_, fragment) = scanOnExWarehouse(main, "6901234567892")
        // Results from a scan open the dialog under the tag "qr_alert", not under the "tag" used
        // by the storage button.
        val dialog = fragment.parentFragmentManager.findFragmentByTag("qr_alert") as StorageDialogFragment
        assertEquals("可乐", dialog.binding.goodsName.text.toString())
    }

    /** Dated (fresh) goods found by their QR code are refused a stock-out. */
    @Test
    fun scanningDatedGoodsIsRefused() {
        val main = AppFlow.registerAndLogin()
        // BG_isFreshGoodsModel set to "yes" marks the goods as dated. The scan still finds it, but
        // the test expects a toast and no qr_alert dialog.
        seedGoods("饮料", "牛奶", "10", "2", "5", "BG_goodsQRCode" to "6901234567885", "BG_isFreshGoodsModel" to "yes")
        val (_, fragment) = scanOnExWarehouse(main, "6901234567885")
        assertEquals("保质期商品暂不支持出库~", ShadowToast.getTextOfLatestToast())
        assertTrue(fragment.parentFragmentManager.findFragmentByTag("qr_alert") == null)
    }

    @Test
    fun takeGoodsOutLowersStockAndLogsStockOut() {
        val main = AppFlow.registerAndLogin()
        seedGoods("饮料", "可乐", "10", "2", "5")
        val dialog = openStockOutDialog(main)
        // Stock is 10 and the stock-out is 3 units at a total of 15. Stock should drop to 7, and
        // one stock-out row should record count 3 and price 15.
        dialog.binding.goodsCountField.tvRight.setText("3")
        dialog.binding.totalGoodsPriceField.tvRight.setText("15")
        dialog.binding.confirmButton.performClick()
        AppFlow.idle(500)
        val stock = rows { h, db -> WTDataUtils.getStorageTableName(h, db) }.single()
        // The stored count is compared as a double, so both "7" and "7.0" pass.
        assertEquals(7.0, stock["BG_goodsCount"]!!.toDouble(), 0.0)
        val out = rows { h, db -> WTDataUtils.getExwarehouseTableName(h, db) }.single()
        assertEquals("可乐", out["BG_goodsName"]); assertEquals("3", out["BG_goodsCount"]); assertEquals("15", out["BG_goodsPrice"])
    }

    @Test
    fun takingOutMoreThanTheStockIsRefused() {
        val main = AppFlow.registerAndLogin()
        // Stock is 2 and the request is 5, so the confirm must be refused.
        seedGoods("饮料", "可乐", "2", "2", "5")
        val dialog = openStockOutDialog(main)
        dialog.binding.goodsCountField.tvRight.setText("5")
        dialog.binding.totalGoodsPriceField.tvRight.setText("25")
        dialog.binding.confirmButton.performClick()
        AppFlow.idle(300)
        assertEquals("出库失败,商品数量大于库存数~", ShadowToast.getTextOfLatestToast())
        // The dialog is expected to stay open after the refusal.
        assertTrue("the dialog stays open for a corrected count", dialog.dialog?.isShowing == true)
        // Stock is compared as the exact seeded text "2", which shows the row was not rewritten.
        // The empty stock-out table shows that nothing was logged.
        assertEquals("2", rows { h, db -> WTDataUtils.getStorageTableName(h, db) }.single()["BG_goodsCount"])
        assertTrue(rows { h, db -> WTDataUtils.getExwarehouseTableName(h, db) }.isEmpty())
    }

    @Test
    fun tillCheckoutWritesBillAndLowersStock() {
        val main = AppFlow.registerAndLogin()
        seedGoods("饮料", "可乐", "10", "2", "5")
        layout(main)
        // layout(main) runs before clickText here, as it does in every test that opens a page by
        // its label.
        clickText(main, "收银")
        AppFlow.idle(400)
        val page = AppFlow.follow(main) as XPageActivity
        val till = page.topPage as CheckStandFragment
        // btn_pick replaces the top page within the same page activity, so topPage changes without
        // a follow call.
        page.findViewById<View>(R.id.btn_pick).performClick()
        AppFlow.idle(500)
        val choose = page.topPage as ChooseGoodsFragment
        AppFlow.waitFor { layout(page); views(choose.requireView(), R.id.storage_btn).isNotEmpty() }
        views(choose.requireView(), R.id.storage_btn).first().performClick()
        AppFlow.idle(500)
        val dialog = choose.parentFragmentManager.findFragmentByTag("tag") as StorageDialogFragment
        // The cart gets two units at a total of 10 through the same StorageDialogFragment and tag
        // that stock-out uses.
        dialog.binding.goodsCountField.tvRight.setText("2")
        dialog.binding.totalGoodsPriceField.tvRight.setText("10")
        dialog.binding.confirmButton.performClick()
        AppFlow.idle(300)
        // Confirming the choice returns to the same till fragment instance, which is checked by
        // identity with ===.
        choose.requireView().findViewById<View>(R.id.confirm_button).performClick()
        AppFlow.idle(500)
        assertTrue(page.topPage === till)
        till.requireView().findViewById<View>(R.id.check_out_button).performClick()
        AppFlow.idle(500)
        assertTrue(page.topPage is CheckStandDetailFragment)
        // backing out of the detail page is no sale: the cart stays and no success is shown
        page.onBackPressedDispatcher.onBackPressed()
        AppFlow.idle(500)
        assertTrue(page.topPage === till)
        // The cart summary still shows the selection made before the first checkout attempt, and
        // the success toast has not appeared.
        assertEquals("已选择：1类,共2件", till.requireView().findViewById<TextView>(R.id.goods_count).text.toString())
        assertFalse(ShadowToast.showedToast("收银成功~"))
        till.requireView().findViewById<View>(R.id.check_out_button).performClick()
        AppFlow.idle(500)
        val detail = page.topPage as CheckStandDetailFragment
        // the settlement time picked on the detail page is the bill's time
        detail.requireView().findViewById<View>(R.id.choose_time).performClick()
        AppFlow.idle(300)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // DatePicker months count from zero, so month index 2 appears as 03 in the expected bill
        // time. The test clicks the last Button in the picker dialog to confirm it.
        views(picker).filterIsInstance<DatePicker>().single().updateDate(2026, 2, 5)
        views(picker).filterIsInstance<TimePicker>().single().apply { hour = 9; minute = 30 }
        views(picker).last { it is Button }.performClick()
        detail.requireView().findViewById<View>(R.id.confirm_button).performClick()
        AppFlow.idle(800)
        // There must be exactly one bill row, and its id starts with CKB. The single bill-goods
        // row links back to it through BG_ckb and names the goods in BG_param.
        val bill = rows { h, db -> WTDataUtils.getCheckoutListTableName(h, db) }.single()
        assertTrue(bill["BG_checkoutListId"]!!.startsWith("CKB"))
        assertEquals("2026.03.05 09:30", bill["BG_checkoutListTime"])
        val goods = rows { h, db -> WTDataUtils.getCheckoutGoodsTableName(h, db) }.single()
        assertEquals(bill["BG_checkoutListId"], goods["BG_ckb"])
        assertTrue(goods["BG_param"]!!.contains("可乐"))
        val stock = rows { h, db -> WTDataUtils.getStorageTableName(h, db) }.single()
        // Stock drops from 10 to 10 - 2 = 8, and BG_purchasePrice keeps the seeded text "2".
        assertEquals(8.0, stock["BG_goodsCount"]!!.toDouble(), 0.0)
        assertEquals("a sale keeps the purchase price", "2", stock["BG_purchasePrice"])
        // The success toast is expected only after the real confirm, not after the earlier back
        // press.
        assertTrue(ShadowToast.showedToast("收银成功~"))
    }

    /** The bill row is inserted directly (what a till checkout writes); the history is opened from the till's title action. */
    @Test
    fun salesHistoryListsTheBill() {
        val main = AppFlow.registerAndLogin()
        // BG_isCancelCheckList is "0", and the test expects this row to be listed.
        insert({ h, db -> WTDataUtils.getCheckoutListTableName(h, db) }, "BG_checkoutListId" to "CKB1", "BG_checkoutListTime" to "2026.01.02 10:00",
            "BG_isCancelCheckList" to "0", "BG_checkGoodsTotalMoney" to "10.0", "BG_checkoutGoodsCount" to "2")
        layout(main)
        clickText(main, "收银")
        AppFlow.idle(400)
        val page = AppFlow.follow(main) as XPageActivity
        // The history opens from the till page's title action, matched by its text. It starts
        // another page activity, which is followed from the till page.
        clickAction(page) { it.text == "收银历史" }
        val history = (AppFlow.follow(page) as XPageActivity).topPage as CheckStandHistory
        // histories fills asynchronously, so the test waits before reading the single entry.
        AppFlow.waitFor { history.histories.isNotEmpty() }
        assertEquals("CKB1", history.histories.single().checkoutListId)
    }

    /** The stock-out row is inserted directly (what a stock-out writes). Profit = 15 - 3 × 2. */
    @Test
    fun earningsShowTheSaleProfit() {
        val main = AppFlow.registerAndLogin()
        seedGoods("饮料", "可乐", "7", "2", "5")
        insert({ h, db -> WTDataUtils.getExwarehouseTableName(h, db) }, "BG_goodsKind" to "饮料", "BG_goodsName" to "可乐", "BG_goodsCount" to "3",
            "BG_goodsPrice" to "15", "BG_goodsOldPurchasePrice" to "2", "BG_goodsStorageTime" to com.garranor.warehousetreasure.wtpublic.PublicMethod.getCurrentTime(), "BG_bg_createTime" to "2026-01-02 10:00:00")
        layout(main)
        clickText(main, "收益")
        AppFlow.idle(400)
        val page = AppFlow.follow(main) as XPageActivity
        val earnings = page.topPage as ExWarehouseEarningFragment
        AppFlow.waitFor { earnings.items.isNotEmpty() }
        // The 0.001 tolerance allows for floating-point results in goodsEarnings.
        assertEquals(9.0, earnings.items.single().goodsEarnings!!.toDouble(), 0.001)
    }

    @Test
    fun datedGoodsOverviewListsBatchesByExpiry() {
        val main = AppFlow.registerAndLogin()
        val fresh: (MyDatabaseHelper, SQLiteDatabase) -> String = { h, db -> WTDataUtils.getFreshGoodsStorageListTableName(h, db) }
        // F2 is inserted first but expires later. The expected order F1, F2 therefore shows the
        // list is sorted by BG_expirationTime and not by insertion order.
        insert(fresh, "BG_freshGoodsId" to "F2", "BG_goodsName" to "牛奶", "BG_goodsKind" to "饮料", "BG_goodsCount" to "4", "BG_expirationTime" to "2026.03.01 00:00")
        insert(fresh, "BG_freshGoodsId" to "F1", "BG_goodsName" to "牛奶", "BG_goodsKind" to "饮料", "BG_goodsCount" to "6", "BG_expirationTime" to "2026.02.01 00:00")
        val (page, _) = openFromMain(main, R.id.mainExware)
        // The fresh-goods overview opens from ExWarehouse's title action, which is matched by its
        // icon resource rather than by text.
        clickAction(page) { it.drawable == R.drawable.icon_fresh_goods }
        val overview = (AppFlow.follow(page) as XPageActivity).topPage as FreshGoodsFragment
        AppFlow.waitFor { overview.storageList.size == 2 }
        assertEquals(listOf("F1", "F2"), overview.storageList.map { it.freshGoodsId })
    }

    @Test
    fun combinationListShowsStoredCombination() {
        val main = AppFlow.registerAndLogin()
        // The combination row is inserted directly and must come back through the list screen by
        // its name.
        insert({ h, db -> WTDataUtils.getCombinationInfoTableName(h, db) }, "BG_combinationId" to "C1", "BG_combinationName" to "早餐套餐",
            "BG_combinationGoodsCount" to "2", "BG_combinationGoodsTotalMoney" to "12", "BG_bg_createTime" to "2026-01-02 10:00:00")
        layout(main)
        clickText(main, "组合")
        AppFlow.idle(400)
        val page = AppFlow.follow(main) as XPageActivity
        val list = page.topPage as CombinationFragment
        // combinations loads asynchronously, so the test waits until it is non-empty.
        AppFlow.waitFor { list.combinations.isNotEmpty() }
        assertEquals("早餐套餐", list.combinations.single().combinationName)
    }
}
