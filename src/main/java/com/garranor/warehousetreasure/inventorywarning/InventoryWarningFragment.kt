/*
 * Shows the inventory warning page. It inflates its binding, leaves initViews empty, calls
 * PublicMethod.wtRequestDBData with the host activity on every start, and gives the base title bar
 * an image action that opens FreshGoodsFragment.
 */
package com.garranor.warehousetreasure.inventorywarning

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentInventorywarningBinding
import com.garranor.warehousetreasure.freshgoods.FreshGoodsFragment
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "库存预警")
class InventoryWarningFragment : BaseFragment<FragmentInventorywarningBinding>() {

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentInventorywarningBinding {
        // Passing false leaves attaching the view to the fragment framework, which adds it to the
        // container itself.
        return FragmentInventorywarningBinding.inflate(inflater, container, false)
    }

    override fun initViews() {

    }

    override fun onStart() {
        super.onStart()

        // The cast throws if the host activity is not an AppCompatActivity.
        PublicMethod.wtRequestDBData(activity as AppCompatActivity)
    }


    override fun initTitle(): TitleBar? {
        // When the base returns a null title bar, the safe call skips building the action and null
        // is returned.
        val mTitleBar = super.initTitle()
        mTitleBar?.a(object : TitleBar.ImageAction(R.drawable.icon_fresh_goods) {
            @SingleClick
            override fun performAction(view: View) {
                // 跳转新鲜货物
                openNewPage(FreshGoodsFragment::class.java)

            }

            override fun rightPadding(): Int {
                return DensityUtils.a(context, 8f)
            }
        })

        return mTitleBar
    }
}
