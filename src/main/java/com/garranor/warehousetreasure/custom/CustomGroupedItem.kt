/*
 * Extends the linkage library's BaseGroupedItem so each item can carry content text, an image URL,
 * a goods name and kind, and a StorageModel. Both secondary ItemInfo constructors chain to the
 * primary one, whose init block stores content. imgUrl is assigned only by the five- and
 * six-argument constructors. goodsName and goodsKind must be set before they are read, or the
 * lateinit access throws.
 */
package com.garranor.warehousetreasure.custom

import com.garranor.warehousetreasure.storage.StorageModel
import com.kunminx.linkage.bean.BaseGroupedItem

open class CustomGroupedItem : BaseGroupedItem<CustomGroupedItem.ItemInfo> {

    constructor(isHeader: Boolean, header: String?,sectionMoney: String?) : super(isHeader, header,sectionMoney)
    constructor(item: ItemInfo) : super(item)

    class ItemInfo(title: String?, group: String?,groupMoney: String?,content: String?) : BaseGroupedItem.ItemInfo(title, group,groupMoney) {
        var content: String? = null
        lateinit var imgUrl: String
        lateinit var goodsName: String
        lateinit var goodsKind: String
        var storageModel: StorageModel? = null
        constructor(title: String?, group: String?, groupMoney: String?, content: String, imgUrl: String) :
                this(title, group, groupMoney,content) {
            this.imgUrl = imgUrl
        }
        constructor(title: String?, group: String?, groupMoney: String?, content: String, imgUrl: String, storageModel: StorageModel?) :
                this(title, group, groupMoney,content, imgUrl) {
            this.storageModel = storageModel
        }

        init {
            this.content = content
        }
    }
}
