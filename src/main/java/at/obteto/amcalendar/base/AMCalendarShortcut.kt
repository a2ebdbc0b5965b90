package at.obteto.amcalendar.base

import java.io.Serializable

/** A shortcut button shown above the calendar, labelled with text. */
open class AMCalendarShortcut(var text: String) : Serializable
