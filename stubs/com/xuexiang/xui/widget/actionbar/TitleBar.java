// Stand-in for XUI's TitleBar (library not served): a bar with a left view, a centred title and right actions.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.StatusBarUtils;

/**
 * Layouts may give the title with {@code android:text}. The bar is 48dp high (or the exact height
 * the layout gives) plus the status bar height when immersive.
 */
public class TitleBar extends FrameLayout {
    private final ImageView leftView;
    private final TextView titleView;
    private final LinearLayout rightContainer;
    private final View dividerView;
    private final int barHeight;
    private final int actionPadding;
    private int actionTextColor = Color.BLACK;
    private boolean immersive;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = DensityUtils.dp2px(context, 48);
        actionPadding = DensityUtils.dp2px(context, 12);

        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setPadding(actionPadding, 0, actionPadding, 0);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.START | Gravity.BOTTOM));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        titleLp.leftMargin = titleLp.rightMargin = barHeight * 2;
        addView(titleView, titleLp);

        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.BOTTOM));

        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.TRANSPARENT);
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int base = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : barHeight;
        int height = base + (immersive ? StatusBarUtils.getStatusBarHeight(getContext()) : 0);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** Adds an action at the right end; returns the view that shows it. */
    public View addAction(Action action) {
        return addAction(action, rightContainer.getChildCount());
    }

    /** Adds an action at the given position among the right actions; returns its view. */
    public View addAction(Action action, int index) {
        View view;
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            image.setScaleType(ImageView.ScaleType.CENTER);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(actionTextColor);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        view.setPadding(actionPadding + action.leftPadding(), 0, actionPadding + action.rightPadding(), 0);
        view.setTag(action);
        view.setOnClickListener(action::performAction);
        rightContainer.addView(view, Math.min(Math.max(index, 0), rightContainer.getChildCount()),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Same as {@link #addAction(Action)}. */
    public View a(Action action) {
        return addAction(action);
    }

    /** Same as {@link #addAction(Action, int)}. */
    public View b(Action action, int index) {
        return addAction(action, index);
    }

    /** Hides the left view. */
    public TitleBar disableLeftView() {
        leftView.setVisibility(GONE);
        return this;
    }

    /** Same as {@link #disableLeftView()}. */
    public TitleBar c() {
        return disableLeftView();
    }

    /** Text colour of the text actions, those present and those added later. */
    public TitleBar setActionTextColor(int color) {
        actionTextColor = color;
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            View child = rightContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
        return this;
    }

    /** Same as {@link #setActionTextColor(int)}. */
    public TitleBar k(int color) {
        return setActionTextColor(color);
    }

    /** When immersive the bar reaches under the status bar and keeps its content below it. */
    public TitleBar setImmersive(boolean immersive) {
        this.immersive = immersive;
        requestLayout();
        return this;
    }

    /** Same as {@link #setImmersive(boolean)}. */
    public TitleBar n(boolean immersive) {
        return setImmersive(immersive);
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
        return this;
    }

    /** Same as {@link #setLeftClickListener(OnClickListener)}. */
    public TitleBar o(OnClickListener listener) {
        return setLeftClickListener(listener);
    }

    public TitleBar setLeftImageDrawable(Drawable drawable) {
        leftView.setImageDrawable(drawable);
        return this;
    }

    /** Same as {@link #setLeftImageDrawable(Drawable)}. */
    public TitleBar p(Drawable drawable) {
        return setLeftImageDrawable(drawable);
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /** Same as {@link #setTitle(CharSequence)}. */
    public TitleBar s(CharSequence title) {
        return setTitle(title);
    }

    public TitleBar setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    /** Same as {@link #setTitleColor(int)}. */
    public TitleBar u(int color) {
        return setTitleColor(color);
    }

    /** The line along the bar's bottom edge (transparent until coloured). */
    public View getDividerView() {
        return dividerView;
    }

    /** An item on the right side of the bar: an image or a text that reacts to taps. */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);

        /** Extra left padding in pixels. */
        int leftPadding();

        /** Extra right padding in pixels. */
        int rightPadding();
    }

    /** An action shown as an image. */
    public abstract static class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }

        @Override
        public int leftPadding() {
            return 0;
        }

        @Override
        public int rightPadding() {
            return 0;
        }
    }

    /** An action shown as a text. */
    public abstract static class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public int leftPadding() {
            return 0;
        }

        @Override
        public int rightPadding() {
            return 0;
        }
    }
}
