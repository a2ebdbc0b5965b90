/*
 * Holds a mutable name, age and boolean flag as plain properties.
 */
package com.garranor.warehousetreasure.statistics.bean

class DemoBean(
    var name: String,
    var age: Int,
    var isBoy: Boolean
)
