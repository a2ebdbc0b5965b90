/*
 * Adds master data (suppliers, customers, unit groups, colour and size zones) through each page's
 * add dialog. It then reads the rows straight from the app's FMDB.db to check what was written,
 * including refused duplicates and empty names. setUp gives each test a fresh WTServer and a
 * logged-in manager, so every table starts empty apart from its defaults. One test rebuilds the
 * activity while the dialog is open and checks that the page still works afterwards.
 */
package com.garranor.warehousetreasure

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsColorFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsSizeFragment
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.salerelationship.CustomerFragment
import com.garranor.warehousetreasure.salerelationship.SupplierFragment
import com.garranor.warehousetreasure.unitmanagement.UnitManagementFragment
import com.xuexiang.xpage.base.XPageActivity
import com.xuexiang.xpage.base.XPageFragment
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
import server.WTServer
import com.garranor.warehousetreasure.Steps.views

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MasterDataJobsTest {
    private lateinit var server: WTServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = AppFlow.startServer()
        // Every test starts on the MainActivity of a freshly registered manager.
        main = AppFlow.registerAndLogin()
    }

    @After
    fun tearDown() = server.stop()

    /** Two suppliers are added through the add dialog; a third with a taken name is refused. */
    @Test
    fun suppliersAreAddedAndDuplicateNameRefused() {
        addThroughDialog(SupplierFragment::class.java, R.id.supplier_add, "甲供应商", "13900000001")
        addThroughDialog(SupplierFragment::class.java, R.id.supplier_add, "乙供应商", "")
        // The SQL joins name and phone with "|", so an empty phone gives "乙供应商|"; ORDER BY rowid
        // keeps the insertion order.
        assertEquals(listOf("甲供应商|13900000001", "乙供应商|"), rows("suppliers_1", "BG_cName || '|' || BG_phoneNum"))
        addThroughDialog(SupplierFragment::class.java, R.id.supplier_add, "甲供应商", "")
        assertEquals("存在相同供应商名,请勿重复添加~", ShadowToast.getTextOfLatestToast())
        // The refused duplicate must not add a row.
        assertEquals(2, rows("suppliers_1", "BG_cName").size)
    }

    /** A customer is added through the add dialog into customer_1. */
    @Test
    fun customerIsAdded() {
        addThroughDialog(CustomerFragment::class.java, R.id.customer_add, "老顾客", "13700000002")
        assertEquals(listOf("老顾客|13700000002"), rows("customer_1", "BG_cName || '|' || BG_phoneNum"))
    }

    /** A new unit group is added; goodsUnit_1 gets the defaults plus the new group. */
    @Test
    fun unitGroupIsAdded() {
        // The unit page's add button shares the supplier_add id.
        addThroughDialog(UnitManagementFragment::class.java, R.id.supplier_add, "重量")
        // The JSON title list holds the two default levels followed by the new group.
        assertEquals(listOf("[\"一级单位\",\"二级单位\",\"重量\"]"), rows("goodsUnit_1 WHERE BG_paramsType = 'unit'", "BG_titleArr"))
        // The new group's parameter list starts empty, so the stored array ends with an empty
        // list.
        assertTrue(rows("goodsUnit_1", "BG_paramsArr")[0].endsWith(",[]]"))
    }

    /** A colour zone and a size zone are added to goodsParams_1. */
    @Test
    fun colourAndSizeZonesAreAdded() {
        addThroughDialog(GoodsParamsColorFragment::class.java, R.id.supplier_add, "暖色")
        addThroughDialog(GoodsParamsSizeFragment::class.java, R.id.supplier_add, "童装")
        // single() also demands exactly one row for each parameter type.
        assertTrue(rows("goodsParams_1 WHERE BG_paramsType = 'color'", "BG_titleArr").single().contains("\"暖色\""))
        assertTrue(rows("goodsParams_1 WHERE BG_paramsType = 'size'", "BG_titleArr").single().contains("\"童装\""))
    }


    /** Validation: an empty supplier name is refused with a hint, and an empty unit-group name writes nothing. */
    @Test
    fun emptyNamesWriteNothing() {
        addThroughDialog(SupplierFragment::class.java, R.id.supplier_add, "", "13900000001")
        assertEquals("请输入供应商名~", ShadowToast.getTextOfLatestToast())
        assertEquals(0, rows("suppliers_1", "BG_cName").size)
        addThroughDialog(UnitManagementFragment::class.java, R.id.supplier_add, "")
        // Not even the default unit row is written when the name is empty.
        assertEquals(0, rows("goodsUnit_1", "BG_paramsArr").size)
    }

    /**
     * A rotation while the add dialog is open rebuilds the page; the dialog, rebuilt without its caller, closes
     * instead of stopping the app, and the rebuilt page adds a supplier.
     */
    @Test
    fun rotationWithTheAddDialogOpenKeepsThePage() {
        main.openNewPage(SupplierFragment::class.java)
        val act = AppFlow.follow(main) as XPageActivity
        act.topPage!!.requireView().findViewById<View>(R.id.supplier_add).performClick()
        AppFlow.idle()
        var rebuilt: Activity? = null
        // Records the most recently created activity, which after recreate() is the rebuilt
        // instance.
        main.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { rebuilt = a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        act.recreate()
        AppFlow.idle()
        val page = (rebuilt as XPageActivity).topPage!!
        assertTrue(page is SupplierFragment)
        // The rebuilt fragment manager must hold no dialog fragment, so the dialog really closed.
        assertTrue(page.parentFragmentManager.fragments.none { it is DialogFragment })
        page.requireView().findViewById<View>(R.id.supplier_add).performClick()
        AppFlow.idle()
        val d: Dialog = ShadowDialog.getLatestDialog()
        // The first EditText in the dialog is the name field.
        views(d.window!!.decorView).filterIsInstance<EditText>()[0].setText("丙供应商")
        views(d.window!!.decorView).first { it is Button && it.text.toString() == "确定" }.performClick()
        AppFlow.idle()
        assertEquals(listOf("丙供应商"), rows("suppliers_1", "BG_cName"))
    }

    // ---------------------------------------------------------------- helpers

    /** Opens [cls] the way its callers do, presses its add button, fills the dialog's fields and confirms. */
    private fun <T : XPageFragment> addThroughDialog(cls: Class<T>, addId: Int, vararg texts: String) {
        main.openNewPage(cls)
        val act = AppFlow.follow(main) as XPageActivity
        val page: Fragment = act.topPage!!
        page.requireView().findViewById<View>(addId).performClick()
        AppFlow.idle()
        // Assumes the latest dialog shown is the one the add button just opened.
        val d: Dialog = ShadowDialog.getLatestDialog()
        val fields = views(d.window!!.decorView).filterIsInstance<EditText>()
        texts.forEachIndexed { i, s -> fields[i].setText(s) }
        views(d.window!!.decorView).first { it is Button && it.text.toString() == "确定" }.performClick()
        AppFlow.idle()
    }

    /**
     * Opens FMDB.db read-only on each call. The table argument is pasted into the SQL, so it may
     * carry a WHERE clause, and null cells come back as "".
     */
    private fun rows(table: String, col: String): List<String> = SQLiteDatabase.openDatabase(
        RuntimeEnvironment.getApplication().getDatabasePath("FMDB.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT $col FROM $table ORDER BY rowid", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) ?: "" else null }.toList()
        }
    }
}
