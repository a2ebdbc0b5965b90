/*
 * Fills the nested horizontal list of a combination row with one image per goods entry. Each
 * entry's goodsKind and goodsName go to PublicImageCache.setGoodsImage together with the item's
 * ImageView. The list is fixed at construction and never changed here, so the row count is always
 * goodsInfos.size.
 */
package com.garranor.warehousetreasure.combination

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.checkstand.CheckOutGoodsInfoModel
import com.garranor.warehousetreasure.wtpublic.PublicImageCache

class WTCombinationImgAdapter(private val goodsInfos: List<CheckOutGoodsInfoModel>) :
    RecyclerView.Adapter<WTCombinationImgAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goodsInfo = goodsInfos[position]

        // 设置商品图片
        PublicImageCache.setGoodsImage(holder.goodsImage, goodsInfo.goodsKind, goodsInfo.goodsName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.combination_goods_img, parent, false)
        val viewHolder = ViewHolder(inflate)
        // The listener is bound once for each created holder and receives only the clicked view,
        // not its adapter position.
        viewHolder.itemView.setOnClickListener {
            onImageClick(it)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return goodsInfos.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val goodsImage: ImageView = view.findViewById(R.id.goodsImage)
    }

    companion object {
        private fun onImageClick(view: View){}
    }
}
