/*
 * Data for one tag chip: its text and a display state that defaults to Normal.
 */
package com.garranor.warehousetreasure.freshgoods

class MarkItemModel (
    var markText: String? = "",
    var itemType: MarkItemType? = MarkItemType.MarkItemTypeNormal
)
