/*
 * Binds MarkItemModel tags into rv_item rows the same way GoodsSpecificationAdapter does.
 * BaseQuickAdapter calls convert for each row, and convert sets the text and picks the bottom_card
 * background from itemType.
 */
package com.garranor.warehousetreasure.freshgoods

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garranor.warehousetreasure.R

class RvAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.rv_item) :
        BaseQuickAdapter<MarkItemModel, BaseViewHolder>(layoutResId) {

    /**
     * Every path sets the background, so a reused holder does not carry over the last row's style.
     */
    override fun convert(holder: BaseViewHolder, item: MarkItemModel) {
        holder.getView<TextView>(R.id.item_tv).text = item.markText
        // Selected gets the rounded tag drawable, Normal gets plain white, and any other value
        // gets the dashed border.
        if (item.itemType == MarkItemType.MarkItemTypeSelected) {
            holder.getView<LinearLayout>(R.id.bottom_card).setBackgroundResource(R.drawable.bg_rect_round_tag_btn)
        } else {
            if (item.itemType == MarkItemType.MarkItemTypeNormal) {
                holder.getView<LinearLayout>(R.id.bottom_card).setBackgroundColor(Color.WHITE)
            } else {
                // MarkItemTypeAddNew and a null itemType both fall through to this branch.
                holder.getView<LinearLayout>(R.id.bottom_card).setBackgroundResource(R.drawable.dash_border_btn)
            }
        }
    }
}
