/*
 * Plain data holder that pairs a title with a description.
 */
package com.garranor.warehousetreasure.goodssorting

data class SortingItem(var title: String, var description: String)
