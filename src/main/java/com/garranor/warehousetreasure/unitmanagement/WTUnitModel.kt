/*
 * Holds one unit configuration: group titles and each title's unit names.
 */
package com.garranor.warehousetreasure.unitmanagement

class WTUnitModel(
    //参数类型，如unit
    var paramsType: String? = "",
    //titleArr为标题的数组
    var titleArr: List<String>? = null,
    //paramsArr为二维数据，与titleArr一一对应
    var paramsArr: List<List<String>>? = null
) {
}
