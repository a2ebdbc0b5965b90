/*
 * Keeps touch gestures inside this RecyclerView unless they are clearly sideways, so that an
 * ancestor can take horizontal swipes. On a down event it stores the start point and asks
 * ancestors not to intercept. Each move then compares total travel from that point and re-allows
 * interception only when horizontal movement is more than twice the vertical. Up and cancel hand
 * interception back to the parent. setDispatch switches this handling off, but every event still
 * reaches the normal RecyclerView dispatch.
 */
package com.garranor.warehousetreasure.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class CustomRecyclerViewAtViewPager : RecyclerView {
    private var downX = 0
    private var downY = 0
    private var interceptDisallowed = false
    private var dispatchEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (dispatchEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 底层RecyclerView首先接受到touch事件，并通知父View不拦截
                    downX = event.x.toInt()
                    downY = event.y.toInt()
                    requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val moveX = event.x.toInt()
                    val moveY = event.y.toInt()
                    val dx = moveX - downX
                    val dy = moveY - downY
                    // Uses travel since the down event, not since the last move. For example,
                    // dx=50 and dy=20 gives 50 > 40, so ancestors may intercept; dx=30 and dy=20
                    // gives 30 > 40 false, so the list keeps the gesture.
                    if (abs(dx) > abs(dy) * 2) {
                        requestDisallowInterceptTouchEvent(false)
                    } else {
                        requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // 因为底层RecycleView优先触发，所以设置允许父view拦截，则恢复
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_CANCEL -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                else -> {}
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Records the last requested state, then lets RecyclerView's own handling pass the request up
     * the view tree.
     */
    override fun requestDisallowInterceptTouchEvent(disallow: Boolean) {
        interceptDisallowed = disallow
        super.requestDisallowInterceptTouchEvent(disallow)
    }

    /**
     * With false, dispatchTouchEvent skips all of the interception handling above and only
     * forwards each event.
     */
    fun setDispatch(enabled: Boolean) {
        dispatchEnabled = enabled
    }
}
