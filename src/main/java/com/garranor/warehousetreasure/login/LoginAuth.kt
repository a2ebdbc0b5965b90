/*
 * Carries two strings; LoginViewModel also stores a token and an action in them.
 */
package com.garranor.warehousetreasure.login

class LoginAuth(val userName: String, val password: String)
