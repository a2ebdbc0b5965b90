// Stand-in for wangchenyan DatePicker's DatePickerDialog (library not served): picks a date and/or time and reports it in millis.
package me.wcy.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/** A dialog with a title, an Android DatePicker and/or TimePicker (per {@link DateType}), Cancel and OK. */
public class DatePickerDialog extends Dialog {
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    DatePickerDialog(Builder b) {
        super(b.context);
        setCanceledOnTouchOutside(b.canceledTouchOutside);
        Context ctx = b.context;
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (b.title != null) {
            TextView title = new TextView(ctx);
            title.setText(b.title);
            title.setTextSize(18);
            title.setTextColor(b.highlightColor);
            root.addView(title);
        }
        Calendar now = Calendar.getInstance();
        datePicker = b.dateType.hasDate ? new DatePicker(ctx, null, 0, android.R.style.Widget_DatePicker) : null;
        if (datePicker != null) {
            datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            root.addView(datePicker);
        }
        timePicker = b.dateType.hasTime ? new TimePicker(ctx) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(now.get(Calendar.MINUTE));
            root.addView(timePicker);
        }
        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(ctx);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> cancel());
        Button ok = new Button(ctx);
        ok.setText(android.R.string.ok);
        ok.setTextColor(b.highlightColor);
        ok.setOnClickListener(v -> {
            dismiss();
            if (b.listener != null) {
                b.listener.onDateResult(getTimeInMillis());
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        ScrollView scroll = new ScrollView(ctx);
        scroll.addView(root);
        setContentView(scroll);
    }

    /** The chosen time; parts the type does not ask for stay today's / zero. */
    private long getTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (datePicker != null) {
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        c.set(Calendar.HOUR_OF_DAY, timePicker != null ? timePicker.getHour() : 0);
        c.set(Calendar.MINUTE, timePicker != null ? timePicker.getMinute() : 0);
        return c.getTimeInMillis();
    }

    /** Receives the chosen time in milliseconds. */
    public interface OnDateResultListener {
        void onDateResult(long date);
    }

    public static class Builder {
        private final Context context;
        private DateType dateType = DateType.YMDHM;
        private String title;
        private int highlightColor = Color.BLACK;
        private boolean canceledTouchOutside = true;
        private OnDateResultListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** setDateType. */
        public Builder c(DateType type) {
            dateType = type;
            return this;
        }

        /** setTitle. */
        public Builder f(String title) {
            this.title = title;
            return this;
        }

        /** setHighlightColor (title and OK button). */
        public Builder d(int color) {
            highlightColor = color;
            return this;
        }

        /** setCanceledTouchOutside. */
        public Builder b(boolean cancel) {
            canceledTouchOutside = cancel;
            return this;
        }

        /** setOnDateResultListener. */
        public Builder e(OnDateResultListener listener) {
            this.listener = listener;
            return this;
        }

        /** build. */
        public DatePickerDialog a() {
            return new DatePickerDialog(this);
        }
    }
}
