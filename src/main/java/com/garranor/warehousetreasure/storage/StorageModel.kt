/*
 * Carries one stock item's data between Android components as a Parcelable; nearly every field is
 * a nullable string that defaults to empty, alongside an optional list of parameter models and one
 * non-null string.
 */
package com.garranor.warehousetreasure.storage

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel write and read code from the constructor properties, so a new
 * field must be added to the constructor to survive being parcelled.
 */
@Parcelize
class StorageModel(
    var goodsKind: String? = "",
    var goodsName: String? = "",
    var goodsCount: String? = "",
    var goodsStorageTime: String? = "",
    var bg_createTime: String? = "",
    var goodsQRCode: String? = "",
    var goodsMark: String? = "",
    var goodsSinglePrice: String? = "",
    var allSNpurchasePrice: String? = "",
    var purchasePrice: String? = "",
    var salePrice:String? = "",
    var averageCostPrice: String? = "",
    var isWeightSalesModel: String? = "",
    var isFreshGoodsModel: String? = "",
    var sortNum: String? = "",
    var firstUnit: String? = "", //第一单位
    var secondUnit: String? = "", //第二单位
    var unitNum: String? = "", //单位比值
    var maxGoodsCount: String? = "", //最高警告库存
    var minGoodsCount: String? = "", //最低警告库存
    var customerName: String? = "", //客户名
    var supplierName: String? = "", //供应商
    var goodsTag: String? = "", //商品标签
    var goodsParamsArr: List<ChooseGoodsParamsModel>? = null, //商品参数集合
    var snGoodsParamsArr: String = "" //随机码时候的入库 对应商品参数
) : Parcelable {
    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
