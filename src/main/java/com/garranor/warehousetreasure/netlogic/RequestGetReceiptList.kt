/*
 * Fetches receipts via WTNetwork.getReceiptList and turns the reply into a Result.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.moreusermanagement.ReceiptList

/**
 * 获取收据列表，列表为空时返回 null
 * */
suspend fun requestGetReceiptList(managementId: String): Result<List<ReceiptList>?> {
    val model = WTNetwork.getReceiptList(managementId)
    if (model.error_code.toString() == "0") {
        return if (model.data.isEmpty()) Result.success(null) else Result.success(model.data)
    } else {
        // Failure carries error_msg unchanged, with no expiry-message substitution.
        return Result.failure(Exception("${model.error_msg}"))
    }

}
