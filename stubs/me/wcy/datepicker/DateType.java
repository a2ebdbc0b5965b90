// Stand-in for wangchenyan DatePicker's DateType (library not served): which parts of a time the dialog asks for.
package me.wcy.datepicker;

public enum DateType {
    /** Year, month, day, hour and minute. */
    YMDHM(true, true),
    /** Year, month and day. */
    YMD(true, false),
    /** Hour and minute. */
    HM(false, true);

    final boolean hasDate;
    final boolean hasTime;

    DateType(boolean hasDate, boolean hasTime) {
        this.hasDate = hasDate;
        this.hasTime = hasTime;
    }
}
