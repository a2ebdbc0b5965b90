/*
 * Runs a brief start-up splash and then routes the user. onSplashReady reads two boolean extras
 * from the launching intent, initialises SettingSPUtils, sets the splash background and starts the
 * splash. When the splash ends, onSplashFinished passes MainActivity or LoginActivity to
 * ActivityUtils.c, depending on LoginUtils.isLogin(), unless the display flag is set. It always
 * finishes this activity.
 */
package com.garranor.warehousetreasure.base

import android.annotation.SuppressLint
import android.view.KeyEvent
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.login.LoginActivity
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.SettingSPUtils
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xutil.app.ActivityUtils

class SplashActivity : BaseSplashActivity() {

    override
    fun getSplashDurationMillis(): Long {
        return 150L
    }

    companion object

    /**
     * 为 true 时闪屏结束后只关闭本页面，不再跳转
     */
    private var isDisplay: Boolean = false

    /**
     * isDisplay comes from the "key_is_display" extra and defaults to false; when true, onSplashFinished only
     * closes this page and opens nothing.
     */
    @SuppressLint("SuspiciousIndentation")
    override
    fun onSplashReady() {
        // Passing isDisplay as the default means a missing extra keeps the current value, which is
        // false on a new instance.
        isDisplay = this.getIntent().getBooleanExtra("key_is_display", isDisplay)
        val enableAlphaAnim = this.getIntent().getBooleanExtra("key_enable_alpha_anim", false)
        // 这里做app初始化的事情
        SettingSPUtils.init()
        // 放自己设计的启动页背景图
        this.initSplashView(R.drawable.wt_config_bg_splash)
        // 设置是否启用透明度闪屏效果
        startSplash(enableAlphaAnim)
    }

    override
    fun onSplashFinished() {
        if (!isDisplay) {
            // The == true comparison treats anything but true, including a possible null, as not
            // logged in.
            if (LoginUtils.isLogin() == true) {
                // 进入主页面
                ActivityUtils.c(MainActivity::class.java)
            } else {
                // 进入登录页面,没有登录过的.
                ActivityUtils.c(LoginActivity::class.java)
            }
        }
        // finish runs on every path, so the splash page closes whether or not another page was
        // started.
        finish()
    }

    // 事件监听相关
    override
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Both checks must hold; when KeyboardUtils.k returns false, super.onKeyDown is skipped by
        // short-circuit and the key event reports false.
        return KeyboardUtils.k(keyCode) && super.onKeyDown(keyCode, event)
    }
}
