/*
 * Drives the stock-out page and the sales history end to end under Robolectric with a paused
 * looper. Each test logs in through AppFlow against a local WTServer and seeds rows straight into
 * the app's tables with the Steps helpers. It then clicks through real views and checks toasts and
 * table rows. The helpers chain in a fixed order: openExWarehouse first, then openStockOutDialog
 * or storageButtonScan, then openBatches. Each helper waits with AppFlow.idle or waitFor so that
 * posted work has run before the next view lookup. The table-name lambdas are passed to rows and
 * insert, which resolve each name from the helper and database they are given.
 */
package com.garranor.warehousetreasure

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.checkstand.CheckOutGoodsInfoModel
import com.garranor.warehousetreasure.checkstand.CheckStandDetailInfoFragment
import com.garranor.warehousetreasure.checkstand.CheckStandHistory
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.dialog.SNStorageDialogFragment
import com.garranor.warehousetreasure.dialog.StorageDialogFragment
import com.garranor.warehousetreasure.exwarehouse.ExWarehouseFragment
import com.garranor.warehousetreasure.freshgoods.FreshGoodsOutFragment
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.google.gson.Gson
import com.xuexiang.xpage.base.XPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Stock-out of SN goods and dated batches, and the sale detail page, each from the program's start. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StockOutMoreJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server instance.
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

    /**
     * Table-name resolvers handed to the Steps helpers rows and insert; each one only forwards its
     * helper and database to the matching WTDataUtils getter.
     */
    private val storage: (MyDatabaseHelper, SQLiteDatabase) -> String = { h, db -> WTDataUtils.getStorageTableName(h, db) }
    private val exwarehouse: (MyDatabaseHelper, SQLiteDatabase) -> String = { h, db -> WTDataUtils.getExwarehouseTableName(h, db) }
    private val fresh: (MyDatabaseHelper, SQLiteDatabase) -> String = { h, db -> WTDataUtils.getFreshGoodsStorageListTableName(h, db) }

    /** Opens ExWarehouse from the main screen and waits for its goods rows' storage buttons. */
    private fun openExWarehouse(main: Activity): Pair<XPageActivity, ExWarehouseFragment> {
        // Taps the main screen's stock-out entry; follow returns the activity that this click
        // started.
        main.findViewById<View>(R.id.mainExware).performClick()
        val page = AppFlow.follow(main) as XPageActivity
        AppFlow.idle(500)
        val fragment = page.topPage as ExWarehouseFragment
        // The list fills after the page opens, so this polls until at least one row's storage
        // button is bound, laying the page out before each check.
        assertTrue(AppFlow.waitFor { layout(page); views(page.window.decorView, R.id.storage_btn).isNotEmpty() })
        return page to fragment
    }

    /** Presses the first row's storage button and returns the stock-out dialog it opens. */
    private fun openStockOutDialog(page: XPageActivity, fragment: ExWarehouseFragment): StorageDialogFragment {
        views(page.window.decorView, R.id.storage_btn).first().performClick()
        AppFlow.idle(500)
        // The stock-out dialog is looked up by the tag "tag", the same tag used later to fetch the
        // new dialog after the batch page returns.
        return fragment.parentFragmentManager.findFragmentByTag("tag") as StorageDialogFragment
    }

    /** Taps the dialog's count field of dated goods; returns the batch page and its two rows' count fields. */
    private fun openBatches(page: XPageActivity, dialog: StorageDialogFragment): Pair<FreshGoodsOutFragment, List<CustomStorageTextField>> {
        // For dated goods a tap on the count field replaces typing: it pushes
        // FreshGoodsOutFragment as the new top page.
        dialog.binding.goodsCountField.tvRight.performClick()
        AppFlow.idle(500)
        val batches = page.topPage as FreshGoodsOutFragment
        // Waits for exactly two count fields, one per batch seeded by seedDatedGoods; any other
        // number fails the assert.
        assertTrue(AppFlow.waitFor { layout(page); views(batches.requireView(), R.id.goods_count).size == 2 })
        return batches to views(batches.requireView(), R.id.goods_count).map { it as CustomStorageTextField }
    }

    /** Dated goods 酸奶 (stock 8) in two batches: FGM1 with 3, expiring first, and FGM2 with 5. */
    private fun seedDatedGoods() {
        // The BG_isFreshGoodsModel flag is what sends the stock-out dialog's count field to the
        // batch page.
        seedGoods("乳品", "酸奶", "8", "2", "6", "BG_isFreshGoodsModel" to "yes")
        // FGM2 is inserted first but expires later, so a list ordered by expiry puts FGM1 on top;
        // the tests rely on fields[0] being FGM1 with 3 and fields[1] being FGM2 with 5.
        insert(fresh, "BG_freshGoodsId" to "FGM2", "BG_goodsName" to "酸奶", "BG_goodsKind" to "乳品", "BG_goodsCount" to "5",
            "BG_goodsStorageTime" to "2026.01.02 10:00", "BG_expirationTime" to "2099.02.01 00:00")
        insert(fresh, "BG_freshGoodsId" to "FGM1", "BG_goodsName" to "酸奶", "BG_goodsKind" to "乳品", "BG_goodsCount" to "3",
            "BG_goodsStorageTime" to "2026.01.01 10:00", "BG_expirationTime" to "2099.01.01 00:00")
    }

    /** Presses the first row's storage button (SN goods go to the scanner) and returns [code] as the scan result. */
    private fun storageButtonScan(page: XPageActivity, code: String) {
        // Polls first because the second call in a test comes after a sale, when the list may have
        // been redrawn.
        assertTrue(AppFlow.waitFor { layout(page); views(page.window.decorView, R.id.storage_btn).isNotEmpty() })
        views(page.window.decorView, R.id.storage_btn).first().performClick()
        AppFlow.idle()
        // The scanner must be started for a result; its intent is replayed into a real
        // CustomCaptureActivity so that activity's own result code and intent come back.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(CustomCaptureActivity::class.java.name, started.intent.component!!.className)
        val capture = Robolectric.buildActivity(CustomCaptureActivity::class.java, started.intent).setup().get()
        // Delivers code as if it had been decoded from a frame; this test never checks the
        // bitmap's content.
        capture.onAnalyzeSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), code)
        // Hands the capture result back to the page, which looks the code up and either opens the
        // SN dialog or shows a toast.
        shadowOf(page).receiveResult(started.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        AppFlow.idle(500)
    }

    /** An SN goods row (count 2, serials SN1001 and SN1002) and its snGoodsInfo_N rows, as the SN stock-in writes them. */
    private fun seedSnGoods() {
        // Serials are joined with ¥ in BG_goodsQRCode; after one sale the tests expect this field
        // to shrink to the remaining serial alone.
        seedGoods("手机", "小米14", "2", "", "4000", "BG_goodsSinglePrice" to "3000", "BG_goodsQRCode" to "SN1001¥SN1002")
        // One snGoodsInfo row per serial, each with a count of 1.
        for (sn in listOf("SN1001", "SN1002")) insert({ h, db -> WTDataUtils.getSnGoodsInfoTableName(h, db) },
            "BG_bg_createTime" to "2026-01-01 10:00:00", "BG_bg_updateTime" to "2026-01-01 10:00:00", "BG_goodsKind" to "手机",
            "BG_goodsName" to "小米14", "BG_purchasePrice" to "3000", "BG_goodsCount" to "1", "BG_snCode" to sn, "BG_goodsTag" to "")
    }

    /** SN goods: the storage button scans a serial; the SN dialog sells it; the same serial can't be sold again. */
    @Test
    fun snGoodsSellOneSerialOnlyOnce() {
        val main = AppFlow.registerAndLogin()
        seedSnGoods()
        val (page, fragment) = openExWarehouse(main)
        storageButtonScan(page, "SN1001")
        val dialog = fragment.parentFragmentManager.findFragmentByTag("snStorage") as SNStorageDialogFragment
        // The SN dialog heads its text with the scanned serial, so its content depends on the code
        // passed to storageButtonScan.
        assertEquals("SN码:SN1001", dialog.binding.snCode.text.toString())
        // The price field shows 4000, the fifth seedGoods argument. The stock-out row later
        // records it as BG_goodsPrice and records the 3000 of BG_goodsSinglePrice as
        // BG_goodsOldPurchasePrice.
        assertEquals("4000", dialog.binding.purchasingPrice.tvRight.text.toString())
        dialog.binding.confirmButton.performClick()
        AppFlow.idle(500)
        // One sale takes the count from 2 to 1 and drops SN1001 from the joined list, which leaves
        // SN1002.
        val stock = rows(storage).single()
        assertEquals("1", stock["BG_goodsCount"]); assertEquals("SN1002", stock["BG_goodsQRCode"])
        val out = rows(exwarehouse).single()
        assertEquals("SN1001", out["BG_goodsQRCode"]); assertEquals("4000", out["BG_goodsPrice"]); assertEquals("3000", out["BG_goodsOldPurchasePrice"])

        // Scanning the sold serial again finds no stock for it, so the page toasts and neither
        // table changes.
        storageButtonScan(page, "SN1001")
        assertEquals("库中暂无编号为:SN1001的商品。", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows(exwarehouse).size)
        assertEquals("1", rows(storage).single()["BG_goodsCount"])
    }

    /**
     * SN goods: the lookup matches part of a stored serial, so the SN dialog opens, but its confirm refuses a
     * code that is not one of the goods' serials and writes nothing.
     */
    @Test
    fun snDialogRefusesACodeThatIsNotAStoredSerial() {
        val main = AppFlow.registerAndLogin()
        seedSnGoods()
        val (page, fragment) = openExWarehouse(main)
        // SN100 is a prefix of both stored serials, and that partial match is enough for the
        // lookup to open the SN dialog.
        storageButtonScan(page, "SN100")
        val dialog = fragment.parentFragmentManager.findFragmentByTag("snStorage") as SNStorageDialogFragment
        dialog.binding.confirmButton.performClick()
        AppFlow.idle(300)
        // The confirm step compares whole serials, so SN100 is refused; the stock row keeps count
        // 2 with both serials, and no stock-out row is written.
        assertEquals("商品:小米14中不存在SN码:SN100~", ShadowToast.getTextOfLatestToast())
        val stock = rows(storage).single()
        assertEquals("2", stock["BG_goodsCount"]); assertEquals("SN1001¥SN1002", stock["BG_goodsQRCode"])
        assertTrue(rows(exwarehouse).isEmpty())
    }

    /** Dated goods: the count field opens the batch page; the counts chosen over two batches come back as their sum and both batches fall. */
    @Test
    fun datedGoodsStockOutConsumesTheChosenBatch() {
        val main = AppFlow.registerAndLogin()
        seedDatedGoods()
        val (page, fragment) = openExWarehouse(main)
        val dialog = openStockOutDialog(page, fragment)
        val (batches, fields) = openBatches(page, dialog)
        // Rows are listed by expiry: 2 of the earliest batch (3), 1 of the next (5).
        fields[0].tvRight.setText("2")
        fields[1].tvRight.setText("1")
        AppFlow.idle(1200)
        batches.requireView().findViewById<View>(R.id.confirm_button).performClick()
        AppFlow.idle(500)
        // Confirm pops the batch page back to ExWarehouse and opens a new stock-out dialog,
        // distinct from the first one, that carries 2 + 1 = 3.
        assertTrue(page.topPage === fragment)
        val again = fragment.parentFragmentManager.findFragmentByTag("tag") as StorageDialogFragment
        assertTrue(again !== dialog)
        assertEquals("3", again.binding.goodsCountField.tvRight.text.toString())
        // The total price is filled before confirm; only counts are asserted below.
        again.binding.totalGoodsPriceField.tvRight.setText("18")
        again.binding.confirmButton.performClick()
        AppFlow.idle(500)
        // Each batch loses its chosen count: FGM1 goes 3 - 2 = 1 and FGM2 goes 5 - 1 = 4. The
        // goods row goes 8 - 3 = 5, and one stock-out row of 3 is written.
        assertEquals(setOf("FGM1" to "1", "FGM2" to "4"), rows(fresh).map { it["BG_freshGoodsId"] to it["BG_goodsCount"] }.toSet())
        assertEquals("5", rows(storage).single()["BG_goodsCount"])
        assertEquals("3", rows(exwarehouse).single()["BG_goodsCount"])
    }

    /** Dated goods: a batch count typed and then cleared, or typed over the batch's stock, is no longer picked. */
    @Test
    fun datedGoodsBatchCountClearedOrTooHighIsNotTaken() {
        val main = AppFlow.registerAndLogin()
        seedDatedGoods()
        val (page, fragment) = openExWarehouse(main)
        val (batches, fields) = openBatches(page, openStockOutDialog(page, fragment))
        fields[0].tvRight.setText("2")
        fields[1].tvRight.setText("1")
        AppFlow.idle(1200)
        // First both counts are taken, then the first is cleared and the second set to 9, above
        // FGM2's stock of 5.
        fields[0].tvRight.setText("")
        fields[1].tvRight.setText("9")
        AppFlow.idle(1200)
        // The 9 is refused with this toast and the cleared count is dropped as well, so the
        // reopened dialog carries 0 instead of 3.
        assertEquals("输入的数量超出该批次商品最大库存~", ShadowToast.getTextOfLatestToast())
        batches.requireView().findViewById<View>(R.id.confirm_button).performClick()
        AppFlow.idle(500)
        val again = fragment.parentFragmentManager.findFragmentByTag("tag") as StorageDialogFragment
        assertEquals("0", again.binding.goodsCountField.tvRight.text.toString())
    }

    /** Spec goods: in the stock-out spec dialog, a colour and size pair the goods hold no stock of is refused. */
    @Test
    fun specPairWithoutStockIsRefused() {
        val main = AppFlow.registerAndLogin()
        // Builds one spec entry in the shape the app stores it: a map holding, under the BGModel
        // key, a JSON string of the spec's fields.
        val spec = { c: String, z: String, n: String -> mapOf("BGModel*Model4ChooseGoodsParams" to Gson().toJson(
            mapOf("colorParams" to c, "sizeParams" to z, "count" to n, "salePrice" to "30", "purchasePrice" to "20"))) }
        // Only two specs exist, red/M with 3 and blue/L with 2, so the pair red with L has no
        // stock.
        seedGoods("服装", "T恤", "5", "20", "30", "BG_goodsParamsArr" to Gson().toJson(listOf(spec("红色", "M", "3"), spec("蓝色", "L", "2"))))
        val (page, fragment) = openExWarehouse(main)
        // For spec goods the count field opens an AlertDialog of colour and size lists instead of
        // the batch page.
        openStockOutDialog(page, fragment).binding.goodsCountField.tvRight.performClick()
        AppFlow.idle(500)
        val d = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        clickText(d.window!!.decorView.findViewById(R.id.recyclerView), "红色")
        clickText(d.window!!.decorView.findViewById(R.id.recyclerView2), "L")
        // In this dialog the ids supplier_tf and tel_phone_tf take the values 30 and 1, the spec's
        // sale price and a count of one.
        d.window!!.decorView.findViewById<CustomStorageTextField>(R.id.supplier_tf).tvRight.setText("30")
        d.window!!.decorView.findViewById<CustomStorageTextField>(R.id.tel_phone_tf).tvRight.setText("1")
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppFlow.idle(300)
        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("输入的数量超出改组规格最大库存~"))
    }

    /** Bill detail: a bill (rows as the till writes them) opened from the sales history lists its goods. */
    @Test
    fun saleDetailListsTheBillGoods() {
        val main = AppFlow.registerAndLogin()
        // The bill row and its goods row share CKB1, the key that joins a bill to its goods.
        insert({ h, db -> WTDataUtils.getCheckoutListTableName(h, db) }, "BG_checkoutListId" to "CKB1", "BG_checkoutListTime" to "2026.01.02 10:00",
            "BG_isCancelCheckList" to "0", "BG_checkGoodsTotalMoney" to "10.0", "BG_checkoutGoodsCount" to "2", "BG_checkoutStore" to "一号店")
        val model4 = mapOf("goodsKind" to "饮料", "goodsName" to "可乐", "goodsCount" to "2", "goodsPrice" to "10", "goodsSellSinglePrice" to "5",
            "isSelected" to "false", "CKB" to "CKB1")
        // A goods row holds a JSON list of maps keyed by BGModel*Model4CheckstandGoodsInfo,
        // followed by the $$$@ suffix and the model name; the detail page must read this back as
        // CheckOutGoodsInfoModel.
        val param = Gson().toJson(listOf(mapOf("BGModel*Model4CheckstandGoodsInfo" to Gson().toJson(model4)))) + "$$$@Model4CheckstandGoodsInfo"
        insert({ h, db -> WTDataUtils.getCheckoutGoodsTableName(h, db) }, "BG_param" to param, "BG_index" to "0", "BG_ckb" to "CKB1")
        // Lays out the main screen so that clickText can find 收银.
        layout(main)
        clickText(main, "收银")
        AppFlow.idle(400)
        val page = AppFlow.follow(main) as XPageActivity
        clickAction(page) { it.text == "收银历史" }
        val historyPage = AppFlow.follow(page) as XPageActivity
        val history = historyPage.topPage as CheckStandHistory
        assertTrue(AppFlow.waitFor { layout(historyPage); views(history.requireView(), R.id.order_number).isNotEmpty() })
        var row: View? = views(history.requireView(), R.id.order_number).single()
        // The order-number view sits inside its row; the loop climbs to the RecyclerView's direct
        // child, and that row is what gets clicked.
        while (row!!.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val detailPage = AppFlow.follow(historyPage) as XPageActivity
        val detail = detailPage.topPage as CheckStandDetailInfoFragment
        // The detail list fills after the page opens and may hold other model types, hence the
        // wait and the filter by class.
        assertTrue(AppFlow.waitFor { detail.displayList.isNotEmpty() })
        val goods = detail.displayList.filterIsInstance<CheckOutGoodsInfoModel>().single()
        assertEquals("可乐", goods.goodsName); assertEquals("2", goods.goodsCount)
        // Besides the model data, the goods name must also reach a TextView once the page is laid
        // out.
        layout(detailPage)
        assertTrue(views(detail.requireView()).any { it is TextView && it.text.contains("可乐") })
    }
}
