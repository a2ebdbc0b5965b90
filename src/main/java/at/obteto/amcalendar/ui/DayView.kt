/*
 * Draws one cell of a month grid, either a numbered day or a filler cell with no number. On each
 * onDraw it first reloads the cell's own date from view tags and the selection from the attached
 * MonthAdapter's start and end Calendars. inUse then picks drawDay or drawRange. drawDay paints
 * circles on the start and end days and a translucent band between them, while drawRange carries
 * that band through filler cells that fall inside the range. Dates are compared as midnight
 * timestamps after clearTime zeroes the time of day.
 */
package at.obteto.amcalendar.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import at.obteto.amcalendar.R
import at.obteto.amcalendar.adapter.MonthAdapter
import java.util.Calendar

class DayView : View {

    private var textPaint = Paint()
    private var selectedTextPaint = Paint()
    private var circlePaint = Paint()
    private var rangePaint = Paint()

    /**
     * The cell's date, read from tags in onDraw. month is zero-based like Calendar.MONTH.
     * drawRange treats day 0 as the month's first day and any other day as its last day.
     */
    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0

    /**
     * Selection bounds copied from the adapter on every draw. They stay null while that date is
     * unset, and both drawing paths treat a null endYear as having no range.
     */
    private var startDay: Int? = null
    private var startMonth: Int? = null
    private var startYear: Int? = null
    private var endDay: Int? = null
    private var endMonth: Int? = null
    private var endYear: Int? = null

    /**
     * True for cells that show a day number. False for filler cells, which only draw the range
     * band.
     */
    var inUse = false
    var monthAdapter : MonthAdapter? = null

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initPaints()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    private fun drawRange(canvas: Canvas) {
        // With no end date there is no band to extend into filler cells.
        if (endYear == null)
            return

        val x = 0f
        val y = (height/2).toFloat()
        val startX = width.toFloat()

        val cal = Calendar.getInstance()
        val calStart = Calendar.getInstance()
        val calEnd = Calendar.getInstance()

        calStart.set(startYear!!, startMonth!!, startDay!!)
        calEnd.set(endYear!!, endMonth!!, endDay!!)
        // The month starts at day 1 so that getActualMaximum below reports the length of this
        // month.
        cal.set(year, month, 1)
        cal.set(Calendar.MONTH, month)

        // Example: a filler cell with day 0 before March is checked as March 1. One with a nonzero
        // day after March is checked as March 31.
        if (day == 0)
            cal.set(Calendar.DAY_OF_MONTH, 1)
        else
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))

        val calDayOfYear = cal.get(Calendar.DAY_OF_YEAR)
        val calDayOfYearStart = calStart.get(Calendar.DAY_OF_YEAR)
        val calDayOfYearEnd = calEnd.get(Calendar.DAY_OF_YEAR)
        val calDayOfMonth = cal.get(Calendar.DAY_OF_MONTH)

        // getInstance carries the current time of day, and set(y, m, d) keeps it. Zeroing the time
        // makes the inclusive check below compare dates only.
        clearTime(cal, calStart, calEnd)

        // calculate range coordinates
        if (cal.timeInMillis in calStart.timeInMillis..calEnd.timeInMillis) {
            // Example: for a range from March 1 to March 20, the leading filler of March maps to
            // March 1, which is the start. It gets no band, because the start cell draws only its
            // right half.
            if (calDayOfMonth == 1 && calDayOfYear == calDayOfYearStart)
                return
            if (calDayOfMonth != 1 && calDayOfYear == calDayOfYearEnd)
                return
            canvas.drawRect(x, y-canvas.height/2.6f, startX, y+canvas.height/2.6f, rangePaint)
        }
    }

    /**
     * The circle is drawn at 1/2.2 of the height, the text at 1/2.5, and the band spans 1/2.6
     * above and below the centre. For a height of 100, that gives radius about 45.5, text size 40
     * and a band from y-38.5 to y+38.5.
     */
    private fun drawDay(canvas: Canvas) {
        val x = (width/2).toFloat()
        val y = (height/2).toFloat()

        val radius: Float = canvas.height/2.2f
        val textSize: Float = canvas.height/2.5f

        textPaint.textSize = textSize
        selectedTextPaint.textSize = textSize

        // choose correct paint based on start and end day
        var selectedView = false
        // The start day gets a right-half band only when an end exists. It is painted before the
        // circle so the circle covers its inner end.
        if (startDay != null && day == startDay)
            if (startMonth != null && month == startMonth)
                if (startYear != null && year == startYear) {

                    if (endDay != null)
                        canvas.drawRect(x, y-canvas.height/2.6f, width.toFloat(), y+canvas.height/2.6f, rangePaint)

                    canvas.drawCircle(x, y, radius, circlePaint)
                    selectedView = true
                }

        // The end day gets the left-half band. When start and end are the same day, both halves
        // and the circle are drawn.
        if (endDay != null && day == endDay)
            if (endMonth != null && month == endMonth)
                if (endYear != null && year == endYear) {
                    canvas.drawRect(0f, y-canvas.height/2.6f, x, y+canvas.height/2.6f, rangePaint)
                    canvas.drawCircle(x, y, radius, circlePaint)
                    selectedView = true
                }

        if (!selectedView && endYear != null) {
            val cal = Calendar.getInstance()
            val calStart = Calendar.getInstance()
            val calEnd = Calendar.getInstance()

            cal.set(year, month, day)
            calStart.set(startYear!!, startMonth!!, startDay!!)
            calEnd.set(endYear!!, endMonth!!, endDay!!)

            clearTime(cal, calStart, calEnd)

            // Strict comparisons are used because the start and end cells already drew their own
            // partial bands above.
            if (cal.timeInMillis > calStart.timeInMillis && cal.timeInMillis < calEnd.timeInMillis) {
                canvas.drawRect(0f, y-canvas.height/2.6f, width.toFloat(), y+canvas.height/2.6f, rangePaint)
            }
        }

        // Dropping the baseline by 0.35 of the text size roughly centres the digits vertically in
        // the cell.
        canvas.drawText(day.toString(), x, y+textSize*0.35f, if (selectedView) selectedTextPaint else textPaint)
    }

    private fun initPaints() {
        textPaint.color = ContextCompat.getColor(context, R.color.colorAMCalendarDay)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.flags = Paint.ANTI_ALIAS_FLAG

        selectedTextPaint.color = ContextCompat.getColor(context, R.color.colorAMCalendarDaySelected)
        selectedTextPaint.textAlign = Paint.Align.CENTER
        selectedTextPaint.flags = Paint.ANTI_ALIAS_FLAG

        circlePaint.color = ContextCompat.getColor(context, R.color.colorAMCalendarDaySelectedCircle)
        circlePaint.style = Paint.Style.FILL
        circlePaint.flags = Paint.ANTI_ALIAS_FLAG

        // alpha is set after color because assigning a colour replaces the alpha as well. The band
        // uses the circle's colour at 100/255 opacity.
        rangePaint.color = ContextCompat.getColor(context, R.color.colorAMCalendarDaySelectedCircle)
        rangePaint.style = Paint.Style.FILL
        rangePaint.flags = Paint.ANTI_ALIAS_FLAG
        rangePaint.alpha = 100
    }

    private fun clearTime(vararg cals: Calendar) {
        for(c in cals) {
            c.set(Calendar.MILLISECOND, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.HOUR_OF_DAY, 0)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // Without a day tag, the previous date and selection are kept and drawn again.
            if (getTag(R.id.tag_amcalendar_day) != null) {
                day = getTag(R.id.tag_amcalendar_day) as Int
                month = getTag(R.id.tag_amcalendar_month) as Int
                year = getTag(R.id.tag_amcalendar_year) as Int

                // A missing adapter or date leaves these fields null.
                startDay = monthAdapter?.startDate?.get(Calendar.DAY_OF_MONTH)
                startMonth = monthAdapter?.startDate?.get(Calendar.MONTH)
                startYear = monthAdapter?.startDate?.get(Calendar.YEAR)

                endDay = monthAdapter?.endDate?.get(Calendar.DAY_OF_MONTH)
                endMonth = monthAdapter?.endDate?.get(Calendar.MONTH)
                endYear = monthAdapter?.endDate?.get(Calendar.YEAR)
            }

            // draw view
            if (inUse)
                drawDay(it)
            else
                drawRange(it)
        }
    }
}
