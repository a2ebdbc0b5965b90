// Stand-in for XUI's TitleUtils (library not served): puts a TitleBar at the top of a page.
package com.xuexiang.xui.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;

public final class TitleUtils {
    private TitleUtils() {
    }

    /** Adds a TitleBar with the title as the first child of {@code root}; the left view runs {@code listener}. */
    public static TitleBar addTitleBarDynamic(ViewGroup root, String title, View.OnClickListener listener) {
        TitleBar titleBar = new TitleBar(root.getContext());
        titleBar.setTitle(title);
        titleBar.setLeftClickListener(listener);
        root.addView(titleBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleBar;
    }

    /** Same as {@link #addTitleBarDynamic(ViewGroup, String, View.OnClickListener)}. */
    public static TitleBar a(ViewGroup root, String title, View.OnClickListener listener) {
        return addTitleBarDynamic(root, title, listener);
    }
}
