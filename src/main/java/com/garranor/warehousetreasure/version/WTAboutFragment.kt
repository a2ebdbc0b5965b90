/*
 * Shows the about page and only wires up handlers. The title bar gets a transparent background and
 * an image action. Its back action sets result 200 with an empty Intent and then pops the page.
 * The save and share buttons, like the image action, only raise a toast. On destroy, the window's
 * status bar color is reset to R.color.background.
 */
package com.garranor.warehousetreasure.version

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentAboutBinding
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "关于")
class WTAboutFragment : BaseFragment<FragmentAboutBinding?>() {

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        // A transparent background lets the page layout show through behind the title bar.
        titleBar?.setBackgroundColor(Color.TRANSPARENT)
        titleBar?.u(Color.WHITE)
        titleBar?.p(
            DrawableUtils.j(
                ResUtils.p(context, R.drawable.ic_navigation_back_black),
                Color.WHITE
            )
        )
        // The image action's click only raises a toast. @SingleClick keeps rapid repeated taps
        // from firing the handler more than once.
        titleBar?.a(object : TitleBar.ImageAction(R.drawable.about_more) {
            @SingleClick
            override fun performAction(view: View) {
                XToastUtils.d("点击了排行！")
            }
        })
        titleBar?.o { view: View? ->
            setFragmentResult(200, Intent())
            popToBack()
        }
        return titleBar
    }

    override fun initViews() {
        StatusBarUtils.h(Z(), false, 0)
        // If binding is null, neither listener is attached.
        binding?.saveQrCode?.setOnClickListener {
            XToastUtils.d("点击了保存！")
        }
        binding?.shareQrCode?.setOnClickListener {
            XToastUtils.d("点击了分享！")
        }
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentAboutBinding? {
        // Passing false leaves attaching the root view to the container to the caller.
        return FragmentAboutBinding.inflate(inflater, container, false)
    }

    @SuppressLint("ResourceAsColor")
    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, so the status bar is put back to the background color after
        // leaving this page.
        Z()?.window?.statusBarColor = ResUtils.c(R.color.background)
    }


}
