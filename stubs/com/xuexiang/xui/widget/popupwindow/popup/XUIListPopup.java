// Stand-in for XUI's XUIListPopup (library not served): a list in a popup window next to an anchor view.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Built with {@link #x}, then shown with {@link #o(View)}.
 *
 * @param <T> the concrete popup type, returned by the chained setters
 */
public class XUIListPopup<T extends XUIListPopup> {
    /** Direction for {@link #t(int)}: below the anchor. */
    public static final int DIRECTION_BELOW = 0;
    /** Direction for {@link #t(int)}: above the anchor. */
    public static final int DIRECTION_ABOVE = 1;
    /** Animation style for {@link #s(int)}: grow from the centre. */
    public static final int ANIM_GROW_FROM_CENTER = 3;

    private final Context context;
    private final ListAdapter adapter;
    private ListView listView;
    private PopupWindow window;
    private int maxHeight;
    private int direction = DIRECTION_BELOW;
    private int animStyle = -1;
    private boolean hasDivider;
    private PopupWindow.OnDismissListener dismissListener;

    public XUIListPopup(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Same as create: builds the list of the given width and maximum height; taps go to {@code listener}. */
    public T x(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        this.maxHeight = maxHeight;
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        listView.setBackgroundColor(Color.WHITE);
        window = new PopupWindow(listView, width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.setElevation(8f);
        window.setOnDismissListener(dismissListener);
        setHasDivider(hasDivider);
        return self();
    }

    /** Shows or hides the lines between rows. */
    public T setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
        if (listView != null) {
            listView.setDivider(hasDivider ? new ColorDrawable(0xFFEEEEEE) : null);
            listView.setDividerHeight(hasDivider ? 1 : 0);
        }
        return self();
    }

    /** Same as {@link #setHasDivider(boolean)}. */
    public T y(boolean hasDivider) {
        return setHasDivider(hasDivider);
    }

    /** Same as setOnDismissListener. */
    public T n(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        if (window != null) {
            window.setOnDismissListener(listener);
        }
        return self();
    }

    /** Same as setAnimStyle: {@link #ANIM_GROW_FROM_CENTER} grows the list open; other values use the default. */
    public T s(int style) {
        animStyle = style == ANIM_GROW_FROM_CENTER ? android.R.style.Animation_Dialog : -1;
        return self();
    }

    /** Same as setPreferredDirection: {@link #DIRECTION_BELOW} or {@link #DIRECTION_ABOVE}. */
    public T t(int direction) {
        this.direction = direction;
        return self();
    }

    /** Same as show: opens the list at the anchor, in the preferred direction when it fits. */
    public void o(View anchor) {
        if (window == null || anchor == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, heightSpec);
            contentHeight += row.getMeasuredHeight() + listView.getDividerHeight();
        }
        int height = maxHeight > 0 ? Math.min(contentHeight, maxHeight) : contentHeight;
        window.setHeight(height);
        window.setAnimationStyle(animStyle);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (direction == DIRECTION_ABOVE && location[1] >= height) {
            window.showAsDropDown(anchor, 0, -(anchor.getHeight() + height));
        } else {
            window.showAsDropDown(anchor);
        }
    }

    /** Same as dismiss. */
    public void c() {
        if (window != null) {
            window.dismiss();
        }
    }
}
