// Stand-in for XUI's RoundButton (library not served): a button with a rounded outline.
package com.xuexiang.xui.widget.button.roundbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** Keeps a background given by the layout; otherwise draws a rounded outline in the text colour. */
public class RoundButton extends AppCompatButton {
    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.borderlessButtonStyle);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable outline = new GradientDrawable();
            outline.setCornerRadius(1000f);
            outline.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), getCurrentTextColor());
            setBackground(outline);
        }
    }
}
