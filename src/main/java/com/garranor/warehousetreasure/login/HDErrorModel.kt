/*
 * Holds a creation result string alongside an error code and message.
 */
package com.garranor.warehousetreasure.login

class HDErrorModel(val create_result: String, val error_code: String, val error_msg: String) {

}
