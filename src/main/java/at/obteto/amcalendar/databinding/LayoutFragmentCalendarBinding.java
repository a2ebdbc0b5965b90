/*
 * Turns the calendar fragment layout into one object holding typed references to its root and ten
 * child views. inflate creates the layout without attaching it, adds it to the parent when asked,
 * and passes it to bind. bind looks up each child by id in a fixed order, casts it to its expected
 * widget type and stops at the first missing one, throwing a NullPointerException that names that
 * id. The constructor only stores the found views, and getRoot returns the root.
 */
package at.obteto.amcalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.obteto.amcalendar.R;

public final class LayoutFragmentCalendarBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatImageView imgCancel;

    @NonNull
    public final AppCompatImageView imgHeaderClear;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final RelativeLayout layoutHeader;

    @NonNull
    public final RelativeLayout layoutMain;

    @NonNull
    public final LinearLayout layoutShortcut;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final HorizontalScrollView scrollShortcut;

    @NonNull
    public final AppCompatTextView textHeader;

    @NonNull
    public final AppCompatTextView textSelect;

    /**
     * Stores the references as given without checking them; bind is the path that ensures each one
     * was found before calling this.
     */
    public LayoutFragmentCalendarBinding(@NonNull RelativeLayout rootLayout, @NonNull AppCompatImageView imgCancel, @NonNull AppCompatImageView imgHeaderClear, @NonNull LinearLayout layout2, @NonNull RelativeLayout layoutHeader, @NonNull RelativeLayout layoutMain, @NonNull LinearLayout layoutShortcut, @NonNull RecyclerView recycler, @NonNull HorizontalScrollView scrollShortcut, @NonNull AppCompatTextView textHeader, @NonNull AppCompatTextView textSelect) {
        this.rootLayout = rootLayout;
        this.imgCancel = imgCancel;
        this.imgHeaderClear = imgHeaderClear;
        this.layout2 = layout2;
        this.layoutHeader = layoutHeader;
        this.layoutMain = layoutMain;
        this.layoutShortcut = layoutShortcut;
        this.recycler = recycler;
        this.scrollShortcut = scrollShortcut;
        this.textHeader = textHeader;
        this.textSelect = textSelect;
    }

    @NonNull
    public static LayoutFragmentCalendarBinding bind(@NonNull View rootView)
    {
        // Tracks which id is being looked up, so after an early exit the error below can name that
        // view.
        int id;
        // Leaving this block early means the view with the current id is missing.
        missingId:
        {
            id = R.id.img_cancel;
            // A view with this id but another class makes the cast throw ClassCastException
            // instead of reaching the null check.
            AppCompatImageView imgCancel = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgCancel == null) {
                break missingId;
            }
            id = R.id.img_header_clear;
            AppCompatImageView imgHeaderClear = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgHeaderClear == null) {
                break missingId;
            }
            id = R.id.layout_2;
            LinearLayout layout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }
            id = R.id.layout_header;
            RelativeLayout layoutHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            // The layoutMain field is filled from the view whose id is layout_main_1.
            id = R.id.layout_main_1;
            RelativeLayout layoutMain = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutMain == null) {
                break missingId;
            }
            id = R.id.layout_shortcut;
            LinearLayout layoutShortcut = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutShortcut == null) {
                break missingId;
            }
            id = R.id.recycler;
            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }
            id = R.id.scroll_shortcut;
            HorizontalScrollView scrollShortcut = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollShortcut == null) {
                break missingId;
            }
            id = R.id.text_header;
            AppCompatTextView textHeader = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textHeader == null) {
                break missingId;
            }
            id = R.id.text_select;
            AppCompatTextView textSelect = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textSelect == null) {
                break missingId;
            }
            // Reached only after all ten lookups found a view; the root itself is cast to
            // RelativeLayout.
            return new LayoutFragmentCalendarBinding((RelativeLayout) rootView, imgCancel, imgHeaderClear, layout2, layoutHeader, layoutMain, layoutShortcut, recycler, scrollShortcut, textHeader, textSelect);
        }
        // For example, if imgCancel and imgHeaderClear were found but layout_2 was not, id still
        // holds layout_2's id and its full resource name is used here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutFragmentCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the new root rather than the parent, while
        // still letting the parent supply its layout parameters.
        View root = inflater.inflate(R.layout.layout_fragment_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is added to the parent before bind runs, so a missing child throws only after
        // the root is already attached.
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the same view that bind received as rootView.
        return rootLayout;
    }
}
