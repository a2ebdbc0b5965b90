/*
 * Feeds a RecyclerView with one calendar grid per MonthElement and keeps the single or range date
 * selection. Each view holder collects the DayView cells of its six week rows in row order.
 * onBindViewHolder lays the month's days over those 42 cells by writing in-use, day, month and
 * year tags onto them. A click on a cell reaches onDayClick, which reads those tags back and
 * updates startDate and endDate according to mode. It then rebinds every month through
 * notifyDataSetChanged and reports the selection to the matching listener.
 */
package at.obteto.amcalendar.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import at.obteto.amcalendar.R
import at.obteto.amcalendar.elements.MonthElement
import at.obteto.amcalendar.enums.CalendarMode
import at.obteto.amcalendar.interfaces.RangeSelectionListener
import at.obteto.amcalendar.interfaces.SingleSelectionListener
import at.obteto.amcalendar.ui.DayView
import at.obteto.amcalendar.ui.MonthView
import java.util.Calendar

class MonthAdapter(dataSet: ArrayList<MonthElement>) : RecyclerView.Adapter<MonthAdapter.ViewHolder>() {

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show here once the
     * adapter is notified.
     */
    val months = dataSet
    /**
     * Read on each click in onDayClick, so a change takes effect from the next click without
     * rebinding.
     */
    var mode: CalendarMode = CalendarMode.SINGLE
    /**
     * Set only by onDayClick, always with the time cleared to midnight; in RANGE mode endDate
     * stays null until a second, different day is clicked, and startDate is kept no later than
     * endDate.
     */
    var startDate: Calendar? = null
    var endDate: Calendar? = null

    var singleSelectionListener: SingleSelectionListener? = null
    var rangeSelectionListener: RangeSelectionListener? = null

    /**
     * The lookups run once per holder; onBindViewHolder indexes dayViews up to 41, so the layout
     * must yield exactly 42 DayViews, seven per row.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val monthView: MonthView = view.findViewById(R.id.month_view)
        val layout1: LinearLayout = view.findViewById(R.id.layout_1)
        val layout2: LinearLayout = view.findViewById(R.id.layout_2)
        val layout3: LinearLayout = view.findViewById(R.id.layout_3)
        val layout4: LinearLayout = view.findViewById(R.id.layout_4)
        val layout5: LinearLayout = view.findViewById(R.id.layout_5)
        val layout6: LinearLayout = view.findViewById(R.id.layout_6)
        val dayViews = ArrayList<DayView>()

        init {
            // call only once, when viewholder gets created
            dayViews.clear()

            // Rows are scanned top to bottom, so list position 7 * row + column matches the grid;
            // children that are not DayView are skipped.
            for (dayIndex in 0 until layout1.childCount) {
                val view = layout1.getChildAt(dayIndex)
                if (view is DayView) {
                    setWeekdayTag(dayIndex, view)
                    dayViews.add(view)
                }
            }

            for (dayIndex in 0 until layout2.childCount) {
                val view = layout2.getChildAt(dayIndex)
                if (view is DayView) {
                    setWeekdayTag(dayIndex, view)
                    dayViews.add(view)
                }
            }

            for (dayIndex in 0 until layout3.childCount) {
                val view = layout3.getChildAt(dayIndex)
                if (view is DayView) {
                    setWeekdayTag(dayIndex, view)
                    dayViews.add(view)
                }
            }

            for (dayIndex in 0 until layout4.childCount) {
                val view = layout4.getChildAt(dayIndex)
                if (view is DayView) {
                    setWeekdayTag(dayIndex, view)
                    dayViews.add(view)
                }
            }

            for (dayIndex in 0 until layout5.childCount) {
                val view = layout5.getChildAt(dayIndex)
                if (view is DayView) {
                    setWeekdayTag(dayIndex, view)
                    dayViews.add(view)
                }
            }

            for (dayIndex in 0 until layout6.childCount) {
                val view = layout6.getChildAt(dayIndex)
                if (view is DayView) {
                    setWeekdayTag(dayIndex, view)
                    dayViews.add(view)
                }
            }
        }
    }

    // maps the child index inside a week row to its weekday
    private fun setWeekdayTag(dayIndex: Int, view: DayView) {
        // Only child indexes 0, 1, 3, 4, 6, 7 and 9 get a weekday, Monday first, and every other
        // index gets none. onBindViewHolder casts the weekday tag of the first seven cells to Int,
        // so each DayView in row one must sit at one of these indexes.
        when (dayIndex) {
            0 -> view.setTag(R.id.tag_amcalendar_weekday, Calendar.MONDAY)
            1 -> view.setTag(R.id.tag_amcalendar_weekday, Calendar.TUESDAY)
            3 -> view.setTag(R.id.tag_amcalendar_weekday, Calendar.WEDNESDAY)
            4 -> view.setTag(R.id.tag_amcalendar_weekday, Calendar.THURSDAY)
            6 -> view.setTag(R.id.tag_amcalendar_weekday, Calendar.FRIDAY)
            7 -> view.setTag(R.id.tag_amcalendar_weekday, Calendar.SATURDAY)
            9 -> view.setTag(R.id.tag_amcalendar_weekday, Calendar.SUNDAY)
        }
    }

    override fun getItemCount(): Int = months.size

    /**
     * Linear scan that returns the index of the first element with this month and year, or -1 when
     * none matches or the list is empty.
     */
    fun findPosition(month: Int, year: Int): Int {
        for (i in 0 until months.size) {
            val item = months[i]
            if (item.month == month && item.year == year) {
                return i
            }
        }

        // not found
        return -1
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // get the availabe data from the backing dataset
        val element: MonthElement = months[position]

        holder.monthView.setMonthElement(element)

        // determine on which weekday the month starts
        val cal = Calendar.getInstance()
        // element.month goes straight into Calendar.MONTH, so it follows Calendar's zero-based
        // months; day is the weekday of the 1st and dayCount the month's length, e.g. 28 or 29 for
        // February.
        cal.set(Calendar.YEAR, element.year)
        cal.set(Calendar.MONTH, element.month)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val day = cal.get(Calendar.DAY_OF_WEEK)
        val dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

        // A recycled holder may show another month, but the listener reads the tags at click time,
        // so the same lambda serves any month.
        for (dayView in holder.dayViews) {
            dayView.monthAdapter = this
            dayView.setOnClickListener {
                onDayClick(it)
            }
        }

        // Only row one can hold the 1st. Cells before the start weekday get day 0 and are unused.
        // At the matching dayIndex, days 1 to dayCount fill cells dayIndex up to dayIndex +
        // dayCount, and the remaining cells up to 41 are unused with day 999. Example: a 31-day
        // month starting on Wednesday has dayIndex 2, so days fill cells 2 to 32 and cells 33 to
        // 41 are unused.
        for (dayIndex in 0 until 7) {
            val weekday: Int = holder.dayViews[dayIndex].getTag(R.id.tag_amcalendar_weekday) as Int

            if (weekday == day) {
                // we found the start day!
                val lastDayIndex = dayIndex + dayCount
                for (index in lastDayIndex until 42) {
                    holder.dayViews[index].inUse = false
                    holder.dayViews[index].setTag(R.id.tag_amcalendar_in_use, false)
                    holder.dayViews[index].setTag(R.id.tag_amcalendar_day, 999)
                    holder.dayViews[index].setTag(R.id.tag_amcalendar_month, element.month)
                    holder.dayViews[index].setTag(R.id.tag_amcalendar_year, element.year)
                }

                var monthDay = 1
                for (index in dayIndex until lastDayIndex) {
                    holder.dayViews[index].inUse = true
                    holder.dayViews[index].setTag(R.id.tag_amcalendar_in_use, true)
                    holder.dayViews[index].setTag(R.id.tag_amcalendar_day, monthDay++)
                    holder.dayViews[index].setTag(R.id.tag_amcalendar_month, element.month)
                    holder.dayViews[index].setTag(R.id.tag_amcalendar_year, element.year)
                }
                break
            } else {
                // day not in use
                holder.dayViews[dayIndex].inUse = false
                holder.dayViews[dayIndex].setTag(R.id.tag_amcalendar_in_use, false)
                holder.dayViews[dayIndex].setTag(R.id.tag_amcalendar_day, 0)
                holder.dayViews[dayIndex].setTag(R.id.tag_amcalendar_month, element.month)
                holder.dayViews[dayIndex].setTag(R.id.tag_amcalendar_year, element.year)
            }
        }

        // Cells 28 and 35 open rows five and six, and an unused first cell hides its whole row. In
        // the Wednesday example cell 28 holds day 27, so row five shows, and cell 35 is unused, so
        // row six hides. A 31-day month starting on Sunday (dayIndex 6) reaches cell 36 and keeps
        // row six.
        if (!holder.dayViews[28].inUse) {
            if (holder.layout5.visibility != View.GONE) {
                holder.layout5.visibility = View.GONE
            }
        } else {
            if (holder.layout5.visibility != View.VISIBLE) {
                holder.layout5.visibility = View.VISIBLE
            }
        }
        if (!holder.dayViews[35].inUse) {
            if (holder.layout6.visibility != View.GONE) {
                holder.layout6.visibility = View.GONE
            }
        } else {
            if (holder.layout6.visibility != View.VISIBLE) {
                holder.layout6.visibility = View.VISIBLE
            }
        }

        // Redraws every cell so it reflects its new tags and inUse value.
        for (dayView in holder.dayViews) {
            dayView.invalidate()
        }
    }

    /**
     * Inflated without attaching to the parent, since RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_month, viewGroup, false)

        return ViewHolder(view)
    }

    // this method gets called when the user clicks on a day
    private fun onDayClick(view: View) {
        // These tags are always written by onBindViewHolder before any click; clicks on unused
        // cells, with day 0 or 999, do nothing.
        val inUse = view.getTag(R.id.tag_amcalendar_in_use) as Boolean
        val day = view.getTag(R.id.tag_amcalendar_day) as Int
        val month = view.getTag(R.id.tag_amcalendar_month) as Int
        val year = view.getTag(R.id.tag_amcalendar_year) as Int
        if (inUse) {
            val cal = Calendar.getInstance()
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
            // With the time zeroed, the timeInMillis comparisons below order dates by day alone.
            clearTime(cal)

            if (mode == CalendarMode.SINGLE) {
                // SINGLE stores cal itself, not a clone, replacing any earlier date, and leaves
                // endDate untouched.
                startDate = cal
                notifyDataSetChanged()

                singleSelectionListener?.onDateSelected(startDate)
            } else if (mode == CalendarMode.RANGE) {
                // range selection
                if (startDate == null) {
                    // this is the first selected date, range starts here
                    startDate = cal.clone() as Calendar
                } else {
                    // With only a start set, clicking that same day changes nothing, though the
                    // rebind and listener call still happen; a different day becomes the end.
                    if (endDate == null) {
                        // only the start date is set. unless the selected date is equal to startDate, we have the new end date
                        if (!isSameDay(cal, startDate!!)) {
                            // a different day was selected
                            if (cal.timeInMillis < startDate!!.timeInMillis) {
                                // swap start and end
                                endDate = startDate!!.clone() as Calendar
                                // Swapping keeps start before end: with the start on the 10th,
                                // clicking the 5th gives start 5th and end 10th.
                                startDate = cal.clone() as Calendar
                            } else {
                                endDate = cal.clone() as Calendar
                            }
                        }
                    } else {
                        // start and end date are already set, find out what this click means!
                        if (isSameDay(cal, startDate!!)) {
                            // remove the endDate
                            endDate = null
                        } else if (isSameDay(cal, endDate!!)) {
                            // set as new startDate and remove endDate
                            startDate = cal.clone() as Calendar
                            // With both dates set, clicking the start clears the end, and clicking
                            // the end makes it the only start: range 5th to 10th plus a click on
                            // the 10th leaves start 10th and no end. A later day moves the end and
                            // an earlier day moves the start.
                            endDate = null
                        } else if (cal.timeInMillis > startDate!!.timeInMillis) {
                            // set the new endDate
                            endDate = cal.clone() as Calendar
                        } else if (cal.timeInMillis < startDate!!.timeInMillis) {
                            // set the new startDate
                            startDate = cal.clone() as Calendar
                        }
                    }
                }

                // update view
                notifyDataSetChanged()
                // Called after every RANGE click on a used cell, even one that changed nothing;
                // endDate may be null.
                rangeSelectionListener?.onRangeSelected(startDate, endDate)
            }
        }
    }

    /**
     * Compares year and day of year, so the time of day never matters.
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        val sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
        return sameDay
    }

    /**
     * Changes each given calendar in place and leaves its date fields as they were.
     */
    private fun clearTime(vararg cals: Calendar) {
        for (cal in cals) {
            cal.set(Calendar.MILLISECOND, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.HOUR_OF_DAY, 0)
        }
    }
}
