/*
 * Checks the app's syncing against a local WTServer that keeps its state under a temp folder. The
 * tests cover team-data upload and download guarded by a version token, daily backups, login
 * entitlements, archived history, device accounts, the offline notice and update offers. Each test
 * registers or logs in and then reads the results from the server's files (the team-data
 * properties, the uploaded zips and the archives) and from the app's FMDB.db under the linked app
 * folder. pushRow writes a goods row through MyDatabaseHelper and then calls the upload, the same
 * order a page uses. waitToken, serverDb and rowsIn turn those files into assertions.
 */
package com.garranor.warehousetreasure

import android.app.Activity
import android.app.Instrumentation
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.xuexiang.xpage.base.XPageActivity
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.mine.MyFragment
import com.garranor.warehousetreasure.netlogic.RegisterService
import com.garranor.warehousetreasure.netlogic.ServiceCreator
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.WTServer
import java.io.File
import java.nio.file.Files
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Properties
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SyncJobsTest {
    /**
     * Set up before each test: the folder the server serves from and writes into, and the app's
     * folder that AppFlow links so its files can be read from here.
     */
    private lateinit var server: WTServer
    private lateinit var folder: File
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var appFolder: File

    @Before
    fun setUp() {
        // A new temp directory per test keeps one test's tokens and uploads out of the next test.
        folder = Files.createTempDirectory("wt-sync").toFile()
        server = AppFlow.serveFrom(folder)
        appFolder = AppFlow.linkAppFolder()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun writePushesTeamDataWithNewVersion() {
        val main = AppFlow.registerAndLogin()
        val mid = managerId()
        // Waits until the server holds any token for this manager; later tokens are compared with
        // this baseline.
        val first = waitToken(mid, null)
        main.findViewById<View>(R.id.mainStorage).performClick()
        val page = AppFlow.follow(main) as XPageActivity // the stock page checks the team data as it opens
        AppFlow.idle(1500)
        pushRow(page, "push-apple")
        // A write followed by an upload must publish a new token and put the row into the server's
        // copy of FMDB.zip.
        val second = waitToken(mid, first)
        assertNotEquals(first, second)
        assertEquals(1, rowsIn(serverDb(mid), "push-apple"))
        // The next page of the same activity acts on a fresh answer only: nothing is downloaded over the database.
        AppFlow.idle(1500)
        // Deleting the zip makes a download detectable: had the next page pulled team data,
        // FMDB.zip would exist again.
        val zip = File(appFolder, "FMDB.zip").apply { delete() }
        page.topPage!!.requireView().findViewById<View>(R.id.search_goods).performClick()
        AppFlow.idle(3000)
        assertFalse("the team data was downloaded again after this device's own write", zip.exists())
        // The local row is still there because no download replaced the database.
        assertEquals(1, rowsIn(File(appFolder, "databases/FMDB.db"), "push-apple"))
    }

    @Test
    fun snapshotGuardRestoresAndSkipsUpload() {
        val main = AppFlow.registerAndLogin()
        val mid = managerId()
        val first = waitToken(mid, null)
        pushRow(main, "guard-1")
        val token = waitToken(mid, first)
        AppFlow.idle(1500)
        // After one accepted upload, five more rows are written with no upload between them. The
        // next upload then fails with a toast, the local rows matching guard-% drop from 6 back to
        // 1, and the server token stays the same.
        for (i in 2..6) insertGoods("guard-$i")
        PublicMethod.wtUploadDBData(main)
        AppFlow.idle(2500)
        assertEquals("操作失败,请重试!", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rowsIn(File(appFolder, "databases/FMDB.db"), "guard-%"))
        assertEquals(token, tokenOf(mid))
    }

    @Test
    fun secondDevicePullsTeamDataOnceAndSameTokenSkipsDownload() {
        val main = AppFlow.registerAndLogin()
        val mid = managerId()
        val first = waitToken(mid, null)
        pushRow(main, "team-pear")
        waitToken(mid, first)
        AppFlow.idle(1000)
        // Clears the databases and preferences so the next login runs as it would on a fresh
        // phone.
        wipeLikeSecondDevice()
        // The hooks must be in place before login so that the notice bar added to the new activity
        // is caught.
        val notices = recordNotices()

        val main2 = AppFlow.login("13800000001", "secret1") as MainActivity
        assertTrue(notices.toString(), AppFlow.waitFor(15000) { "团队数据已更新！" in notices })
        AppFlow.idle(1500)
        assertEquals(1, rowsIn(File(appFolder, "databases/FMDB.db"), "team-pear"))

        val zip = File(appFolder, "FMDB.zip")
        // With the same token on the server and the device, a second request must not write
        // FMDB.zip again.
        zip.delete()
        PublicMethod.wtRequestDBData(main2)
        AppFlow.idle(3000)
        assertFalse("same version_token must not download again", zip.exists())
    }

    @Test
    fun loginRefreshesEntitlementsFromServer() {
        AppFlow.registerAndLogin()
        val kv = MMKV.defaultMMKV()
        // Polls because the entitlements arrive after login; the upload token must begin with the
        // server's upload_ak followed by a colon.
        assertTrue(AppFlow.waitFor { kv.decodeString("CurrentServiceType", null) != null && kv.decodeString("QNUploadToken", null) != null })
        val ak = Properties().apply { File(folder, "state/server.properties").reader().use { load(it) } }.getProperty("upload_ak")
        assertTrue(kv.decodeString("QNUploadToken", "")!!.startsWith("$ak:"))
        // the server answers "5" for the warehouse auth; only "10" unlocks, anything else is stored as "0"
        assertEquals("0", kv.decodeString("isUpgradeWarehouse", null))
        assertEquals("0", kv.decodeString("HDGoodsImageTime", null))
        assertEquals("0", kv.decodeString("HDGoodsImageCount", null))
        assertEquals("0", kv.decodeString("CurrentServiceType", null))
    }

    @Test
    fun dailyBackupUploadsOncePerDayAndNotWhenEmpty() {
        val main = AppFlow.registerAndLogin()
        val mid = managerId()
        // The backup path is built from the manager id and today's date as yyyyMMdd, followed by
        // FMDB.zip.
        val backup = File(folder, "uploadFile/ckb_backup/$mid/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "FMDB.zip")
        assertFalse("an empty database is not backed up", backup.exists())
        insertGoods("backup-plum")
        // onStart triggers the daily backup; with one row present it uploads and stores a value
        // other than 0 under UploadFilesCkbDataList.
        Instrumentation().callActivityOnStart(main)
        assertTrue(AppFlow.waitFor { backup.exists() })
        assertNotEquals("0", MMKV.defaultMMKV().decodeString("UploadFilesCkbDataList", "0"))
        backup.delete()
        // A second onStart on the same day must leave the deleted file absent.
        Instrumentation().callActivityOnStart(main)
        AppFlow.idle(2500)
        assertFalse("a second onStart the same day must not upload again", backup.exists())
    }

    /** A daily backup the server refuses (a token it no longer knows) shows the server's message instead of passing as done. */
    @Test
    fun refusedDailyBackupShowsTheServersMessage() {
        val main = AppFlow.registerAndLogin()
        insertGoods("backup-pear")
        // commit writes synchronously, so the onStart below already sends the stale token.
        main.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putString("user_token", "stale").commit()
        Instrumentation().callActivityOnStart(main)
        assertTrue(AppFlow.waitFor { ShadowToast.showedToast("access token expire!") })
    }

    @Test
    fun archivedHistoryIsListedAndUnzippedIntoDatabases() {
        // Registers through the network service directly, so no activity is running while the
        // archive is placed.
        val reply = ServiceCreator.createService(RegisterService::class.java)
            .registerUser("13800000002", "secret2", "boss@shop.example", "blue").execute().body()!!
        assertEquals("0", reply.error_code)
        // The server keeps one properties file per manager, and the only one here belongs to this
        // new account.
        val mid = File(folder, "state/managers").list()!!.single().removeSuffix(".properties")
        val archive = File(folder, "archives/$mid/fmdb_archive_2024.zip")
        archive.parentFile.mkdirs()
        // The entry holds plain text; the test checks only that its bytes arrive unchanged after
        // the unzip.
        ZipOutputStream(archive.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("fmdb_archive_2024.db"))
            out.write("archived rows".toByteArray())
            out.closeEntry()
        }
        // After login the manager's archives are listed and unzipped into the app's databases
        // folder.
        AppFlow.login("13800000002", "secret2")
        val unzipped = File(appFolder, "databases/fmdb_archive_2024.db")
        assertTrue(AppFlow.waitFor(10000) { unzipped.exists() })
        assertEquals("archived rows", unzipped.readText())
    }

    @Test
    fun deviceIdHeaderLetsServerListAccountsOfThisDevice() {
        AppFlow.registerAndLogin("13800000003", "secret3")
        // Only the account registered in this test is expected back for this device.
        val reply = ServiceCreator.createService(RegisterService::class.java).checkDeviceAccount().execute().body()!!
        assertEquals(listOf("13800000003"), reply.data.toList())
    }

    @Test
    fun noActiveNetworkShowsOfflineNotice() {
        val main = AppFlow.registerAndLogin()
        openMine(main)
        val page = AppFlow.follow(main)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow now reports no active network, and the broadcast makes the listening page
        // react to it.
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).setDefaultNetworkActive(false)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(AppFlow.waitFor(3000) { shown(page, "没有网络连接,请检查网络配置!") })
    }

    /** A version published in the server's folder is offered by the main screen's check; with none, nothing is. */
    @Test
    fun updateCheckOffersPublishedVersionOnly() {
        val record = File(folder, "version.properties")
        // The file holds a literal backslash-n, and the assert below expects a real line break in
        // the offer's message.
        record.writeText("VersionCode=2\nVersionName=1.1\nModifyContent=修复收银\\n新增报表\nDownloadUrl=http://127.0.0.1:${server.port()}/apk/app-1.1.apk\nApkSize=2048\n")
        val main = AppFlow.registerAndLogin()
        assertTrue(AppFlow.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val offer = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("是否升级到1.1版本？", offer.title.toString())
        assertTrue(offer.message.toString(), offer.message.toString().startsWith("修复收银\n新增报表"))
        // Dismissing and resetting keeps the old dialog from answering the null check after the
        // record is removed.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        ShadowAlertDialog.reset()
        record.delete()
        PublicMethod.checkUpdate(main, true)
        assertTrue(AppFlow.waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" })
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    // ------------------------------------------------------------ helpers

    private fun openMine(main: MainActivity) {
        // Opens MyFragment on its own page, which the caller then fetches with follow.
        main.openNewPage(MyFragment::class.java)
    }

    /**
     * The app names its files "/data" + Environment.getDataDirectory() + "/<package>" (the device layout). Here the data
     * directory is made one of this test's own, so that folder is private to this run and leads to the app's folder.
     */

    private fun managerId() = LoginUtils.getUserDataString("manager_id")!!

    /**
     * Reads version_token from the server's per-manager team-data file; returns null until the
     * first upload has written that file.
     */
    private fun tokenOf(mid: String): String? {
        val f = File(folder, "state/teamdata/$mid.properties")
        if (!f.exists()) return null
        return Properties().apply { f.reader().use { load(it) } }.getProperty("version_token")
    }

    /** Waits until the server's team-data version differs from [old]; returns it. */
    private fun waitToken(mid: String, old: String?): String {
        // Waits up to 10 s; a null token never counts as a change.
        assertTrue("server version stayed $old", AppFlow.waitFor(10000) { tokenOf(mid).let { it != null && it != old } })
        return tokenOf(mid)!!
    }

    private fun insertGoods(name: String) {
        // Opens FMDB.db at version 3 and inserts straight into the storage table, bypassing any
        // page.
        val helper = MyDatabaseHelper(app, "FMDB.db", 3)
        val db = helper.writableDatabase
        val table = WTDataUtils.getStorageTableName(helper, db)
        db.insert(table, null, ContentValues().apply {
            put("BG_goodsKind", "水果"); put("BG_goodsName", name); put("BG_goodsCount", "3")
        })
        // Closing releases this connection before the app's code or rowsIn open the same file.
        db.close()
    }

    /** A page's write: the row goes in, then the page calls the sync. */
    private fun pushRow(main: AppCompatActivity, name: String) {
        insertGoods(name)
        PublicMethod.wtUploadDBData(main)
    }

    private fun serverDb(mid: String): File {
        // Copies the first entry ending in FMDB.db out of the uploaded zip into a temp file that
        // SQLiteDatabase can open.
        val out = File.createTempFile("server-fmdb", ".db")
        ZipFile(File(folder, "uploadFile/ckb_files/$mid/FMDB.zip")).use { zip ->
            val entry = zip.entries().toList().first { it.name.endsWith("FMDB.db") }
            zip.getInputStream(entry).use { i -> out.outputStream().use { i.copyTo(it) } }
        }
        return out
    }

    private fun rowsIn(dbFile: File, name: String): Int {
        val db = SQLiteDatabase.openDatabase(dbFile.path, null, SQLiteDatabase.OPEN_READONLY)
        try {
            // Counts with LIKE on the fixed table storage_1, so callers may pass a pattern such as
            // guard-%.
            db.rawQuery("SELECT COUNT(*) FROM storage_1 WHERE BG_goodsName LIKE ?", arrayOf(name)).use {
                it.moveToFirst(); return it.getInt(0)
            }
        } finally {
            db.close()
        }
    }

    /** Like a second phone: no databases, no stored settings. */
    private fun wipeLikeSecondDevice() {
        // Deletes every file in the databases folder, including FMDB.db's siblings.
        app.getDatabasePath("FMDB.db").parentFile.listFiles()?.forEach { it.delete() }
        // Preferences are cleared through the API rather than deleted, so SharedPreferences
        // objects already loaded in memory lose their values as well.
        File(app.dataDir, "shared_prefs").list()?.forEach {
            app.getSharedPreferences(it.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
        }
    }

    /** Texts of the views added straight onto an activity window (the notice bars), from now on. */
    private fun recordNotices(): MutableList<String> {
        // A synchronized list, because waitFor reads it while the lifecycle callbacks append to
        // it.
        val texts = java.util.Collections.synchronizedList(mutableListOf<String>())
        app.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: android.os.Bundle?) {
                (a.window.decorView as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View?, child: View?) { if (child is TextView) texts.add(child.text.toString()) }
                    override fun onChildViewRemoved(parent: View?, child: View?) {}
                })
            }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: android.os.Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        return texts
    }

    private fun shown(activity: Activity, text: String): Boolean = find(activity.window.decorView, text)

    private fun find(v: View, text: String): Boolean {
        // Depth-first search for a TextView whose whole text equals the given string.
        if (v is TextView && v.text.toString() == text) return true
        if (v is ViewGroup) for (i in 0 until v.childCount) if (find(v.getChildAt(i), text)) return true
        return false
    }

}
