/*
 * Holds one goods entry whose counts, prices, dates and flags are all nullable strings defaulting
 * to empty text, plus an optional ChooseGoodsParamsModel list that defaults to null; being
 * Parcelable, it can be written into a Parcel and rebuilt.
 */
package com.garranor.warehousetreasure.statistics.bean

import android.os.Parcelable

import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel write and read code from the primary constructor's properties, so
 * a property added there is carried automatically, while one declared in the class body would not
 * be.
 */
@Parcelize
class ExWarehouseModel(
    var goodsKind: String? = "",
    var goodsName: String? = "",
    var goodsCount: String? = "",
    var goodsStorageTime: String? = "",
    var goodsOldPurchasePrice: String? = "",
    var goodsOldSalePrice: String? = "",
    var goodsQRCode: String? = "",
    var goodsMark: String? = "",
    var goodsPrice: String? = "",
    var goodsEarnings: String? = "",
    var isWeightSalesModel: String? = "",
    var isReturn: String? = "",
    var isFreshGoodsModel: String? = "",
    var batchNum: String? = "",
    var expirationTime: String? = "",
    var recallGoodsId: String? = "",
    var creditMark: String? = "",
    var salesReturn: String? = "",
    var paymentMark: String? = "",
    var paymentPrice: String? = "",
    var freshGoodsId: String? = "",
    var totalPurchasePrice: String? = "",
    var isAllot: String? = "",
    var executor: String? = "",
    var customerName: String? = "",
    var goodsTag: String? = "",
    var goodsParamsArr: MutableList<ChooseGoodsParamsModel>? = null,
    var firstUnit: String? = "",
    var secondUnit: String? = "",
    var unitNum: String? = ""
) : Parcelable {
}
