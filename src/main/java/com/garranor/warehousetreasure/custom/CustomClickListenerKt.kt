/*
 * Debounces clicks per view by keeping the last accepted click time in a view tag and comparing
 * the gap with a delay tag, which defaults to 1000 ms.
 */
@file:JvmName("CustomClickListenerKt")

package com.garranor.warehousetreasure.custom

import android.view.View

/**
 * 是否触发防抖动对应的事件
 */
fun <T:View> T.isDebouncedClick():Boolean{
    return checkDebounce()
}

/**
 * 检测是否符合防抖动
 */
private fun<T:View> T.checkDebounce():Boolean{
    val delay=System.currentTimeMillis()
    var result=false
    // Rejected clicks leave the stored time unchanged: after a click accepted at 5000, one at 5600
    // is dropped (600 < 1000) and one at 6000 passes.
    if (delay-getLastTriggerTime()>=getTriggerDelay()){
        setLastTriggerTime(delay)
        result=true
    }
    return result
}

/**
 * 获取延迟时间
 */
private fun <T : View> T.getTriggerDelay(): Long {
    return (if (getTag(1123461123) != null) getTag(1123461123) else 1000L) as Long
}

/**
 * 获取上次的触发事件
 */
private fun <T : View> T.getLastTriggerTime(): Long {
    // 必须-1001L，以为一开始就是要响应一次
    return (if (getTag(1123460103) != null) getTag(1123460103) else -1001L) as Long
}

/**
 * 设置上次触发事件
 * @param lastTriggerTime 上次触发事件
 */
private fun <T : View> T.setLastTriggerTime(lastTriggerTime: Long) {
    setTag(1123460103, lastTriggerTime)
}
