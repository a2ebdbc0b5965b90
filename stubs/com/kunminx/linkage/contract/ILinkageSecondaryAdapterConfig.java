// Stand-in for linkage-recyclerview's ILinkageSecondaryAdapterConfig (library not served): how the grouped list's rows look.
package com.kunminx.linkage.contract;

import android.content.Context;

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;

public interface ILinkageSecondaryAdapterConfig<T extends BaseGroupedItem.ItemInfo> {

    /** Called by {@code LinkageRecyclerView.init} before any row is bound. */
    void setContext(Context context);

    /** Item layout of the grid mode (the list always runs in linear mode here). */
    int getGridLayoutId();

    /** Item layout of the linear mode. */
    int getLinearLayoutId();

    /** Header layout; also the pinned header on top of the list. */
    int getHeaderLayoutId();

    /** Layout of the one footer row at the end of the list. */
    int getFooterLayoutId();

    /** Id of the pinned header's title view (set to the group shown on top). */
    int getHeaderTextViewId();

    /** Id of the pinned header's second text view (set to the group header's {@code sectionMoney}). */
    int getSubTitleTextViewId();

    /** Span count of the grid mode. */
    int getSpanCountOfGridMode();

    void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<T> item);

    void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<T> item);

    void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<T> item);
}
