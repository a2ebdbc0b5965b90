/*
 * Holds an error code and message plus a list of strings.
 */
package com.garranor.warehousetreasure.login

class RegisterDeviceModel(
    val error_code: String,
    val error_msg: String,
    val data: List<String>
)
