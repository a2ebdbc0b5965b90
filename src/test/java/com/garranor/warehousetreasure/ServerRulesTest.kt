/*
 * Checks the server's account rules and file store through the app's own network layer instead of
 * through screens. Accounts are tested with synchronous calls on services built by ServiceCreator.
 * Files are tested through the flows returned by DownloadManager.upload and download. A new
 * WTServer is started before each test and stopped after it.
 */
package com.garranor.warehousetreasure

import com.garranor.warehousetreasure.awthelper.DownloadManager
import com.garranor.warehousetreasure.awthelper.DownloadStatus
import com.garranor.warehousetreasure.awthelper.UploadStatus
import com.garranor.warehousetreasure.netlogic.LoginService
import com.garranor.warehousetreasure.netlogic.RegisterService
import com.garranor.warehousetreasure.netlogic.ServiceCreator
import com.garranor.warehousetreasure.utils.LoginUtils
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import server.WTServer
import java.io.File
import kotlin.random.Random

/** The server's account rules and file store, reached through the app's own network code. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ServerRulesTest {
    private lateinit var server: WTServer
    /**
     * Both services are created when JUnit builds the test instance, before setUp starts the
     * server. Requests are sent only inside the tests.
     */
    private val register = ServiceCreator.createService(RegisterService::class.java)
    private val login = ServiceCreator.createService(LoginService::class.java)

    @Before
    fun setUp() {
        server = AppFlow.startServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun accountsAreUniqueAndGuardedByPasswordAndToken() {
        // error_code is text. The asserts below expect "0" for success, "-1" for a refused
        // registration or login, and "-2" for an unknown token.
        val first = register.registerUser("13800000001", "secret1", "boss@shop.cn", "blue").execute().body()!!
        assertEquals("0", first.error_code)
        val again = register.registerUser("13800000001", "other12", "x@shop.example", "red").execute().body()!!
        assertEquals("-1", again.error_code)
        assertEquals("该账号已注册,请直接登录", again.error_msg)
        // A five-character password is refused with the length message, even for an account number
        // not yet registered.
        assertEquals("密码至少6位", register.registerUser("13800000002", "12345", "x@shop.example", "red").execute().body()!!.error_msg)

        val wrong = login.userLogin("13800000001", "other12").execute().body()!!
        assertEquals("-1", wrong.error_code)
        assertTrue(wrong.data.isEmpty())
        val user = login.userLogin("13800000001", "secret1").execute().body()!!.data[0]
        // Login returns the same user_token that registration issued.
        assertEquals(first.user_token, user.user_token)

        val info = login.getUserInfo(first.user_token).execute().body()!!
        assertEquals("13800000001", info.data[0].user_name)
        assertEquals("-2", login.getUserInfo("not-a-token").execute().body()!!.error_code)
    }

    @Test
    fun uploadedTeamFileIsServedBackByteForByte() {
        val token = register.registerUser("13800000001", "secret1", "boss@shop.cn", "blue").execute().body()!!.user_token
        // The account is saved locally before the upload, and the upload result must echo its
        // manager_id.
        LoginUtils.saveUser(login.getUserInfo(token).execute().body()!!.data[0])
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // A fixed seed gives the same 20000 bytes on every run, and the download is compared
        // against them.
        val bytes = Random(7).nextBytes(20000)
        val file = File(dir, "FMDB.zip").apply { writeBytes(bytes) }
        // last() collects the flow to its final status and skips any earlier ones.
        val done = runBlocking { DownloadManager.upload("https://server.example/php/UploadFilesData", file, "FMDB.zip").last() }
        val model = (done as UploadStatus.Done).model!!
        assertEquals(LoginUtils.getUserDataString("manager_id"), model.manager_id)

        val copy = File(dir, "copy.zip")
        val got = runBlocking { DownloadManager.download("https://server.example/" + model.download_path, copy).last() }
        assertTrue(got.toString(), got is DownloadStatus.Done)
        assertArrayEquals(bytes, copy.readBytes())

        // Downloading a file the server does not have must end in Err and leave no file behind.
        val missing = runBlocking { DownloadManager.download("https://server.example/uploadFile/none.zip", File(dir, "none.zip")).last() }
        assertTrue(missing is DownloadStatus.Err)
        assertTrue(!File(dir, "none.zip").exists())
    }
}
