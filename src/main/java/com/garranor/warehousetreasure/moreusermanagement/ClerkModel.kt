/*
 * Pairs an error code and message with a list of Clerk records.
 */
package com.garranor.warehousetreasure.moreusermanagement

class ClerkModel(
    val error_code: String,
    val error_msg: String,
    val data: List<Clerk>
    )
