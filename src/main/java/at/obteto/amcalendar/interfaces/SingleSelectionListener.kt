package at.obteto.amcalendar.interfaces

import java.util.Calendar

/** Receives the picked day in SINGLE mode (null when the selection is cleared). */
interface SingleSelectionListener {
    fun onDateSelected(cal: Calendar?)
}
