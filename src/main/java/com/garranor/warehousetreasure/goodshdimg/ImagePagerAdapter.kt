/*
 * Backs a pager with one full-size, zoomable PhotoView per image path. On each bind, the path is
 * resolved through ServerSetting.url and Glide loads the result into that holder's view. The item
 * count is the size of the list.
 */
package com.garranor.warehousetreasure.goodshdimg

import com.garranor.warehousetreasure.netlogic.ServerSetting
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

/**
 * Simple fullscreen pager using PhotoView for each image
 */
class ImagePagerAdapter(private val urls: List<String>) :
    RecyclerView.Adapter<ImagePagerAdapter.VH>() {

    inner class VH(val photoView: PhotoView) : RecyclerView.ViewHolder(photoView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val photo = PhotoView(parent.context).apply {
            // ViewPager2 requires each page to fill it with MATCH_PARENT in both dimensions and
            // throws IllegalStateException otherwise.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            adjustViewBounds = true
        }
        return VH(photo)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Loading into a holder's view with Glide cancels any earlier request on that view, so a
        // recycled page does not show the previous image.
        Glide.with(holder.photoView)
            .load(ServerSetting.url(urls[position]))
            .into(holder.photoView)
    }

    override fun getItemCount(): Int = urls.size
}
