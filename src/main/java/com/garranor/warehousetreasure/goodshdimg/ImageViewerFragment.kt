/*
 * Shows a swipeable set of images that opens at a chosen index, with an "n / total" label above
 * it. initViews reads the "urls" array of HDImageModel and the "pos" index from the arguments and
 * turns each model into its image_url string. It then gives those strings to ImagePagerAdapter
 * inside a ViewPager2 and keeps the label in step through a page-change callback. On every
 * onStart, the fragment passes its host activity to PublicMethod.wtRequestDBData.
 */
package com.garranor.warehousetreasure.goodshdimg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentImageViewerBinding
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "图片浏览")
class ImageViewerFragment : BaseFragment<FragmentImageViewerBinding>() {
    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentImageViewerBinding = FragmentImageViewerBinding.inflate(inflater, container, false)

    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        // Add a right action icon
        titleBar?.a(object : TitleBar.ImageAction(R.drawable.icon_fresh_goods) {

            @SingleClick
            override fun performAction(view: View) {
                // No action yet
            }

            // Right padding of 8dp, converted to px
            override fun rightPadding(): Int {
                return DensityUtils.a(context, 8f)
            }
        }
        )
        return titleBar
    }


    override fun initViews() {
        // A missing arguments bundle or "urls" key gives an empty list. An element that is not an
        // HDImageModel throws ClassCastException.
        val urls = (arguments?.getParcelableArray("urls")?.map{it as HDImageModel} ?: emptyList())
        val pos = arguments?.getInt("pos", 0) ?: 0
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        // toString turns a null image_url into the string "null".
        val urlsIn = urls.map { it.image_url.toString() }

        pager.apply {
            adapter = ImagePagerAdapter(urlsIn)
        }
        // Passing false jumps straight to pos without a scroll animation.
        pager.setCurrentItem(pos, false)
        // pos is zero-based, so pos 2 of five images shows "3 / 5".
        binding?.pageIndicator?.text = "${pos + 1} / ${urlsIn.size}"
        // update when page change
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // position is zero-based as well, so swiping to the first page shows "1 / n".
            override fun onPageSelected(position: Int) {
                binding?.pageIndicator?.text = "${position + 1} / ${urlsIn.size}"
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The "as" cast throws if the host is not an AppCompatActivity or the fragment is
        // detached.
        PublicMethod.wtRequestDBData( activity as AppCompatActivity)
    }

}
