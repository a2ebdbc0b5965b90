/*
 * Wraps a RelativeLayout for the ViewBinding interface; getRoot returns whatever view is stored in
 * the public, non-final rootLayout field.
 */
package at.obteto.amcalendar.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutViewMonthBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootLayout;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
