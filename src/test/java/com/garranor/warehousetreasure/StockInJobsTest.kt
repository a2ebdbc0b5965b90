/*
 * Drives the stock-in pages end to end under Robolectric. The tests cover adding goods kinds;
 * adding normal, dated, SN and spec goods through the add form; restocking through a row's dialog;
 * searching; deleting; and the refusals each form shows as toasts. Before each test a local server
 * starts serving a fresh temporary folder, so uploaded pictures and the uploaded database can be
 * checked as files in that folder. Pages are reached by clicking through the app (openStorage,
 * then openAddForm or a row button), results are read back with one(), a raw query on FMDB.db, and
 * the seeding helpers write rows in the shape the pages expect before the page is opened. The main
 * looper is paused, so each interaction is followed by AppFlow idling or waiting.
 */
package com.garranor.warehousetreasure

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.awthelper.UploadViewModel
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.utils.DoubleUtils
import com.luck.picture.lib.entity.LocalMedia
import com.garranor.warehousetreasure.goodsparams.GoodsParamsColorFragment
import com.garranor.warehousetreasure.storage.WTAddSNGoodsFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.Fragment
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.custom.CustomStorageTextField
import com.garranor.warehousetreasure.storage.StorageFragment
import com.garranor.warehousetreasure.storage.WTGoodsKindFragment
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.xuexiang.xpage.base.XPageActivity
import com.xuexiang.xui.widget.actionbar.TitleBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import com.garranor.warehousetreasure.custom.CustomStorageSearchFragment
import com.tencent.mmkv.MMKV
import server.WTServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StockInJobsTest {
    private lateinit var server: WTServer
    /**
     * The temporary folder the server serves from. Uploads land here, and assertPictureUploaded
     * and the database-upload check read them back.
     */
    private lateinit var folder: File

    @Before
    fun setUp() {
        // Each test gets a new temporary directory, so files from one test are never seen by
        // another.
        folder = Files.createTempDirectory("wt-server").toFile()
        server = AppFlow.serveFrom(folder)
        AppFlow.linkAppFolder()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun addGoodsKindPutsItFirst() {
        // Add-form row 0 is the normal goods form.
        val act = openAddForm(openStorage(), 0)
        // another key's row already stands in the table; the kind list still gets its own row
        Steps.insert({ h, db -> WTDataUtils.getUserInfoTableName(h, db) }, "BG_userInfoKey" to "1001", "BG_userPsdStr" to "1234")
        val kindPage = openKindPage(act)
        addKind(act, kindPage, "饮料")
        // The kinds string lives in userInfo_1 in the row keyed 1005, the same key that seedGoods
        // writes.
        val kinds = one("SELECT BG_goodsKindStr FROM userInfo_1 WHERE BG_userInfoKey='1005'")!!
        // The newly added kind comes first in the stored string.
        assertTrue(kinds, kinds.startsWith("饮料"))
        // The shared-preferences key goodsKind caches the same string.
        assertEquals(kinds, act.getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE).getString("goodsKind", null))
    }

    @Test
    fun addNormalGoodsStoresRowsAndUploads() {
        val act = openAddForm(openStorage(), 0)
        val form = top(act)!!
        pickKind(act, "饮料")
        field(form, R.id.goods_name, "可乐")
        field(form, R.id.goods_count, "12")
        field(form, R.id.purchasing_price, "2")
        field(form, R.id.sales_price, "3")
        pickPicture(form)
        // A single confirm both saves the goods and starts the uploads checked below.
        form.view!!.findViewById<View>(R.id.confirm_button).performClick()
        AppFlow.idle(500)
        assertEquals("12", one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='可乐' AND BG_goodsKind='饮料'"))
        // The picture row is named kind_name, here 饮料_可乐.
        assertPictureUploaded("饮料_可乐")
        // The stock-in log gets its own row with the same count.
        assertEquals("12", one("SELECT BG_goodsCount FROM statisticsStorage_1 WHERE BG_goodsName='可乐'"))
        val mid = LoginUtils.getUserDataString("manager_id")
        // The database is uploaded as FMDB.zip under the manager id's folder. waitFor returns the
        // condition's last result, which assertTrue checks.
        assertTrue(AppFlow.waitFor { File(folder, "uploadFile/ckb_files/$mid/FMDB.zip").exists() })
    }


    /** Add-form rules: kind, name and count are required; a name already in stock and a kind already listed are refused. */
    @Test
    fun addNormalGoodsRules() {
        val main = AppFlow.registerAndLogin()
        // Seeding 可乐 under 饮料 also makes 饮料 a known kind through userInfo_1, so adding it again is
        // refused and 可乐 counts as a name already in stock.
        seedGoods(main, "饮料", "可乐", "5")
        val act = openAddForm(openStorage(main), 0)
        val form = top(act)!!
        val confirm = form.view!!.findViewById<View>(R.id.confirm_button)
        // With nothing filled in, the kind is checked first.
        confirm.performClick()
        assertEquals("请选择商品种类~", ShadowToast.getTextOfLatestToast())
        val kindPage = openKindPage(act)
        addKind(act, kindPage, "饮料")
        assertEquals("存在相同商品种类,请勿重复添加~", ShadowToast.getTextOfLatestToast())
        // Picks the existing kind by tapping the first tag instead.
        kindPage.view!!.findViewById<ViewGroup>(R.id.flowlayout_normal_select).getChildAt(0).performClick()
        AppFlow.idle(500)
        confirm.performClick()
        assertEquals("请输入商品名称~", ShadowToast.getTextOfLatestToast())
        val name = form.view!!.findViewById<CustomStorageTextField>(R.id.goods_name).tvRight
        name.requestFocus()
        name.setText("可乐")
        // Moving the focus off the name field triggers the duplicate-name check. The check shows
        // the toast and empties the field.
        form.view!!.findViewById<CustomStorageTextField>(R.id.goods_count).tvRight.requestFocus()
        AppFlow.idle(300)
        assertEquals("库中已存在该商品名,请勿重复添加~", ShadowToast.getTextOfLatestToast())
        assertEquals("", name.text.toString())
        name.setText("雪碧")
        AppFlow.idle(1000) // the confirm button ignores taps within 1 s of the last one
        confirm.performClick()
        assertEquals("请输入商品数量~", ShadowToast.getTextOfLatestToast())
        // Only the seeded row exists, so none of the refused attempts saved anything.
        assertEquals("1", one("SELECT count(*) FROM storage_1"))
    }

    @Test
    fun addDatedGoodsStoresBatchWithExpiry() {
        // Add-form row 3 is the dated goods form.
        val act = openAddForm(openStorage(), 3)
        val form = top(act)!!
        pickKind(act, "牛奶")
        field(form, R.id.goods_name, "鲜奶")
        field(form, R.id.goods_count, "6")
        // Tapping the expiration field opens a dialog, and the expiry date is entered in that
        // dialog's goods_create field.
        form.view!!.findViewById<CustomStorageTextField>(R.id.goods_expiration_date).performClick()
        AppFlow.idle(300)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.window!!.decorView.findViewById<CustomStorageTextField>(R.id.goods_create).tvRight.setText("2027-01-31")
        dialog.window!!.decorView.findViewById<View>(R.id.confirm_btn).performClick()
        AppFlow.idle(300)
        pickPicture(form)
        form.view!!.findViewById<View>(R.id.confirm_button).performClick()
        AppFlow.idle(500)
        assertEquals("6", one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='鲜奶' AND BG_goodsKind='牛奶'"))
        assertPictureUploaded("牛奶_鲜奶")
        // The expiry is stored in freshGoodsStorageList_1, apart from the storage row.
        assertEquals("2027-01-31", one("SELECT BG_expirationTime FROM freshGoodsStorageList_1 WHERE BG_goodsName='鲜奶'"))
    }

    @Test
    fun createSnGoodsStoresItsUnitPrice() {
        // Add-form row 1 is the SN goods form.
        val act = openAddForm(openStorage(), 1)
        val form = top(act)!!
        pickKind(act, "手机")
        field(form, R.id.goods_name, "X1")
        field(form, R.id.goods_purchase, "1000")
        // create_sn_btn saves the goods without serials: count 0, with the entered purchase price
        // stored as the single price.
        form.view!!.findViewById<View>(R.id.create_sn_btn).performClick()
        AppFlow.idle(500)
        assertEquals("1000", one("SELECT BG_goodsSinglePrice FROM storage_1 WHERE BG_goodsName='X1' AND BG_goodsKind='手机'"))
        assertEquals("0", one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='X1'"))
    }

    @Test
    fun stockListShowsGoodsUnderItsKind() {
        val main = AppFlow.registerAndLogin()
        seedGoods(main, "饮料", "可乐", "5")
        val act = openStorage(main)
        val screen = AppFlow.dump(act.window.decorView)
        // The dump is passed as the failure message, so a failing run prints the whole screen.
        assertTrue(screen, screen.contains("\"饮料\"") && screen.contains("可乐"))
    }

    @Test
    fun restockRaisesCountAndLogsStockIn() {
        val main = AppFlow.registerAndLogin()
        seedGoods(main, "饮料", "可乐", "5")
        val act = openStorage(main)
        val dialog = openStockInDialog(act)
        dialogField(dialog, R.id.goods_count, "3")
        dialogField(dialog, R.id.purchasing_price, "2")
        dialogField(dialog, R.id.total_goods_prise, "6")
        // 3 units at purchase price 2 give the total of 6.
        confirm(dialog)
        // Restocking adds to the stored count: 5 + 3 = 8.
        assertEquals("8", one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='可乐'"))
        // The stock-in log records only the 3 units added.
        assertEquals("3", one("SELECT BG_goodsCount FROM statisticsStorage_1 WHERE BG_goodsName='可乐'"))
    }

    /** Restock rules: the count and the prices (the stored purchase price is prefilled, the total is not) are required (a refused entry closes the dialog unsaved); priceZeroType "1" stores price 0. */
    @Test
    fun restockValidationAndPriceZeroGate() {
        val main = AppFlow.registerAndLogin()
        seedGoods(main, "饮料", "可乐", "5")
        val act = openStorage(main)
        // A dialog confirmed with nothing entered fails on the count first.
        confirm(openStockInDialog(act))
        assertEquals("请输入商品数量~", ShadowToast.getTextOfLatestToast())
        var dialog = openStockInDialog(act)
        dialogField(dialog, R.id.goods_count, "3")
        confirm(dialog)
        assertEquals("请输入商品总价~", ShadowToast.getTextOfLatestToast())
        // The refused entries left the count at 5.
        assertEquals("5", one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='可乐'"))

        // With priceZeroType "1", the count alone is enough. The restock saves 5 + 3 = 8 and
        // stores purchase price 0.
        MMKV.defaultMMKV().putString("priceZeroType", "1")
        dialog = openStockInDialog(act)
        dialogField(dialog, R.id.goods_count, "3")
        confirm(dialog)
        assertEquals("8", one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='可乐'"))
        assertEquals("0", one("SELECT BG_purchasePrice FROM storage_1 WHERE BG_goodsName='可乐'"))
    }

    @Test
    fun searchFindsGoodsByName() {
        val main = AppFlow.registerAndLogin()
        seedGoods(main, "饮料", "可乐", "5")
        seedGoods(main, "饮料", "雪碧", "4")
        val act = openStorage(main)
        // The search button opens CustomStorageSearchFragment on top of the stock list.
        top(act)!!.view!!.findViewById<View>(R.id.search_goods).performClick()
        AppFlow.idle(500)
        val page = top(act)!!
        assertTrue(page is CustomStorageSearchFragment)
        // The editable text is the first EditText found under the search view.
        val field = views(page.view!!.findViewById(R.id.search_view), EditText::class.java).first()
        field.setText("可")
        // The IME search action runs the query. "可" matches 可乐 but not 雪碧.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppFlow.idle(500)
        val screen = AppFlow.dump(page.view!!)
        assertTrue(screen, screen.contains("可乐") && !screen.contains("雪碧"))
    }

    @Test
    fun forceDeleteConfirmedRemovesGoods() {
        val main = AppFlow.registerAndLogin()
        seedGoods(main, "饮料", "可乐", "5")
        // forceDeleteType is set before the stock list opens. The row menu then reads 删除 on a red
        // background.
        MMKV.defaultMMKV().putString("forceDeleteType", "1")
        val act = openStorage(main)
        val menu = rowView(act, R.id.right_menu) as TextView
        assertEquals("删除", menu.text.toString())
        assertEquals(act.getColor(R.color.color_red), (menu.background as android.graphics.drawable.ColorDrawable).color)
        menu.performClick()
        AppFlow.idle(300)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(AppFlow.dump(dialog.window!!.decorView).contains("删除警告"))
        // Confirming the 删除警告 dialog removes the row, so the query below finds no row and returns
        // null.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppFlow.idle(500)
        assertEquals(null, one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='可乐'"))
    }

    /** Without forced delete (forceDeleteType "0", the default) goods still in stock are refused and kept. */
    @Test
    fun deleteRefusedWhileInStock() {
        val main = AppFlow.registerAndLogin()
        seedGoods(main, "饮料", "可乐", "5")
        val act = openStorage(main)
        // With the default setting, goods with a count above 0 are refused with a toast.
        rowView(act, R.id.right_menu).performClick()
        AppFlow.idle(300)
        assertEquals("商品库存为0才能操作删除！", ShadowToast.getTextOfLatestToast())
        assertEquals("5", one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='可乐'"))
    }

    @Test
    fun addSpecGoodsStoresChosenColourAndSize() {
        val main = AppFlow.registerAndLogin()
        // Seeds one colour group and one size group, each with a single title and a single value,
        // so that 红色 and XL can be picked.
        seedRow({ h, d -> WTDataUtils.getGoodsParamsTableName(h, d) }, "BG_paramsType" to "color", "BG_titleArr" to "[\"默认\"]", "BG_paramsArr" to "[[\"红色\"]]")
        seedRow({ h, d -> WTDataUtils.getGoodsParamsTableName(h, d) }, "BG_paramsType" to "size", "BG_titleArr" to "[\"默认\"]", "BG_paramsArr" to "[[\"XL\"]]")
        // Add-form row 2 is the spec goods form.
        val act = openAddForm(openStorage(main), 2)
        val form = top(act)!!
        pickKind(act, "服装")
        field(form, R.id.goods_name, "T恤")
        // For spec goods, tapping the count field opens a dialog holding the colour list and the
        // size list.
        form.view!!.findViewById<View>(R.id.goods_count).performClick()
        AppFlow.idle(300)
        // The 新增颜色 entry opens GoodsParamsColorFragment, where tapping 红色 chooses the colour.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView.findViewById(R.id.recyclerView), "新增颜色")
        assertTrue(top(act) is GoodsParamsColorFragment)
        clickText(top(act)!!.view!!, "红色")
        clickText(ShadowDialog.getLatestDialog().window!!.decorView.findViewById(R.id.recyclerView2), "新增尺寸")
        clickText(top(act)!!.view!!, "XL")
        // The latest dialog is now the spec dialog, with the chosen colour and size listed.
        val spec = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        clickText(spec.window!!.decorView.findViewById(R.id.recyclerView), "红色")
        clickText(spec.window!!.decorView.findViewById(R.id.recyclerView2), "XL")
        // supplier_tf receives the purchase price and tel_phone_tf the count, as the stored spec
        // below shows (purchasePrice 20, count 3).
        dialogField(spec, R.id.supplier_tf, "20")
        dialogField(spec, R.id.tel_phone_tf, "3")
        spec.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppFlow.idle(300)
        field(form, R.id.purchasing_price, "20")
        field(form, R.id.sales_price, "30")
        pickPicture(form)
        form.view!!.findViewById<View>(R.id.confirm_button).performClick()
        AppFlow.idle(500)
        assertEquals("3", one("SELECT BG_goodsCount FROM storage_1 WHERE BG_goodsName='T恤' AND BG_goodsKind='服装'"))
        assertPictureUploaded("服装_T恤")
        // BG_goodsParamsArr is a JSON array. Its first object holds the spec under the key
        // BGModel*Model4ChooseGoodsParams as a JSON string, which is parsed again into a map.
        val params = JsonParser.parseString(one("SELECT BG_goodsParamsArr FROM storage_1 WHERE BG_goodsName='T恤'"))
            .asJsonArray[0].asJsonObject.get("BGModel*Model4ChooseGoodsParams").asString
        // salePrice stays "" in the spec even though the form's sales price is 30.
        assertEquals(mapOf("salePrice" to "", "colorParams" to "红色", "sizeParams" to "XL", "count" to "3", "purchasePrice" to "20"),
            Gson().fromJson(params, Map::class.java))
        assertEquals("3", one("SELECT BG_goodsCount FROM statisticsStorage_1 WHERE BG_goodsName='T恤'"))
    }

    @Test
    fun scannedSnCodeStocksInOneMoreUnit() {
        val main = AppFlow.registerAndLogin()
        // The SN goods starts with count 1 and code SN001.
        seedGoods(main, "手机", "X1", "1", "BG_goodsSinglePrice" to "1000", "BG_goodsQRCode" to "SN001")
        // For SN goods, the row's storage button opens the SN page rather than a dialog.
        val act = openSnPage(openStorage(main))
        scan(act, "SN002")
        val dialog = ShadowDialog.getLatestDialog()
        dialogField(dialog, R.id.purchasing_price, "1000")
        confirm(dialog)
        // Each scan adds one unit and puts its code in front, joined by ¥: count 2 and
        // SN002¥SN001.
        assertEquals("2|SN002¥SN001", one("SELECT BG_goodsCount || '|' || BG_goodsQRCode FROM storage_1 WHERE BG_goodsName='X1'"))
        scan(act, "SN003") // in the same visit of the page, the earlier codes stay
        ShadowDialog.getLatestDialog().let { dialogField(it, R.id.purchasing_price, "1000"); confirm(it) }
        assertEquals("3|SN003¥SN002¥SN001", one("SELECT BG_goodsCount || '|' || BG_goodsQRCode FROM storage_1 WHERE BG_goodsName='X1'"))
        // Each scanned serial gets its own snGoodsInfo_1 row holding the purchase price entered.
        assertEquals("1000", one("SELECT BG_purchasePrice FROM snGoodsInfo_1 WHERE BG_snCode='SN002' AND BG_goodsName='X1'"))
        // The suppliers_1 table gets a row of count 1 for the scanned code.
        assertEquals("1", one("SELECT BG_goodsCount FROM suppliers_1 WHERE BG_goodsQRCode='SN002' AND BG_goodsName='X1'"))
    }

    /** A scanned code already in stock, in the stock-in log or already taken out is refused; nothing is written. */
    @Test
    fun scannedCodeAlreadyKnownIsRefused() {
        val main = AppFlow.registerAndLogin()
        seedGoods(main, "手机", "X1", "1", "BG_goodsSinglePrice" to "1000", "BG_goodsQRCode" to "SN001")
        val stats: (MyDatabaseHelper, SQLiteDatabase) -> String = { h, d -> WTDataUtils.getStatisticsStorageTableName(h, d) }
        // SN009 is only in the stock-in log, under other goods (X0).
        seedRow(stats, "BG_goodsName" to "X0", "BG_goodsQRCode" to "SN009")
        seedRow(stats, "BG_goodsName" to "X1", "BG_goodsQRCode" to "SN008")
        // SN008 is both in the stock-in log and taken out.
        seedRow({ h, d -> WTDataUtils.getExwarehouseTableName(h, d) }, "BG_goodsName" to "X1", "BG_goodsQRCode" to "SN008", "BG_goodsStorageTime" to "2026-01-02 10:00")
        val act = openSnPage(openStorage(main))
        scan(act, "SN001")
        // A code already in storage is refused with a toast naming the goods that hold it.
        assertEquals("库中已存在该条码:X1,请勿重复添加~", ShadowToast.getTextOfLatestToast())
        scan(act, "SN009")
        // The stock-in log is checked across all goods, so the toast names X0.
        assertEquals("库中已存在该条码:X0,请勿重复添加~", ShadowToast.getTextOfLatestToast())
        scan(act, "SN008")
        // For SN008, the stock-out record wins over the log entry and shows a dialog with the time
        // it left, not a toast.
        assertTrue(AppFlow.dump(ShadowDialog.getLatestDialog().window!!.decorView).contains("商品:X1 已于2026-01-02 10:00 出库"))
        // Count and codes are unchanged, and no serial row was written.
        assertEquals("1|SN001", one("SELECT BG_goodsCount || '|' || BG_goodsQRCode FROM storage_1 WHERE BG_goodsName='X1'"))
        assertEquals("0", one("SELECT count(*) FROM snGoodsInfo_1"))
    }

    // ---------------------------------------------------------------- helpers

    /** Puts goods into the current warehouse as a finished stock-in leaves them: its kind in userInfo_1 and a storage_1 row. */
    private fun seedGoods(ctx: Activity, kind: String, name: String, count: String, vararg extra: Pair<String, String>) {
        // Opened through ctx at version 3, the same FMDB.db that one() reads later.
        val helper = MyDatabaseHelper(ctx, "FMDB.db", 3)
        val db = helper.writableDatabase
        val userInfo = WTDataUtils.getUserInfoTableName(helper, db)
        // All user-info columns are added before the insert, so the row fits whatever the page
        // reads.
        WTDataUtils.addMissingColumns(helper, db, userInfo, WTDataUtils.getUserInfoColumns())
        // Key 1005 is the row that holds the kinds string. It carries the single kind.
        db.insert(userInfo, null, ContentValues().apply { put("BG_userInfoKey", "1005"); put("BG_goodsKindStr", kind) })
        val storage = WTDataUtils.getStorageTableName(helper, db)
        WTDataUtils.addMissingColumns(helper, db, storage, WTDataUtils.getStorageColumns())
        db.insert(storage, null, ContentValues().apply {
            // Fixed purchase price 1, sale price 2 and non-weight sales. extra is put last, so its
            // pairs replace these values.
            put("BG_bg_createTime", "2026-01-01 10:00:00"); put("BG_goodsKind", kind); put("BG_goodsName", name)
            put("BG_goodsCount", count); put("BG_purchasePrice", "1"); put("BG_salePrice", "2")
            put("BG_isWeightSalesModel", "no"); put("BG_sortNum", "99999")
            extra.forEach { put(it.first, it.second) }
        })
        helper.close()
        // Clears the cached kind list, so the kinds exist only in userInfo_1.
        ctx.getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE).edit().clear().commit()
    }

    /** Inserts one row into the current warehouse's table named by [table], as the pages that own it write it. */
    private fun seedRow(table: (MyDatabaseHelper, SQLiteDatabase) -> String, vararg values: Pair<String, String>) =
        Steps.insert(table, "BG_bg_createTime" to "2026-01-01 10:00:00", "BG_bg_updateTime" to "2026-01-01 10:00:00", *values)

    /** Taps the storage button of the first (SN) goods row; returns the activity showing the SN page in edit mode. */
    private fun openSnPage(act: Activity): Activity {
        rowView(act, R.id.storage_btn).performClick()
        val page = AppFlow.follow(act)
        // Fails at once if the button led anywhere other than the SN page.
        assertTrue(top(page) is WTAddSNGoodsFragment)
        return page
    }

    /** Taps the SN page's scan button, runs the capture screen it starts on [code] and returns its result to the page. */
    private fun scan(act: Activity, code: String) {
        AppFlow.idle(1000) // the scan button ignores taps within 1 s of the last one
        top(act)!!.view!!.findViewById<View>(R.id.btn_sn_code).performClick()
        // Takes the capture start off the opener's record, so that the result can be delivered
        // against its intent.
        val started = shadowOf(act).nextStartedActivityForResult
        // Also takes the same start off the application's record of started intents.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomCaptureActivity::class.java.name, started.intent.component!!.className)
        val capture = Robolectric.buildActivity(CustomCaptureActivity::class.java, started.intent).setup().get()
        // Calls the capture screen's success callback directly with a small blank bitmap and the
        // code, as a real decode would.
        capture.onAnalyzeSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), code)
        // Delivers the capture screen's result code and intent to the opener's onActivityResult.
        shadowOf(act).receiveResult(started.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        AppFlow.idle(500)
    }

    /** Lays out the lists under [root], then clicks the clickable view around the text [text]. */
    private fun clickText(root: View, text: String) {
        // Recycler views in dialogs have no rows until laid out, so each empty one is measured 480
        // wide, with its height capped at 800, and laid out.
        for (rv in views(root, RecyclerView::class.java)) if (rv.childCount == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 480, rv.measuredHeight)
        }
        var v: View? = views(root, TextView::class.java).firstOrNull { it.text.toString() == text }
        // On failure the message holds the dump of root, which shows what text was actually there.
        assertTrue("no \"$text\" in " + AppFlow.dump(root), v != null)
        // Climbs from the text to the nearest ancestor with a click listener, as row items put it
        // there.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        AppFlow.idle(500)
    }

    /** The view [id] of the first goods row of the stock list. */
    private fun rowView(act: Activity, id: Int): View {
        // The search is depth-first, so the first match belongs to the first goods row.
        val rows = views(top(act)!!.view!!, View::class.java).filter { it.id == id }
        assertTrue("no goods row", rows.isNotEmpty())
        return rows.first()
    }

    /** Taps the row's storage button; returns the stock-in dialog it shows. */
    private fun openStockInDialog(act: Activity): Dialog {
        // For normal goods the storage button shows a dialog. For SN goods it opens a page instead
        // (see openSnPage).
        rowView(act, R.id.storage_btn).performClick()
        AppFlow.idle(500)
        return ShadowDialog.getLatestDialog()
    }

    private fun confirm(dialog: Dialog) {
        // Confirming also waits 500 ms, so the save and its toast are done before the test
        // asserts.
        dialog.window!!.decorView.findViewById<View>(R.id.confirm_button).performClick()
        AppFlow.idle(500)
    }

    private fun dialogField(dialog: Dialog, id: Int, text: String) =
        dialog.window!!.decorView.findViewById<CustomStorageTextField>(id).tvRight.setText(text)

    /**
     * With no main activity given, a new account is registered and logged in first.
     */
    private fun openStorage(main: Activity = AppFlow.registerAndLogin()): Activity {
        main.findViewById<View>(R.id.mainStorage).performClick()
        val act = AppFlow.follow(main)
        assertTrue(top(act) is StorageFragment)
        return act
    }

    /**
     * Only works for an XPageActivity. Any other activity fails the cast.
     */
    private fun top(act: Activity): Fragment? = (act as XPageActivity).topPage

    /** Clicks the title icon_add action of the stock list and the popup row [row]; returns the form's activity. */
    private fun openAddForm(act: Activity, row: Int): Activity {
        val storage = top(act)!!
        val bar = views(storage.view!!, TitleBar::class.java).first()
        // The add action is found by its TitleBar.Action tag whose drawable is icon_add.
        views(bar, View::class.java).first { (it.tag as? TitleBar.Action)?.drawable == R.drawable.icon_add }.performClick()
        AppFlow.idle(300)
        // The popup and its list are private fields, read by reflection through the class chain.
        val popup = field<Any>(storage, "popup")
        val list = field<ListView>(popup, "listView")
        // The tests use row 0 for normal, 1 for SN, 2 for spec and 3 for dated goods. The row view
        // is built from the adapter so that performItemClick gets a real view.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        return AppFlow.follow(act)
    }

    private fun openKindPage(act: Activity): Fragment {
        // Tapping the kind field opens WTGoodsKindFragment on top of the form.
        top(act)!!.view!!.findViewById<CustomStorageTextField>(R.id.goods_kind).performClick()
        AppFlow.idle(500)
        val page = top(act)!!
        assertTrue(page is WTGoodsKindFragment)
        return page
    }

    private fun addKind(act: Activity, kindPage: Fragment, name: String) {
        kindPage.view!!.findViewById<View>(R.id.goods_kind_add).performClick()
        AppFlow.idle(300)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The add dialog's first custom text field takes the kind name.
        views(dialog.window!!.decorView, CustomStorageTextField::class.java).first().tvRight.setText(name)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppFlow.idle(300)
    }

    /** Picks the kind [name] for the open add form through the kinds page (adding it first). */
    private fun pickKind(act: Activity, name: String) {
        val kindPage = openKindPage(act)
        addKind(act, kindPage, name)
        val tags = kindPage.view!!.findViewById<ViewGroup>(R.id.flowlayout_normal_select)
        // A newly added kind is listed first (as addGoodsKindPutsItFirst shows), so the first tag
        // is the one just added.
        tags.getChildAt(0).performClick()
        AppFlow.idle(500)
    }

    /**
     * These bytes are written as the picked file, and assertPictureUploaded compares the server's
     * copy against them.
     */
    private val picture = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 7)

    /** Taps the form's picture, hands the picker the chosen file as its result and waits for the upload's answer. */
    private fun pickPicture(form: Fragment) {
        // The picker ignores an opening within 600 ms of its last one by the device clock, which starts again with each test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // Opens the picker, which registers its result listener in the selector config used below.
        form.view!!.findViewById<View>(R.id.goodsImage).performClick()
        AppFlow.idle(300)
        val picked = File(form.requireContext().cacheDir, "picked.png").apply { writeBytes(picture) }
        // Hands the result listener a LocalMedia that points at the written file, in place of a
        // pick in the picker's UI.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { path = picked.path }))
        // The upload view model is reached through its public getter by reflection, since form is
        // only known as a Fragment.
        val upload = form.javaClass.getMethod("getUploadViewModel").invoke(form) as UploadViewModel
        // currentImageUrl is filled in once the server answers the upload.
        assertTrue(AppFlow.waitFor { upload.currentImageUrl.isNotEmpty() })
    }

    /** The goods' picture row holds the address the server gave, and the server holds the picked file there. */
    private fun assertPictureUploaded(imageName: String) {
        // The picture row is found by the kind_name image name.
        val url = one("SELECT BG_imageUrl FROM goodsImage_1 WHERE BG_imageName='$imageName'")!!
        // Strips the local server's host and port to get the path inside folder.
        val rel = url.substringAfter("127.0.0.1:" + server.port() + "/")
        assertTrue(url, rel.startsWith("uploadFile/ckb_images/"))
        // The served file must hold exactly the bytes that were picked.
        assertTrue(File(folder, rel).readBytes().contentEquals(picture))
    }

    private fun field(page: Fragment, id: Int, text: String) =
        page.view!!.findViewById<CustomStorageTextField>(id).tvRight.setText(text)

    /**
     * Opens the app's FMDB.db file directly and read-write, apart from any helper the pages hold.
     */
    private fun db(): SQLiteDatabase =
        SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("FMDB.db").path, null, SQLiteDatabase.OPEN_READWRITE)

    /**
     * Returns column 0 of the first row, or null when no row matches. Both the cursor and the
     * database are closed afterwards. A count(*) query comes back as a string such as "0".
     */
    private fun one(sql: String): String? = db().use { d -> d.rawQuery(sql, null).use { if (it.moveToFirst()) it.getString(0) else null } }

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(owner: Any, name: String): T {
        // Walks up from the owner's class through its superclasses until one declares name.
        var c: Class<*>? = owner.javaClass
        while (c != null) {
            // runCatching is inline, so this return leaves the method with the value. A lookup
            // that fails is swallowed and the search moves on to the superclass.
            runCatching { return c!!.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T }
            c = c.superclass
        }
        // Reached only when no class in the chain declares the field.
        error("no field $name")
    }

    /**
     * Collects every view under root that is an instance of cls, root first and depth-first.
     */
    private fun <T : View> views(root: View, cls: Class<T>, out: MutableList<T> = mutableListOf()): List<T> {
        if (cls.isInstance(root)) out.add(cls.cast(root))
        if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), cls, out)
        return out
    }
}
