package com.garranor.warehousetreasure.custom

import android.view.View

/**
 * Wraps View.OnClickListener so onDebouncedClick runs only for non-null views that pass
 * isDebouncedClick's per-view time check.
 */
interface CustomClickListener : View.OnClickListener {
    /**
     * 触发防抖后的点击事件
     * @param v
     */
    fun onDebouncedClick(v: View)

    override fun onClick(v: View?) {
        if (null != v && v.isDebouncedClick()) {
            onDebouncedClick(v)
        }
    }
}
