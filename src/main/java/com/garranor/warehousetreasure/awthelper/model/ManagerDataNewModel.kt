/*
 * Like ManagerDataModel, but carries a single DBDataModel instead of a list.
 */
package com.garranor.warehousetreasure.awthelper.model

class ManagerDataNewModel(
    val error_code: String,
    val error_msg: String,
    val data: DBDataModel
)
