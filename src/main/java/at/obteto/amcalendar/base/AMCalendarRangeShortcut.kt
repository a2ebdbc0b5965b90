package at.obteto.amcalendar.base

import java.util.Calendar

/** A shortcut that picks a range start (cal1) and optionally its end (cal2) in RANGE mode. */
class AMCalendarRangeShortcut(text: String, var cal1: Calendar?, var cal2: Calendar?) : AMCalendarShortcut(text)
