/*
 * Holds a goods kind, a goods name and content as three read-only strings.
 */
package com.garranor.warehousetreasure.awthelper

class Item(val goodsKind: String, val goodsName: String, val content: String)
