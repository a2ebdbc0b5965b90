/*
 * Holds one mutable mark string, which starts empty and may be set to null.
 */
package com.garranor.warehousetreasure.checkstand

class CheckStandInfoMarkModel {
    var mark: String? = ""
}
