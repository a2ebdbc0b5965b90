/*
 * Configures the primary (group) column of the kunminx linkage list. It supplies the layout and
 * view ids for each group row, styles each row by whether it is selected, and forwards clicks.
 * setContext must have been called with a non-null context before onBindViewHolder, because
 * binding dereferences the stored context with !! and throws otherwise. Clicks go to an optional
 * OnPrimaryItemClickListener, given in the constructor or replaced through the chaining setter.
 */
package com.garranor.warehousetreasure.statistics.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garranor.warehousetreasure.R
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig

class StatisticsLinkagePrimaryAdapterConfig(
    private var itemClickListener: OnPrimaryItemClickListener?
) : ILinkagePrimaryAdapterConfig {

    private var context: Context? = null

    override fun getGroupTitleViewId(): Int {
        return R.id.tv_group
    }

    override fun getLayoutId(): Int {
        return R.layout.default_adapter_linkage_primary
    }

    override fun getRootViewId(): Int {
        return R.id.layout_group
    }

    /**
     * A selected row gets a transparent title background, a theme-coloured blue_line bar and text,
     * and an endless marquee (-1). Unselected rows get white backgrounds, title_color text and end
     * ellipsis with no marquee.
     */
    override fun onBindViewHolder(holder: LinkagePrimaryViewHolder, selected: Boolean, title: String?) {
        (holder.groupTitle as TextView).let {
            it.text = title
            // The layout must contain blue_line as a LinearLayout, or this cast throws.
            val view = holder.getView(R.id.blue_line) as LinearLayout
            it.setBackgroundColor(
                context!!.resources.getColor(if (selected) android.R.color.transparent else R.color.white)
            )
            view.setBackgroundColor(context!!.resources.getColor(if (selected) R.color.theme else R.color.white))
            it.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    if (selected) R.color.theme else R.color.title_color
                )
            )
            it.ellipsize = if (selected) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
            // A TextView marquee scrolls only while the view is focused or selected, so
            // focusability follows the selection state.
            it.isFocusable = selected
            it.isFocusableInTouchMode = selected
            it.marqueeRepeatLimit = if (selected) -1 else 0
        }
    }

    override fun onItemClick(holder: LinkagePrimaryViewHolder?, view: View?, title: String?) {
        itemClickListener?.onPrimaryItemClick(holder, view, title)
    }

    /**
     * Returns this so the call can be chained. Passing null stops clicks from being forwarded.
     */
    fun setItemClickListener(itemClickListener: OnPrimaryItemClickListener?): StatisticsLinkagePrimaryAdapterConfig {
        this.itemClickListener = itemClickListener
        return this
    }

    override fun setContext(context: Context?) {
        this.context = context
    }

    interface OnPrimaryItemClickListener {
        fun onPrimaryItemClick(holder: LinkagePrimaryViewHolder?, view: View?, title: String?)
    }
}
