// Stand-in for SmartRefreshLayout 1.x (library not served): pull down to refresh and pull up to load more around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Children: an optional {@link ClassicsHeader} (one is added when absent) and the content view.
 * The header shows while pulling or refreshing, a footer line while loading more or when there is no more data.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private ClassicsHeader header;
    private TextView footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp pull distance decides both refresh and load more here; the library's
        // trigger distance comes from the header or footer height instead.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * Unlike the library, which lays out header, content and footer itself and moves them by
     * offset, this stub stacks them as a vertical LinearLayout: the content takes the leftover
     * height and the footer is a plain TextView under it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                header = (ClassicsHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.setVisibility(GONE);
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1f;
        }
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public RefreshLayout k(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout i(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Starts a refresh as if pulled down: shows the header and calls the refresh listener. */
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        ensureInflated();
        header.setVisibility(VISIBLE);
        header.setState(ClassicsHeader.STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more as if pulled up at the end, unless there is no more data. */
    public boolean autoLoadMore() {
        if (refreshing || loading || noMoreData) {
            return false;
        }
        loading = true;
        ensureInflated();
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    /**
     * The header simply hides 300 ms later, with none of the library's closing animation.
     */
    @Override
    public RefreshLayout h() {
        refreshing = false;
        ensureInflated();
        header.setState(ClassicsHeader.STATE_FINISHED);
        postDelayed(() -> {
            if (!refreshing && dragging != 1) {
                header.setVisibility(GONE);
            }
        }, 300);
        return this;
    }

    @Override
    public RefreshLayout g() {
        noMoreData = false;
        if (!loading && footer != null) {
            footer.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout c() {
        loading = false;
        noMoreData = true;
        ensureInflated();
        footer.setText("没有更多数据了");
        footer.setVisibility(VISIBLE);
        return this;
    }

    @Override
    public RefreshLayout a() {
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        ensureInflated();
        return header;
    }

    /** A layout built in code (not inflated) gets its header and footer on first use. */
    private void ensureInflated() {
        if (footer == null) {
            onFinishInflate();
        }
    }

    /**
     * While dragging, only the header's text and arrow change; the content does not follow the
     * finger as it does in the library.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0 && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && refreshListener != null && (content == null || !content.canScrollVertically(-1))) {
                dragging = 1;
                ensureInflated();
                header.setState(ClassicsHeader.STATE_PULL);
                header.setVisibility(VISIBLE);
            } else if (dy < -touchSlop && loadMoreListener != null && !noMoreData
                    && (content == null || !content.canScrollVertically(1))) {
                dragging = -1;
            }
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging == 1) {
                    header.setState(dy > threshold ? ClassicsHeader.STATE_RELEASE : ClassicsHeader.STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int was = dragging;
                dragging = 0;
                if (was == 1 && !(up && dy > threshold && autoRefresh())) {
                    header.setVisibility(GONE);
                } else if (was == -1 && up && -dy > threshold) {
                    autoLoadMore();
                }
                return was != 0 || super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
