/*
 * Response envelope pairing an error code and message with receipt rows.
 */
package com.garranor.warehousetreasure.moreusermanagement

data class ReceiptListModel(val error_code: String, val error_msg: String, val data: List<ReceiptList>) {
}
