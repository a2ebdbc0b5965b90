/*
 * Holds one checkout record as nullable String and Int fields that default to an empty string or
 * 0. @Parcelize makes it Parcelable for passing between Android components.
 */
package com.garranor.warehousetreasure.checkstand

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only constructor properties are written to the parcel, so any new field belongs in the
 * constructor.
 */
@Parcelize
class CheckHistoryModel(
        var bg_createTime: String? = "",
        var bg_updateTime: String? = "",
        var isCancelCheckList: Int? = 0,
        var checkGoodsTotalMoney: String? = "",
        var checkoutGoodsCount: String? = "",
        var listDiscountRate: String? = "",
        var preferential: String? = "",
        var checkoutMan: String? = "",
        var actualAmount: String? = "",
        var checkoutMark: String? = "",
        var checkoutListId: String? = "",
        var checkoutListTime: String? = "",
        var checkoutStore: String? = "",
        var salemanName: String? = ""
) : Parcelable
