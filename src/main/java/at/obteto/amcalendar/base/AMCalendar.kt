package at.obteto.amcalendar.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import at.obteto.amcalendar.enums.CalendarMode
import at.obteto.amcalendar.fragments.CalendarFragment
import at.obteto.amcalendar.interfaces.RangeSelectionListener
import java.util.Calendar

/**
 * Opens the calendar bottom sheet in RANGE mode on an activity:
 * `AMCalendar.with(activity, listener).show()`; the listener gets the range when the user confirms.
 */
class AMCalendar private constructor(
    private val activity: FragmentActivity,
    private val listener: RangeSelectionListener
) {
    private var shortcuts: Array<AMCalendarShortcut>? = null
    private var start: Calendar? = null
    private var end: Calendar? = null

    /** Shortcut buttons shown above the months. */
    fun shortcuts(vararg items: AMCalendarShortcut) = apply { shortcuts = arrayOf(*items) }

    /** Preselected range (end may be null). */
    fun selection(start: Calendar?, end: Calendar?) = apply { this.start = start; this.end = end }

    /** Shows the sheet on the activity's fragment manager. */
    fun show(): CalendarFragment {
        val args = Bundle()
        args.putString("calendarType", CalendarMode.RANGE.name)
        shortcuts?.let { args.putSerializable("shortcuts", it) }
        start?.let {
            args.putSerializable("cal", it)
            args.putSerializable("calEnd", end)
        }
        val fragment = CalendarFragment()
        fragment.arguments = args
        fragment.rangeSelectionListener = listener
        fragment.show(activity.supportFragmentManager, CalendarFragment::class.java.name)
        return fragment
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity, listener: RangeSelectionListener) = AMCalendar(activity, listener)
    }
}
