// Stand-in for XUI's SuperTextView (library not served): a row with a left label and a right text and icon.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.utils.DensityUtils;

/** Layouts give the left label with {@code android:text}. */
public class SuperTextView extends LinearLayout {
    private final TextView leftView;
    private final TextView rightView;
    private final ImageView rightIconView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dp2px(context, 16);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(DensityUtils.dp2px(context, 48));
        leftView = new TextView(context);
        leftView.setTextColor(Color.BLACK);
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightView = new TextView(context);
        rightView.setTextColor(Color.GRAY);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightIconView = new ImageView(context);
        int icon = DensityUtils.dp2px(context, 36);
        LayoutParams iconLp = new LayoutParams(icon, icon);
        iconLp.leftMargin = pad / 2;
        rightIconView.setVisibility(GONE);
        addView(rightIconView, iconLp);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            leftView.setText(a.getText(0));
            a.recycle();
        }
    }

    /** Same as setRightString. */
    public SuperTextView T(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    /** Same as setRightIcon: shows the drawable at the right end. */
    public SuperTextView U(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
        rightIconView.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }
}
