// Stand-in for XUI's BaseTagAdapter (library not served): tag items for a FlowTagLayout, with the selection.
package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;

import com.xuexiang.xui.adapter.listview.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> tag item type
 * @param <H> holder type
 */
public abstract class BaseTagAdapter<T, H> extends BaseListAdapter<T, H> {
    private final List<Integer> selected = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        super(context, null);
    }

    /** Adds tags at the end. */
    public void i(List<T> tags) {
        addAll(tags);
    }

    /** Replaces all tags and clears the selection. */
    public void j(List<T> tags) {
        selected.clear();
        refresh(tags);
    }

    /** Positions of the selected tags, in ascending order. */
    public List<Integer> n() {
        List<Integer> copy = new ArrayList<>(selected);
        java.util.Collections.sort(copy);
        return copy;
    }

    boolean isSelected(int position) {
        return selected.contains(position);
    }

    void setSelected(int position, boolean isSelected) {
        selected.remove(Integer.valueOf(position));
        if (isSelected) {
            selected.add(position);
        }
    }

    void clearSelection() {
        selected.clear();
    }
}
