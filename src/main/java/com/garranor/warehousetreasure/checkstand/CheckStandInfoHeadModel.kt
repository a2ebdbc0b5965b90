/*
 * Holds one mutable text value, which starts empty and may be set to null.
 */
package com.garranor.warehousetreasure.checkstand

class CheckStandInfoHeadModel {
    var text: String? = ""
}
