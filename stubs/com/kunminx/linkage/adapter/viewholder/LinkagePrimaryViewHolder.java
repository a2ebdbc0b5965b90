// Stand-in for linkage-recyclerview's LinkagePrimaryViewHolder (library not served): a row of the group list.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

public class LinkagePrimaryViewHolder extends BaseViewHolder {
    private final View groupTitle;
    private final View layout;

    public LinkagePrimaryViewHolder(View itemView, int groupTitleViewId, int rootViewId) {
        super(itemView);
        groupTitle = itemView.findViewById(groupTitleViewId);
        View root = itemView.findViewById(rootViewId);
        layout = root != null ? root : itemView;
    }

    /** The view that shows the group's title (the config's group title view id). */
    public View getGroupTitle() {
        return groupTitle;
    }

    /** The clickable part of the row (the config's root view id, else the whole row). */
    public View getLayout() {
        return layout;
    }
}
