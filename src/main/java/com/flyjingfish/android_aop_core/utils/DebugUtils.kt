/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in the application context's
 * flags. The answer is computed on the first call and kept in two fields for later calls.
 */
package com.flyjingfish.android_aop_core.utils

import android.content.Context
import android.content.pm.ApplicationInfo

import com.flyjingfish.android_aop_core.AndroidAopContentProvider

internal object DebugUtils {

    private var debugChecked: Boolean = false
    private var debuggable: Boolean = false

    private fun queryDebuggable(): Boolean {
        val context: Context = AndroidAopContentProvider.getAppContext()
        return try {
            context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            // Any exception during the lookup is reported as not debuggable, and that false answer
            // is cached like a real one.
            false
        }
    }

    fun isDebuggable(): Boolean {
        if (debugChecked) {
            return debuggable
        }

        val deDebuggable = queryDebuggable()
        // The result is cached, so later calls return it without touching the context again.
        debuggable = deDebuggable
        debugChecked = true
        return deDebuggable
    }
}
