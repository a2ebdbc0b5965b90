/*
 * Checks the shortest login path: with a fresh WTServer for each test, a manager registered
 * through the Retrofit service logs in from the launcher and lands on MainActivity. LoginUtils
 * must then report the app as logged in, with the account stored as user_name.
 */
package com.garranor.warehousetreasure

import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.utils.LoginUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import server.WTServer

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginJobTest {
    private lateinit var server: WTServer

    @Before
    fun setUp() {
        server = AppFlow.startServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun managerLogsInAndReachesMainScreen() {
        val main = AppFlow.registerAndLogin("13800000001", "secret1")
        assertTrue(main is MainActivity)
        assertEquals(true, LoginUtils.isLogin())
        assertEquals("13800000001", LoginUtils.getUserDataString("user_name"))
    }
}
