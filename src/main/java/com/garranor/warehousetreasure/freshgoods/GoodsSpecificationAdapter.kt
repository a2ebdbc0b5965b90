/*
 * Binds MarkItemModel rows into the rv_item layout of a RecyclerView through BaseQuickAdapter,
 * which calls convert once for each bound row. Each row shows markText and takes its bottom_card
 * background from itemType.
 */
package com.garranor.warehousetreasure.freshgoods

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garranor.warehousetreasure.R

class GoodsSpecificationAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.rv_item) :
        BaseQuickAdapter<MarkItemModel, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: MarkItemModel) {
        holder.getView<TextView>(R.id.item_tv).text = item.markText
        // Every branch sets a background, so a recycled holder never keeps the previous row's
        // style.
        if (item.itemType == MarkItemType.MarkItemTypeSelected) {
            holder.getView<LinearLayout>(R.id.bottom_card).setBackgroundResource(R.drawable.bg_rect_round_tag_btn)
        } else {
            if (item.itemType == MarkItemType.MarkItemTypeNormal) {
                holder.getView<LinearLayout>(R.id.bottom_card).setBackgroundColor(Color.WHITE)
            } else {
                // This branch takes MarkItemTypeAddNew and also a null itemType, and both get the
                // dashed border.
                holder.getView<LinearLayout>(R.id.bottom_card).setBackgroundResource(R.drawable.dash_border_btn)
            }
        }
    }
}
