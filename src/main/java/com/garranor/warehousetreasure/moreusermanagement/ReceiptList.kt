/*
 * Mutable holder for one receipt row, where every field may be null.
 */
package com.garranor.warehousetreasure.moreusermanagement

class ReceiptList {
    var title: String? = null
    var date: String? = null
    var amount: String? = null
    var remark: String? = null
}
