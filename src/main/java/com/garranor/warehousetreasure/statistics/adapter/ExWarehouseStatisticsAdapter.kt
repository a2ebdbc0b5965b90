/*
 * Shows outbound (出库) records in a RecyclerView, each row with a title, amount, count, optional
 * customer, time and goods image. The isEarning flag fixed at construction decides whether the
 * amount line shows goodsEarnings or goodsPrice. Each holder gets one click handler in
 * onCreateViewHolder that reads the holder's model field when tapped. onBindViewHolder sets that
 * field, so a tap reports the record currently bound to that row. setDataList swaps the whole list
 * and redraws it.
 */
package com.garranor.warehousetreasure.statistics.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.statistics.bean.ExWarehouseModel
import com.garranor.warehousetreasure.wtpublic.PublicImageCache

/**
 * 出库展示列表的Adapter
 *
 */
class ExWarehouseStatisticsAdapter(
  private var dataList: List<ExWarehouseModel>,
  private val isEarning: Boolean = false
) : RecyclerView.Adapter<ExWarehouseStatisticsAdapter.ViewHolder>() {

  interface OnDetailClickListener {
    fun onDetailClick(item: ExWarehouseModel?)
  }

  private var detailClickListener: OnDetailClickListener? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.storage_statistics_item, parent, false)
    val holder = ViewHolder(view)
    holder.itemView.setOnClickListener {
      detailClickListener?.onDetailClick(holder.model)
    }
    return holder
  }

  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // position must lie within dataList, which changes only through setDataList, so the list and
    // the reported count stay in step.
    val item = dataList[position]
    holder.model = item
    // Kind and name are joined with no separator, so kind "A" and name "B" give the title "AB".
    holder.titleText.text= item.goodsKind+item.goodsName//组装标题
    if(isEarning) holder.priceText.text = "出库收益：￥"+ item.goodsEarnings //是否有收益
    else holder.priceText.text = "出库金额：￥"+ item.goodsPrice
    // A blank count such as "  " is rewritten to "0" on the model itself, so the caller's data
    // keeps the change after this bind.
    if (item.goodsCount?.isBlank() == true){
      item.goodsCount="0"
    }
    holder.countText.text = item.goodsCount
    // A null or empty customer name hides the customer row.
    if(item.customerName != null && item.customerName.toString().isNotEmpty()){
      holder.supplierText.visibility = View.VISIBLE
      holder.supplierText.text = "客户："+item.customerName
    }else{
      holder.supplierText.visibility = View.GONE
    }

    holder.updateTimeText.text = "出库时间："+item.goodsStorageTime

    PublicImageCache.setGoodsImage(holder.goodsImage,item.goodsKind, item.goodsName)

  }

  /**
   * Stores the given list itself, so later outside edits to it reach the screen only after another
   * notify.
   */
  @SuppressLint("NotifyDataSetChanged")
  fun setDataList(dataList: List<ExWarehouseModel>) {
    this.dataList = dataList
    notifyDataSetChanged()
  }


  override fun getItemCount(): Int {
    return dataList.size
  }

  fun setDetailClickListener(listener: OnDetailClickListener) {
    this.detailClickListener = listener
  }



  /**
   * Views are looked up once when the holder is created and reused for every record bound to it.
   */
  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Stays null until the first bind, so a tap before then reports null to the detail listener.
     */
    var model: ExWarehouseModel? = null
    val titleText: TextView = view.findViewById(R.id.level_2_title)
    val priceText: TextView = view.findViewById(R.id.level_2_price)
    val countText: TextView = view.findViewById(R.id.goods_count)
    val goodsImage: ImageView = view.findViewById(R.id.goodsImage)
    val supplierText: TextView= view.findViewById(R.id.supplier)
    val updateTimeText: TextView = view.findViewById(R.id.update_time)
  }
}
