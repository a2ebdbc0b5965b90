// Stand-in for XUI's BaseListAdapter (library not served): a list adapter built on view holders.
package com.xuexiang.xui.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows are inflated from {@link #g()}, their holder made by {@link #h(View)} and filled by
 * {@link #f(Object, Object, int)}.
 *
 * @param <T> item type
 * @param <H> holder type
 */
public abstract class BaseListAdapter<T, H> extends BaseAdapter {
    protected final Context context;
    protected final List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /** Layout resource of one row. */
    protected abstract int g();

    /** Shows {@code item} in the row held by {@code holder}. */
    protected abstract void f(H holder, T item, int position);

    /** Makes the holder for a newly inflated row. */
    protected abstract H h(View convertView);

    /** Adds items at the end. */
    protected void addAll(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Replaces all items. */
    protected void refresh(Collection<? extends T> items) {
        data.clear();
        addAll(items);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            Context ctx = context != null ? context : parent.getContext();
            convertView = LayoutInflater.from(ctx).inflate(g(), parent, false);
            holder = h(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        f(holder, getItem(position), position);
        return convertView;
    }
}
