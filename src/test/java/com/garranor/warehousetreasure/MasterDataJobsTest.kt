package com.garranor.warehousetreasure

import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Button
import android.widget.EditText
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
        main = AppFlow.registerAndLogin()
    }

    @After
    fun tearDown() = server.stop()

    /** Two suppliers are added through the add dialog; a third with a taken name is refused. */
    @Test
    fun suppliersAreAddedAndDuplicateNameRefused() {
        addThroughDialog(SupplierFragment::class.java, R.id.supplier_add, "甲供应商", "13900000001")
        addThroughDialog(SupplierFragment::class.java, R.id.supplier_add, "乙供应商", "")
        assertEquals(listOf("甲供应商|13900000001", "乙供应商|"), rows("suppliers_1", "BG_cName || '|' || BG_phoneNum"))
        addThroughDialog(SupplierFragment::class.java, R.id.supplier_add, "甲供应商", "")
        assertEquals("存在相同供应商名,请勿重复添加~", ShadowToast.getTextOfLatestToast())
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
        addThroughDialog(UnitManagementFragment::class.java, R.id.supplier_add, "重量")
        assertEquals(listOf("[\"一级单位\",\"二级单位\",\"重量\"]"), rows("goodsUnit_1 WHERE BG_paramsType = 'unit'", "BG_titleArr"))
        assertTrue(rows("goodsUnit_1", "BG_paramsArr")[0].endsWith(",[]]"))
    }

    /** A colour zone and a size zone are added to goodsParams_1. */
    @Test
    fun colourAndSizeZonesAreAdded() {
        addThroughDialog(GoodsParamsColorFragment::class.java, R.id.supplier_add, "暖色")
        addThroughDialog(GoodsParamsSizeFragment::class.java, R.id.supplier_add, "童装")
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
        assertEquals(0, rows("goodsUnit_1", "BG_paramsArr").size)
    }

    // ---------------------------------------------------------------- helpers

    /** Opens [cls] the way its callers do, presses its add button, fills the dialog's fields and confirms. */
    private fun <T : XPageFragment> addThroughDialog(cls: Class<T>, addId: Int, vararg texts: String) {
        main.openNewPage(cls)
        val act = AppFlow.follow(main) as XPageActivity
        val page: Fragment = act.topPage!!
        page.requireView().findViewById<View>(addId).performClick()
        AppFlow.idle()
        val d: Dialog = ShadowDialog.getLatestDialog()
        val fields = views(d.window!!.decorView).filterIsInstance<EditText>()
        texts.forEachIndexed { i, s -> fields[i].setText(s) }
        views(d.window!!.decorView).first { it is Button && it.text.toString() == "确定" }.performClick()
        AppFlow.idle()
    }

    private fun rows(table: String, col: String): List<String> = SQLiteDatabase.openDatabase(
        RuntimeEnvironment.getApplication().getDatabasePath("FMDB.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT $col FROM $table ORDER BY rowid", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) ?: "" else null }.toList()
        }
    }
}
