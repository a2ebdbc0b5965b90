/*
 * Carries one fresh-goods storage record as a Parcelable, so it can be passed between Android
 * components in an Intent or Bundle. Counts, prices and dates are all nullable strings defaulting
 * to empty; goodsParamsArr defaults to null and expirationDays to 0.
 */
package com.garranor.warehousetreasure.freshgoods

import android.os.Parcelable
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class FreshGoodsStorageModel(
        var goodsKind: String? = "",
        var goodsName: String? = "",
        var goodsCount: String? = "",
        var goodsStorageTime: String? = "",
        var goodsQRCode: String? = "",
        var goodsMark: String? = "",          //商品标签
        var goodsSinglePrice: String? = "",
        var purchasePrice: String? = "",
        var salePrice: String? = "",
        var isWeightSalesModel: String? = "",//是否是按重量销售模式
        //nullable goods specifications.
        var goodsParamsArr: List<ChooseGoodsParamsModel>? = null,
        //质保日
        var expirationTime: String? = "",
        var freshGoodsId: String? = "",
        var batchNum: String? = "",//批次号
        var expirationDays: Int? = 0
) : Parcelable
{

}
