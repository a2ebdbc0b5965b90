/*
 * Robolectric tests check team and settings rules against a WTServer from AppFlow.startServer,
 * whose folder is looked up so that clerk files can be counted. The cases are a setting that
 * survives a relaunch through AppFlow.start, and a clerk who logs in by scanning a token and
 * reaches its own profile. They also cover an empty clerk name being refused and the
 * image-capacity page showing only contact text. Navigation uses clickAction on drawable icons,
 * and AppFlow.follow reaches each launched activity.
 */
package com.garranor.warehousetreasure

import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.moreusermanagement.ManagementFragment
import com.garranor.warehousetreasure.moreusermanagement.ManagementInfoFragment
import com.garranor.warehousetreasure.netlogic.ManagementService
import com.garranor.warehousetreasure.netlogic.ServiceCreator
import com.garranor.warehousetreasure.utils.LoginUtils
import com.tencent.mmkv.MMKV
import com.xuexiang.xpage.base.XPageActivity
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
import server.WTServer
import java.io.File
import com.garranor.warehousetreasure.Steps.clickAction
import com.garranor.warehousetreasure.Steps.clickDialogButton
import com.garranor.warehousetreasure.Steps.clickText
import com.garranor.warehousetreasure.Steps.scanAndReturn
import com.garranor.warehousetreasure.Steps.views

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TeamRulesTest {
    private lateinit var server: WTServer
    private lateinit var folder: File

    @Before
    fun setUp() {
        server = AppFlow.startServer()
        // The folder is derived from the running server, so it can only be read after startServer.
        folder = AppFlow.serverFolder(server)
    }

    @After
    fun tearDown() = server.stop()

    /** 强制删除 switched on in 设置 is still on after the program is started again from its launcher. */
    @Test
    fun settingSurvivesARestartOfTheProgram() {
        val main = AppFlow.registerAndLogin()
        // The switch is found by its row title rather than by index, so the test does not depend
        // on row order.
        val switch = forceDeleteSwitch(openSettings(main))
        // A fresh install starts with the switch off, so a checked state later can only come from
        // the click.
        assertEquals(false, switch.isChecked)
        switch.performClick(); AppFlow.idle()
        // start relaunches from the launcher; the switch must read its state back from storage,
        // not from the old page.
        val again = AppFlow.start()
        assertTrue(again.javaClass.name, again is MainActivity)
        assertEquals(true, forceDeleteSwitch(openSettings(again as MainActivity)).isChecked)
        assertEquals("1", MMKV.g().d("forceDeleteType", "0"))
    }

    /** A clerk tapping 我的's team row gets its own profile page, not the team list. */
    @Test
    fun clerkGetsProfileInsteadOfTeamList() {
        val main = AppFlow.registerAndLogin()
        val service = ServiceCreator.createService(ManagementService::class.java)
        val mid = LoginUtils.getUserDataString("manager_id")!!
        // The clerk is created through the API, and its token is read from the first entry of the
        // clerk list.
        assertEquals("0", service.createClerk("clerk01", mid).execute().body()!!.error_code)
        val token = service.getClerkList(mid).execute().body()!!.data[0].user_token!!
        clickAction(main, R.drawable.icon_main_user)
        val my = AppFlow.follow(main)
        // From 我的, the scan action is used; scanAndReturn hands back the token as a scan result,
        // which logs in as the clerk.
        clickAction(my, R.drawable.icon_main_saomiao)
        val clerkMain = AppFlow.follow(scanAndReturn(my, token)) as MainActivity
        assertEquals(true, LoginUtils.isClerk())
        clickAction(clerkMain, R.drawable.icon_main_user)
        val act = AppFlow.follow(clerkMain) as XPageActivity
        act.topPage!!.requireView().findViewById<View>(R.id.team_view).performClick()
        // A fixed pause is used because the test checks which page appears, not a value to poll.
        AppFlow.idle(500)
        assertTrue(act.topPage!!.javaClass.name, act.topPage is ManagementInfoFragment)
        assertTrue(act.topPage !is ManagementFragment)
    }

    /**
     * The add-clerk dialog passes an empty name on to CreateClerk (the page only stops a null one);
     * the server refuses it, no clerk is stored, the list stays empty and the page shows the refusal.
     */
    @Test
    fun clerkWithEmptyNameIsNotCreated() {
        val main = AppFlow.registerAndLogin()
        clickAction(main, R.drawable.icon_main_user)
        val act = AppFlow.follow(main) as XPageActivity
        act.topPage!!.requireView().findViewById<View>(R.id.team_view).performClick()
        AppFlow.idle(500)
        val team = act.topPage!!
        assertTrue(team is ManagementFragment)
        clickDialogButton("知道了")
        act.findViewById<View>(R.id.clerk_add_btn).performClick()
        AppFlow.idle()
        val fields = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<EditText>()
        // The text is set to an empty string, not left null, so it passes the page's null check
        // and reaches the server.
        fields[0].setText("")
        clickDialogButton("确定")
        // The reply holds a Result; its failure message is the server's refusal text.
        val reply = (team as ManagementFragment).viewModel.createClerkResult
        assertTrue(AppFlow.waitFor { reply.value != null })
        assertEquals("请输入子账号名", reply.value!!.exceptionOrNull()!!.message)
        AppFlow.idle(500)
        // No file under state/clerks means the server stored nothing.
        assertEquals(0, (File(folder, "state/clerks").listFiles() ?: arrayOf()).size)
        assertEquals(0, team.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0)
        assertEquals("the refusal is shown", "请输入子账号名", ShadowToast.getTextOfLatestToast())
    }

    /** 我的 → hd_img_upgrade → HDTimeUpgradeFragment: a plan card and the 升级 button only show the customer-service contact. */
    @Test
    fun imageCapacityUpgradeOnlyShowsContact() {
        val main = AppFlow.registerAndLogin()
        clickAction(main, R.drawable.icon_main_user)
        val act = AppFlow.follow(main) as XPageActivity
        act.topPage!!.requireView().findViewById<View>(R.id.hd_img_upgrade).performClick()
        AppFlow.idle(500)
        val page = act.topPage!!
        assertEquals("HDTimeUpgradeFragment", page.javaClass.simpleName)
        val cards = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, cards.adapter!!.itemCount)
        cards.measure(0, 0); cards.layout(0, 0, 480, 800)
        // Tapping the first of the two plan cards names that plan in the dialog and updates the
        // price text.
        cards.getChildAt(0).performClick()
        AppFlow.idle()
        assertEquals("您选择了365天/200张,请联系客服升级图片容量。客服微信：EXAMPLE_KF", dialogMessage())
        assertEquals("¥30", page.requireView().findViewById<TextView>(R.id.price).text.toString())
        // The plan dialog is dismissed first, so dialogMessage then reads the dialog opened by the
        // 升级 button.
        clickDialogButton("知道了")
        page.requireView().findViewById<View>(R.id.btn_upgrade).performClick()
        AppFlow.idle()
        assertEquals("请联系客服升级图片容量。客服微信：EXAMPLE_KF", dialogMessage())
    }

    // ---------------------------------------------------------------- helpers

    private fun openSettings(main: MainActivity): View {
        clickAction(main, R.drawable.icon_main_user)
        val act = AppFlow.follow(main) as XPageActivity
        clickText(act.topPage!!.requireView(), "设置")
        val page = act.topPage!!
        assertEquals("SettingFragment", page.javaClass.simpleName)
        return page.requireView()
    }

    /** The switch of the row titled 强制删除. */
    private fun forceDeleteSwitch(root: View): CompoundButton {
        // Takes the first TextView whose text is exactly 强制删除; first throws if there is none.
        var row: View? = views(root).first { it is TextView && it.text.toString() == "强制删除" }
        // Climbs parents until a subtree holds a switch, which is taken as the row; if the top is
        // reached with none, row becomes null and the next line throws.
        while (row != null && views(row).none { it is CompoundButton }) row = row.parent as? View
        // single requires the row to hold exactly one switch.
        return views(row!!).filterIsInstance<CompoundButton>().single()
    }

    private fun dialogMessage(): String {
        val d: Dialog = ShadowDialog.getLatestDialog()
        // Reads the platform message id that AlertDialog uses, giving "" when the dialog has no
        // such view.
        return d.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
    }
}
