/*
 * Formats a date relative to the current clock. It first renders year, month-day and time as three
 * space-separated parts. It then picks a shorter form: time only, yesterday, the day before, or a
 * weekday name. Finally it wraps the result in a caller-given format string. The static locale and
 * the name tables are shared by every instance.
 */
package com.garranor.warehousetreasure.wtpublic;

import androidx.annotation.NonNull;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 动态的格式化日期
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    public static Locale locale = Locale.CHINA;
    public static String[] weekdayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Index 0 is used only at hour 12. Other hours map through hour / 6 + 1, so hour 14 gives 14 /
     * 6 + 1 = 3, and hour 5 gives 1.
     */
    public static String[] periodNames = new String[]{"中午", "凌晨", "早上", "下午", "晚上"};

    private String mFormat = "%s";

    public DynamicTimeFormat() {
        this("%s", "yyyy年", "M月d日", "HH:mm");
    }

    public DynamicTimeFormat(String format) {
        this();
        mFormat = format;
    }

    public DynamicTimeFormat(String format, String yearFormat, String dateFormat, String timeFormat) {
        this(yearFormat, dateFormat, timeFormat);
        mFormat = format;
    }

    /**
     * The three parts are joined with single spaces, so they must not produce spaces themselves.
     * Otherwise the split in format picks the wrong pieces.
     */
    public DynamicTimeFormat(String yearFormat, String dateFormat, String timeFormat) {
        super(String.format(locale, "%s %s %s", yearFormat, dateFormat, timeFormat), locale);
    }

    @Override
    public StringBuffer format(@NonNull Date date, @NonNull StringBuffer toAppendTo, @NonNull FieldPosition pos) {
        StringBuffer format = super.format(date, toAppendTo, pos);

        // The calendar field inherited from DateFormat now holds the date that super.format just
        // rendered.
        Calendar dateCalendar = calendar;
        Calendar nowCalendar = Calendar.getInstance();

        int hour = dateCalendar.get(Calendar.HOUR_OF_DAY);

        String[] fulltime = format.toString().split(" ");
        String period = hour == 12 ? periodNames[0] : periodNames[(hour / 6) + 1];
        String date1 = period + " " + fulltime[2];
        String date2 = fulltime[1] + " " + date1;
        String date3 = fulltime[0] + date2;

        // Clears the whole buffer, including anything the caller had put in it before.
        toAppendTo.delete(0, toAppendTo.length());

        boolean sameYear = nowCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR);
        if (sameYear) {
            // Despite its name, this compares only months, so the switch below subtracts day
            // numbers within the same month.
            boolean sameDay = nowCalendar.get(Calendar.MONTH) == dateCalendar.get(Calendar.MONTH);
            if (sameDay) {

                // A date in the future gives a negative difference and falls to default, which
                // shows the month-day and time.
                switch (nowCalendar.get(Calendar.DAY_OF_MONTH) - dateCalendar.get(Calendar.DAY_OF_MONTH)) {
                    case 0:
                        toAppendTo.append(date1);
                        break;
                    case 1:
                        toAppendTo.append("昨天 ");
                        toAppendTo.append(date1);
                        break;
                    case 2:
                        toAppendTo.append("前天 ");
                        toAppendTo.append(date1);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Three to six days back gets a weekday name only if it falls in the same
                        // week of the month and is not a Sunday. weekdayNames is indexed by
                        // DAY_OF_WEEK - 1.
                        if (dateCalendar.get(Calendar.WEEK_OF_MONTH) == nowCalendar.get(Calendar.WEEK_OF_MONTH)) {
                            if (dateCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                                toAppendTo.append(weekdayNames[dateCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                                toAppendTo.append(' ');
                                toAppendTo.append(date1);
                                break;
                            }
                            toAppendTo.append(date2);
                            break;
                        }
                        toAppendTo.append(date2);
                        break;
                    default:
                        toAppendTo.append(date2);
                        break;
                }
            } else {
                toAppendTo.append(date2);
            }
        } else {
            toAppendTo.append(date3);
        }

        int c = toAppendTo.length();
        // Appends the wrapped text after the plain text, then deletes the first c characters so
        // that only the wrapped text remains.
        toAppendTo.append(String.format(locale, mFormat, toAppendTo.toString()));
        toAppendTo.delete(0, c);
        return toAppendTo;
    }

}
