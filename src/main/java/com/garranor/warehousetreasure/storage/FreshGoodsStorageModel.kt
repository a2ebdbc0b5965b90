package com.garranor.warehousetreasure.storage

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * @describe 生鲜商品入库参数模型
 *
 */
@Parcelize
class FreshGoodsStorageModel(
    var freshGoodsId: String? = null,
    var expirationDays: Int? = null,
    var goodsCount: String? = null,
) : Parcelable {
}
