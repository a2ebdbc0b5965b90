/*
 * Application entry point that runs WTBasicLibInit's setup during onCreate, with the application
 * as context, before any activity starts.
 */
package com.garranor.warehousetreasure

import android.app.Application
import android.content.Context
import com.garranor.warehousetreasure.utils.WTBasicLibInit

class WTMyApp : Application() {


    fun initBasicLib() {
        WTBasicLibInit.init(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

    }

    override fun onCreate() {
        super.onCreate()
        initBasicLib()
    }

    companion object {


    }
}
