/*
 * Starts the app's third-party libraries and its own modules from one Application object, and
 * supplies the handler shown when a permission request is refused. init runs each step in a fixed
 * sequence: the utility, page, AOP, UI and router libraries through the small methods below, then
 * MMKV storage, then the login, shared-method, image-cache, update, data and query modules.
 */
package com.garranor.warehousetreasure.utils

import android.app.Application

import com.garranor.warehousetreasure.awthelper.MyDBQueryManager
import com.garranor.warehousetreasure.base.BaseActivity
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.garranor.warehousetreasure.wtupdate.WTUpdateInit
import com.tencent.mmkv.MMKV
import com.xuexiang.xaop.XAOP
import com.xuexiang.xpage.PageConfig
import com.xuexiang.xrouter.launcher.XRouter
import com.xuexiang.xui.XUI
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xutil.XUtil
import com.xuexiang.xutil.common.StringUtils

object WTBasicLibInit {
    /**
     * 权限申请被拒绝时提示
     */
    @JvmStatic
    fun showPermissionDenied(permissions: List<String>?) {
        // Joins the list with commas through StringUtils.c, puts the fixed prefix in front and
        // passes the text to XToastUtils.a; initAop registers this method as the XAOP denial
        // listener.
        XToastUtils.a("权限申请被拒绝:" + StringUtils.c(permissions, ","))
    }

    /**
     * 初始化
     */
    fun init(application: Application) {
        // 工具类初始化
        initXUtil(application)
        // 页面配置初始化
        initPageConfig(application)
        // XAOP初始化
        initAop(application)
        // 初始化UI框架
        initXui(application)
        // 路由框架初始化
        initRouter(application)
        // 高性能键值对存储初始化
        MMKV.initialize(application)
        // 登录初始化
        LoginUtils.init(application)
        // 公共方法初始化
        PublicMethod.init(application)
        // 图片数据缓存数据库初始化
        PublicImageCache.initDatabase(application)

        WTUpdateInit.init(application)
        WTDataUtils.initialize(application)
        // 数据库查询管理初始化
        MyDBQueryManager.init(application)
    }

    /**
     * 路由框架初始化
     */
    fun initRouter(application: Application) {
        XRouter.init(application)
    }

    /**
     * XAOP初始化
     */
    fun initAop(application: Application) {
        //初始化插件
        XAOP.init(application)
        //设置动态申请权限切片申请被拒绝时的回调
        XAOP.setOnPermissionDeniedListener { permissions -> WTBasicLibInit.showPermissionDenied(permissions) }
    }

    /**
     * 页面配置初始化
     */
    fun initPageConfig(application: Application) {
        // BaseActivity is set as the container activity class before init runs, so the page
        // configuration is built with it.
        PageConfig.getInstance().setContainActivityClazz(BaseActivity::class.java).init(application)
    }

    /**
     * 初始化UI框架
     */
    fun initXui(application: Application) {
        XUI.init(application)
    }

    /**
     * 初始化LIB框架
     */
    fun initXUtil(application: Application) {
        XUtil.init(application)
    }
}
