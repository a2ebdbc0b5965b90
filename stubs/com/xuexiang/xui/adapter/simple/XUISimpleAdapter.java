// Stand-in for XUI's XUISimpleAdapter (library not served): a list adapter showing one text per row.
package com.xuexiang.xui.adapter.simple;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In this stub each row is a plain centred TextView built in code, while XUI's adapter inflates a
 * row layout that can also show an icon beside the text.
 */
public class XUISimpleAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;

    public XUISimpleAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    /** An adapter over the texts. */
    public static XUISimpleAdapter j(Context context, String[] items) {
        return new XUISimpleAdapter(context, items == null ? null : Arrays.asList(items));
    }

    /** An adapter over the texts. */
    public static XUISimpleAdapter j(Context context, List<String> items) {
        return new XUISimpleAdapter(context, items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            Context ctx = context != null ? context : parent.getContext();
            view = new TextView(ctx);
            int pad = DensityUtils.dp2px(ctx, 12);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        view.setText(getItem(position));
        return view;
    }
}
