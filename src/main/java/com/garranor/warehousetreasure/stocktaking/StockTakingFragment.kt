/*
 * Shows the stock-taking page. BaseFragment calls viewBindingInflate for the layout and initTitle
 * for the title bar, which gains one image action that opens FreshGoodsFragment. Each onStart
 * calls PublicMethod.wtRequestDBData with the host activity.
 */
package com.garranor.warehousetreasure.stocktaking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentStocktakingBinding
import com.garranor.warehousetreasure.freshgoods.FreshGoodsFragment
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

/**
 *
 * @describe 盘点页面布局
 *
 */
@Page(name = "盘点")
class StockTakingFragment : BaseFragment<FragmentStocktakingBinding>() {

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentStocktakingBinding {
        // attachToRoot is false, so the container only supplies layout params and the view is not
        // added to it here.
        return FragmentStocktakingBinding.inflate(inflater, container, false)
    }

    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.addAction(object : TitleBar.ImageAction(
            R.drawable.icon_fresh_goods
        ) {
            // SingleClick ignores quick repeat taps, so a burst of taps does not open several
            // pages.
            @SingleClick
            override fun performAction(view: View) {
                openNewPage(FreshGoodsFragment::class.java)
            }

            override fun rightPadding(): Int {
                return DensityUtils.dp2px(context, 8F)
            }
        })
        return titleBar
    }

    override fun initViews() {

    }

    override fun onStart() {
        super.onStart()
        // The cast needs an AppCompatActivity host. Because the call sits in onStart, it runs
        // again every time the page comes back into view.
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
    }
}
