// Stand-in for XUI's ViewUtils (library not served): null-safe checked and enabled setters.
package com.xuexiang.xui.utils;

import android.view.View;
import android.widget.CompoundButton;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Sets the checked state when the button exists. */
    public static void f(CompoundButton button, boolean checked) {
        if (button != null) {
            button.setChecked(checked);
        }
    }

    /** Sets the enabled state when the view exists. */
    public static void g(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }
}
