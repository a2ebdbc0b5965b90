/*
 * Smoke checks that AppFlow.start reaches a LoginActivity with a visible login button, and that R
 * ids resolve to their expected resource entry names.
 */
package com.garranor.warehousetreasure

import android.widget.Button
import org.robolectric.RuntimeEnvironment
import com.garranor.warehousetreasure.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartTest {

    @Test
    fun startReachesLoginScreen() {
        val screen = AppFlow.start()
        // The activity's class name is the failure message, so a wrong start screen names itself
        // in the report.
        assertTrue(screen.javaClass.name, screen is LoginActivity)
        val login = screen.findViewById<Button>(R.id.btn_login)
        assertTrue(login.isShown)
    }

    @Test
    fun committedIdResolvesToItsResource() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("fragment_login", res.getResourceEntryName(R.layout.fragment_login))
        assertEquals("btn_login", res.getResourceEntryName(R.id.btn_login))
    }
}
