/*
 * Gives XPage simple-list pages the same flow as BaseFragment: initPage adds a title bar with a
 * pop-back action before initViews and initListeners. After a configuration change the bar is
 * replaced, but only when it is still the root view's first child.
 */
package com.garranor.warehousetreasure.base

import android.content.res.Configuration
import android.view.ViewGroup
import com.xuexiang.xpage.base.XPageSimpleListFragment
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.actionbar.TitleUtils

/**
 * 展示list的页面基类
 */
abstract class BaseSimpleListFragment : XPageSimpleListFragment() {
    override fun initPage() {
        //初始化标题
        initTitle()
        //初始化界面
        initViews()
        //初始化监听
        initListeners()
    }

    /**
     * 初始化标题栏
     * @return
     */
    fun initTitle(): TitleBar {
        return TitleUtils.addTitleBarDynamic(rootView as ViewGroup, pageTitle
        ) { popToBack() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //重构标题栏，解决从横向切成竖向标题栏被遮挡问题
        val vg = rootView as ViewGroup?
        if (vg!!.getChildAt(0) is TitleBar) {
            vg!!.removeViewAt(0)
            initTitle()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
