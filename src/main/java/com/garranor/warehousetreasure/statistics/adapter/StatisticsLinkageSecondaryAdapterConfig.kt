/*
 * Configures the storage-statistics pane of a linkage list. It supplies the header, row, grid and
 * footer layouts and binds each item's title, stock count, update time, image and computed stock
 * value. Header rows show the section header and its money total. Taps go to the listener given to
 * the constructor or set later, and do nothing while it is null.
 */
package com.garranor.warehousetreasure.statistics.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.custom.CustomGroupedItem
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig
import java.math.RoundingMode
import java.text.DecimalFormat

class StatisticsLinkageSecondaryAdapterConfig constructor(private var  mItemClickListener: OnSecondaryItemClickListener?): ILinkageSecondaryAdapterConfig<CustomGroupedItem.ItemInfo>{

    @SuppressLint("ResourceAsColor")
    override fun onBindHeaderViewHolder(
        holder: LinkageSecondaryHeaderViewHolder,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>
    ) {
        // The header layout must contain TextViews with these two ids, which getHeaderTextViewId
        // and getSubTitleTextViewId also report; any other view type makes the cast throw.
        val title = holder.getView<View>(R.id.secondary_header) as TextView
        title.text=item.header
        val subTitle= holder.getView<View>(R.id.secondary_header_money) as TextView
        subTitle.text=item.sectionMoney
    }

    /**
     * Nothing in this config needs a Context, so it is not kept.
     */
    override fun setContext(context: Context) {
    }

    override fun onBindViewHolder(
        holder: LinkageSecondaryViewHolder,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>
    ) {
        val titleView = holder.getView<View>(R.id.level_2_price) as TextView
        val timeView = holder.getView<View>(R.id.level_2_time) as TextView
        val imageView = holder.getView<View>(R.id.goodsImage) as ImageView
        titleView.text="库存金额:"
        timeView.text="更新:"+item.info.storageModel?.goodsStorageTime
        // A blank count is written back into the item as "0", so the data changes, not only the
        // view; null content is left alone and prints as "null".
        if (item.info.content?.isBlank()==true){
            item.info.content="0"
        }
        (holder.getView<View>(R.id.level_2_content) as TextView).text="库存："+ item.info.content
        (holder.getView<View>(R.id.level_2_title) as TextView).text=item.info.title

        PublicImageCache.setGoodsImage(imageView, item.info.group, item.info.title)
        // 按全部序列号进价、单价、平均成本价或进价依次计算库存金额
        item.info.storageModel.let {
            // A non-empty all-SN price string is shown as it is, without parsing or rounding.
            if (!it?.allSNpurchasePrice.isNullOrEmpty()){
                titleView.text="库存金额:"+it?.allSNpurchasePrice
            }else{
                // Stays 0.0 when neither average cost nor purchase price is present, so the row
                // shows "库存金额:0".
                var pricePurchase=0.0
                // Only an empty string, not null, counts as a missing unit price. Average cost
                // wins over purchase price, and an unparsable average cost or count becomes 0.0:
                // for example, "2.5" with count "x" gives 0.
                if (it?.goodsSinglePrice?.isEmpty()==true){
                    if (!it?.averageCostPrice.isNullOrEmpty()){
                        pricePurchase=(it?.averageCostPrice?.toDoubleOrNull()
                            ?: 0.0) *( it?.goodsCount?.toDoubleOrNull()?:0.0)
                    }else if (!it?.purchasePrice.isNullOrEmpty()){
                        pricePurchase= it?.purchasePrice?.toDouble()!!*it?.goodsCount?.toDouble()!!
                    }
                }else{
                    pricePurchase= it?.goodsSinglePrice?.toDouble()!!*it?.goodsCount?.toDouble()!!
                }

                val decimalFormat = DecimalFormat("#.###") // 保留三位小数
                decimalFormat.roundingMode = RoundingMode.DOWN // 设置舍入模式

                // For example, average cost "0.0625" with count "3" gives 0.1875, which DOWN cuts
                // to "0.187"; 7.0 prints as "7" because # drops trailing zeros.
                val price=decimalFormat.format(pricePurchase).toString()

                titleView.text="库存金额:"+price
            }
        }
        val shapeView = holder.getView<ViewGroup>(R.id.listShapeView)

        // The listener field is read at tap time, so a listener set later through
        // setItemClickListener still reaches rows that are already bound.
        shapeView.setOnClickListener {
            mItemClickListener?.onItemClick2(holder, shapeView, item)
        }
        // Image taps pass the row container, not the image view, as the view argument.
        imageView.setOnClickListener {
            mItemClickListener?.onImageClick(holder, shapeView, item)
        }
    }

    override fun onBindFooterViewHolder(
        holder: LinkageSecondaryFooterViewHolder,
        item: BaseGroupedItem<CustomGroupedItem.ItemInfo>
    ) {
    }
    override fun getGridLayoutId(): Int {
        return R.layout.default_adapter_linkage_secondary_grid
    }
    override fun getHeaderLayoutId(): Int {
        return R.layout.statistics_adapter_linkage_secondary_header
    }
    override fun getHeaderTextViewId(): Int {
        return R.id.secondary_header
    }
    override fun getSubTitleTextViewId(): Int {
        return R.id.secondary_header_money
    }
    override fun getLinearLayoutId(): Int {
        return R.layout.statistics_adapter_linkage_secondary_liner
    }
    override fun getFooterLayoutId(): Int {
        return R.layout.adapter_linkage_empty_footer
    }

    override fun getSpanCountOfGridMode(): Int {
        return 2
    }
    interface OnSecondaryItemClickListener {
        fun onImageClick(holder: LinkageSecondaryViewHolder?, view: ViewGroup?, item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?)
        fun onItemClick2(holder: LinkageSecondaryViewHolder?, view: ViewGroup?, item: BaseGroupedItem<CustomGroupedItem.ItemInfo>?)
    }
    /**
     * Returns this for chaining; passing null turns off both click callbacks.
     */
    fun setItemClickListener(itemClickListener: OnSecondaryItemClickListener?): StatisticsLinkageSecondaryAdapterConfig {
        mItemClickListener = itemClickListener
        return this
    }

    companion object
}
