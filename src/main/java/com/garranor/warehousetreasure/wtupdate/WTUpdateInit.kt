/*
 * Sets XUpdate's global options for the application (any network, GET requests, no auto mode) and
 * then initializes it with the given application.
 */
package com.garranor.warehousetreasure.wtupdate

import android.app.Application
import com.xuexiang.xupdate.XUpdate

/**
 * 版本更新初始化：网络请求由OkHttpUpdateHttpServiceImpl完成
 */
object WTUpdateInit {

    fun init(application: Application) {
        XUpdate.get()
            .isWifiOnly(false)
            .isGet(true)
            .isAutoMode(false)
            .setIUpdateHttpService(OkHttpUpdateHttpServiceImpl())
            .init(application)
    }
}
