/*
 * Bundles four strings: user name, password, email and verification code.
 */
package com.garranor.warehousetreasure.login

class RegisterAuth(
    val userName: String,
    val password: String,
    val email: String,
    val verifyCode: String
)
