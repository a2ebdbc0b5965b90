/*
 * Builds a settings page of four switch rows, each tied to a string flag stored under its own key
 * in the MMKV store. During setup each switch starts checked unless the lookup for its key returns
 * "0". Toggling a switch stores "1" when it is on or "0" when it is off, then shows a toast. The
 * rows are grouped in two pairs, each with a top and a bottom rounded background, and the title
 * bar handler sets result 200 before popping the page.
 */
package com.garranor.warehousetreasure.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentSettingBinding
import com.tencent.mmkv.MMKV
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView
import com.xuexiang.xui.widget.grouplist.XUIGroupListView

@Page(name = "设置")
class SettingFragment : BaseFragment<FragmentSettingBinding>() {
    /**
     * The status bar colour is set before the rows are built, so it takes effect even though the
     * rows are created afterwards.
     */
    override fun initViews() {
        activity?.window?.statusBarColor = ResUtils.c(R.color.white)
        setupSettingItems()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setupSettingItems() {
        // The `!!` throws if the binding is null, so this may only run while the view binding
        // exists, as it does from initViews.
        val groupListView: XUIGroupListView = binding!!.groupListView
        val priceZero: XUICommonListItemView = groupListView.createItemView("进价非必填")
        priceZero.accessoryType = XUICommonListItemView.ACCESSORY_TYPE_SWITCH
        // One grey colour and one 14sp text size are shared by all four row labels.
        val parseColor = Color.parseColor("#FF666666")
        priceZero.textView.setTextColor(parseColor)
        priceZero.textView.textSize = 14F
        val priceZeroSB = priceZero.switch
        // Only the exact value "0" leaves the switch off; "1" or any other value turns it on.
        if (MMKV.g().d("priceZeroType", "0") == "0") {
            priceZeroSB.isChecked = false
        } else {
            priceZeroSB.isChecked = true
        }
        // The listener is attached only after the initial state is set, so seeding the switch does
        // not call onPriceZeroChanged, which would rewrite the key and show a toast.
        priceZeroSB.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onPriceZeroChanged(buttonView, isChecked)
        }

        val salePriceZero: XUICommonListItemView = groupListView.createItemView("售价非必填")
        salePriceZero.accessoryType = XUICommonListItemView.ACCESSORY_TYPE_SWITCH
        salePriceZero.textView.setTextColor(parseColor)
        salePriceZero.textView.textSize = 14F
        val salePriceZeroSB = salePriceZero.switch
        // Same rule as the first switch, read under salePriceZeroType.
        if (MMKV.g().d("salePriceZeroType", "0") == "0") {
            salePriceZeroSB.isChecked = false
        } else {
            salePriceZeroSB.isChecked = true
        }
        salePriceZeroSB.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onSalePriceZeroChanged(buttonView, isChecked)
        }



        val ascendingOrder: XUICommonListItemView = groupListView.createItemView("正序排列")
        ascendingOrder.accessoryType = XUICommonListItemView.ACCESSORY_TYPE_SWITCH
        ascendingOrder.textView.setTextColor(parseColor)
        ascendingOrder.textView.textSize = 14F
        val ascendingOrderSB = ascendingOrder.switch
        if (MMKV.g().d("ascendingOrderType", "0") == "0") {
            ascendingOrderSB.isChecked = false
        } else {
            ascendingOrderSB.isChecked = true
        }
        ascendingOrderSB.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onAscendingOrderChanged(buttonView, isChecked)
        }

        val forceDelete: XUICommonListItemView = groupListView.createItemView("强制删除")
        forceDelete.accessoryType = XUICommonListItemView.ACCESSORY_TYPE_SWITCH
        forceDelete.textView.setTextColor(parseColor)
        forceDelete.textView.textSize = 14F
        val forceDeleteSB = forceDelete.switch
        if (MMKV.g().d("forceDeleteType", "0") == "0") {
            forceDeleteSB.isChecked = false
        } else {
            forceDeleteSB.isChecked = true
        }
        forceDeleteSB.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onForceDeleteChanged(buttonView, isChecked)
        }

        // A single listener is shared by every row, and onItemClicked ignores any view that is not
        // a list item.
        val onClickListener = View.OnClickListener { view: View -> onItemClicked(view) }
        groupListView.setPadding(20,0,20,0)
        groupListView.separatorStyle = 0
        // priceZero and salePriceZero go into this chain, and ascendingOrder and forceDelete into
        // the next, matching the top and bottom background pairs assigned below.
        XUIGroupListView.f(context)
            .c(priceZero, onClickListener)
            .c(salePriceZero, onClickListener)
            .e(groupListView)

        XUIGroupListView.f(context)
            .c(ascendingOrder, onClickListener)
            .c(forceDelete, onClickListener)
            .e(groupListView)

        // Within each pair, the first row gets the top-radius drawable and the second row gets the
        // bottom-radius drawable.
        priceZero.background = resources.getDrawable(R.drawable.list_top_radius)
        salePriceZero.background = resources.getDrawable(R.drawable.list_bottom_radius)
        ascendingOrder.background = resources.getDrawable(R.drawable.list_top_radius)
        forceDelete.background = resources.getDrawable(R.drawable.list_bottom_radius)
    }

    /**
     * The toast text is taken from the clicked row's own text, so no per-row handler is needed.
     */
    private fun onItemClicked(v: View) {
        if (v is XUICommonListItemView) {
            XToastUtils.d("${v.text} is Clicked")
        }
    }

    /**
     * The values written here are the same "1" and "0" that setupSettingItems compares against, so
     * the next time the page opens the switch shows this choice.
     */
    private fun onPriceZeroChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            MMKV.g().putString("priceZeroType", "1")
            XToastUtils.d("开启了进价非必填,商品入库价默认为0")
        } else {
            MMKV.g().putString("priceZeroType", "0")
            XToastUtils.d("关闭了进价非必填")
        }
    }

    /**
     * Uses the same "1"/"0" encoding under salePriceZeroType.
     */
    private fun onSalePriceZeroChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            MMKV.g().putString("salePriceZeroType", "1")
            XToastUtils.d("开启了售价非必填,商品售价默认为0")
        } else {
            MMKV.g().putString("salePriceZeroType", "0")
            XToastUtils.d("关闭了售价非必填")
        }
    }

    /**
     * Uses the same "1"/"0" encoding under ascendingOrderType.
     */
    private fun onAscendingOrderChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            MMKV.g().putString("ascendingOrderType", "1")
            XToastUtils.d("开启了正序排列")
        } else {
            MMKV.g().putString("ascendingOrderType", "0")
            XToastUtils.d("关闭了正序排列")
        }
    }

    /**
     * Uses the same "1"/"0" encoding under forceDeleteType.
     */
    private fun onForceDeleteChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            MMKV.g().putString("forceDeleteType", "1")
            XToastUtils.d("开启了商品强制删除")
        } else {
            MMKV.g().putString("forceDeleteType", "0")
            XToastUtils.d("关闭了商品强制删除")
        }
    }


    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        // The base title bar may be null, so each call here is null-safe and a null bar is
        // returned unchanged.
        val mTitleBar = super.initTitle()
        mTitleBar?.dividerView?.setBackgroundColor(-526088)
        // Result 200 with an empty Intent is set before popToBack, so it is already in place when
        // the page leaves.
        mTitleBar?.o { v: View? ->
            setFragmentResult(200, Intent())
            popToBack()
        }
        return mTitleBar
    }


    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): FragmentSettingBinding {
        // Passing false leaves attaching the root view to the caller; the container supplies only
        // layout parameters.
        return FragmentSettingBinding.inflate(inflater, container, false)
    }
}
