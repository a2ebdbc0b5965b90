// Stand-in for linkage-recyclerview's LinkageSecondaryHeaderViewHolder (library not served): a header row of the grouped list.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

public class LinkageSecondaryHeaderViewHolder extends BaseViewHolder {

    public LinkageSecondaryHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
