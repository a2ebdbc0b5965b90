/*
 * Lists every calendar day from a start day to an end day, both ends included, with input and
 * output as "yyyy.MM.dd" strings in the default locale and time zone.
 */
package com.garranor.warehousetreasure.wtpublic

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    /** 列出始末之间的每天 */
    fun listDates(startDate: String, endDate: String): List<String> {
        val dateFormat = SimpleDateFormat("yyyy.MM.dd",Locale.getDefault())
        dateFormat.timeZone = TimeZone.getDefault()
        val startDateValue = dateFormat.parse(startDate) ?: return emptyList()
        val endDateValue = dateFormat.parse(endDate) ?: return emptyList()
        val calendar = Calendar.getInstance().apply { time = startDateValue }
        val listDates = mutableListOf<String>()
        // Compares against the end instant, so a start two days before the end yields three
        // entries, and a start after the end yields an empty list.
        while(!calendar.time.after(endDateValue)) {
            val date = dateFormat.format(calendar.time)
            listDates.add(date)
            calendar.add(Calendar.DATE, 1)
        }
        return listDates
    }
}
