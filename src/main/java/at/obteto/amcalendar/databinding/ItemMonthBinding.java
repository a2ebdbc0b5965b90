/*
 * Wraps a LinearLayout for the ViewBinding interface; getRoot returns whatever view is stored in
 * the public, non-final rootLayout field.
 */
package at.obteto.amcalendar.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMonthBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootLayout;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
