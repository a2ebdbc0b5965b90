/*
 * Binds stored fresh-goods records to list rows in a RecyclerView. onCreateViewHolder inflates the
 * storage_statistics_item row and ViewHolder caches its child views once per row. onBindViewHolder
 * fills those views from the goodsList entry at the given position, and getItemCount reports that
 * same list's size, so positions index straight into goodsList.
 */
package com.garranor.warehousetreasure.freshgoods

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.wtpublic.PublicImageCache
import com.garranor.warehousetreasure.wtpublic.PublicMethod

class FreshGoodsAdapter(dataList: List<FreshGoodsStorageModel>) :
        RecyclerView.Adapter<FreshGoodsAdapter.ViewHolder>() {

  var goodsList: List<FreshGoodsStorageModel> = dataList

  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(holder: FreshGoodsAdapter.ViewHolder, position: Int) {
    val goodsStorageModel: FreshGoodsStorageModel = goodsList[position]
    // Kind and name are joined with no separator between them.
    holder.titleView.text = goodsStorageModel.goodsKind + goodsStorageModel.goodsName
    var descText: String = "入库时间："
    descText = descText.plus(goodsStorageModel.goodsStorageTime)
    // priceView receives the storage-time label: the prefix means "storage time:", followed by
    // goodsStorageTime.
    holder.priceView.text = descText
    holder.countView.text = goodsStorageModel.goodsCount
    // Visibility is set in both branches because recycled holders keep the previous row's state. A
    // null or empty expirationTime hides the label with GONE, which also frees its layout space.
    if (goodsStorageModel.expirationTime.isNullOrEmpty()
            .not()
    ) {
      holder.supplierNameView.visibility = View.VISIBLE
      holder.supplierNameView.text =
              PublicMethod.getNewDifferenceByDate(goodsStorageModel.expirationTime!!)
      // The colour is picked from the returned text. If it contains "已过期" ("expired"), the label
      // turns red; otherwise it gets a fixed ARGB colour. Both branches set a colour so that a
      // recycled red label cannot carry over.
      if (holder.supplierNameView.text.contains("已过期")) {
        holder.supplierNameView.setTextColor(Color.RED)
      } else {
        holder.supplierNameView.setTextColor(0xFF00BFFF.toInt())
      }
    } else {
      holder.supplierNameView.visibility = View.GONE
    }
    var timeDesc : String = "过期时间："
    // With no expiration time, the label shows only the prefix ("expiration time:") followed by an
    // empty value.
    timeDesc = timeDesc.plus(goodsStorageModel.expirationTime ?: "")
    holder.updateTimeView.text = timeDesc
    // The image is looked up by kind and name on every bind.
    PublicImageCache.setGoodsImage(
            holder.imageView,
            goodsStorageModel.goodsKind,
            goodsStorageModel.goodsName
    )
  }

  override fun onCreateViewHolder(
          parent: ViewGroup,
          viewType: Int
  ): FreshGoodsAdapter.ViewHolder {
    val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.storage_statistics_item, parent, false)
    val holder = ViewHolder(view)
    holder.itemView.setOnClickListener { }
    return holder
  }

  override fun getItemCount(): Int {
    return goodsList.size
  }

  inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.level_2_title)
    val priceView: TextView = view.findViewById(R.id.level_2_price)
    val countView: TextView = view.findViewById(R.id.goods_count)
    val imageView: ImageView = view.findViewById(R.id.goodsImage)
    val supplierNameView: TextView = view.findViewById(R.id.supplier)
    val updateTimeView: TextView = view.findViewById(R.id.update_time)
  }
}
