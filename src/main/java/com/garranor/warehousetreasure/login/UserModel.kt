/*
 * Pairs an error code and message with the list of returned User records.
 */
package com.garranor.warehousetreasure.login

class UserModel(
    val error_code: String,
    val error_msg: String,
    val data: List<User>
)
