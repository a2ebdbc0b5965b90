/*
 * Binds a list of SNGGoodsParamsModel to rows of sn_storage_item. onCreateViewHolder inflates a
 * row and caches its views in ViewHolder, and onBindViewHolder fills them from the item at that
 * position. updateData swaps in a new list and redraws. The adapter keeps the list reference it is
 * given, so it and the caller share that list.
 */
package com.garranor.warehousetreasure.storage

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.wtpublic.PublicImageCache

// 适配器用于管理RecyclerView中的数据和视图绑定
class SNGoodsStroageListAdapter(var dataList: MutableList<SNGGoodsParamsModel>) :
    RecyclerView.Adapter<SNGoodsStroageListAdapter.ViewHolder>() {

    // 持有条目中的各个视图
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.level_2_title)     //SN码
        val priceView: TextView = itemView.findViewById(R.id.level_2_price)     //入库金额
        val goodsImageView: ImageView = itemView.findViewById(R.id.goodsImage)  //图片View
        val goodsMarkView: TextView = itemView.findViewById(R.id.goods_mark)    //标签View
        val updateTimeView: TextView = itemView.findViewById(R.id.update_time)  //入库时间
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null field prints as "null" in the labels below; the model's empty-string defaults
        // avoid that.
        val stroage = dataList[position]
        holder.titleView.text = "SN码:${stroage.snCode}"
        holder.priceView.text = "入库金额：￥${stroage.purchasePrice}"
        holder.goodsMarkView.text="标签：${stroage.goodsTag}"
        holder.updateTimeView.text="入库时间：${stroage.goodsStorageTime}"
        PublicImageCache.setGoodsImage(holder.goodsImageView,stroage.goodsKind,stroage.goodsName,stroage.snCode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent gives the row its layout params; false leaves attaching to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sn_storage_item, parent, false)
        val pvH = ViewHolder(view)
        // 条目可点击，点击暂无操作
        view.setOnClickListener {
        }
        return pvH
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(dataList: MutableList<SNGGoodsParamsModel>) {
        // The list is kept, not copied, and notifyDataSetChanged rebinds every visible row.
        this.dataList = dataList
        notifyDataSetChanged()
    }

}
