package at.obteto.amcalendar.base

import java.util.Calendar

/** A shortcut that picks one day in SINGLE mode. */
class AMCalendarSingleShortcut(text: String, var cal: Calendar?) : AMCalendarShortcut(text)
