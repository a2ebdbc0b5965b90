/*
 * Hides the soft keyboard and checks whether it serves a view. Both use the InputMethodManager
 * from the view's context.
 */
package com.garranor.warehousetreasure.custom

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具
 */
object KeyboardsUtils {

    /**
     * 隐藏view所在窗口的软键盘
     */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        // A null view is ignored, so callers may pass a view that is not yet bound.
        if (view == null) {
            return
        }
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        // Clearing focus after hiding stops the view from keeping input focus.
        view.clearFocus()
    }

    /**
     * 软键盘是否正在为该view输入
     */
    @JvmStatic
    fun isKeyboardActive(view: View): Boolean {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.isActive(view)
    }
}
