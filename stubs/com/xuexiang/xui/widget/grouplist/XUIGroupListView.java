// Stand-in for XUI's XUIGroupListView (library not served): a vertical list of item sections.
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class XUIGroupListView extends LinearLayout {
    /** Rows of a section are split by thin lines. */
    public static final int SEPARATOR_STYLE_NORMAL = 0;
    /** No lines between rows. */
    public static final int SEPARATOR_STYLE_NONE = 1;

    private int separatorStyle = SEPARATOR_STYLE_NORMAL;

    public XUIGroupListView(Context context) {
        this(context, null);
    }

    public XUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** A row with the title, to be put into a section. */
    public XUICommonListItemView createItemView(CharSequence title) {
        XUICommonListItemView item = new XUICommonListItemView(getContext());
        item.setText(title);
        return item;
    }

    public int getSeparatorStyle() {
        return separatorStyle;
    }

    public void setSeparatorStyle(int style) {
        separatorStyle = style;
    }

    /** Same as newSection. */
    public static Section f(Context context) {
        return new Section(context);
    }

    /** A group of rows shown together, with a gap above it. */
    public static class Section {
        private final Context context;
        private final List<View> items = new ArrayList<>();

        public Section(Context context) {
            this.context = context;
        }

        /** Same as addItemView: adds the row; taps on it go to {@code listener}. */
        public Section c(View item, OnClickListener listener) {
            item.setOnClickListener(listener);
            items.add(item);
            return this;
        }

        /** Same as addTo: puts the section at the end of the group list. */
        public Section e(XUIGroupListView groupListView) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(VERTICAL);
            for (int i = 0; i < items.size(); i++) {
                if (i > 0 && groupListView.getSeparatorStyle() == SEPARATOR_STYLE_NORMAL) {
                    View line = new View(context);
                    line.setBackgroundColor(0xFFEEEEEE);
                    box.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                }
                box.addView(items.get(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = DensityUtils.dp2px(context, 12);
            groupListView.addView(box, lp);
            return this;
        }
    }
}
