package at.obteto.amcalendar.elements

/** One month of the calendar list; month is 0-based as in Calendar.MONTH. */
class MonthElement {
    var year: Int = 0
    var month: Int = 0
}
