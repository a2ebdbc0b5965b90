// Stand-in for linkage-recyclerview's LinkageRecyclerView (library not served): a group list beside a grouped item list.
package com.kunminx.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Left: the group titles (the header rows of the data). Right: all rows, headers and items, with the
 * current group's header pinned on top. Clicking a group scrolls the right list to its header;
 * scrolling the right list selects the group on top.
 */
public class LinkageRecyclerView extends LinearLayout {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final RecyclerView mRvPrimary;
    /** Read by name through reflection in the app: keep this field's name and type. */
    private final RecyclerView mRvSecondary;
    private final FrameLayout mSecondaryBox;
    private View mPinnedHeader;
    private float mPercent = 0.3f;
    private boolean mScrollSmoothly = true;
    /** Set while a click on a group scrolls the list, so that scroll does not reselect a group. */
    private boolean mScrollingByClick;

    private final List<BaseGroupedItem<?>> mRows = new ArrayList<>();
    private final List<String> mGroupTitles = new ArrayList<>();
    private final List<Integer> mHeaderPositions = new ArrayList<>();
    private int[] mGroupOfRow = new int[0];
    private int mSelected;
    private ILinkagePrimaryAdapterConfig mPrimaryConfig;
    private ILinkageSecondaryAdapterConfig<?> mSecondaryConfig;

    public LinkageRecyclerView(Context context) {
        this(context, null);
    }

    public LinkageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mRvPrimary = new RecyclerView(context);
        mRvPrimary.setLayoutManager(new LinearLayoutManager(context));
        mRvSecondary = new RecyclerView(context);
        mRvSecondary.setLayoutManager(new LinearLayoutManager(context));
        mSecondaryBox = new FrameLayout(context);
        mSecondaryBox.addView(mRvSecondary, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRvPrimary, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSecondaryBox, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        applyPercent();
        mRvSecondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mScrollingByClick = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                onSecondaryScrolled();
            }
        });
    }

    /** Shows {@code items} (header rows start groups) with the rows the two configs describe. */
    public <T extends BaseGroupedItem.ItemInfo> void init(List<? extends BaseGroupedItem<T>> items,
            ILinkagePrimaryAdapterConfig primaryConfig, ILinkageSecondaryAdapterConfig<T> secondaryConfig) {
        mPrimaryConfig = primaryConfig;
        mSecondaryConfig = secondaryConfig;
        primaryConfig.setContext(getContext());
        secondaryConfig.setContext(getContext());
        mRows.clear();
        mRows.addAll(items);
        mRows.add(new BaseGroupedItem<T>(false, null, null)); // the footer row
        mGroupTitles.clear();
        mHeaderPositions.clear();
        mGroupOfRow = new int[mRows.size()];
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isHeader) {
                mGroupTitles.add(items.get(i).header);
                mHeaderPositions.add(i);
            }
            mGroupOfRow[i] = Math.max(0, mGroupTitles.size() - 1);
        }
        mGroupOfRow[mRows.size() - 1] = Math.max(0, mGroupTitles.size() - 1);
        mSelected = 0;
        mScrollingByClick = false;

        if (mPinnedHeader != null) {
            mSecondaryBox.removeView(mPinnedHeader);
        }
        mPinnedHeader = LayoutInflater.from(getContext())
                .inflate(secondaryConfig.getHeaderLayoutId(), mSecondaryBox, false);
        mSecondaryBox.addView(mPinnedHeader);
        mRvPrimary.setAdapter(new PrimaryAdapter());
        mRvSecondary.setAdapter(new SecondaryAdapter<T>(secondaryConfig));
        updatePinnedHeader();
    }

    /** Share of the width the group list takes (0..1). */
    public void setPercent(float percent) {
        mPercent = percent;
        applyPercent();
    }

    /** Whether a click on a group scrolls the item list smoothly or jumps. */
    public void setScrollSmoothly(boolean smoothly) {
        mScrollSmoothly = smoothly;
    }

    private void applyPercent() {
        ((LayoutParams) mRvPrimary.getLayoutParams()).weight = mPercent;
        ((LayoutParams) mSecondaryBox.getLayoutParams()).weight = 1f - mPercent;
        requestLayout();
    }

    private void selectGroup(int group) {
        if (group == mSelected || group < 0 || group >= mGroupTitles.size()) {
            return;
        }
        int old = mSelected;
        mSelected = group;
        RecyclerView.Adapter<?> adapter = mRvPrimary.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(old);
            adapter.notifyItemChanged(group);
        }
        mRvPrimary.scrollToPosition(group);
    }

    private void onPrimaryClick(LinkagePrimaryViewHolder holder, View view) {
        int group = holder.getBindingAdapterPosition();
        if (group == RecyclerView.NO_POSITION) {
            return;
        }
        selectGroup(group);
        mScrollingByClick = true;
        int target = mHeaderPositions.get(group);
        LinearLayoutManager lm = (LinearLayoutManager) mRvSecondary.getLayoutManager();
        if (mScrollSmoothly) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            scroller.setTargetPosition(target);
            lm.startSmoothScroll(scroller);
        } else {
            lm.scrollToPositionWithOffset(target, 0);
        }
        mPrimaryConfig.onItemClick(holder, view, mGroupTitles.get(group));
    }

    private void onSecondaryScrolled() {
        updatePinnedHeader();
        if (mScrollingByClick) {
            return;
        }
        int first = ((LinearLayoutManager) mRvSecondary.getLayoutManager()).findFirstVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION && first < mGroupOfRow.length) {
            selectGroup(mGroupOfRow[first]);
        }
    }

    /** Shows the title and second line of the group on top of the item list in the pinned header. */
    private void updatePinnedHeader() {
        if (mPinnedHeader == null) {
            return;
        }
        mPinnedHeader.setVisibility(mGroupTitles.isEmpty() ? GONE : VISIBLE);
        if (mGroupTitles.isEmpty()) {
            return;
        }
        int first = ((LinearLayoutManager) mRvSecondary.getLayoutManager()).findFirstVisibleItemPosition();
        int group = first >= 0 && first < mGroupOfRow.length ? mGroupOfRow[first] : 0;
        BaseGroupedItem<?> header = mRows.get(mHeaderPositions.get(group));
        View title = mPinnedHeader.findViewById(mSecondaryConfig.getHeaderTextViewId());
        if (title instanceof TextView) {
            ((TextView) title).setText(header.header);
        }
        View sub = mPinnedHeader.findViewById(mSecondaryConfig.getSubTitleTextViewId());
        if (sub instanceof TextView) {
            ((TextView) sub).setText(header.sectionMoney);
        }
    }

    private class PrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {
        @NonNull
        @Override
        public LinkagePrimaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mPrimaryConfig.getLayoutId(), parent, false);
            LinkagePrimaryViewHolder holder = new LinkagePrimaryViewHolder(view,
                    mPrimaryConfig.getGroupTitleViewId(), mPrimaryConfig.getRootViewId());
            holder.getLayout().setOnClickListener(v -> onPrimaryClick(holder, v));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull LinkagePrimaryViewHolder holder, int position) {
            mPrimaryConfig.onBindViewHolder(holder, position == mSelected, mGroupTitles.get(position));
        }

        @Override
        public int getItemCount() {
            return mGroupTitles.size();
        }
    }

    private class SecondaryAdapter<T extends BaseGroupedItem.ItemInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ILinkageSecondaryAdapterConfig<T> config;

        SecondaryAdapter(ILinkageSecondaryAdapterConfig<T> config) {
            this.config = config;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mRows.size() - 1) {
                return TYPE_FOOTER;
            }
            return mRows.get(position).isHeader ? TYPE_HEADER : TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only header, footer or linear row layouts are used here, while the library can also
            // lay items out in a grid with the config's grid layout.
            int layout = viewType == TYPE_HEADER ? config.getHeaderLayoutId()
                    : viewType == TYPE_FOOTER ? config.getFooterLayoutId() : config.getLinearLayoutId();
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (viewType == TYPE_HEADER) {
                return new LinkageSecondaryHeaderViewHolder(view);
            }
            return viewType == TYPE_FOOTER ? new LinkageSecondaryFooterViewHolder(view) : new LinkageSecondaryViewHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseGroupedItem<T> item = (BaseGroupedItem<T>) mRows.get(position);
            if (holder instanceof LinkageSecondaryHeaderViewHolder) {
                config.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, item);
            } else if (holder instanceof LinkageSecondaryFooterViewHolder) {
                config.onBindFooterViewHolder((LinkageSecondaryFooterViewHolder) holder, item);
            } else {
                config.onBindViewHolder((LinkageSecondaryViewHolder) holder, item);
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
