/*
 * Holds one stocked-goods record as mutable nullable fields, so screens can fill it in step by
 * step and pass it between components as a Parcelable. Every field is a String defaulting to
 * empty, even counts, prices and flags, so callers must parse them; only goodsParamsArr, a list of
 * ChooseGoodsParamsModel, defaults to null.
 */
package com.garranor.warehousetreasure.statistics.bean

import android.os.Parcel
import android.os.Parcelable
import com.garranor.warehousetreasure.storage.ChooseGoodsParamsModel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the primary constructor's properties only, so a new
 * field must be declared in this constructor to survive being parcelled.
 */
@Parcelize
class StatisticsStorageModel(
        var goodsKind: String? = "",//种类
        var goodsName: String? = "",//货品名称
        var goodsCount: String? = "",//货品数量
        var goodsStorageTime: String? = "",//入库时间
        var goodsQRCode: String? = "",//条码
        var goodsMark: String? = "",//备注
        var goodsPrice: String? = "",//货品入库价
        var batchNum: String? = "",//入库批号
        var expirationTime: String? = "",//过期时间

        var isWeightSalesModel: String? = "",//是否是称重销售货品
        var isFreshGoodsModel: String? = "",//判断是否是生鲜货品
        var recallGoodsId: String? = "",//召回货品id
        var creditMark: String? = "",//是否是信任货品
        var paymentMark: String? = "",//付费号
        var paymentPrice: String? = "",//收费价格
        var freshGoodsId: String? = "",//商品原本id

        //判断货品是否调拨
        var isAllot: String? = "",//划拨

        var executor: String? = "",//执行人员

        var suppliersName: String? = "",//供应商
        var goodsTag: String? = "",//货品标签
        var goodsParamsArr: MutableList<ChooseGoodsParamsModel>? = null, //货品属性数据

        var firstUnit: String? = "",//小计单位
        var secondUnit: String? = "",//单位
        var unitNum: String? = ""//单位：数量
) : Parcelable
