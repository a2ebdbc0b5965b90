/*
 * Binds a list of image URLs to grid cells, loading each one through Glide after passing it
 * through ServerSetting.url, and reports taps by position to the supplied callback.
 */
package com.garranor.warehousetreasure.goodshdimg

import com.garranor.warehousetreasure.netlogic.ServerSetting
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garranor.warehousetreasure.R

/**
 * 适配器类
 */
class HDImageAdapter(
    private val urls: List<String>,
    private val onClick: (Int) -> Unit
) :
    RecyclerView.Adapter<HDImageAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageView)

        init {
            itemView.setOnClickListener {
                // adapterPosition is RecyclerView.NO_POSITION (-1) when the item is no longer
                // bound, and the callback receives that value unchanged.
                onClick(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.goods_hd_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val url = urls[position]
        // centerCrop scales the image to fill the view and trims whatever overflows.
        Glide.with(holder.itemView).load(ServerSetting.url(url)).centerCrop().into(holder.imageView)
    }

    override fun getItemCount(): Int = urls.size
}
