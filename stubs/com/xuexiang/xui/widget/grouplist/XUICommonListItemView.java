// Stand-in for XUI's XUICommonListItemView (library not served): a list row with a title and an accessory.
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.xuexiang.xui.utils.DensityUtils;

public class XUICommonListItemView extends LinearLayout {
    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;
    public static final int ACCESSORY_TYPE_SWITCH = 2;
    public static final int ACCESSORY_TYPE_CUSTOM = 3;

    private final TextView textView;
    private final LinearLayout accessoryContainer;
    private Switch switchView;
    private int accessoryType = ACCESSORY_TYPE_NONE;

    public XUICommonListItemView(Context context) {
        this(context, null);
    }

    public XUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dp2px(context, 52));
        int pad = DensityUtils.dp2px(context, 16);
        setPadding(pad, 0, 0, 0);
        setBackgroundColor(Color.WHITE);
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        accessoryContainer = new LinearLayout(context);
        accessoryContainer.setGravity(Gravity.CENTER_VERTICAL);
        accessoryContainer.setPadding(0, 0, pad, 0);
        addView(accessoryContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTextView() {
        return textView;
    }

    /** The title text. */
    public CharSequence getText() {
        return textView.getText().toString();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public ViewGroup getAccessoryContainerView() {
        return accessoryContainer;
    }

    public int getAccessoryType() {
        return accessoryType;
    }

    /**
     * {@link #ACCESSORY_TYPE_NONE}, {@link #ACCESSORY_TYPE_CHEVRON} (a "›" sign),
     * {@link #ACCESSORY_TYPE_SWITCH} (see {@link #getSwitch()}) or {@link #ACCESSORY_TYPE_CUSTOM}
     * (views given to {@link #a(View)}).
     */
    public void setAccessoryType(int type) {
        accessoryType = type;
        accessoryContainer.removeAllViews();
        if (type == ACCESSORY_TYPE_CHEVRON) {
            TextView chevron = new TextView(getContext());
            chevron.setText("\u203A");
            chevron.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            chevron.setTextColor(Color.GRAY);
            accessoryContainer.addView(chevron);
        } else if (type == ACCESSORY_TYPE_SWITCH) {
            accessoryContainer.addView(getSwitch());
        }
    }

    /** The switch shown by {@link #ACCESSORY_TYPE_SWITCH}. */
    public Switch getSwitch() {
        if (switchView == null) {
            switchView = new Switch(getContext());
            switchView.setFocusable(false);
        }
        return switchView;
    }

    /** Same as addAccessoryCustomView: adds a view on the right side when the type is custom. */
    public void a(View view) {
        if (accessoryType == ACCESSORY_TYPE_CUSTOM) {
            accessoryContainer.addView(view);
        }
    }
}
