/*
 * Holds a parameter type with nullable title and value string lists, assigned from the constructor
 * arguments in init.
 */
package com.garranor.warehousetreasure.goodsparams

class WTParamsModel(paramsType: String? = "", titleArr: MutableList<String>? = null, paramsArr: MutableList<String>? = null) {
    var paramsType: String? = ""
    var paramsArr: MutableList<String>? = null
    var titleArr: MutableList<String>? = null

    init {
        this.paramsType = paramsType;
        this.paramsArr = paramsArr
        this.titleArr = titleArr
    }
}
