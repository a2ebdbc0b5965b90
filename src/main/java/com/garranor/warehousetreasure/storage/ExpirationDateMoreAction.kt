/*
 * Title bar image action with the more icon. @SingleClick drops rapid repeat taps, and a tap only
 * shows a toast.
 */
package com.garranor.warehousetreasure.storage

import android.view.View
import com.garranor.warehousetreasure.R
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

class ExpirationDateMoreAction : TitleBar.ImageAction(R.drawable.about_more) {

    @SingleClick
    override fun performAction(view: View) {
        XToastUtils.d("点击了排行！");
    }
}
