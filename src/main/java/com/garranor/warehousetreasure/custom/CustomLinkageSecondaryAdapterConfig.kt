/*
 * Configures the secondary (right) list of the linkage widget: header, footer, grid and linear
 * layouts, a two-column grid, and the binding of each goods row. Two flags are fixed at
 * construction. exWarehouse picks outbound or inbound labels, price and swipe flags; chooseGoods
 * picks a selection background. The row body, the storage button and the swipe layout check the
 * user's power level from LoginUtils before calling back. The image and the right menu call back
 * without that check. Every callback is skipped while no listener is set, and setContext ignores
 * its argument.
 */
package com.garranor.warehousetreasure.custom

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aitsuki.swipe.SwipeLayout
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.custom.CustomGroupedItem.ItemInfo
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.button.roundbutton.RoundButton

//自定义一些配置数据
class CustomLinkageSecondaryAdapterConfig
//构造方法，成员变量初始化
    (itemClickListener: OnSecondaryItemClickListener?, exWarehouse: Boolean? = false, chooseGoods: Boolean? = false) :
    ILinkageSecondaryAdapterConfig<ItemInfo> {
    // Optional listener, first set in init and replaceable through setItemClickListener.
    private var mItemClickListener: OnSecondaryItemClickListener? = null

    // Only an exact true counts for either flag; false and null both fall to the default branch
    // (inbound labels, default background).
    val exWarehouse: Boolean?;
    val chooseGoods: Boolean?;

    init {
        mItemClickListener = itemClickListener
        this.exWarehouse = exWarehouse
        this.chooseGoods = chooseGoods
    }

    fun setItemClickListener(itemClickListener: OnSecondaryItemClickListener?): CustomLinkageSecondaryAdapterConfig {
        mItemClickListener = itemClickListener
        return this
    }

    override fun getHeaderLayoutId(): Int {
        return R.layout.default_adapter_linkage_secondary_header
    }

    override fun getFooterLayoutId(): Int {
        return R.layout.adapter_linkage_empty_footer
    }

    override fun getGridLayoutId(): Int {
        return R.layout.default_adapter_linkage_secondary_grid
    }

    override fun getLinearLayoutId(): Int {
        return R.layout.default_adapter_linkage_secondary_linear
    }

    // Grid mode shows two items per row.
    override fun getSpanCountOfGridMode(): Int {
        return 2
    }

    override fun getHeaderTextViewId(): Int {
        return R.id.secondary_header
    }

    override fun getSubTitleTextViewId(): Int {
        return R.id.secondary_header_money
    }

    // Only the header text is bound, taken from headerItem.header.
    override fun onBindHeaderViewHolder(holder: LinkageSecondaryHeaderViewHolder, headerItem: BaseGroupedItem<ItemInfo>) {
        val headerTextView = holder.getView<TextView>(R.id.secondary_header)
        headerTextView.text = headerItem.header
    }



    // The footer uses an empty layout, so nothing is bound.
    override fun onBindFooterViewHolder(holder: LinkageSecondaryFooterViewHolder, item: BaseGroupedItem<ItemInfo>) {

    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: LinkageSecondaryViewHolder, item: BaseGroupedItem<ItemInfo>) {
        val textView = holder.getView<TextView>(R.id.level_2_price)
        val time = holder.getView<TextView>(R.id.level_2_time)
        val swipeLayout = holder.getView<SwipeLayout>(R.id.swipeLayout)
        val right_menu = holder.getView<TextView>(R.id.right_menu)
        val storage_btn = holder.getView<TextView>(R.id.storage_btn)
        val goodsImage = holder.getView<ImageView>(R.id.goodsImage)
        // This is the same view as storage_btn, fetched as a RoundButton so its label can be set.
        val storage_round_btn = holder.getView<RoundButton>(R.id.storage_btn)
        val qrCode = holder.getView<ImageView>(R.id.qr_code)
        val goodsProperty = holder.getView<ImageView>(R.id.goods_property)
        val listShapeView = holder.getView<LinearLayout>(R.id.listShapeView)
        //商品列表选择模式
        if (chooseGoods == true) {
            listShapeView.setBackgroundResource(R.drawable.choose_goods_shape)
        }

        // All text and icon views are written only when both info and storageModel are non-null.
        // Otherwise this bind writes nothing to them.
        if (item.info != null) {
            if (item.info.storageModel != null) {

                if(exWarehouse == true) {
                    //出库页面
                    storage_round_btn.setText("出库")
                    // Sale price comes from goodsSinglePrice when it is non-empty, otherwise from
                    // salePrice. For example, goodsSinglePrice "" with salePrice "12" shows
                    // "售价:12", and a null salePrice shows "售价:未设置".
                    if(item.info.storageModel?.goodsSinglePrice.isNullOrEmpty()){
                        textView.text = "售价:" + (item.info.storageModel?.salePrice ?: "未设置")
                    } else {
                        textView.text = "售价:" + (item.info.storageModel?.goodsSinglePrice ?: "未设置")
                    }

                    // Outbound rows set swipe flags to 0 and inbound rows to 1, so swipe behaviour
                    // differs between the two pages.
                    swipeLayout.setSwipeFlags(0)
                } else {
                    //入库页面
                    storage_round_btn.setText("入库")
                    // A null purchasePrice shows as 未设置.
                    textView.text = "进价:" + (item.info.storageModel?.purchasePrice ?: "未设置")
                    swipeLayout.setSwipeFlags(1)

                }

                time.text = "更新:" + (item.info.storageModel?.goodsStorageTime)
                val title = holder.getView<TextView>(R.id.level_2_title)
                title.text = item.info.title;
                // A blank stock string is replaced with "0" on the item itself, so both this row
                // and later reads of the item see "0".
                if(item.info.content?.isBlank() == true){
                    item.info.content = "0"
                }
                holder.getView<TextView>(R.id.level_2_content).text = "库存：" + item.info.content

                val goodsKind = item.info.storageModel?.goodsKind;
                // The goods picture is delegated to PublicImageCache, keyed by goods kind and
                // name.
                PublicImageCache.setGoodsImage(goodsImage,goodsKind,item.info.storageModel?.goodsName)

                //存在条码信息，显示条码小图标
                val qr_code_icon: Int = if (item.info.storageModel?.goodsQRCode?.length!! > 0) {
                    if ((item.info.storageModel?.goodsSinglePrice?.length ?: 0) > 0
                        && item.info.storageModel?.goodsSinglePrice!!.toDouble() > 0
                    ) {
                        R.drawable.icon_barcode_sn
                    } else {
                        R.drawable.icon_barcode_normal
                    }
                } else {
                    R.drawable.icon_barcode_no
                }
                qrCode.setImageResource(qr_code_icon)

                //存在商品属性
                if (item.info.storageModel?.goodsParamsArr != null) {
                    goodsProperty.visibility = (View.VISIBLE)
                    goodsProperty.setImageResource(R.drawable.icon_guige)
                } else {
                    if (item.info.storageModel?.isFreshGoodsModel == "yes") {
                        goodsProperty.visibility = (View.VISIBLE)
                        goodsProperty.setImageResource(R.drawable.icon_baozhiqi)
                    } else if (item.info.storageModel?.isWeightSalesModel == "yes") {
                        goodsProperty.visibility = (View.VISIBLE)
                        goodsProperty.setImageResource(R.drawable.icon_height)
                    } else {
                        goodsProperty.visibility = (View.GONE)
                    }
                }
            }
        }
        //各视图的点击事件
        holder.getView<LinearLayout>(R.id.listShapeView).setOnClickListener {
            // Only a logged-in clerk reads power_level, which must then be non-null. Anyone else
            // gets "", which never matches the blocked level, so the callback runs.
            val gradId = if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
                LoginUtils.getUserDataString("power_level")!!
            } else {
                ""
            }
            // A user at the "Ⅸ级" level gets a toast and no callback. Otherwise the edit callback
            // runs first, and then the right menu closes with animation (true).
            if (gradId == "Ⅸ级") {
                XToastUtils.d("你当前是${gradId}权限，无法使用该功能。")
            } else {
                if (mItemClickListener != null) {
                    mItemClickListener!!.onSecondaryItemSwipeEdit(holder,
                        holder.getView<LinearLayout>(R.id.listShapeView) as ViewGroup,
                        item)
                    (holder.getView<View>(R.id.swipeLayout) as SwipeLayout).closeRightMenu(true)

                }
            }
        }

        // The add callback has no power-level check.
        right_menu.setOnClickListener {
            if (mItemClickListener != null) {
                mItemClickListener!!.onSecondaryItemAddClick(holder,
                    holder.getView<LinearLayout>(R.id.listShapeView) as ViewGroup,
                    item)
            }
        }

        // Same power-level check as the row click, but it calls the storage callback.
        storage_btn.setOnClickListener {
            val gradId = if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
                LoginUtils.getUserDataString("power_level")!!
            } else {
                ""
            }
            if(gradId == "Ⅸ级"){
                XToastUtils.d("你当前是${gradId}权限，无法使用该功能。")
            } else {
                if (mItemClickListener != null) {
                    mItemClickListener!!.onSecondaryItemStorageClick(holder,
                        holder.getView<LinearLayout>(R.id.listShapeView) as ViewGroup?,
                        item)
                }
            }
        }

        // The image callback has no power-level check.
        goodsImage.setOnClickListener {
            if (mItemClickListener != null) {
                mItemClickListener!!.onSecondaryItemImageClick(holder,
                    holder.getView<LinearLayout>(R.id.listShapeView) as ViewGroup?,
                    item)
            }
        }

        // Same behaviour as the row-body click, so tapping either the swipe layout or the row body
        // opens the edit callback.
        swipeLayout.setOnClickListener {
            val gradId = if (LoginUtils.isLogin() == true && LoginUtils.isClerk() == true) {
                LoginUtils.getUserDataString("power_level")!!
            } else {
                ""
            }
            if(gradId == "Ⅸ级"){
                XToastUtils.d("你当前是${gradId}权限，无法使用该功能。")
            } else {
                if (mItemClickListener != null) {
                    mItemClickListener!!.onSecondaryItemSwipeEdit(holder,
                        holder.getView<LinearLayout>(R.id.listShapeView) as ViewGroup,
                        item)
                    (holder.getView<View>(R.id.swipeLayout) as SwipeLayout).closeRightMenu(true)
                }
            }
        }

        // The tag keyed by R.id.swipeLayout marks a view whose swipe listener is already attached,
        // so rebinding a reused view does not add a second one. All four listener callbacks are
        // empty.
        if (swipeLayout.getTag(R.id.swipeLayout) == null) {
            swipeLayout.setTag(R.id.swipeLayout, true)
            swipeLayout.addListener(object : SwipeLayout.Listener {
                override fun onSwipe(view: View, offset: Float) {

                }

                override fun onMenuOpened(view: View) {

                }

                override fun onMenuClosed(view: View) {
                }

                override fun onSwipeStateChanged(view: View, state: Int) {

                }


            })
        }
    }

    // The context is not stored or used.
    override fun setContext(context: Context) {}


    // Each callback receives the bound holder and item. Its view argument is always the row's
    // listShapeView.
    interface OnSecondaryItemClickListener {
        fun onSecondaryItemStorageClick(holder: LinkageSecondaryViewHolder?, view: ViewGroup?, item: BaseGroupedItem<ItemInfo>?)
        fun onSecondaryItemImageClick(holder: LinkageSecondaryViewHolder?, view: ViewGroup?, item: BaseGroupedItem<ItemInfo>?)
        fun onSecondaryItemAddClick(holder: LinkageSecondaryViewHolder?, view: ViewGroup?, item: BaseGroupedItem<ItemInfo>?)
        fun onSecondaryItemSwipeEdit(holder: LinkageSecondaryViewHolder?, view: ViewGroup?, item: BaseGroupedItem<ItemInfo>?)
    }

    companion object


}
