/*
 * Wraps XUIListPopup with both constructor arguments null, and makes setHasDivider return this
 * popup so calls can be chained.
 */
package com.garranor.warehousetreasure.custom

import com.xuexiang.xui.widget.popupwindow.popup.XUIListPopup

/**
 * @param <T> 列表项的数据
 */
class CustomPopup<T> protected constructor() : XUIListPopup<XUIListPopup<*>?>(null, null) {
    override fun setHasDivider(hasDivider: Boolean): XUIListPopup<*> {
        super.setHasDivider(hasDivider)
        return this
    }

    /**
     * 弹窗列表的每项点击事件
     */
    interface OnPopupItemClickListener
}
