// Stand-in for linkage-recyclerview's LinkageSecondaryFooterViewHolder (library not served): a footer row of the grouped list.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

public class LinkageSecondaryFooterViewHolder extends BaseViewHolder {

    public LinkageSecondaryFooterViewHolder(View itemView) {
        super(itemView);
    }
}
