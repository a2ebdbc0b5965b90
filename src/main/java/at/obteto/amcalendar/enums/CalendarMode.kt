package at.obteto.amcalendar.enums

/** Selection mode of the calendar sheet; passed by name in the "calendarType" argument. */
enum class CalendarMode {
    SINGLE,
    RANGE
}
