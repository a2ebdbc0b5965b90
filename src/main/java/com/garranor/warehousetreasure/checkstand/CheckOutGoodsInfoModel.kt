/*
 * Holds one goods line for checkout as a Parcelable, so it can be passed between Android
 * components in a Bundle or Intent. Every field is mutable and nullable, and numbers such as
 * counts, prices and discount rates are kept as strings. Readers must parse them and handle an
 * empty or null value themselves.
 */
package com.garranor.warehousetreasure.checkstand

import android.os.Parcelable

import com.garranor.warehousetreasure.freshgoods.FreshGoodsStorageModel
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and restores every constructor property, including the two spec lists and the
 * fresh-goods list, whose element types must be ones Parcelize can write. This is a plain class
 * rather than a data class, so equality is by identity and there is no copy().
 */
@Parcelize
class CheckOutGoodsInfoModel(

    var goodsKind: String? = "",
    //商品名称
    var goodsName: String? = "",
    //商品数量
    var goodsCount: String? = "",
    var goodsStorageTime: String? = "",
    //商品编码
    var goodsQRCode: String? = "",
    //商品总进货金额
    var goodsPrice: String? = "",
    //产地
    var goodsMark: String? = "",
    //商品单价
    var goodsSinglePrice: String? = "",
    //商品总数
    var goodsTotalCount: String? = "",
    //商品根据规格进行折扣后的价格
    var goodsSellSinglePrice:String? = "",
    //商品折扣率
    var goodsDiscountRate:String? = "",
    //商品根据折扣率折扣后的价格
    var goodsDiscountPrice:String? = "",
    //那么是否是选择商品
    var isSelected: Boolean? = false,
    //商品进货价格
    var goodsOldPurchasePrice: String? = "",
    //商品的规格
    var goodsSpecification: String? = "",
    //商品规格ID
    var goodsParamsArr:List<ChooseGoodsParamsModel>? = null,
    //商品原来的规格、只是为了在修改时起作用
    var oldParamsArr:List<ChooseGoodsParamsModel>? = null,
    //退货的商品ID
    var recallGoodsId:String? = "",
    //是否是称重销售商品的标记
    var isWeightSalesModel:String? = "",
    //是否是生鲜商品的标记
    var isFreshGoodsModel:String? = "",
    //商品生鲜信息
    var freshGoodsArr:List<FreshGoodsStorageModel>? = null,
    //会员折扣标记、与商家对应折扣一样的
    var creditMark:String? = "",
    //赠品标记
    var paymentMark:String? = "",
    //预出库商品数量
    var preStockGoodsCount:String? = "",
    //客户名字：赊销时的客户名字
    var customerName:String? = "",
    //供应商名字
    var supplierName:String? = "",
    //第一单位
    var firstUnit:String? = "", // 箱
    //第二单位
    var secondUnit:String? = "", // 个
    //单位数量
    var unitNum:String? = "" // 1 * 多少个
) : Parcelable
