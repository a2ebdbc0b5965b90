/*
 * Lists the groups of the first WTUnitModel in a RecyclerView, one row per group, with its title
 * and its values shown as tags in a FlowTagLayout. For "color" or "size" models, an add tag is
 * appended to each row. A tag tap reports to ClerkTeamListener either the value with -1 or the add
 * tag's text with the row index.
 */
package com.garranor.warehousetreasure.goodsparams

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.storage.FlowTagAdapter
import com.garranor.warehousetreasure.unitmanagement.WTUnitModel
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout

class ParamsAdapter(context: Context?, listener: ParamsAdapter.ClerkTeamListener, unitList: MutableList<WTUnitModel>) :
    RecyclerView.Adapter<ParamsAdapter.ViewHolder>() {
    interface ClerkTeamListener {
        /**
         * type is -1 for a chosen value; otherwise it is the index of the group whose add tag was
         * tapped.
         */
        fun onUnitSelected(unit: String, type: Int)
    }
    private var unitList: MutableList<WTUnitModel> = unitList
    var listener: ClerkTeamListener? = listener

    // 用于保存并传递需要的上下文
    var context: Context? = context
    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tagLayout: FlowTagLayout = view.findViewById(R.id.flowlayout_normal_select) as FlowTagLayout
        val nameView: TextView = view.findViewById(R.id.unit_section_name) as TextView
    }

    /**
     * 创建ViewHolder实例
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.unit_section, parent, false)
        val viewHolder = ViewHolder(view)
        // item点击处理
        viewHolder.itemView.setOnClickListener { }

        return viewHolder
    }

    /**
     * 参数分组的数量
     */
    override fun getItemCount(): Int {
        // Counts paramsArr of the first model only; the list must hold at least one model, and
        // titleArr needs at least as many entries, because onBindViewHolder indexes both by
        // position.
        return unitList[0].paramsArr?.size ?: 0
    }

    /**
     * 对RecycleView子项进行赋值，会在每个子项被滚动到屏幕内的时候执行Bingding操作
     * position表示item的下标
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val section = unitList[0].paramsArr!![position] as List<String>
        val name = unitList[0].titleArr!![position]
        // 获取Item数据
        holder.nameView.text = name
        // Copying keeps the add tag out of the stored section list.
        val tags: MutableList<String> = ArrayList<String>()
        tags.addAll(section)
        if (unitList[0].paramsType == "color") {
            tags.add("新增颜色")
        }
        if (unitList[0].paramsType == "size") {
            tags.add("新增尺寸")
        }
        val tagAdapter: BaseTagAdapter<String, TextView> = FlowTagAdapter(context)
        holder.tagLayout.setAdapter(tagAdapter)
        holder.tagLayout.setOnTagClickListener{ parent, view, position1 ->
            val value = parent.adapter.getItem(position1) as String
            if (value == "新增颜色" || value == "新增尺寸") {
                // position is the row index captured at bind time, not the tag index position1.
                listener?.onUnitSelected(value, position)
            } else {
                listener?.onUnitSelected(value, -1)
            }
        }
        tagAdapter.i(tags.toMutableList())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUnitList(dataList: MutableList<WTUnitModel>) {
        this.unitList = dataList
        notifyDataSetChanged()
    }
}
