/*
 * Keeps the privacy-consent flag in the "setting" preferences and writes the login flag into
 * "userData", behind one shared instance that exists only once init() has run. Until then
 * getInstance() returns null, so every caller has to handle that case.
 */
package com.garranor.warehousetreasure.utils

import android.content.Context
import android.content.SharedPreferences
import com.xuexiang.xui.XUI

/**
 * 设置项存储：隐私协议同意状态与登录状态
 */
class SettingSPUtils private constructor(context: Context) {

    private val settings: SharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE)

    // 登录状态与LoginUtils共用"userData"中的"is_login"
    private val userData: SharedPreferences = context.getSharedPreferences("userData", Context.MODE_PRIVATE)

    /**
     * Reads false until setAgreePrivacy has stored a value.
     */
    fun isAgreePrivacy(): Boolean = settings.getBoolean(KEY_AGREE_PRIVACY, false)

    fun setAgreePrivacy(isAgree: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        settings.edit().putBoolean(KEY_AGREE_PRIVACY, isAgree).apply()
    }

    fun setLoggedIn(isLoggedIn: Boolean) {
        userData.edit().putBoolean("is_login", isLoggedIn).apply()
    }

    companion object {
        private const val KEY_AGREE_PRIVACY = "key_agree_privacy"
        /**
         * Each init() call replaces this with a new instance rather than reusing the old one.
         */
        private var instance: SettingSPUtils? = null

        /**
         * 初始化，XUI.init之后调用
         */
        fun init() {
            instance = SettingSPUtils(XUI.b())
        }

        fun getInstance(): SettingSPUtils? = instance
    }
}
