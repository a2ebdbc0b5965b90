/*
 * Turns a list of Item objects into rows of version_list_item, one row per item. Each row shows
 * three TextViews: goodsKind goes in the time text, goodsName in the version text and content in
 * the content text. The list is kept as given. getItemCount reports its size, and onBindViewHolder
 * indexes into it by position.
 */
package com.garranor.warehousetreasure.version

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.Item

class WTVersionAdapter(private val items: List<Item>) :
    RecyclerView.Adapter<WTVersionAdapter.ViewHolder>() {
    // 定义内部类来管理视图元素
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder, so binding a reused row only sets text.
         */
        val timeText: TextView = view.findViewById(R.id.version_time)
        val versionText: TextView = view.findViewById(R.id.version)
        val contentText: TextView = view.findViewById(R.id.version_content)
    }

    // 在onCreateViewHolder方法中创建新的视图
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.version_list_item, parent, false)
        val holder = ViewHolder(view)
        // The listener body is empty, so tapping a row does nothing.
        holder.itemView.setOnClickListener {
            // 这里可以添加点击事件的处理逻辑
        }
        return holder
    }

    // 在onBindViewHolder方法中绑定数据
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = items[position]
        // Whether the date or the version lands here depends on the positional order in which
        // WTVersionFragment passes date, version and content to the Item constructor.
        holder.timeText.text = currentItem.goodsKind
        holder.versionText.text = currentItem.goodsName
        holder.contentText.text = currentItem.content
    }

    // 返回数据集的大小
    override fun getItemCount(): Int {
        return items.size
    }
}
