/*
 * Drives the account flows end to end under Robolectric against a local WTServer: login with a
 * device switch, clerk login by scan, binding a clerk, registration, password reset by mailed
 * code, the user agreement, logout and the daily report. setUp gives each test a fresh server, a
 * fresh server folder and a fresh app data folder, and tearDown stops the server. Each test acts
 * through the UI, then checks what it shows (dialogs, toasts, the activity AppFlow.follow lands
 * on) and what it stored: LoginUtils' user data and the server's files. The helpers reach the
 * server directly, through the app's Retrofit services or raw HTTP, to set up accounts first.
 */
package com.garranor.warehousetreasure

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.garranor.warehousetreasure.base.BaseWebViewActivity
import com.garranor.warehousetreasure.login.LoginActivity
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.moreusermanagement.ManagementFragment
import com.garranor.warehousetreasure.moreusermanagement.ManagementInfoFragment
import com.garranor.warehousetreasure.netlogic.LoginService
import com.garranor.warehousetreasure.netlogic.ManagementService
import com.garranor.warehousetreasure.netlogic.RegisterService
import com.garranor.warehousetreasure.netlogic.ServiceCreator
import com.garranor.warehousetreasure.utils.LoginUtils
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.WTServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import com.garranor.warehousetreasure.Steps.clickAction
import com.garranor.warehousetreasure.Steps.scanAndReturn

/**
 * In PAUSED mode, main-looper work runs only while AppFlow.idle or waitFor drive it, so every
 * click needs one of them before its result can be asserted.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountJobsTest {
    private lateinit var server: WTServer
    private lateinit var folder: File

    @Before
    fun setUp() {
        server = AppFlow.startServer()
        // Tests read the manager records, mail.txt and statistics.txt from under this folder.
        folder = AppFlow.serverFolder(server)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun managerFromAnotherDeviceConfirmsTheSwitchDialogAndLogsIn() {
        // Registers the manager with X-Device-Id "other-phone", so that a later login from the app
        // comes from a different device than the one stored with the account.
        serverGet("php/UserLogin?action=register&userName=13800000002&password=secret1&email=a%40b.cn&security=x", "other-phone")
        val login = AppFlow.start() as LoginActivity
        login.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        AppFlow.type(login, R.id.et_phone_number, "13800000002")
        AppFlow.type(login, R.id.et_verify_code, "secret1")
        login.findViewById<View>(R.id.btn_login).performClick()
        assertTrue(AppFlow.waitFor { latestMessage().contains("不是管理员账号绑定的设备") })
        // Pressing the positive button is what lets the login go on; the next line spins until an
        // activity start is queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppFlow.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertTrue(AppFlow.follow(login) is MainActivity)
        assertEquals(false, LoginUtils.isClerk())
        // After the confirmed switch, no stored manager record may still name other-phone as its
        // device.
        assertFalse(managerFile().contains("user_device=other-phone"))
    }

    @Test
    fun clerkLogsInByScanningTheCredentialOnTheLoginScreen() {
        // The manager that owns this clerk never logs in on the app, so the scan is the only
        // login.
        val token = clerkTokenOfNewManager()
        val login = AppFlow.start() as LoginActivity
        login.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        clickAction(login, R.drawable.icon_main_saomiao)
        val next = AppFlow.follow(scanAndReturn(login, token, checkFinished = true))
        assertTrue(next.javaClass.name, next is MainActivity)
        // The scanned credential must leave the app logged in as a clerk, with the clerk's name
        // and the scanned token stored as the user data.
        assertEquals(true, LoginUtils.isClerk())
        assertEquals("clerk01", LoginUtils.getUserDataString("user_name"))
        assertEquals(token, LoginUtils.getUserDataString("user_token"))
    }

    @Test
    fun scanOnMyPageBindsTheClerkAndResetsLocalDataState() {
        val main = AppFlow.registerAndLogin()
        val token = createClerk()
        val dbData = main.getSharedPreferences("DBData", 0)
        // Seeds a known stale version_token so the final assertion can see that binding the clerk
        // replaced it.
        dbData.edit().putString("version_token", "stale").commit()
        clickAction(main, R.drawable.icon_main_user)
        val my = AppFlow.follow(main)
        clickAction(my, R.drawable.icon_main_saomiao)
        val next = AppFlow.follow(scanAndReturn(my, token, checkFinished = true))
        assertTrue(next.javaClass.name, next is MainActivity)
        assertEquals(true, LoginUtils.isClerk())
        assertEquals(token, LoginUtils.getUserDataString("user_token"))
        assertTrue(dbData.getString("version_token", "") != "stale")
    }

    @Test
    fun managerRegistersThroughTheRegisterPage() {
        val login = AppFlow.start() as LoginActivity
        login.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        login.findViewById<View>(R.id.tv_register).performClick()
        // Gives the register page time to open before topPage reads its view.
        AppFlow.idle(500)
        val page = topPage(login)
        // The register page has its own privacy box, separate from the login screen's.
        page.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        page.findViewById<EditText>(R.id.et_phone_number).setText("13900000009")
        page.findViewById<EditText>(R.id.et_verify_code).setText("secret9")
        page.findViewById<EditText>(R.id.et_email).setText("me@shop.cn")
        page.findViewById<EditText>(R.id.et_protect).setText("red")
        page.findViewById<View>(R.id.btn_login).performClick()
        AppFlow.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertTrue(AppFlow.follow(login) is MainActivity)
        assertEquals("13900000009", LoginUtils.getUserDataString("user_name"))
        assertTrue(managerFile().contains("email=me@shop.cn"))
    }

    @Test
    fun secondRegistrationOnTheSameDeviceIsRefused() {
        // Registering through Retrofit makes the account exist before the app starts, so tapping
        // register must show the already-registered message with this number and keep the login
        // page on top.
        ServiceCreator.createService(RegisterService::class.java)
            .registerUser("13800000001", "secret1", "boss@shop.cn", "blue").execute()
        val login = AppFlow.start() as LoginActivity
        AppFlow.idle(1000)
        login.findViewById<View>(R.id.tv_register).performClick()
        AppFlow.idle(300)
        assertTrue(latestMessage().contains("当前设备已经注册过账号"))
        assertTrue(latestMessage().contains("13800000001"))
        assertTrue(topPage(login).findViewById<View>(R.id.tv_register) != null)
    }

    @Test
    fun passwordIsResetWithTheMailedCodeThenLogsIn() {
        ServiceCreator.createService(RegisterService::class.java)
            .registerUser("13800000001", "secret1", "boss@shop.cn", "blue").execute()
        val login = AppFlow.start() as LoginActivity
        login.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        login.findViewById<View>(R.id.tv_forget_password).performClick()
        AppFlow.idle(500)
        val page = topPage(login)
        page.findViewById<EditText>(R.id.et_phone_number).setText("13800000001")
        page.findViewById<EditText>(R.id.et_email).setText("boss@shop.cn")
        page.findViewById<View>(R.id.email_code).performClick()
        val mail = File(folder, "mail.txt")
        assertTrue(AppFlow.waitFor { mail.exists() })
        // mail.txt gets one tab-separated line per mail; the code is the fourth field of the last
        // line, so for "a\tb\tc\t482913" the code is 482913.
        val code = mail.readLines().last().split("\t")[3]
        page.findViewById<EditText>(R.id.et_verify_code).setText("newpass1")
        // On this page et_verify_code takes the new password and et_protect the mailed code. The
        // wrong code is chosen so it can never match: 000000, or 111111 when the real code is
        // 000000.
        page.findViewById<EditText>(R.id.et_protect).setText(if (code == "000000") "111111" else "000000")
        page.findViewById<View>(R.id.btn_login).performClick()
        // waitFor accepts either the error text or a rewritten record, so the next line is what
        // decides that the wrong code changed nothing.
        assertTrue(AppFlow.waitFor { shown().contains("验证码错误") || managerFile().contains("newpass1") })
        assertTrue(managerFile().contains("password=secret1"))
        // Resubmits with the real code; only now may the stored password become newpass1.
        page.findViewById<EditText>(R.id.et_protect).setText(code)
        page.findViewById<View>(R.id.btn_login).performClick()
        assertTrue(AppFlow.waitFor { managerFile().contains("password=newpass1") })
        // Lets the reset page close and the login screen settle before typing into it.
        AppFlow.idle(1500)
        AppFlow.type(login, R.id.et_phone_number, "13800000001")
        AppFlow.type(login, R.id.et_verify_code, "newpass1")
        login.findViewById<View>(R.id.btn_login).performClick()
        AppFlow.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertTrue(AppFlow.follow(login) is MainActivity)
    }

    @Test
    fun userAgreementOpensInTheWebPage() {
        val login = AppFlow.start()
        login.findViewById<View>(R.id.tv_user_protocol).performClick()
        val web = AppFlow.follow(login) as BaseWebViewActivity
        // dump includes the text of visible views, so the title can be matched inside the nav
        // bar's tree.
        assertTrue(AppFlow.dump(web.navBar).contains("用户协议"))
        val url = shadowOf(web.baseWebView).lastLoadedUrl
        assertTrue(url, url.endsWith("/html/privacy_new.html"))
        assertTrue(web.baseWebView.settings.javaScriptEnabled)
    }

    @Test
    fun managerLogsOutFromTheAccountInfoPage() {
        val main = AppFlow.registerAndLogin()
        clickAction(main, R.drawable.icon_main_user)
        val my = AppFlow.follow(main) as XPageActivity
        // The same team_view id opens ManagementFragment from the My page, and then
        // ManagementInfoFragment from that page.
        topPage(my).findViewById<View>(R.id.team_view).performClick()
        AppFlow.idle(500)
        assertTrue(my.topPage is ManagementFragment)
        topPage(my).findViewById<View>(R.id.team_view).performClick()
        AppFlow.idle(500)
        assertTrue(my.topPage is ManagementInfoFragment)
        val out = topPage(my).findViewById<View>(R.id.login_out)
        assertEquals(View.VISIBLE, out.visibility)
        out.performClick()
        assertTrue(AppFlow.follow(my) is LoginActivity)
        assertEquals(false, LoginUtils.isLogin())
        // Logout leaves user_token stored as an empty string, not removed.
        assertEquals("", LoginUtils.getUserDataString("user_token"))
    }

    @Test
    fun mainScreenRefreshesTheSessionAndReportsOncePerDay() {
        AppFlow.registerAndLogin()
        val stats = File(folder, "statistics.txt")
        // The first MainActivity writes the day's statistics line in the background, so this waits
        // for the file before going on.
        assertTrue(AppFlow.waitFor { stats.exists() })
        // Overwrites shop_name, so only a session refresh from the server can bring back "我的店铺".
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0).edit().putString("shop_name", "stale").commit()
        // A second MainActivity on the same day must refresh the session, yet the file must still
        // hold exactly one line.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AppFlow.waitFor { LoginUtils.getUserDataString("shop_name") == "我的店铺" })
        AppFlow.idle(1000)
        assertEquals(1, stats.readLines().size)
        assertTrue(stats.readLines()[0].contains("13800000001"))
    }

    // ---------------------------------------------------------------- rules

    @Test
    fun loginIsGatedByPrivacyAndWrongPasswordStaysOnLogin() {
        ServiceCreator.createService(RegisterService::class.java)
            .registerUser("13800000001", "secret1", "boss@shop.cn", "blue").execute()
        val login = AppFlow.start()
        val button = login.findViewById<View>(R.id.btn_login)
        val box = login.findViewById<CheckBox>(R.id.cb_protocol)
        // Unticking the privacy box must disable the login button, and ticking it must enable it
        // again.
        box.isChecked = false
        assertFalse(button.isEnabled)
        box.isChecked = true
        assertTrue(button.isEnabled)
        AppFlow.type(login, R.id.et_phone_number, "13800000001")
        AppFlow.type(login, R.id.et_verify_code, "wrongpw")
        button.performClick()
        assertTrue(AppFlow.waitFor { shown().contains("账号或密码错误") })
        // Null means no activity start was queued, so the wrong password left the app on the login
        // screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        assertEquals(false, LoginUtils.isLogin())
    }

    // ---------------------------------------------------------------- helpers

    private fun serverGet(path: String, device: String): String {
        // Raw HTTP is used here so the X-Device-Id header can be set to a device other than the
        // app's.
        val c = URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection() as HttpURLConnection
        c.setRequestProperty("X-Device-Id", device)
        return c.inputStream.use { String(it.readBytes()) }
    }

    /**
     * Joins every manager record into one string, so a contains() check searches all managers;
     * listFiles() is null until state/managers exists.
     */
    private fun managerFile(): String =
        File(folder, "state/managers").listFiles()!!.joinToString("\n") { it.readText() }

    private fun latestMessage(): String {
        // Returns "" when no dialog has been shown yet, so contains() checks simply fail rather
        // than throw.
        val d = ShadowAlertDialog.getLatestAlertDialog() ?: return ""
        // Takes the text of the dialog's message view, falling back to the message the shadow
        // recorded.
        return d.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: shadowOf(d).message?.toString() ?: ""
    }

    /** The latest dialog message and the latest toast text. */
    private fun shown(): String = latestMessage() + "|" + (ShadowToast.getTextOfLatestToast() ?: "")

    /**
     * Only for activities that are XPageActivity with a page on top; the !! and requireView fail
     * otherwise.
     */
    private fun topPage(activity: Activity): View = (activity as XPageActivity).topPage!!.requireView()

    /** Registers a manager (not logged in on the app) with one clerk; returns the clerk's token. */
    private fun clerkTokenOfNewManager(): String {
        ServiceCreator.createService(RegisterService::class.java)
            .registerUser("13800000005", "secret1", "boss@shop.cn", "blue").execute()
        // The first entry of the login reply supplies the manager_id the clerk is created under.
        val user = ServiceCreator.createService(LoginService::class.java).userLogin("13800000005", "secret1").execute().body()!!.data[0]
        return createClerk(user.manager_id)
    }

    /**
     * By default the clerk goes under the manager LoginUtils has stored, so this form needs a
     * logged-in app.
     */
    private fun createClerk(managerId: String = LoginUtils.getUserDataString("manager_id")!!): String {
        val service = ServiceCreator.createService(ManagementService::class.java)
        // An error_code of "0" marks a successful createClerk reply.
        assertEquals("0", service.createClerk("clerk01", managerId).execute().body()!!.error_code)
        // Each test creates only one clerk per manager, so the first entry of the list is that
        // clerk.
        return service.getClerkList(managerId).execute().body()!!.data[0].user_token!!
    }
}
