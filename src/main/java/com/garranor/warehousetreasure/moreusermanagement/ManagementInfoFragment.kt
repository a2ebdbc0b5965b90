/*
 * Shows profile details for one of three cases picked from the arguments: the manager or a main
 * clerk, both from stored login data, or a clerk read as the Parcelable "clerkModel".
 * ManagementFragment's PageOption calls use "isManagement" and "clerkModel", while "isMainClerk"
 * is read here but never set there. Warehouse levels become names through getWarehouseNameByLevel,
 * and only the first two cases set the logout row VISIBLE.
 */
package com.garranor.warehousetreasure.moreusermanagement

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentManagementInfoBinding
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.XUI
import com.xuexiang.xui.utils.DrawableUtils
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "个人信息")
class ManagementInfoFragment : BaseFragment<FragmentManagementInfoBinding?>() {
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): FragmentManagementInfoBinding? =
        FragmentManagementInfoBinding.inflate(inflater, container, false)

    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        // No base title bar is used, because the layout's own navBar gets its back icon and
        // handler in initViews.
        return null
    }

    @SuppressLint("ResourceAsColor", "NotifyDataSetChanged")
    override fun initViews() {
        // Sets the status bar to white. On return, ManagementFragment repeats its status-bar call
        // in onFragmentResult and restores the background color in onDestroy.
        this@ManagementInfoFragment.activity?.window?.statusBarColor = ResUtils.c(R.color.white)
        binding?.navBar?.p(
            DrawableUtils.j(
                ResUtils.p(context, R.drawable.ic_navigation_back_black),
                Color.BLACK
            )
        )
        binding?.navBar?.o { v -> onBackClicked(v) }

        /*退出登录*/
        binding?.loginOut?.setOnClickListener { v ->
            onExitClicked(v)
        }

        // 根据参数显示管理员、总店员或店员的信息
        arguments?.let {
            // Both flags default to false, and isManagement is checked first, so it wins when both
            // are true. With no arguments at all, no field is filled.
            val isManagement = it.getBoolean("isManagement", false)
            val mainClerk = it.getBoolean("isMainClerk", false)
            if (isManagement) {
                binding?.userHeadImg?.U(ResUtils.h(XUI.b(), R.drawable.team_head_man))
                binding?.userAccount?.T(LoginUtils.getUserDataString("user_name"))
                binding?.userId?.T(LoginUtils.getUserDataString("manager_id"))
                binding?.shopName?.T(LoginUtils.getUserDataString("shop_name"))
                binding?.userLevel?.T("管理员")
                binding?.warehouseLevel?.T("全部")
                binding?.loginOut?.visibility = View.VISIBLE
            } else if (mainClerk) {  //总店员
                binding?.userHeadImg?.U(ResUtils.h(XUI.b(), R.drawable.clerk_man_1))
                binding?.userAccount?.T(LoginUtils.getUserDataString("user_name"))
                binding?.userId?.T(LoginUtils.getUserDataString("clerk_id"))
                binding?.shopName?.T(LoginUtils.getUserDataString("shop_name"))
                binding?.userLevel?.T(LoginUtils.getUserDataString("power_level"))

                val warehouseLevel = LoginUtils.getUserDataString("warehouse_level")
                binding?.warehouseLevel?.T(getWarehouseNameByLevel(warehouseLevel))
                binding?.loginOut?.visibility = View.VISIBLE
            } else {
                // If "clerkModel" is missing, every field here receives null. The logout row's
                // visibility is left as the layout sets it.
                val clerkModel = it.getParcelable<Clerk>("clerkModel")
                binding?.userHeadImg?.U(ResUtils.h(XUI.b(), R.drawable.clerk_man_1))
                binding?.userAccount?.T(clerkModel?.user_name)
                binding?.userId?.T(clerkModel?.clerk_id)
                binding?.shopName?.T(clerkModel?.shop_name)
                binding?.userLevel?.T(clerkModel?.power_level)
                binding?.warehouseLevel?.T(getWarehouseNameByLevel(clerkModel?.warehouse_level))
            }
        }
    }

    fun onBackClicked(v: View?) {
        setFragmentResult(200, Intent())
        popToBack()
    }

    /**
     * Clears login data and two preference sets but neither pops nor opens a page, so the user
     * stays on this screen.
     */
    fun onExitClicked(v: View?) {
        //退出登录
        LoginUtils.logout()
        WTDataUtils.resetDbDataPrefs()
        WTDataUtils.resetIconDataPrefs()
    }

    /**
     * Maps levels "1" to "5" onto list positions 0 to 4, so "3" returns
     * warehouseList[2].warehouseName, while null or any other string returns "全部". Level N needs
     * at least N entries in the local warehouse list.
     */
    fun getWarehouseNameByLevel(warehouse_level: String?): String? {
        val warehouseList = PublicMethod.getLocalWarehouseName()
        var warehouseName = "全部"
        when (warehouse_level) {
            "1" -> warehouseName = warehouseList[0].warehouseName
            "2" -> warehouseName = warehouseList[1].warehouseName
            "3" -> warehouseName = warehouseList[2].warehouseName
            "4" -> warehouseName = warehouseList[3].warehouseName
            "5" -> warehouseName = warehouseList[4].warehouseName
        }
        return warehouseName
    }

}
