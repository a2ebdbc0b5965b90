package com.garranor.warehousetreasure

/**
 * An action entry: its label and icon resource.
 */
class WTActionModel(val name: String, val imageId: Int)
