package com.garranor.warehousetreasure.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.xuexiang.xpage.base.XPageActivity
import com.xuexiang.xpage.base.XPageFragment
import com.xuexiang.xpage.core.PageOption

/**
 * Base of the app's activities and the container that shows pages (set as the page container in
 * WTBasicLibInit). Started for a page, it shows that page; an activity that sets its own layout
 * opens pages in a new container.
 */
open class BaseActivity<Binding : ViewBinding?> : XPageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        initStatusBarStyle()
        super.onCreate(savedInstanceState)
    }

    /**
     * Status bar look, applied before the window content is created. The theme's look is kept
     * unless a subclass overrides this.
     */
    open fun initStatusBarStyle() {
    }

    /**
     * 打开一个新页面
     * @param clazz
     */
    fun <T : XPageFragment> openNewPage(clazz: Class<T>): Fragment? {
        return PageOption.to(clazz)
            .setNewActivity(true)
            .open(this)
    }
}
