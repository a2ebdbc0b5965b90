package com.garranor.warehousetreasure.storage

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * @describe 选择的商品参数模型
 *
 */
@Parcelize
class ChooseGoodsParamsModel(
    var colorParams: String? = null,                                   //颜色信息
    var sizeParams: String? = null,                                    //尺码信息
    var count: String? = null,                                         //库存信息
    var salePrice: String? = null,                                     //销售价
    var purchasePrice: String? = null                                  //进货价
) : Parcelable {
}
