/*
 * Robolectric tests drive the team, warehouse, kind-sorting, settings and about pages end to end
 * against a WTServer that serves state from a fresh temporary folder for each test. Each test logs
 * in through AppFlow and opens a page from 我的 or from the main grid. It then clicks views and lets
 * the looper run with AppFlow.idle or waitFor. It checks the screen, toasts, SharedPreferences,
 * MMKV, the local FMDB.db database or the clerk property files under state/clerks. Because the
 * looper is paused, nothing a click triggers is visible until an idle or wait runs. tearDown stops
 * whichever server instance is current, including one swapped in during a test.
 */
package com.garranor.warehousetreasure

import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.mine.MyFragment
import com.garranor.warehousetreasure.netlogic.ManagementService
import com.garranor.warehousetreasure.netlogic.ServiceCreator
import com.garranor.warehousetreasure.utils.LoginUtils
import com.xuexiang.xpage.base.XPageActivity
import com.xuexiang.xpage.base.XPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.tencent.mmkv.MMKV
import server.WTServer
import java.io.File
import java.nio.file.Files
import java.util.Properties
import com.garranor.warehousetreasure.Steps.clickDialogButton
import com.garranor.warehousetreasure.Steps.clickText
import com.garranor.warehousetreasure.Steps.views

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TeamJobsTest {
    /**
     * Not final: expiredClerkCannotOpenCredentials replaces it with a restarted instance, and
     * tearDown stops whichever instance it holds last.
     */
    private lateinit var server: WTServer
    /**
     * Root the server works from; clerkFiles reads state/clerks beneath it.
     */
    private lateinit var folder: File

    @Before
    fun setUp() {
        // A new directory per test means every test starts with no clerks and no leftover server
        // state.
        folder = Files.createTempDirectory("wt-team").toFile()
        server = AppFlow.serveFrom(folder)
    }

    @After
    fun tearDown() = server.stop()

    /** 我的 → teamView → ManagementFragment; clerk_add_btn → dialog → CreateClerk → the list shows the clerk. */
    @Test
    fun managerAddsClerkAndListShowsIt() {
        // openTeam logs in, opens the team page and dismisses its intro dialog, so the add button
        // is reachable at once.
        val (act, team) = openTeam()
        act.findViewById<View>(R.id.clerk_add_btn).performClick()
        // With the looper paused, the add dialog exists only after queued work runs, and
        // confirmDialog reads the latest dialog.
        AppFlow.idle()
        confirmDialog("小王")
        val list = team.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Polls until the server reply has refreshed the adapter to exactly one row; a null
        // adapter counts as zero.
        assertTrue(AppFlow.waitFor { (list.adapter?.itemCount ?: 0) == 1 })
        // Checks the server's stored copy too, not just what the list shows.
        val clerks = clerkFiles()
        assertEquals(1, clerks.size)
        assertEquals("小王", clerks[0].getProperty("user_name"))
        // Measuring with 0 (an unspecified spec) and laying out at 480×800 makes the RecyclerView
        // bind its rows; without it, dump finds no row text.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        assertTrue(AppFlow.dump(list).contains("小王"))
    }


    /** A second clerk with a taken name is refused by the server; the list keeps one row. */
    @Test
    fun duplicateClerkNameIsRefused() {
        val (act, team) = openTeam()
        val list = team.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first round creates the clerk; the second repeats the name, and its wait passes at
        // once because the count stays at 1 instead of rising to 2.
        for (i in 0 until 2) {
            act.findViewById<View>(R.id.clerk_add_btn).performClick()
            AppFlow.idle()
            confirmDialog("小王")
            assertTrue(AppFlow.waitFor { (list.adapter?.itemCount ?: 0) == 1 })
        }
        // A fixed pause lets any late refresh from the refused second call land before the final
        // counts are checked.
        AppFlow.idle(1500)
        assertEquals(1, clerkFiles().size)
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** The credentials page shows a QR of the clerk's token; reset → ResetClerkToken → a new QR of the new token. */
    @Test
    fun clerkCredentialQrShowsTokenAndResetRenewsIt() {
        val (act, team) = openTeam()
        act.findViewById<View>(R.id.clerk_add_btn).performClick()
        AppFlow.idle()
        confirmDialog("小李")
        val list = team.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(AppFlow.waitFor { (list.adapter?.itemCount ?: 0) == 1 })
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        // The token is taken from the server file before the page opens, so it is exactly what the
        // first QR must carry.
        val oldToken = clerkFiles()[0].getProperty("user_token")
        list.getChildAt(0).findViewById<View>(R.id.login_credentials).performClick()
        AppFlow.idle()
        // The credentials page is pushed as the new top page of the same XPage activity.
        val cred = (act as XPageActivity).topPage!!
        val qr = cred.requireView().findViewById<ImageView>(R.id.ckb_qr_code)
        assertEquals(oldToken, decode(qr))
        cred.requireView().findViewById<View>(R.id.btn_reload).performClick()
        AppFlow.idle()
        // Resetting asks for confirmation first; without this click no ResetClerkToken call is
        // made.
        clickDialogButton("确认重置")
        // The server file changes first; the QR is compared only afterwards, since the page
        // redraws only once the reply comes back.
        assertTrue(AppFlow.waitFor { clerkFiles()[0].getProperty("user_token") != oldToken })
        val newToken = clerkFiles()[0].getProperty("user_token")
        // The failure message carries the latest toast and both values, showing whether the page
        // or the server lagged; this wait gets the larger timeout argument 15000.
        assertTrue(ShadowToast.getTextOfLatestToast() + " qr=" + decode(qr) + " new=" + newToken, AppFlow.waitFor(15000) { decode(qr) == newToken })
    }


    /**
     * A clerk whose stored expiration has passed cannot open the credentials page. The server reads its
     * state files only at start (clerks are kept in memory), so it is restarted on its folder after the edit.
     */
    @Test
    fun expiredClerkCannotOpenCredentials() {
        // prepare runs after login but before 我的 opens, so the team page loads its list from the
        // restarted server.
        val (act, team) = openTeam {
            val mid = LoginUtils.getUserDataString("manager_id")!!
            // The clerk is created through the service API directly; an error_code of "0" is what
            // this call returns on success.
            assertEquals("0", ServiceCreator.createService(ManagementService::class.java).createClerk("小赵", mid).execute().body()!!.error_code)
            // single() fails unless exactly one clerk file exists.
            val file = File(folder, "state/clerks").listFiles()!!.single()
            val clerk = Properties().also { p -> file.reader().use { p.load(it) } }
            // Expiration is stored in seconds: with a clock of 5000 s, the stored value is 1400,
            // one hour in the past.
            clerk.setProperty("expiration_time", (System.currentTimeMillis() / 1000 - 3600).toString())
            file.writer().use { clerk.store(it, null) }
            server.stop()
            // Reassigning the field makes tearDown stop the new instance rather than the one
            // already stopped.
            server = AppFlow.serveFrom(folder)
        }
        val list = team.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(AppFlow.waitFor { (list.adapter?.itemCount ?: 0) == 1 })
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.getChildAt(0).findViewById<View>(R.id.login_credentials).performClick()
        AppFlow.idle()
        assertEquals("店员账号已到期!请续费~", ShadowToast.getTextOfLatestToast())
        // Identity with team shows that no credentials page was pushed.
        assertTrue(act.topPage === team)
    }

    /** A clerk row opens its profile; 升级 shows only the contact text; 购买记录 lists nothing for an account that bought nothing. */
    @Test
    fun clerkProfileUpgradeContactAndEmptyPurchaseList() {
        val (act, team) = openTeam()
        act.findViewById<View>(R.id.clerk_add_btn).performClick()
        AppFlow.idle()
        confirmDialog("小张")
        val list = team.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(AppFlow.waitFor { (list.adapter?.itemCount ?: 0) == 1 })
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        // clerk_id comes from the server file, so the profile must show the same id the server
        // assigned.
        val clerkId = clerkFiles()[0].getProperty("clerk_id")
        list.getChildAt(0).findViewById<View>(R.id.clerk_view).performClick()
        AppFlow.idle()
        val info = act.topPage!!
        assertEquals("ManagementInfoFragment", info.javaClass.simpleName)
        val infoText = texts(info.requireView())
        // infoText is passed as the message, so a failure prints every text on the page.
        assertTrue(infoText, infoText.contains("小张") && infoText.contains(clerkId))
        assertEquals("a clerk's page from the team list has no 退出登录", View.GONE, info.requireView().findViewById<View>(R.id.login_out).visibility)
        // Going back rebuilds nothing by itself; the rows must be laid out again before getChildAt
        // can find one.
        act.onBackPressed(); AppFlow.idle()
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.getChildAt(0).findViewById<View>(R.id.subscription_btn).performClick()
        AppFlow.idle()
        val upgrade = act.topPage!!
        assertEquals("ClerkUpgradeFragment", upgrade.javaClass.simpleName)
        upgrade.requireView().findViewById<View>(R.id.btn_upgrade).performClick()
        AppFlow.idle()
        // Every TextView in the dialog's decor view is joined, so the contact text is found
        // wherever the dialog puts it.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("请联系客服升级子账号。客服微信：DEMO_SERVICE"))
        ShadowDialog.getLatestDialog().dismiss()
        clickText(upgrade.requireView().rootView, "购买记录")
        val purchases = act.topPage!!
        assertEquals("PurchaseListFragment", purchases.javaClass.simpleName)
        // An empty list gives no change to wait for, so a fixed pause is used instead of waitFor.
        AppFlow.idle(1500)
        assertEquals(0, purchases.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0)
    }

    /** Grid 仓库 → MultipleWarehouseFragment lists 仓库1-5 only (GetManagerWHAuth ["5"]); choosing 仓库2 stores kWarehouseType "2". */
    @Test
    fun managerSwitchesToSecondWarehouse() {
        val main = AppFlow.registerAndLogin()
        val (act, page) = openFromGrid(main, "仓库")
        assertEquals("MultipleWarehouseFragment", page.javaClass.simpleName)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Five rows match the single warehouse-auth value "5" the doc comment names.
        assertEquals(5, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        // Child index 1 is the second row, 仓库2.
        list.getChildAt(1).performClick()
        AppFlow.idle()
        assertEquals("2", prefs("kWarehouseType").getString("kWarehouseType", ""))
        assertEquals("「仓库2」切换成功！", ShadowToast.getTextOfLatestToast())
    }

    /** A clerk whose warehouse_level is "2" cannot choose another warehouse. */
    @Test
    fun clerkWithOneWarehouseIsRefusedASwitch() {
        val main = AppFlow.registerAndLogin()
        val (_, page) = openFromGrid(main, "仓库")
        // The clerk data is written after the page has opened, so the refusal must come from a
        // check made on click, not at load; commit makes it visible before the click.
        prefs("userData").edit().putBoolean("is_clerk", true).putString("warehouse_level", "2").putString("power_level", "I级").commit()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.getChildAt(0).performClick()
        AppFlow.idle()
        // The default "1" means the check also passes when nothing was ever stored, that is, when
        // the choice was refused.
        assertEquals("1", prefs("kWarehouseType").getString("kWarehouseType", "1"))
        assertEquals("无法选择,你的仓库权限为:仓库2", ShadowToast.getTextOfLatestToast())
    }

    /** Grid 排序 → drag the second kind to the top → 完成 → userInfo_1.BG_goodsKindStr holds the new order. */
    @Test
    fun sortingKindsSavesNewOrder() {
        val main = AppFlow.registerAndLogin()
        // Seeds three kinds in a known order before the page opens, so moving index 1 to 0 gives a
        // predictable result.
        prefs("kLocalGoodsKindArr").edit().putString("goodsKind", "饮料,零食,日用").commit()
        val (_, page) = openFromGrid(main, "排序")
        assertEquals("GoodsKindSortingFragment", page.javaClass.simpleName)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (list.adapter as com.garranor.warehousetreasure.goodssorting.ItemMoveCallback.ItemTouchHelperContract).onItemMove(1, 0)
        // 完成 saves the order; until then the move lives only in the adapter.
        clickText(page.requireView(), "完成")
        // column builds "SELECT BG_goodsKindStr FROM userInfo_1 WHERE BG_userInfoKey = '1005'",
        // and exactly one matching row is expected.
        assertEquals(listOf("零食,饮料,日用"), column("userInfo_1 WHERE BG_userInfoKey = '1005'", "BG_goodsKindStr"))
        assertEquals("零食,饮料,日用", prefs("kLocalGoodsKindArr").getString("goodsKind", ""))
    }

    /** 我的 → 设置; switching 进价非必填 and 强制删除 on stores "1" in MMKV, off again stores "0". */
    @Test
    fun settingsTogglesStoreMmkvValues() {
        val main = AppFlow.registerAndLogin()
        val (act, my) = openPage(main, MyFragment::class.java)
        clickText(my.requireView(), "设置")
        val page = act.topPage!!
        assertEquals("SettingFragment", page.javaClass.simpleName)
        // Switches come in view-tree order; indexes 0 and 3 are the two named in the doc comment.
        val switches = views(page.requireView()).filterIsInstance<CompoundButton>()
        assertEquals(4, switches.size)
        switches[0].performClick(); switches[3].performClick(); AppFlow.idle()
        assertEquals("1", MMKV.g().d("priceZeroType", "0"))
        assertEquals("1", MMKV.g().d("forceDeleteType", "0"))
        // A second click on the same switch turns it off again, so the stored value goes back.
        switches[3].performClick(); AppFlow.idle()
        assertEquals("0", MMKV.g().d("forceDeleteType", "1"))
    }

    /** 我的 → 关于, 版本 (version_record listed) and 帮助 (help page) open. */
    @Test
    fun aboutVersionHistoryAndHelpOpen() {
        val main = AppFlow.registerAndLogin()
        val (act, my) = openPage(main, MyFragment::class.java)
        clickText(my.requireView(), "版本")
        val version = act.topPage!!
        assertEquals("WTVersionFragment", version.javaClass.simpleName)
        // The expected row count comes from the same raw resource the page reads, so the test does
        // not hard-code it.
        val records = org.json.JSONObject(act.resources.openRawResource(R.raw.version_record).reader().readText()).getJSONArray("recordModelList")
        assertTrue(records.length() > 0)
        assertEquals(records.length(), version.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        act.onBackPressed(); AppFlow.idle()
        clickText(my.requireView(), "关于")
        assertEquals("WTAboutFragment", act.topPage!!.javaClass.simpleName)
        act.onBackPressed(); AppFlow.idle()
        clickText(my.requireView(), "帮助")
        val help = act.topPage!!
        assertEquals("BaseWebViewFragment", help.javaClass.simpleName)
        val web = views(help.requireView()).filterIsInstance<android.webkit.WebView>().first()
        // Only the path suffix is compared, so the host part of the URL can be anything.
        assertTrue(org.robolectric.Shadows.shadowOf(web).lastLoadedUrl.endsWith("/html/help.html"))
    }

    // ---------------------------------------------------------------- helpers

    private fun <T : XPageFragment> openPage(main: MainActivity, cls: Class<T>): Pair<XPageActivity, Fragment> {
        // openNewPage starts a new activity; follow returns it once it is running.
        main.openNewPage(cls)
        val act = AppFlow.follow(main) as XPageActivity
        return act to act.topPage!!
    }

    /**
     * prepare defaults to doing nothing; only the expiry test uses it to change server state
     * first.
     */
    private fun openTeam(prepare: () -> Unit = {}): Pair<XPageActivity, Fragment> {
        val main = AppFlow.registerAndLogin()
        prepare()
        val (act, my) = openPage(main, MyFragment::class.java)
        my.requireView().findViewById<View>(R.id.team_view).performClick()
        AppFlow.idle()
        val team = act.topPage!!
        assertEquals("ManagementFragment", team.javaClass.simpleName)
        // Entering the team page shows an intro dialog that must be dismissed with 知道了 before its
        // buttons can be used.
        clickDialogButton("知道了")
        return act to team
    }


    private fun openFromGrid(main: MainActivity, name: String): Pair<XPageActivity, Fragment> {
        val grid = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Exact specs of 480×1600 lay out enough of the grid for clickText to find the cell by its
        // label.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 480, 1600)
        clickText(grid, name)
        val act = AppFlow.follow(main) as XPageActivity
        return act to act.topPage!!
    }

    /**
     * Joins every TextView's text with "|" into one string for contains checks.
     */
    private fun texts(root: View): String = views(root).filterIsInstance<TextView>().joinToString("|") { it.text.toString() }

    /**
     * Mode 0 is MODE_PRIVATE, the same store the app reads by name.
     */
    private fun prefs(name: String) = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(name, 0)

    /** Types [texts] into the latest dialog's text fields in order and presses 确定. */
    private fun confirmDialog(vararg texts: String) {
        val d: Dialog = ShadowDialog.getLatestDialog()
        val fields = views(d.window!!.decorView).filterIsInstance<EditText>()
        // Texts fill fields by their index in the view tree; passing more texts than there are
        // fields throws.
        texts.forEachIndexed { i, s -> fields[i].setText(s) }
        clickDialogButton("确定")
    }

    /**
     * A missing directory yields an empty list, and each file is parsed as Java Properties.
     */
    private fun clerkFiles(): List<Properties> =
        (File(folder, "state/clerks").listFiles() ?: arrayOf()).map { f -> Properties().also { p -> f.reader().use { p.load(it) } } }

    private fun decode(iv: ImageView): String? {
        // Returns null when the ImageView holds no bitmap yet.
        val bmp = (iv.drawable as? BitmapDrawable)?.bitmap ?: return null
        // getPixels fills the array row by row, with the bitmap width as the stride.
        val px = IntArray(bmp.width * bmp.height)
        bmp.getPixels(px, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        // runCatching turns a failed decode into null, so a waitFor around decode keeps polling
        // instead of throwing.
        return runCatching {
            // The page shows a generated code with nothing around it; read as such, every token decodes.
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px))),
                mapOf(com.google.zxing.DecodeHintType.PURE_BARCODE to true)).text
        }.getOrNull()
    }

    /**
     * Opened read-only against the app's own database path, so the checks cannot change app data.
     */
    private fun db(): SQLiteDatabase = SQLiteDatabase.openDatabase(
        org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath("FMDB.db").path, null, SQLiteDatabase.OPEN_READONLY)

    /**
     * The table argument is spliced in as text so it can carry a WHERE clause; null cells come
     * back as "".
     */
    private fun column(table: String, col: String): List<String> = db().use { db ->
        db.rawQuery("SELECT $col FROM $table", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) ?: "" else null }.toList() }
    }
}
