// Stand-in for SmartRefreshLayout's ClassicsHeader (library not served): arrow, state text and last update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    /** Id of the arrow ImageView (the app looks it up with findViewById). */
    public static final int ID_IMAGE_ARROW = 3;
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_FINISHED = 3;
    private static final String[] TITLES = {"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"};

    private final ImageView arrow;
    private final TextView title;
    private final TextView time;
    private Date lastUpdateTime;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.getDefault());

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        arrow = new ImageView(context);
        arrow.setId(ID_IMAGE_ARROW);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        addView(arrow);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(pad, 0, 0, 0);
        title = new TextView(context);
        time = new TextView(context);
        texts.addView(title);
        texts.addView(time);
        addView(texts);
        setState(STATE_PULL);
        setLastUpdateTime(new Date());
    }

    public ClassicsHeader setLastUpdateTime(Date date) {
        lastUpdateTime = date;
        time.setText(timeFormat.format(date));
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        return setLastUpdateTime(lastUpdateTime);
    }

    /** One of the STATE_ constants: sets the title and turns the arrow. */
    public void setState(int state) {
        title.setText(TITLES[state]);
        // The arrow turns at once with no animation and stays visible while refreshing, where the
        // library animates it and shows a progress image instead.
        arrow.setRotation(state == STATE_RELEASE ? 180f : 0f);
        if (state == STATE_FINISHED) {
            setLastUpdateTime(new Date());
        }
    }
}
