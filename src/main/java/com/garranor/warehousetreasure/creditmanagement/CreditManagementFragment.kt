/*
 * An XPage page whose view binding comes from FragmentCreditmanagementBinding and whose initViews
 * does nothing. Each time the fragment starts, it calls PublicMethod.wtRequestDBData with the
 * result of Z() cast to AppCompatActivity, so the request repeats on every return to the page. The
 * title bar gets an extra image action that opens FreshGoodsFragment.
 */
package com.garranor.warehousetreasure.creditmanagement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentCreditmanagementBinding
import com.garranor.warehousetreasure.freshgoods.FreshGoodsFragment
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "赊账管理")
class CreditManagementFragment : BaseFragment<FragmentCreditmanagementBinding?>() {
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentCreditmanagementBinding {
        return FragmentCreditmanagementBinding.inflate(inflater, container, false)
    }

    override fun initViews() {

    }

    override fun onStart() {
        super.onStart()
        // The cast throws ClassCastException when the value is not an AppCompatActivity.
        PublicMethod.wtRequestDBData(Z() as AppCompatActivity)
    }

    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        titleBar?.a(object : TitleBar.ImageAction(R.drawable.icon_fresh_goods) {
            @SingleClick
            override fun performAction(view: View) {
                openNewPage(FreshGoodsFragment::class.java)
            }

            override fun rightPadding(): Int {
                return DensityUtils.a(context, 8F)
            }
        })
        return titleBar
    }
}
