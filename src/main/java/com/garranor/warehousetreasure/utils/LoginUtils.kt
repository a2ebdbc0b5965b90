/*
 * Keeps the app's login state in two stores: a token under one fixed key in the default MMKV
 * instance, and the user's profile in the private "userData" SharedPreferences file. Everything is
 * reached through the companion object, and init must run first with the Application. Until then,
 * preference reads return null (getClerkFlag returns "0"), writes do nothing, and the token is not
 * loaded. The saveUser and saveClerkUser methods set the is_login and is_clerk flags that isLogin,
 * isClerk and getClerkFlag read back. The logout method clears both stores and sends the user to
 * LoginActivity.
 */
package com.garranor.warehousetreasure.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import com.garranor.warehousetreasure.base.BaseWebViewActivity
import com.garranor.warehousetreasure.login.LoginActivity
import com.garranor.warehousetreasure.login.User
import com.tencent.mmkv.MMKV
import com.xuexiang.xpage.base.XPageActivity
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xutil.app.ActivityUtils
import com.xuexiang.xutil.common.StringUtils

@Suppress("unused")
class LoginUtils {

    /**
     * Construction always throws, so callers use only the companion members.
     */
    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {
        /**
         * In-memory copy of the token: loaded from MMKV by init, set by saveToken and nulled by
         * clearToken.
         */
        private var token: String? = null
        /**
         * The context behind every SharedPreferences call and the help page launch; it stays null
         * until init runs.
         */
        private var application: Application? = null

        /**
         * 初始化工具类
         * Init utils.
         *
         * @param application 应用
         */
        fun init(application: Application) {
            LoginUtils.application = application
            // When no token has been stored, the default argument loads an empty string rather
            // than null.
            token = MMKV.defaultMMKV().decodeString("com.garranor.warehousetreasure.utils.KEY_TOKEN", "")
        }

        /**
         * 是否登录
         *
         * @return `true`: 是<br></br>`false`: 否，未初始化时为null
         */
        fun isLogin() = application
            ?.getSharedPreferences("userData", Context.MODE_PRIVATE)
            ?.getBoolean("is_login", false)

        /**
         * Returns null before init; otherwise it returns the is_clerk flag, which is false until
         * one of the save methods has run.
         */
        fun isClerk() = application
            ?.getSharedPreferences("userData", Context.MODE_PRIVATE)
            ?.getBoolean("is_clerk",false)
        fun getClerkFlag(): String {
            val isClerk = application
                ?.getSharedPreferences("userData", Context.MODE_PRIVATE)
                ?.getBoolean("is_clerk", false)
            // Collapses the nullable flag to a string: true gives "1", while false or a missing
            // Application gives "0".
            return if(isClerk == true) {
                "1"
            }else{
                "0"
            }
        }
        /**
         * Returns an empty string for a key that was never written, and null before init.
         */
        fun getUserDataString(key: String) = application
            ?.getSharedPreferences("userData", Context.MODE_PRIVATE)
            ?.getString(key, "")
        @SuppressLint("CommitPrefEdits")
        fun saveClerkUser(user: User) {
            // Because run is called on the nullable editor, every put below is skipped when init
            // has not run, and nothing is written.
            application
                ?.getSharedPreferences("userData", Context.MODE_PRIVATE)
                ?.edit().run {
                    this?.putString("table_id", user.table_id)
                    this?.putString("manager_id", user.manager_id)
                    this?.putString("clerk_id", user.clerk_id)
                    this?.putString("shop_name", user.shop_name)
                    this?.putString("user_name", user.user_name)
                    this?.putString("user_token", user.user_token)
                    this?.putString("register_time", user.register_time)
                    this?.putString("last_loginTime", user.last_loginTime)
                    this?.putString("expiration_time", user.expiration_time)
                    this?.putString("reset_device_time", user.reset_device_time)
                    this?.putString("power_level", user.power_level)
                    this?.putString("is_forbidden", user.is_forbidden)
                    this?.putString("device_token", user.device_token)
                    this?.putString("is_expire", user.is_expire)
                    this?.putString("member_type", user.member_type)
                    this?.putString("user_device", user.user_device)
                    // These keys go into the same file that saveUser fills, so keys one method
                    // writes and the other does not keep their earlier values. For example, an
                    // email stored by saveUser survives a later saveClerkUser.
                    this?.putString("warehouse_level",user.warehouse_level)
                    this?.putString("deregister_account",user.deregister_account)
                    this?.putString("hdImageCount",user.hdImageCount)
                    this?.putString("parameter1",user.parameter1)
                    this?.putString("parameter2",user.parameter2)
                    this?.putString("parameter3",user.parameter3)
                    this?.putBoolean("is_login", true)
                    // Marks the session as a clerk login, so getClerkFlag returns "1" afterwards.
                    this?.putBoolean("is_clerk", true)
                    // The apply call updates the in-memory preferences at once and writes to disk
                    // in the background, so later reads in the same process see the new values.
                    this?.apply()
                }
        }
        /**
         * This is the non-clerk counterpart of saveClerkUser. It also stores the membership,
         * contact and security fields, and it ends with is_clerk set to false.
         */
        @SuppressLint("CommitPrefEdits")
        fun saveUser(user: User) {
            //存储数据（userSP对应SharedPreferences.edit()处于编辑状态）
            application
                ?.getSharedPreferences("userData", Context.MODE_PRIVATE)
                ?.edit().run {
                    this?.putString("table_id", user.table_id)
                    this?.putString("manager_id", user.manager_id)
                    this?.putString("shop_name", user.shop_name)
                    this?.putString("user_name", user.user_name)
                    this?.putString("user_token", user.user_token)
                    this?.putString("register_time", user.register_time)
                    this?.putString("last_loginTime", user.last_loginTime)
                    this?.putString("normal_vip", user.normal_vip)
                    this?.putString("super_vip", user.super_vip)
                    this?.putString("buyer_receipt", user.buyer_receipt)
                    this?.putString("clerk_count", user.clerk_count)
                    this?.putString("is_forbidden", user.is_forbidden)
                    this?.putString("device_token", user.device_token)
                    this?.putString("email", user.email)
                    this?.putString("phone_num", user.phone_num)
                    this?.putString("security_str", user.security_str)
                    this?.putString("expiration_time", user.expiration_time)
                    this?.putString("power_level", user.power_level)
                    this?.putString("clerk_id", user.clerk_id)
                    this?.putString("is_expire", user.is_expire)
                    this?.putString("reset_device_time", user.reset_device_time)
                    this?.putString("member_type", user.member_type)
                    this?.putString("user_device", user.user_device)
                    this?.putString("warehouse_level",user.warehouse_level)
                    this?.putString("deregister_account",user.deregister_account)
                    this?.putString("hdImageCount",user.hdImageCount)
                    this?.putString("parameter1",user.parameter1)
                    this?.putString("parameter2",user.parameter2)
                    this?.putString("parameter3",user.parameter3)
                    this?.putBoolean("is_login", true)
                    this?.putBoolean("is_clerk", false)
                    this?.apply()
                }
        }
        @SuppressLint("CommitPrefEdits")
        fun clearUserData() {
            // Overwrites the listed string keys with empty strings rather than removing them, so
            // getUserDataString then returns "" for them.
            application
                ?.getSharedPreferences("userData", Context.MODE_PRIVATE)
                ?.edit().run {
                this?.putString("table_id", "")
                this?.putString("manager_id", "")
                this?.putString("shop_name", "")
                this?.putString("user_name", "")
                this?.putString("user_token", "")
                this?.putString("register_time", "")
                this?.putString("last_loginTime", "")
                this?.putString("normal_vip", "")
                this?.putString("super_vip", "")
                this?.putString("buyer_receipt", "")
                this?.putString("clerk_count", "")
                this?.putString("is_forbidden", "")
                this?.putString("device_token", "")
                this?.putString("email", "")
                this?.putString("phone_num", "")
                this?.putString("security_str", "")
                this?.putString("expiration_time", "")
                this?.putString("power_level", "")
                this?.putString("clerk_id", "")
                this?.putString("is_expire", "")
                this?.putString("reset_device_time", "")
                this?.putString("member_type", "")
                this?.putString("user_device", "")
                this?.putString("warehouse_level", "")
                // Turning both flags off makes isLogin and isClerk return false, and makes
                // getClerkFlag return "0".
                this?.putBoolean("is_login", false)
                this?.putBoolean("is_clerk", false)
                this?.apply()
            }

        }

        /**
         * 是否有已保存的Token
         *
         * @return boolean
         */
        fun hasToken(): Boolean {
            // Reads the presence of the token from MMKV directly, not from the cached field, so
            // the result reflects what is persisted.
            return MMKV.defaultMMKV().b("com.garranor.warehousetreasure.utils.KEY_TOKEN")
        }

        /**
         * 保存Token
         */
        fun saveToken(token: String?) {
            // Updates the cache and the persisted value together so that they stay in step.
            this.token = token
            MMKV.defaultMMKV().putString("com.garranor.warehousetreasure.utils.KEY_TOKEN", token)
        }

        /**
         * 清除Token值
         */
        fun clearToken() {
            // Drops the cached value and deletes the MMKV entry, rather than storing an empty
            // string.
            token = null
            MMKV.defaultMMKV().remove("com.garranor.warehousetreasure.utils.KEY_TOKEN")
        }

        /**
         * 注销登录，清楚登录数据并跳转到登陆页面
         */
        fun logout() {
            // Clears the token store first, then the profile preferences, then the login flag kept
            // by SettingSPUtils, and only then leaves the current screen.
            clearToken()
            LoginUtils.clearUserData()
            XToastUtils.c("登出成功！")
            SettingSPUtils.getInstance()?.setLoggedIn(false)
            //跳转回登录页
            ActivityUtils.c(LoginActivity::class.java)
            // Closes whichever XPage activity is on top, so the user cannot navigate back into the
            // logged-in screen.
            XPageActivity.getTopActivity().finish()
        }

        /**
         * 教程：打开帮助中心页面
         */
        fun handleTutorialClick() {
            // Builds the intent from the Application context rather than from an Activity.
            val intent = Intent(application, BaseWebViewActivity::class.java)
            intent.putExtra("title", "帮助中心")
            intent.putExtra("url", "https://app.example/html/help.html")
            // Android requires this flag when an activity is started from a non-Activity context
            // such as the Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application?.startActivity(intent)
        }

        /**
         * 根据token登录，成功时保存token
         */
        fun loginWithToken(token: String?): Boolean {
            // The token is checked with StringUtils.b. Only when that check returns false is the
            // token saved and true returned; otherwise nothing is stored.
            if (!StringUtils.b(token)) {
                XToastUtils.c("登录成功！")
                // Persists the token through saveToken, so hasToken reflects it and init reloads
                // it after a restart.
                saveToken(token)
                return true
            } else {
                XToastUtils.a("登录失败！")
                return false
            }
        }
    }
}
