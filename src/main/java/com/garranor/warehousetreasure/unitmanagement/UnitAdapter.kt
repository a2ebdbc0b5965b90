/*
 * Lists unit sections in a RecyclerView, each with a title and a row of unit tags followed by a
 * "新增单位" tag. Every row is built from the first WTUnitModel only: titleArr gives the title at the
 * row index, and paramsArr gives that row's units and the row count. A tag tap calls
 * listener.onUnitSelected with the row position for "新增单位" and -1 for any other tag. setUnits
 * swaps the data and redraws every row.
 */
package com.garranor.warehousetreasure.unitmanagement

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.storage.FlowTagAdapter
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout

class UnitAdapter(context:Context?, listener:ClerkTeamListener, unitList:MutableList<WTUnitModel>) : RecyclerView.Adapter<UnitAdapter.ViewHolder>() {

  /**
   * Binding and the row count read units[0], so the list must hold at least one model.
   */
  private var units: List<WTUnitModel> = unitList // 数据集合
  var context:Context? = context
  var listener:ClerkTeamListener? = listener
  // ViewHolder 持有子项的视图组件
  inner   class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.unit_section_name)

    val flowLayout:FlowTagLayout = itemView.findViewById(R.id.flowlayout_normal_select)

  }
  /**
   * For example, tapping "新增单位" in row 2 calls onUnitSelected("新增单位", 2), while tapping "kg" in
   * that row calls onUnitSelected("kg", -1).
   */
  fun onUnitItemSelected(position:Int, parent: FlowTagLayout, view: View?, index: Int) {
    val item = parent.adapter.getItem(index) as String
    if (item == "新增单位"){
      listener?.onUnitSelected(item,position)
    }else{
      listener?.onUnitSelected(item,-1)
    }
  }
  fun onItemClick(view: View?) {
  }

  // 创建子项视图
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.unit_section, parent, false)
    val holder = ViewHolder(view)
    holder.itemView.setOnClickListener {
      onItemClick(it)
    }

    return holder
  }
  // 绑定数据到子项视图
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // paramsArr and titleArr are read at the same index, so entry position in each describes the
    // same section.
    val keyArr = units[0].paramsArr!![position] as List<String>
    val name = units[0].titleArr!![position] as String
    holder.nameView.text = name

    val dataList: MutableList<String> = mutableListOf()
    dataList.addAll(keyArr)
    dataList += ("新增单位")
    // A new FlowTagAdapter is made on every bind, and the tap handler captures this row's position
    // for onUnitSelectedItem handling.
    var   adapter = FlowTagAdapter(context)
    holder.flowLayout.i(adapter)
    holder.flowLayout.m { parent: FlowTagLayout, view: View?, index: Int -> onUnitItemSelected(position,parent,view,index) }
    adapter.i(dataList.toList())

  }

  // 获取子项数量
  override fun getItemCount(): Int {
    // If paramsArr is null, the list shows no rows.
    return units[0]?.paramsArr?.size ?: 0
  }

  @SuppressLint("NotifyDataSetChanged")
  fun setUnits(dataList: MutableList<WTUnitModel>) {
    units = dataList
    notifyDataSetChanged()
  }

  interface ClerkTeamListener {
    fun  onUnitSelected(ownerName: String,itemType:Int) // 定义接收数据的回调方法
  }
}
