// Stand-in for XPage's XPageSimpleListFragment (library not served): a page listing strings in a ListView.
package com.xuexiang.xpage.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical page holding one ListView. {@link #h0} supplies the items ({@link #b}), {@link #f0}
 * fills the list, {@link #i0} wires item clicks and {@link #j0} receives a click's position.
 */
public abstract class XPageSimpleListFragment extends XPageFragment implements AdapterView.OnItemClickListener {
    /** The listed items. */
    protected List<String> b = new ArrayList<>();
    private ListView mListView;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(inflater.getContext());
        root.addView(mListView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    protected void initViews() {
        f0();
    }

    @Override
    protected void initListeners() {
    }

    /** Fills the list: asks h0 for the items, shows them and wires the clicks. */
    protected void f0() {
        b = h0(b);
        mListView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, b));
        i0();
    }

    /** Sends item clicks of the list to this page. */
    protected void i0() {
        mListView.setOnItemClickListener(this);
    }

    /** Adds the items to list and returns it. */
    protected abstract List<String> h0(List<String> list);

    /** Called with the position of a clicked item. */
    protected abstract void j0(int position);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        j0(position);
    }
}
