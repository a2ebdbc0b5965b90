/*
 * Lists the three display states that the adapters map to chip backgrounds.
 */
package com.garranor.warehousetreasure.freshgoods

enum class MarkItemType {
    MarkItemTypeNormal,
    MarkItemTypeSelected,
    MarkItemTypeAddNew
}
