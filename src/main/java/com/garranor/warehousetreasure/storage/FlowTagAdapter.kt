/*
 * Feeds String items to a XUI flow tag layout. Each item becomes the TextView tv_tag from
 * adapter_item_tag, and its text is the item.
 */
package com.garranor.warehousetreasure.storage

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garranor.warehousetreasure.R
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter

class FlowTagAdapter(context: Context?) :
    BaseTagAdapter<String, TextView>(context) {
    override fun g(): Int {
        return R.layout.adapter_item_tag
    }

    override fun f(
        holder: TextView?,
        item: String?,
        position: Int
    ) {
        // A null holder skips binding.
        holder?.text = item
    }

    override fun h(convertView: View): TextView {
        return convertView.findViewById(R.id.tv_tag) as TextView
    }
}
