// Stand-in for XUI's MultiLineEditText (library not served): a box holding a multi-line EditText.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Layouts may give {@code android:hint} for the inner field. */
public class MultiLineEditText extends LinearLayout {
    /** The inner field; the name is fixed because callers read it by reflection. */
    private final EditText a;

    public MultiLineEditText(Context context) {
        this(context, null);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        a = new EditText(context);
        a.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        a.setGravity(Gravity.TOP | Gravity.START);
        a.setMinLines(3);
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            a.setHint(t.getText(0));
            t.recycle();
        }
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getContentText() {
        return a.getText().toString();
    }

    public void setContentText(String content) {
        a.setText(content);
        if (content != null) {
            a.setSelection(content.length());
        }
    }
}
