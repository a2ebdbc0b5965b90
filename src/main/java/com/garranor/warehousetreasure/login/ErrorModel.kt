/*
 * Holds an error code and a message, both as non-null strings.
 */
package com.garranor.warehousetreasure.login

class ErrorModel(val error_code: String, val error_msg: String)
