/*
 * Shows a month heading by inflating layout_view_month into itself and filling its text_month
 * label from a MonthElement.
 */
package at.obteto.amcalendar.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import at.obteto.amcalendar.R
import at.obteto.amcalendar.elements.MonthElement

class MonthView : LinearLayout {

    private lateinit var view: LinearLayout

    // delegates to the three-argument constructor, which already inflates the layout
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflateLayout()
    }

    private fun inflateLayout(){
        val v = LayoutInflater.from(context)

        // With attachToRoot true, inflate returns the root, so view is this MonthView itself. It
        // is set to full width and wrapped height.
        view = v.inflate(R.layout.layout_view_month, this, true) as LinearLayout
        view.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("SetTextI18n")
    fun setMonthElement(monthElement: MonthElement){
        // month is used as a zero-based index into amcalendar_months. Month 0 gives the array's
        // first name, then a space and the year.
        view.findViewById<TextView>(R.id.text_month).text = resources.getStringArray(R.array.amcalendar_months)[monthElement.month] + " " + monthElement.year
    }
}
