/*
 * Shows the goods edit page. BaseFragment calls viewBindingInflate for the layout and initTitle
 * for the title bar, which gets one image action that opens FreshGoodsFragment. Each onStart calls
 * PublicMethod.wtRequestDBData with the host activity.
 */
package com.garranor.warehousetreasure.storage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentStorageeditBinding
import com.garranor.warehousetreasure.freshgoods.FreshGoodsFragment
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "商品编辑")
class StorageEditFragment: BaseFragment<FragmentStorageeditBinding>() {
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentStorageeditBinding {
        return FragmentStorageeditBinding.inflate(inflater, container, false)
    }

    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.addAction(object : TitleBar.ImageAction(
            R.drawable.icon_fresh_goods
        ) {
            // SingleClick ignores quick repeat taps, so one tap does not open the page several
            // times.
            @SingleClick
            override fun performAction(view: View) {
                openNewPage(FreshGoodsFragment::class.java)
            }

            override fun rightPadding(): Int {
                // Right padding of 8 dp, turned into pixels for the screen density.
                return DensityUtils.dp2px(context, 8F)
            }
        })
        return titleBar
    }

    override fun initViews() {

    }

    override fun onStart() {
        super.onStart()
        // Needs the host to be an AppCompatActivity. Being in onStart, it runs again whenever the
        // page returns to view.
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
    }
}
