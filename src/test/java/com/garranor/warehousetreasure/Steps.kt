package com.garranor.warehousetreasure

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.custom.CustomCaptureActivity
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Test helper: small steps the job tests share (finding and clicking views, scanning, seeding the app's tables). */
object Steps {

    /** Every view under [root], [root] first, depth-first. */
    fun views(root: View, out: MutableList<View> = ArrayList()): List<View> {
        out.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), out)
        return out
    }

    /** The views under [root] with the id [id], depth-first. */
    fun views(root: View, id: Int): List<View> = views(root).filter { it.id == id }

    /** Measures and lays out the activity's window at 480×800, then idles a little. */
    fun layout(a: Activity) {
        val root = a.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        AppFlow.idle(200)
    }

    /** Clicks the nearest clickable ancestor of the view showing [text] under [root], then idles. */
    fun clickText(root: View, text: String) {
        var v: View? = views(root).first { it is TextView && it.text.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        AppFlow.idle()
    }

    /** Clicks the nearest clickable ancestor of the view showing [text] in the activity's window (no idling after). */
    fun clickText(a: Activity, text: String) {
        var v: View? = views(a.window.decorView).first { it is TextView && it.text.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** Clicks the shown title-bar image action with the icon [drawable] in the activity's window. */
    fun clickAction(activity: Activity, drawable: Int) {
        fun find(v: View): View? {
            if ((v.tag as? TitleBar.ImageAction)?.drawable == drawable && v.isShown) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        find(activity.window.decorView)!!.performClick()
    }

    /** Lays out the window, then clicks the title-bar action view (tagged with its TitleBar.Action) matching [match]. */
    fun clickAction(a: Activity, match: (TitleBar.Action) -> Boolean) {
        layout(a)
        views(a.window.decorView).first { (it.tag as? TitleBar.Action)?.let(match) == true }.performClick()
    }

    /** Clicks the button showing [text] in the latest dialog, then idles. */
    fun clickDialogButton(text: String) {
        val d: Dialog = ShadowDialog.getLatestDialog()
        views(d.window!!.decorView).first { it is Button && it.text.toString() == text }.performClick()
        AppFlow.idle()
    }

    /**
     * Runs the capture screen the opener started, decodes [text] there, and returns the result to the opener
     * (with [checkFinished], also asserts that the capture screen finished itself).
     */
    fun scanAndReturn(opener: Activity, text: String, checkFinished: Boolean = false): Activity {
        val started = shadowOf(opener).nextStartedActivityForResult
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomCaptureActivity::class.java.name, started.intent.component!!.className)
        val capture = Robolectric.buildActivity(CustomCaptureActivity::class.java, started.intent).setup().get()
        capture.onAnalyzeSuccess(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), text)
        if (checkFinished) assertTrue(capture.isFinishing)
        shadowOf(opener).receiveResult(started.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        AppFlow.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return opener
    }

    /** Runs [block] on a fresh helper of the app's database (FMDB.db) and its writable database. */
    fun <T> withDb(block: (MyDatabaseHelper, SQLiteDatabase) -> T): T {
        val helper = MyDatabaseHelper(RuntimeEnvironment.getApplication(), "FMDB.db", 3)
        return helper.writableDatabase.let { block(helper, it) }
    }

    /** Inserts one row into a table of the current warehouse (the app's own table names), adding missing columns. */
    fun insert(table: (MyDatabaseHelper, SQLiteDatabase) -> String, vararg pairs: Pair<String, String>) = withDb { h, db ->
        val values = ContentValues().apply { pairs.forEach { put(it.first, it.second) } }
        val name = table(h, db)
        WTDataUtils.addMissingColumns(h, db, name, values.keySet().toMutableList())
        db.insert(name, null, values)
    }

    /** Rows of a table of the current warehouse as column→value maps. */
    fun rows(table: (MyDatabaseHelper, SQLiteDatabase) -> String): List<Map<String, String?>> = withDb { h, db ->
        db.rawQuery("SELECT * FROM " + table(h, db), null).use { c ->
            val out = ArrayList<Map<String, String?>>()
            while (c.moveToNext()) out.add(c.columnNames.associateWith { c.getString(c.getColumnIndex(it)) })
            out
        }
    }

    /** Seeds one goods row straight into storage_N (the app's own table names) and makes [kind] the known kind. */
    fun seedGoods(kind: String, name: String, count: String, purchase: String, sale: String, vararg extra: Pair<String, String>) {
        RuntimeEnvironment.getApplication().getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE).edit()
            .putString(WTDataUtils.getGoodsKindTableName(), kind).commit()
        insert({ h, db -> WTDataUtils.getStorageTableName(h, db) }, "BG_bg_createTime" to "2026-01-01 10:00:00",
            "BG_goodsKind" to kind, "BG_goodsName" to name, "BG_goodsCount" to count, "BG_purchasePrice" to purchase,
            "BG_salePrice" to sale, "BG_goodsSinglePrice" to "", "BG_goodsStorageTime" to "2026-01-01 10:00:00",
            "BG_sortNum" to "99999", *extra)
    }
}
