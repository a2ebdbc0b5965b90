/*
 * Horizontal list that decides, per gesture, whether a sideways drag belongs to itself or to its
 * parent. canScrollHorizontally answers from the first and last fully visible items of a
 * horizontal LinearLayoutManager. onInterceptTouchEvent blocks parent interception on down. On the
 * first move that passes touch slop and is more horizontal than vertical, it keeps the gesture
 * only if the list can still scroll that way. Up and cancel release the parent again.
 */
package com.garranor.warehousetreasure.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    /**
     * Returns false for any other layout manager, for a vertical one, and for direction 0. With 10
     * items and item 9 fully visible, a positive direction returns false.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        val lm = layoutManager
        if (lm !is LinearLayoutManager || !lm.canScrollHorizontally()) {
            return false
        }
        return if (direction < 0) {
            // A negative direction is true while the first item is not fully visible. A positive
            // direction is true while the last item is not fully visible.
            lm.findFirstCompletelyVisibleItemPosition() > 0
        } else direction > 0 && lm.findLastCompletelyVisibleItemPosition() < lm.itemCount - 1
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                dragging = false
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                // Once a gesture is decided, later moves skip this check. Moves that are mostly
                // vertical or within slop fall through to the default handling.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true
                    // The sign is flipped because a finger moving right (dx=+40) reveals earlier
                    // items. It therefore checks direction -40, which is the first-item test.
                    val handleHorizontally = canScrollHorizontally(-dx.toInt())
                    parent.requestDisallowInterceptTouchEvent(handleHorizontally)
                    // Returning true makes this list take over the remaining moves. Returning
                    // false leaves the parent free to intercept.
                    return handleHorizontally
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // dragging is reset here and on the next down, so one gesture never re-decides.
                dragging = false
                parent.requestDisallowInterceptTouchEvent(false)
            }

            else -> {}
        }
        return super.onInterceptTouchEvent(e)
    }
}
