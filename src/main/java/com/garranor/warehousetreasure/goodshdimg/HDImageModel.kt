package com.garranor.warehousetreasure.goodshdimg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 功   能 : 高清图片图片模型类
 */
@Parcelize
class HDImageModel(
    var image_url: String? = "",
    val manager_id: String? = "",
    val img_index: String? = "",
    val goods_name: String? = "",
    val table_id: String? = "",
    val is_forbidden: String? = "",
    val is_expire: String? = "",
    val create_time: String? = ""
) : Parcelable
