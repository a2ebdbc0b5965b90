// Stand-in for XUtil's StringUtils (library not served): emptiness test and joining.
package com.xuexiang.xutil.common;

import java.util.List;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean b(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Joins the items with the separator; "" for null. */
    public static String c(List<String> list, String separator) {
        return list == null ? "" : String.join(separator, list);
    }
}
