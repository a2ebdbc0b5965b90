/*
 * Shows a failed update check as a toast only when needErrorTip is set, using the error's
 * detailMsg or, when that is null, the error's toString text.
 */
package com.garranor.warehousetreasure.wtupdate

import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.listener.OnUpdateFailureListener

/**
 * 版本更新出错的监听：只有 needErrorTip 为 true（用户主动检查更新）时才提示错误，
 * 启动时的静默检查出错不打扰用户。
 */
class CustomUpdateFailureListener(private val needErrorTip: Boolean) : OnUpdateFailureListener {

    override fun onFailure(error: UpdateError) {
        if (needErrorTip) {
            XToastUtils.a(error.detailMsg ?: error.toString())
        }
    }
}
