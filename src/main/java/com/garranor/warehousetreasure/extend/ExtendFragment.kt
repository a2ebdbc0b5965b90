/*
 * Builds a menu screen of seventeen labelled rows, spread over eight sections of a
 * XUIGroupListView, and maps row labels to target fragment classes handed to PageOption. initViews
 * sets the status bar color and then calls initGroupList. initGroupList force-unwraps the
 * binding's list, so the view binding must already be inflated when it runs. initGroupList works
 * in three passes that must stay consistent: it creates and styles every row, groups the rows into
 * chains started by XUIGroupListView.f, and then gives each row a background drawable matching its
 * position inside its chain. Clicks from all rows go to one shared listener that tells rows apart
 * only by their displayed text. Because of that, each label string appears twice: once where the
 * row is created and once in the click handler.
 */
package com.garranor.warehousetreasure.extend

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.creditmanagement.CreditManagementFragment
import com.garranor.warehousetreasure.custom.CustomClickListener
import com.garranor.warehousetreasure.databinding.FragmentSettingBinding
import com.garranor.warehousetreasure.earnings.ExWarehouseEarningFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsColorFragment
import com.garranor.warehousetreasure.goodsparams.GoodsParamsSizeFragment
import com.garranor.warehousetreasure.goodssorting.GoodsKindSortingFragment
import com.garranor.warehousetreasure.inventorywarning.InventoryWarningFragment
import com.garranor.warehousetreasure.multiplewarehouse.MultipleWarehouseFragment
import com.garranor.warehousetreasure.salerelationship.CustomerFragment
import com.garranor.warehousetreasure.salerelationship.SupplierFragment
import com.garranor.warehousetreasure.stocktaking.StockTakingFragment
import com.garranor.warehousetreasure.unitmanagement.UnitManagementFragment
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.grouplist.XUICommonListItemView
import com.xuexiang.xui.widget.grouplist.XUIGroupListView

/**
 * Marks this fragment as an XPage page named "扩展" (extend).
 */
@Page(name = "扩展")
class ExtendFragment : BaseFragment<FragmentSettingBinding>(){


    /**
     * The divider color below is a literal ARGB value, not a color resource id.
     */
    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        // When the base title bar is null, apply is skipped and null is returned, so neither the
        // divider color nor the lambda is applied.
        return super.initTitle()?.apply {
            // 0xFFF7F8F8 is larger than Int.MAX_VALUE, so Kotlin types the literal as Long;
            // toInt() keeps the low 32 bits, giving a negative Int with the same ARGB bit pattern,
            // which is the form setBackgroundColor takes.
            dividerView?.setBackgroundColor(0xFFF7F8F8.toInt())
            // The lambda handed to o sets result code 200 with an empty Intent before calling
            // popToBack, so the result is already set when popToBack runs.
            o {
                setFragmentResult(200, Intent())
                popToBack();
            }
        }
    }

    /**
     * Every drawable in this method is loaded through the theme-less Resources.getDrawable(int),
     * which is what this lint suppression covers.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun initGroupList() {
        // binding is nullable; the !! on the next line throws NullPointerException if this runs
        // before the binding exists, which is why initViews calls it only after inflation.
        val groupView = binding?.groupListView
        // Every row follows the same recipe: it is created with a label, gets accessory type 3 and
        // gray 14 sp text, then an icon_mine_next ImageView is passed to a, and its accessory
        // container gets 20 px of right padding. The label is also the key the click handler
        // matches on, so renaming a row here means changing the handler's string too.
        val commonItemWithSwitch = groupView!!.createItemView("供应商")
        commonItemWithSwitch.setAccessoryType(3)
        // parseColor reads "#AARRGGBB", so the FF prefix makes the text fully opaque.
        commonItemWithSwitch.getTextView().setTextColor(Color.parseColor("#FF666666"))

        //修改标题的文字大小
        commonItemWithSwitch.getTextView().setTextSize(14F)
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the icon view
        // takes the size of its drawable.
        var widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        var accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        // CENTER draws the image at its own size in the middle of the view, without scaling it.
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemWithSwitch.a(accessoryTypeView)
        // getAccessoryContainerView() is force-unwrapped here and in every later row. setPadding
        // takes raw pixels, not dp, so the 20 px gap looks narrower on denser screens.
        commonItemWithSwitch.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        // This row repeats the first row's recipe, as do all rows after it.
        val commonItemWithChevron = groupView.createItemView("客户")
        commonItemWithChevron.setAccessoryType(3)
        commonItemWithChevron.getTextView().setTextColor(Color.parseColor("#FF666666"))
        // The one-argument setTextSize reads 14 as scaled pixels (sp), so the text follows the
        // system font-size setting.
        commonItemWithChevron.getTextView().setTextSize(14F)
        // Both vars get new objects for each row. An Android View can have only one parent, so
        // each row's accessory needs its own ImageView rather than a shared instance.
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemWithChevron.a(accessoryTypeView)
        commonItemWithChevron.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        val itemWithToast = groupView.createItemView("补货清单")
        itemWithToast.setAccessoryType(3)
        itemWithToast.getTextView().setTextColor(Color.parseColor("#FF666666"))
        itemWithToast.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        itemWithToast.a(accessoryTypeView)
        itemWithToast.getAccessoryContainerView()!!.setPadding(0,0,20,0)




        // 颜色 and 尺寸 end up together in the third chain below, with top and bottom backgrounds.
        val commonItemWithToast = groupView.createItemView("颜色")
        commonItemWithToast.setAccessoryType(3)
        commonItemWithToast.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemWithToast.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemWithToast.a(accessoryTypeView)
        commonItemWithToast.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        val itemWithBadge = groupView.createItemView("尺寸")
        itemWithBadge.setAccessoryType(3)
        itemWithBadge.getTextView().setTextColor(Color.parseColor("#FF666666"))
        itemWithBadge.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        itemWithBadge.a(accessoryTypeView)
        itemWithBadge.getAccessoryContainerView()!!.setPadding(0,0,20,0)



        // 单位管理 and 单位设置 form the fourth chain below.
        val itemWithTextDetail = groupView.createItemView("单位管理")
        itemWithTextDetail.setAccessoryType(3)
        itemWithTextDetail.getTextView().setTextColor(Color.parseColor("#FF666666"))
        itemWithTextDetail.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        itemWithTextDetail.a(accessoryTypeView)
        itemWithTextDetail.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        val customLayoutItem = groupView.createItemView("单位设置")
        customLayoutItem.setAccessoryType(3)
        customLayoutItem.getTextView().setTextColor(Color.parseColor("#FF666666"))
        customLayoutItem.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        customLayoutItem.a(accessoryTypeView)
        customLayoutItem.getAccessoryContainerView()!!.setPadding(0,0,20,0)



        // 待付款 and 待收款 form the fifth chain below.
        val commonItem = groupView.createItemView("待付款")
        commonItem.setAccessoryType(3)
        commonItem.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItem.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItem.a(accessoryTypeView)
        commonItem.getAccessoryContainerView()!!.setPadding(0,0,20,0)



        val commonItemTwo = groupView.createItemView("待收款")
        commonItemTwo.setAccessoryType(3)
        commonItemTwo.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemTwo.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemTwo.a(accessoryTypeView)
        commonItemTwo.getAccessoryContainerView()!!.setPadding(0,0,20,0)



        // 预警设置 and 库存预警 form the sixth chain, and both labels go through the same branch of the
        // click handler.
        val commonItemThree = groupView.createItemView("预警设置")
        commonItemThree.setAccessoryType(3)
        commonItemThree.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemThree.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemThree.a(accessoryTypeView)
        commonItemThree.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        val commonItemFour = groupView.createItemView("库存预警")
        commonItemFour.setAccessoryType(3)
        commonItemFour.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemFour.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemFour.a(accessoryTypeView)
        commonItemFour.getAccessoryContainerView()!!.setPadding(0,0,20,0)




        // 收益 is created after the warning rows but heads the second chain, above 盘点 and 排序.
        val commonItemFive = groupView.createItemView("收益")
        commonItemFive.setAccessoryType(3)
        commonItemFive.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemFive.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemFive.a(accessoryTypeView)
        commonItemFive.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        val commonItemSix = groupView.createItemView("盘点")
        commonItemSix.setAccessoryType(3)
        commonItemSix.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemSix.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemSix.a(accessoryTypeView)
        commonItemSix.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        val commonItemSeven = groupView.createItemView("排序")
        commonItemSeven.setAccessoryType(3)
        commonItemSeven.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemSeven.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemSeven.a(accessoryTypeView)
        commonItemSeven.getAccessoryContainerView()!!.setPadding(0,0,20,0)



        // The XLS row is created before the two multi-warehouse rows, but it is attached last,
        // alone in its own chain.
        val commonItemEight = groupView.createItemView("XLS建库模板")
        commonItemEight.setAccessoryType(3)
        commonItemEight.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemEight.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemEight.a(accessoryTypeView)
        commonItemEight.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        // 多仓库管理 and 多仓库调拨 form the seventh chain below.
        val commonItemNine = groupView.createItemView("多仓库管理")
        commonItemNine.setAccessoryType(3)
        commonItemNine.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemNine.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemNine.a(accessoryTypeView)
        commonItemNine.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        val commonItemTen = groupView.createItemView("多仓库调拨")
        commonItemTen.setAccessoryType(3)
        commonItemTen.getTextView().setTextColor(Color.parseColor("#FF666666"))
        commonItemTen.getTextView().setTextSize(14F)
        widthLayoutParmas = ViewGroup.LayoutParams(-2,-2)
        accessoryTypeView = ImageView(context)
        accessoryTypeView.setLayoutParams(widthLayoutParmas)
        accessoryTypeView.setScaleType(ImageView.ScaleType.CENTER)
        accessoryTypeView.setImageDrawable(resources.getDrawable(R.drawable.icon_mine_next))
        commonItemTen.a(accessoryTypeView)
        commonItemTen.getAccessoryContainerView()!!.setPadding(0,0,20,0)


        // A single listener object serves every row. It identifies a row by reading its text, not
        // by object identity, so two rows with the same label would take the same branch.
        val itemClickListener =
            object : CustomClickListener {

                override fun onDebouncedClick(v: View) {
                    // A clicked view that is not an XUICommonListItemView matches no branch, and
                    // the click has no effect.
                    if (v is XUICommonListItemView){
                        v.getText()
                        // Kotlin == calls equals, so a match needs the exact label content. A
                        // changed character or a trailing space in a createItemView label makes
                        // that row skip every branch.
                        if (v.getText()=="供应商"){
                            // Each branch passes its target fragment class to PageOption.z, then
                            // 100 to x, and finally this fragment to j. Branches differ only in
                            // the class and in the optional k call.
                            PageOption.z(SupplierFragment::class.java)
                                .x(100)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="客户"){
                            PageOption.z(CustomerFragment::class.java)
                                .x(100)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="单位管理"){
                            PageOption.z(UnitManagementFragment::class.java).x(100)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="颜色"){
                            PageOption.z(GoodsParamsColorFragment::class.java).x(100)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="尺寸"){
                            PageOption.z(GoodsParamsSizeFragment::class.java).x(100)
                                .j(this@ExtendFragment)
                        }
                        else if (v.getText()=="多仓库管理"){
                            // From this branch on, each branch also passes the key "paddingZero"
                            // with false through k; the five branches above leave it out.
                            PageOption.z(MultipleWarehouseFragment::class.java).x(100).k("paddingZero", false)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="收益"){
                            PageOption.z(ExWarehouseEarningFragment::class.java).x(100).k("paddingZero", false)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="排序"){
                            PageOption.z(GoodsKindSortingFragment::class.java).x(100).k("paddingZero", false)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="待付款"){
                            PageOption.z(CreditManagementFragment::class.java).x(100).k("paddingZero", false)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="预警设置" || v.getText()=="库存预警"){
                            PageOption.z(InventoryWarningFragment::class.java).x(100).k("paddingZero", false)
                                .j(this@ExtendFragment)
                        }else if (v.getText()=="盘点"){
                            PageOption.z(StockTakingFragment::class.java).x(100).k("paddingZero", false)
                                .j(this@ExtendFragment)
                        }
                    }
                }
            }


        // Adds 20 px of horizontal padding to the list itself, in raw pixels like the accessory
        // padding.
        groupView.setPadding(20,0,20,0)
        groupView.setSeparatorStyle(0)
        // The chains below group rows in a different order from their creation: the supplier rows
        // first, then earnings, stocktaking and sorting, then color and size, units, payments,
        // warnings, warehouses, and finally the XLS template. Each chain passes its rows, together
        // with the shared listener, to c and ends with e(groupView).
        XUIGroupListView.f(context)
            .c(commonItemWithSwitch, itemClickListener)
            .c(commonItemWithChevron, itemClickListener)
            .c(itemWithToast, itemClickListener)
            .e(groupView)

        XUIGroupListView.f(context)
            .c(commonItemFive, itemClickListener)
            .c(commonItemSix, itemClickListener)
            .c(commonItemSeven, itemClickListener)
            .e(groupView)

        XUIGroupListView.f(context)
            .c(commonItemWithToast, itemClickListener)
            .c(itemWithBadge, itemClickListener)
            .e(groupView)

        XUIGroupListView.f(context)
            .c(itemWithTextDetail, itemClickListener)
            .c(customLayoutItem, itemClickListener)
            .e(groupView)

        XUIGroupListView.f(context)
            .c(commonItem, itemClickListener)
            .c(commonItemTwo, itemClickListener)
            .e(groupView)

        XUIGroupListView.f(context)
            .c(commonItemThree, itemClickListener)
            .c(commonItemFour, itemClickListener)
            .e(groupView)

        XUIGroupListView.f(context)
            .c(commonItemNine, itemClickListener)
            .c(commonItemTen, itemClickListener)
            .e(groupView)

        XUIGroupListView.f(context)
            .c(commonItemEight, itemClickListener)
            .e(groupView)

        // The background follows the row's position inside its chain: the first row gets
        // list_top_radius, the last gets list_bottom_radius, any row in between gets
        // list_middle_line, and a row alone gets list_all_radius. For example, the 收益, 盘点, 排序
        // chain gets top, middle and bottom in that order. Moving a row to another chain means
        // updating its drawable here as well.
        commonItemWithSwitch.setBackground(resources.getDrawable(R.drawable.list_top_radius));
        commonItemWithChevron.setBackground(resources.getDrawable(R.drawable.list_middle_line));
        itemWithToast.setBackground(resources.getDrawable(R.drawable.list_bottom_radius));
        commonItemWithToast.setBackground(resources.getDrawable(R.drawable.list_top_radius));
        itemWithBadge.setBackground(resources.getDrawable(R.drawable.list_bottom_radius));
        itemWithTextDetail.setBackground(resources.getDrawable(R.drawable.list_top_radius));
        customLayoutItem.setBackground(resources.getDrawable(R.drawable.list_bottom_radius));
        commonItem.setBackground(resources.getDrawable(R.drawable.list_top_radius));
        commonItemTwo.setBackground(resources.getDrawable(R.drawable.list_bottom_radius));
        commonItemThree.setBackground(resources.getDrawable(R.drawable.list_top_radius));
        commonItemFour.setBackground(resources.getDrawable(R.drawable.list_bottom_radius));
        commonItemFive.setBackground(resources.getDrawable(R.drawable.list_top_radius));
        commonItemSix.setBackground(resources.getDrawable(R.drawable.list_middle_line));
        commonItemSeven.setBackground(resources.getDrawable(R.drawable.list_bottom_radius));
        commonItemNine.setBackground(resources.getDrawable(R.drawable.list_top_radius));
        commonItemTen.setBackground(resources.getDrawable(R.drawable.list_bottom_radius));
        // The XLS row is the only row in the last chain, so it takes list_all_radius rather than a
        // top or bottom variant.
        commonItemEight.setBackground(resources.getDrawable(R.drawable.list_all_radius));
    }


    /**
     * Passing false for attachToParent leaves the root detached from container, while the
     * container's type is still used to build the root's layout params.
     */
    override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup)
            : FragmentSettingBinding {
        return FragmentSettingBinding.inflate(inflater, container, false);
    }




    /**
     * Runs the status-bar step first, then builds the grouped list; initGroupList relies on
     * binding being non-null by this point.
     */
    override fun initViews() {
        // If Z() yields null, or its window is null, the safe calls skip the status-bar color and
        // execution continues to initGroupList.
        val window: Window? = this.Z()?.window
        window?.setStatusBarColor(ResUtils.c(R.color.white))
        initGroupList()
    }




}
