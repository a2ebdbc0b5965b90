/*
 * Holds a manager id paired with a clerk id, both strings.
 */
package com.garranor.warehousetreasure.login

class ManagementAuth(val manager_id: String, val clerk_id: String) {

}
