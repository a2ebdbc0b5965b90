/*
 * Title bar action drawn with icon_sn_edit. @SingleClick filters rapid repeat taps, and a tap only
 * shows a toast.
 */
package com.garranor.warehousetreasure.storage

import android.view.View
import com.garranor.warehousetreasure.R
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

class SNGoodsEditAction : TitleBar.ImageAction(R.drawable.icon_sn_edit) {

    @SingleClick
    override fun performAction(view: View) {
        XToastUtils.d("点击了编辑！");
    }
}
