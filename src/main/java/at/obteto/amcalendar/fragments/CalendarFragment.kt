/*
 * A bottom-sheet dialog lets the user pick one date or a date range from a vertical list of
 * months, then passes the result to listeners set by the caller. onCreateView reads the mode,
 * optional shortcut buttons and an earlier selection from the arguments, then builds the header
 * and the month list and restores that selection. The MonthAdapter holds the working selection in
 * startDate and endDate. Its own listeners keep the header and confirm button in step, while the
 * fragment's public listeners hear only the confirmed result. setupCalendarList must run before
 * restoreSelection and any click handler, since they all cast recycler.adapter to MonthAdapter.
 */
package at.obteto.amcalendar.fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.obteto.amcalendar.R
import at.obteto.amcalendar.adapter.MonthAdapter
import at.obteto.amcalendar.base.AMCalendarRangeShortcut
import at.obteto.amcalendar.base.AMCalendarShortcut
import at.obteto.amcalendar.base.AMCalendarSingleShortcut
import at.obteto.amcalendar.elements.MonthElement
import at.obteto.amcalendar.enums.CalendarMode
import at.obteto.amcalendar.interfaces.RangeSelectionListener
import at.obteto.amcalendar.interfaces.SingleSelectionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shown as a dialog only, since onCreateView and onDialogShow dereference dialog with !!.
 */
class CalendarFragment: BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; every other method reads it, so none may run before the view is
     * created.
     */
    lateinit var binding: at.obteto.amcalendar.databinding.LayoutFragmentCalendarBinding
    /**
     * Decides the header prompt, which adapter listener is installed and what onConfirmClick
     * reports.
     */
    lateinit var calendarMode: CalendarMode

    /**
     * Caller-supplied; of these two, only the one that matches calendarMode is called, and only
     * from onConfirmClick.
     */
    var singleSelectionListener: SingleSelectionListener? = null
    var rangeSelectionListener: RangeSelectionListener? = null

    /**
     * The same list object is handed to MonthAdapter, so populateMonths refills what the adapter
     * shows.
     */
    var months = ArrayList<MonthElement>()

    /*** INIT METHODS ***/
    @SuppressLint("InflateParams", "NotifyDataSetChanged")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog already exists when onCreateView runs, so the show listener can be attached
        // here to expand the sheet.
        dialog!!.setOnShowListener { onDialogShow(it) }
        binding = at.obteto.amcalendar.databinding.LayoutFragmentCalendarBinding.inflate(inflater, container, false)

        binding.imgCancel.setOnClickListener { onCancelClick(it) }
        binding.textSelect.setOnClickListener { onConfirmClick(it) }

        // 1) Read calendarType from arguments
        arguments?.let { args ->
            calendarMode = args.getString("calendarType")?.let { CalendarMode.valueOf(it) }
                ?: CalendarMode.SINGLE

            // 2) Shortcuts: cast the Serializable to Array<AMCalendarShortcut>?
            if (args.containsKey("shortcuts")) {
                // Unchecked cast; a null value leaves the shortcut row hidden.
                val shortcuts = args.getSerializable("shortcuts") as Array<AMCalendarShortcut>?
                shortcuts?.let { sh ->
                    binding.scrollShortcut.visibility = View.VISIBLE
                    for (s in sh) {
                        // Inflated without a parent; it is attached by addView at the end of the
                        // loop.
                        val item = inflater.inflate(R.layout.item_shortcut, null)
                        val button = item.findViewById<Button>(R.id.btn)
                        button.text = s.text

                        // A button gets its time tags and click listener only when its dates are
                        // usable; otherwise it is still shown but does nothing.
                        when (s) {
                            is AMCalendarSingleShortcut -> {
                                // A single shortcut with a null cal produces an inert button.
                                s.cal?.timeInMillis?.let { millis ->
                                    button.setTag(R.id.tag_amcalendar_time_selection, millis)
                                    button.setOnClickListener { click -> onSingleShortcutClick(click) }
                                }
                            }
                            is AMCalendarRangeShortcut -> {
                                val cal1 = s.cal1
                                val cal2 = s.cal2
                                // Start-only range: tapping sets the start and leaves the end
                                // open.
                                if (cal1 != null && cal2 == null) {
                                    cal1.timeInMillis.let { start ->
                                        button.setTag(R.id.tag_amcalendar_time_selection, start)
                                        button.setOnClickListener { click -> onRangeShortcutClick(click) }
                                    }
                                } else if (cal1 != null && cal2 != null && cal2.timeInMillis > cal1.timeInMillis) {
                                    cal1.timeInMillis.let { start ->
                                        cal2.timeInMillis.let { end ->
                                            button.setTag(R.id.tag_amcalendar_time_selection, start)
                                            // A second tag key carries the end time beside the
                                            // start.
                                            button.setTag(R.id.tag_amcalendar_time_selection_end, end)
                                            button.setOnClickListener { click -> onFullRangeShortcutClick(click) }
                                        }
                                    }
                                }
                            }
                        }

                        // Every shortcut is added, whether or not a listener was attached.
                        binding.layoutShortcut.addView(item)
                    }
                }
            }
        }

        // Order matters: setupHeader reads calendarMode, setupCalendarList creates the adapter,
        // and restoreSelection casts that adapter.
        setupHeader()
        setupCalendarList()
        restoreSelection(arguments)

        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setupHeader() {
        // Starts in the disabled colour with a prompt; a mode other than SINGLE or RANGE keeps the
        // layout's own text.
        context?.let { ctx ->
            binding.textHeader.setTextColor(ContextCompat.getColor(ctx, R.color.colorAMCalendarHeaderDisabled))
            if (calendarMode == CalendarMode.SINGLE)
                binding.textHeader.setText(R.string.amcalendar_please_select_date)
            else if (calendarMode == CalendarMode.RANGE)
                binding.textHeader.setText(R.string.amcalendar_please_select_date_range)

            // The clear icon resets the selection through onResetClick.
            binding.imgHeaderClear.setOnClickListener { onResetClick(it) }
        }
    }

    fun setupCalendarList() {
        context?.let {
            // Refilled on each call; clear() inside populateMonths prevents duplicate months.
            populateMonths()
            val adapter = MonthAdapter(months)

            adapter.mode = calendarMode
            if (calendarMode == CalendarMode.SINGLE)
                // The internal listener mirrors every adapter selection in the header and enables
                // confirm once a date exists. It never disables confirm; onResetClick does that.
                adapter.singleSelectionListener = object : SingleSelectionListener {
                    override fun onDateSelected(cal: Calendar?) {
                        updateSingleHeader(cal)
                        cal?.let { enableConfirmButton() }
                    }
                }
            else if (calendarMode == CalendarMode.RANGE)
                // Confirm is enabled as soon as a start exists, because onConfirmClick sends the
                // start as both ends when no end was chosen.
                adapter.rangeSelectionListener = object : RangeSelectionListener {
                    override fun onRangeSelected(cal1: Calendar?, cal2: Calendar?) {
                        updateRangeHeader(cal1, cal2)
                        cal1?.let { enableConfirmButton() }
                    }
                }

            binding.recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.recycler.adapter = adapter

            // scroll to current month
            val today = Calendar.getInstance()
            // Months are zero-based as in Calendar.MONTH, matching populateMonths; in that list
            // order March 2024 sits at index (2024 − 2000) × 12 + 2 = 290.
            val todayPos = adapter.findPosition(today.get(Calendar.MONTH), today.get(Calendar.YEAR))
            (binding.recycler.layoutManager as LinearLayoutManager).scrollToPosition(todayPos)
        }
    }

    fun populateMonths() {
        months.clear()
        // Covers 2000 through 2099: 100 × 12 = 1200 elements, and dates outside that span have no
        // month entry.
        for (y in 2000 until 2100)
            // m runs 0 to 11, the same numbering Calendar.MONTH uses, where JANUARY is 0.
            for (m in 0 until 12) {
                val e = MonthElement()
                e.year = y
                e.month = m
                months.add(e)
            }
    }

    /**
     * Colour, clickability, focus and enabled state are switched together so the text looks and
     * acts active.
     */
    fun enableConfirmButton() {
        context?.let {
            binding.textSelect.apply {
                setTextColor(ContextCompat.getColor(it, R.color.colorAMCalendarSelect))
                isClickable = true
                isFocusable = true
                isEnabled = true
            }
        }
    }

    /**
     * Counterpart of enableConfirmButton, called after a reset.
     */
    fun disableConfirmButton() {
        context?.let {
            binding.textSelect.apply {
                setTextColor(ContextCompat.getColor(it, R.color.colorAMCalendarDisabled))
                isClickable = false
                isFocusable = false
                isEnabled = false
            }
        }
    }

    fun restoreSelection(currentArguments: Bundle?) {
        // Restore the previously selected date from arguments
        currentArguments?.let { args ->
            if (args.containsKey("cal")) {
                // The earlier selection arrives as a Serializable Calendar under "cal"; a null
                // value skips restoring.
                val selectedCal = args.getSerializable("cal") as Calendar?
                selectedCal?.let { cal ->
                    clearTimeOfDay(cal)
                    val adapter = binding.recycler.adapter as MonthAdapter
                    adapter.startDate = cal.clone() as Calendar
                    // Whether a "calEnd" key is present picks the range path, not calendarMode.
                    // With a null calEnd, the range callback gets only the start.
                    if (args.containsKey("calEnd")) {
                        val selectedCalEnd = args.getSerializable("calEnd") as Calendar?
                        selectedCalEnd?.let { calEnd ->
                            clearTimeOfDay(calEnd)
                            adapter.endDate = calEnd.clone() as Calendar
                        }
                        // This goes to the adapter's internal listener, so the header and confirm
                        // button update as if the user had picked; in the other mode that listener
                        // is null and ?. skips the call.
                        adapter.rangeSelectionListener?.onRangeSelected(adapter.startDate, adapter.endDate)
                    } else {
                        adapter.singleSelectionListener?.onDateSelected(adapter.startDate)
                    }
                    // Every bound month is redrawn with the restored selection.
                    adapter.notifyDataSetChanged()
                    // This scroll replaces the scroll to today made in setupCalendarList.
                    val position = adapter.findPosition(
                        adapter.startDate!!.get(Calendar.MONTH),
                        adapter.startDate!!.get(Calendar.YEAR)
                    )
                    (binding.recycler.layoutManager as LinearLayoutManager).scrollToPosition(position)
                }
            }
        }

    }

    /*** BUTTON CALLBACKS ***/
    private fun onCancelClick(v: View) {
        // Closing this way calls neither caller listener.
        dialog?.dismiss()
    }

    private fun onResetClick(v: View) {
        // Both ends are cleared, and the matching internal listener is called with nulls so the
        // header goes back to the prompt. Confirm is then disabled explicitly.
        val adapter = binding.recycler.adapter as MonthAdapter
        adapter.startDate = null
        adapter.endDate = null
        if (adapter.mode == CalendarMode.SINGLE) {
            adapter.singleSelectionListener?.onDateSelected(adapter.startDate)
        } else if (adapter.mode == CalendarMode.RANGE) {
            adapter.rangeSelectionListener?.onRangeSelected(adapter.startDate, adapter.endDate)
        }
        adapter.notifyDataSetChanged()
        disableConfirmButton()
    }

    private fun onConfirmClick(v: View) {
        // The dialog is dismissed first; the adapter reference stays valid, so its selection can
        // still be read.
        dialog?.dismiss()
        val adapter = binding.recycler.adapter as MonthAdapter
        if (calendarMode == CalendarMode.SINGLE) {
            singleSelectionListener?.onDateSelected(adapter.startDate)
        } else if (calendarMode == CalendarMode.RANGE) {
            // For a one-day range, the same Calendar is passed as both ends: picking only 5 May
            // reports (5 May, 5 May).
            if (adapter.endDate == null) {
                rangeSelectionListener?.onRangeSelected(adapter.startDate, adapter.startDate)
            } else {
                rangeSelectionListener?.onRangeSelected(adapter.startDate, adapter.endDate)
            }
        }
    }

    /*** TOOL METHODS ***/
    // Updates the header of a day range selection
    @SuppressLint("SetTextI18n")
    fun updateRangeHeader(cal1: Calendar?, cal2: Calendar?) {
        // Three cases are handled; a null cal1 with a non-null cal2 matches none and leaves the
        // header unchanged.
        context?.let { ctx ->
            if (cal1 == null && cal2 == null) {
                binding.textHeader.setText(R.string.amcalendar_please_select_date_range)
                binding.textHeader.setTextColor(ContextCompat.getColor(ctx, R.color.colorAMCalendarHeaderDisabled))
                binding.imgHeaderClear.visibility = View.GONE
            } else if (cal1 != null && cal2 == null) {
                // The system's medium date pattern is taken as a localized pattern and applied
                // with the default locale.
                val format =
                    android.text.format.DateFormat.getMediumDateFormat(context) as SimpleDateFormat
                val pattern = format.toLocalizedPattern()

                val formatter = SimpleDateFormat(pattern, Locale.getDefault())
                binding.textHeader.text = formatter.format(cal1.time)
                binding.textHeader.setTextColor(ContextCompat.getColor(ctx, R.color.colorAMCalendarHeaderSelected))
                binding.imgHeaderClear.visibility = View.VISIBLE
            } else if (cal1 != null && cal2 != null) {
                val format =
                    android.text.format.DateFormat.getMediumDateFormat(context) as SimpleDateFormat
                val pattern = format.toLocalizedPattern()

                val formatter = SimpleDateFormat(pattern, Locale.getDefault())
                // Both dates use the same pattern, joined by " - ".
                binding.textHeader.text = "${formatter.format(cal1.time)} - ${formatter.format(cal2.time)}"
                binding.textHeader.setTextColor(ContextCompat.getColor(ctx, R.color.colorAMCalendarHeaderSelected))
                binding.imgHeaderClear.visibility = View.VISIBLE
            }
        }
    }

    // Updates the header of a day single selection
    fun updateSingleHeader(cal: Calendar?) {
        // A null date brings back the prompt and hides the clear icon.
        context?.let { ctx ->
            if (cal != null) {
                val format =
                    android.text.format.DateFormat.getMediumDateFormat(context) as SimpleDateFormat
                val pattern = format.toLocalizedPattern()
                val formatter = SimpleDateFormat(pattern, Locale.getDefault())

                binding.textHeader.text = formatter.format(cal.time)
                binding.textHeader.setTextColor(ContextCompat.getColor(ctx, R.color.colorAMCalendarHeaderSelected))
                binding.imgHeaderClear.visibility = View.VISIBLE
            } else {
                binding.textHeader.setText(R.string.amcalendar_please_select_date)
                binding.textHeader.setTextColor(ContextCompat.getColor(ctx, R.color.colorAMCalendarHeaderDisabled))
                binding.imgHeaderClear.visibility = View.GONE
            }
        }
    }

    private fun onDialogShow(di: DialogInterface) {
        // Material's bottom-sheet container, found by its library id, gives access to its
        // behavior.
        val bottomSheetInternal: FrameLayout =
            dialog!!.findViewById(com.google.android.material.R.id.design_bottom_sheet)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
        // With skipCollapsed set and the state EXPANDED, the sheet opens fully and skips the
        // collapsed state when swiped down.
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Each given Calendar is changed in place to midnight of its own day, e.g. 14:35:12.250
     * becomes 00:00:00.000; the date fields are untouched.
     */
    fun clearTimeOfDay(vararg cals: Calendar) {
        for (cal in cals) {
            cal.set(Calendar.MILLISECOND, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.HOUR_OF_DAY, 0)
        }
    }

    /*** SHORTCUT CALLBACKS ***/
    private fun onSingleShortcutClick(v: View) {
        // The tag holds the Long from timeInMillis set in onCreateView, so this cast succeeds.
        val millis = v.getTag(R.id.tag_amcalendar_time_selection) as Long
        // A fresh Calendar is built from the stored millis, so each tap starts from the shortcut's
        // exact time.
        val cal = Calendar.getInstance()
        cal.timeInMillis = millis
        clearTimeOfDay(cal)
        val adapter = binding.recycler.adapter as MonthAdapter
        // The adapter gets its own clone, then is notified, redrawn and scrolled to the chosen
        // month.
        adapter.startDate = cal.clone() as Calendar
        adapter.singleSelectionListener?.onDateSelected(adapter.startDate)
        adapter.notifyDataSetChanged()
        val position =
            adapter.findPosition(adapter.startDate!!.get(Calendar.MONTH), adapter.startDate!!.get(Calendar.YEAR))
        (binding.recycler.layoutManager as LinearLayoutManager).scrollToPosition(position)
    }

    private fun onRangeShortcutClick(v: View) {
        val millis = v.getTag(R.id.tag_amcalendar_time_selection) as Long
        val cal = Calendar.getInstance()
        cal.timeInMillis = millis
        clearTimeOfDay(cal)
        val adapter = binding.recycler.adapter as MonthAdapter
        adapter.startDate = cal.clone() as Calendar
        // Any earlier end is cleared so an old end does not survive beside the new start.
        adapter.endDate = null
        adapter.rangeSelectionListener?.onRangeSelected(adapter.startDate, adapter.endDate)
        adapter.notifyDataSetChanged()
        val position =
            adapter.findPosition(adapter.startDate!!.get(Calendar.MONTH), adapter.startDate!!.get(Calendar.YEAR))
        (binding.recycler.layoutManager as LinearLayoutManager).scrollToPosition(position)
    }

    private fun onFullRangeShortcutClick(v: View) {
        val millis = v.getTag(R.id.tag_amcalendar_time_selection) as Long
        // Both tags are set together in onCreateView only when the end is later than the start, so
        // both casts succeed.
        val millisEnd = v.getTag(R.id.tag_amcalendar_time_selection_end) as Long
        val cal = Calendar.getInstance()
        val calEnd = Calendar.getInstance()
        cal.timeInMillis = millis
        calEnd.timeInMillis = millisEnd
        // After clearing, a pair on the same day, such as 09:00 and 18:00, becomes two equal
        // dates.
        clearTimeOfDay(cal, calEnd)
        val adapter = binding.recycler.adapter as MonthAdapter
        adapter.startDate = cal.clone() as Calendar
        adapter.endDate = calEnd.clone() as Calendar
        adapter.rangeSelectionListener?.onRangeSelected(adapter.startDate, adapter.endDate)
        adapter.notifyDataSetChanged()
        val position =
            adapter.findPosition(adapter.startDate!!.get(Calendar.MONTH), adapter.startDate!!.get(Calendar.YEAR))
        (binding.recycler.layoutManager as LinearLayoutManager).scrollToPosition(position)
    }
}
