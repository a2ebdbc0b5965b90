/*
 * Supplies the primary (left) column of a linkage list with its row layout, view ids, per-row
 * styling and click forwarding. setContext must run before any row is bound, because binding reads
 * colors through the stored context. onBindViewHolder styles a group title as selected or
 * unselected. onItemClick passes clicks to an optional listener, which can be given in the
 * constructor or swapped later through the chained setter.
 */
package com.garranor.warehousetreasure.custom

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garranor.warehousetreasure.R
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig

//自定义一些配置数据
class CustomLinkagePrimaryAdapterConfig(itemClickListener: OnPrimaryItemClickListener?) :
    ILinkagePrimaryAdapterConfig {
    /**
     * Set only by setContext. Every color lookup in onBindViewHolder dereferences it with !!, so a
     * null context there throws.
     */
    private var mContext: Context? = null
    private var mItemClickListener: OnPrimaryItemClickListener? = itemClickListener

    /**
     * Returns this so the call can be chained. Passing null turns clicks into no-ops, because
     * onItemClick checks for null.
     */
    fun setItemClickListener(itemClickListener: OnPrimaryItemClickListener?): CustomLinkagePrimaryAdapterConfig {
        mItemClickListener = itemClickListener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.default_adapter_linkage_primary
    }

    override fun getGroupTitleViewId(): Int {
        return R.id.tv_group
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun onBindViewHolder(holder: LinkagePrimaryViewHolder, selected: Boolean, item: String?) {
        // The cast requires the group-title view to be a TextView. A null item is shown as empty
        // text.
        val groupTitleView = holder.groupTitle as TextView
        groupTitleView.text = item ?: ""
        val blueLine = holder.getView<LinearLayout>(R.id.blue_line)
        // A selected row gets the background color behind its title and the theme color on its
        // side line. An unselected row paints both white.
        groupTitleView.setBackgroundColor(
            mContext!!.resources.getColor(
                if (selected) R.color.background else R.color
                    .white
            )
        )
        blueLine.setBackgroundColor(
            mContext!!.resources.getColor(
                if (selected) R.color.theme else R.color
                    .white
            )
        )
        groupTitleView.setTextColor(
            ContextCompat.getColor(mContext!!, if (selected) R.color.theme else R.color.title_color)
        )
        // A selected title scrolls as a marquee that repeats without limit (-1), and it is made
        // focusable because a marquee needs focus. An unselected title is cut with an ellipsis and
        // does not repeat.
        groupTitleView.ellipsize = if (selected) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
        groupTitleView.isFocusable = selected
        groupTitleView.isFocusableInTouchMode = selected
        groupTitleView.marqueeRepeatLimit = if (selected) -1 else 0

    }

    /**
     * Clicks are dropped when no listener is set.
     */
    override fun onItemClick(holder: LinkagePrimaryViewHolder?, view: View?, item: String?) {
        if (mItemClickListener != null) {
            mItemClickListener!!.onPrimaryItemClick(holder, view, item)
        }
    }

    override fun getRootViewId(): Int {
        return R.id.layout_group
    }

    override fun setContext(context: Context?) {
        mContext = context
    }

    interface OnPrimaryItemClickListener {
        fun onPrimaryItemClick(holder: LinkagePrimaryViewHolder?, view: View?, item: String?)
    }

    companion object

}
