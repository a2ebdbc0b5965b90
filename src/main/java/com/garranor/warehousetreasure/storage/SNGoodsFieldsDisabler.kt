/*
 * Function object that locks the SN goods add form when invoked. It hides the create button, shows
 * the code button, and disables the kind, second unit, name, purchase, sale and total price
 * fields. The string argument is ignored, and each step is skipped when the binding or that view
 * is null.
 */
package com.garranor.warehousetreasure.storage

import android.view.View

class SNGoodsFieldsDisabler(
    private val fragment: WTAddSNGoodsFragment
) : (String) -> Unit {
    /**
     * Both the kind field and its right text view are disabled, because setEnabled on a view does
     * not pass down to its children.
     */
    override fun invoke(result: String) {
        // 关闭 生成商品码 按钮
        fragment.binding?.createSnBtn?.visibility = View.GONE

        // 展示 商品码 按钮
        fragment.binding?.btnSnCode?.visibility = View.VISIBLE

        // 商品种类不可修改
        fragment.binding?.goodsKind?.isEnabled = false

        // 二级单位不可修改
        fragment.binding?.goodsSecondUnit?.isEnabled = false

        // 商品种类不可编辑
        fragment.binding?.goodsKind?.tvRight?.isEnabled = false

        // 商品名称不可编辑
        fragment.binding?.goodsName?.tvRight?.isEnabled = false

        // 进价不可编辑
        fragment.binding?.goodsPurchase?.tvRight?.isEnabled = false

        // 售价不可编辑
        fragment.binding?.goodsSalePrice?.tvRight?.isEnabled = false

        // 总价不可编辑
        fragment.binding?.goodsTotalPrice?.tvRight?.isEnabled = false
    }
}
