package com.garranor.warehousetreasure.combination

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 组合对象
 */
@Parcelize
class CombinationModel (

    var bg_createTime : String? = "",


    var bg_updateTime : String? = "",


    var combinationGoodsTotalMoney : String? = "",


    var combinationGoodsCount : String? = "",


    var combinationName : String? = "",


    var combinationId : String? = "",

    var combinationMark: String? = "",

    var combinationStatus: String? = ""

): Parcelable
