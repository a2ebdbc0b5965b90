/*
 * Binds a list of string maps to rows of the adapter_item_simple_list layout. h finds the title
 * and subtitle views in a row and keeps them in a ViewHolder. f then fills those views from one
 * map's "title" and "sub_title" entries, and shows or hides the subtitle based on StringUtils.b.
 */
package com.garranor.warehousetreasure.base

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garranor.warehousetreasure.R
import com.xuexiang.xui.adapter.listview.BaseListAdapter
import com.xuexiang.xutil.common.StringUtils

class SimpleListAdapter(context: Context?, data: List<Map<String, String>>?) : BaseListAdapter<Map<String, String>, SimpleListAdapter.ViewHolder>(context, data) {

    companion object

    class ViewHolder {
        /**
         * Both views stay null until h assigns them, and f reaches them only through safe calls,
         * so a row lacking either id leaves that view unset.
         */
        var title: TextView? = null
        var subTitle: TextView? = null
    }

    override
    fun g(): Int {
        return R.layout.adapter_item_simple_list
    }

    override
    fun f(holder: ViewHolder, item: Map<String, String>, position: Int) {
        holder.title?.setText(item.get("title"))
        if (!StringUtils.b(item.get("sub_title"))) {
            holder.subTitle?.setText(item.get("sub_title"))
            holder.subTitle?.visibility = View.VISIBLE
        } else {
            // Visibility is set in both branches, so the result never depends on what the holder
            // showed before; GONE also gives up the subtitle's space in the row.
            holder.subTitle?.visibility = View.GONE
        }
    }

    override
    fun h(root: View): ViewHolder {
        val holder = ViewHolder()
        holder.title = root.findViewById(R.id.tv_title)
        holder.subTitle = root.findViewById(R.id.tv_sub_title)
        return holder
    }
}
