/*
 * Holds the captions for the left, centre and right buttons.
 */
package com.garranor.warehousetreasure.checkstand

class CheckStandBaseInfoModel {
    //左边的按钮文字
    var leftText: String? = ""
    //中间的按钮文字
    var centerText: String? = ""
    //右边的按钮文字
    var rightText: String? = ""
}
