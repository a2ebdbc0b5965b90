/*
 * Holds a server reply: error code, message and user token.
 */
package com.garranor.warehousetreasure.login

class RegisterModel(
    val error_code: String,
    val error_msg: String,
    val user_token: String //用户token
)
