// Stand-in for linkage-recyclerview's ILinkagePrimaryAdapterConfig (library not served): how the group list's rows look and react.
package com.kunminx.linkage.contract;

import android.content.Context;
import android.view.View;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;

public interface ILinkagePrimaryAdapterConfig {

    /** Called by {@code LinkageRecyclerView.init} before any row is bound. */
    void setContext(Context context);

    /** Layout of one group row. */
    int getLayoutId();

    /** Id of the title view inside the row. */
    int getGroupTitleViewId();

    /** Id of the clickable view inside the row. */
    int getRootViewId();

    void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title);

    /** Called after a click has selected the group and scrolled the item list to it. */
    void onItemClick(LinkagePrimaryViewHolder holder, View view, String title);
}
