package at.obteto.amcalendar.interfaces

import java.util.Calendar

/** Receives the picked range in RANGE mode; cal2 is null while only the start is picked. */
interface RangeSelectionListener {
    fun onRangeSelected(cal1: Calendar?, cal2: Calendar?)
}
