/*
 * Title bar image action with the more icon. @SingleClick ignores quick repeat taps, and each tap
 * only shows a toast.
 */
package com.garranor.warehousetreasure.storage

import android.view.View
import com.garranor.warehousetreasure.R
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

class NormalGoodsMoreAction : TitleBar.ImageAction(R.drawable.about_more) {

    @SingleClick
    override fun performAction(view: View) {
        XToastUtils.d("点击了排行！")
    }
}
