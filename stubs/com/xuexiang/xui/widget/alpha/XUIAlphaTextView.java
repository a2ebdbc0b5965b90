// Stand-in for XUI's XUIAlphaTextView (library not served): a text view that fades while pressed or disabled.
package com.xuexiang.xui.widget.alpha;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class XUIAlphaTextView extends AppCompatTextView {
    public XUIAlphaTextView(Context context) {
        super(context);
    }

    public XUIAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XUIAlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(!isEnabled() ? 0.5f : isPressed() ? 0.5f : 1f);
    }
}
