/*
 * Takes a picked time in epoch milliseconds and formats it as yyyy.MM.dd HH:mm in the default
 * locale and time zone. It writes the result both into a text field of the fragment's date dialog
 * and into that dialog's stored date string.
 */
package com.garranor.warehousetreasure.storage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ExpirationDateSelectedCallback(
    private val type: Int,
    private val fragment: WTAddExpirationDateFragment
) : Function1<Long, Unit> {
    override fun invoke(timeMillis: Long) {
        // A new formatter is built on each call.
        val format: SimpleDateFormat = SimpleDateFormat(
            "yyyy.MM.dd HH:mm",
            Locale.getDefault()
        )
        // Type 0 fills the shelf-life field and defaultDate. Any other type value fills the
        // base-date field and endDate.
        if (type == 0) {
            fragment.dateDialog.shelfLifeField?.tvRight?.setText(format.format(Date(timeMillis)))
            // 设置起始时间
            fragment.dateDialog.defaultDate = format.format(Date(timeMillis))
        } else {
            fragment.dateDialog.baseDateField?.tvRight?.setText(format.format(Date(timeMillis)))
            // 设置结束时间
            fragment.dateDialog.endDate = format.format(Date(timeMillis))
        }
    }
}
