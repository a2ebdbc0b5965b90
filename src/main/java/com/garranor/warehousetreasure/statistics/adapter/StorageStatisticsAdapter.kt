/*
 * Lists stock-in records, one row per StatisticsStorageModel, showing name, stock-in amount,
 * count, optional supplier, stock-in time and goods image. The adapter keeps the list by
 * reference, and updateData swaps it out and redraws every row. Each holder remembers the model it
 * last bound, so one click listener, attached when the holder is created, reports whichever model
 * the row currently shows.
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
import com.garranor.warehousetreasure.statistics.bean.StatisticsStorageModel
import com.garranor.warehousetreasure.wtpublic.PublicImageCache

class StorageStatisticsAdapter(private var  dataList: List<StatisticsStorageModel>) : RecyclerView.Adapter<StorageStatisticsAdapter.ViewHolder>() {
    private var detailClickListener: OnDetailClickListener? = null
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.level_2_title)
        val priceView: TextView = itemView.findViewById(R.id.level_2_price)
        val countView: TextView = itemView.findViewById(R.id.goods_count)
        val imageView: ImageView = itemView.findViewById(R.id.goodsImage)
        val supplierView: TextView = itemView.findViewById(R.id.supplier)
        val timeView: TextView = itemView.findViewById(R.id.update_time)
        /**
         * Set on every bind and null until the first one, so a click reports the model now on
         * screen rather than an earlier one.
         */
        var model: StatisticsStorageModel? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.storage_statistics_item, parent, false)
        val viewHolder = ViewHolder(view)
        // Attached once per holder, not per bind. detailClickListener is read at tap time, so a
        // listener set after creation still works, and a null one ignores the tap.
        viewHolder.itemView.setOnClickListener {
            detailClickListener?.onDetailClick(viewHolder.model)
        }
        return viewHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = dataList[position]
        holder.model=model
        // Kind and name are joined with no separator.
        holder.titleView.text = model.goodsKind+ model.goodsName
        holder.priceView.text = "入库金额：￥${model.goodsPrice}"
        // A blank count is replaced by "0" in the model itself, so later readers of the list also
        // see "0".
        if (model.goodsCount?.isBlank()==true){
            model.goodsCount="0"
        }
        holder.countView.text = model.goodsCount
        // Visibility is set in both branches because a recycled row may keep the previous state.
        // The row is hidden when the name is null or its string form is empty.
        if (model.suppliersName != null && model.suppliersName.toString().isNotEmpty()){
            holder.supplierView.visibility=View.VISIBLE
            holder.supplierView.text = "供应商："+model.suppliersName
        }else{
            holder.supplierView.visibility=View.GONE
        }
        holder.timeView.text = "入库时间：" + model.goodsStorageTime
        // 设置图片
        PublicImageCache.setGoodsImage(holder.imageView,model.goodsKind,model.goodsName)
    }


    interface OnDetailClickListener {
        fun onDetailClick(model: StatisticsStorageModel?)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
    fun setDetailClickListener(listener: OnDetailClickListener) {
        this.detailClickListener = listener
    }
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(dataList: List<StatisticsStorageModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
}
