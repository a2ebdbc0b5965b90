/*
 * Handles the picture selector result on the SN goods add screen. It takes the first picked media
 * and picks its edited path, then starts the upload through the fragment's view model. It also
 * shows that path with rounded corners in the view. The view must be an ImageView and the fragment
 * attached, or the cast and context!! fail.
 */
package com.garranor.warehousetreasure.storage

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garranor.warehousetreasure.R
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class SNGoodsImageResultListener(
    private val fragment: WTAddSNGoodsFragment,
    private val view: View
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
        // A null list makes the whole block a no-op, while first() throws if the list is empty.
        val media: LocalMedia? = result?.first()
        media?.let {
            var path: String = media.path
            // Cropped output is preferred, then compressed output, then the original path.
            if (media.isCut) {
                // 裁剪过
                path = media.cutPath
            } else if (media.isCompressed) {
                // 压缩过
                path = media.compressPath
            }
            // The upload and the preview use the same path, so the stored icon matches the one
            // displayed.
            fragment.uploadViewModel.uploadGoodsIcon(path)
            // The placeholder stands in while loading, on error and for a null path.
            // RoundedCorners takes 15 as a pixel radius.
            val options: RequestOptions = RequestOptions()
                .placeholder(R.drawable.icon_goods_placeholder)
                .error(R.drawable.icon_goods_placeholder)
                .fallback(R.drawable.icon_goods_placeholder)
            // 圆角
            Glide.with(fragment.context!!).load(path).apply(options)
                .transform(RoundedCorners(15)).into(view as ImageView)
        }
    }

    /**
     * A cancelled pick changes neither the image nor the upload.
     */
    override fun onCancel() {}
}
