/*
 * Binds the fragment_exwarehouse_earning layout, a LinearLayout root containing a TitleBar, a
 * RecyclerView and a SmartRefreshLayout. inflate creates the tree and passes it to bind. bind
 * resolves those three children by id in that order and throws if any is absent. fullContainer and
 * rootView end up as the same LinearLayout.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class FragmentExwarehouseEarningBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout fullContainer;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FragmentExwarehouseEarningBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fullContainer, @NonNull TitleBar navBar,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.fullContainer = fullContainer;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExwarehouseEarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the inflated view.
    // Attaching separately keeps root pointing at the layout's own top view, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_exwarehouse_earning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExwarehouseEarningBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id unchanged. For example, a missing refreshLayout
    // leaves id equal to R.id.refreshLayout after navBar and recyclerView were found.
    missingId: {
      LinearLayout fullContainer = (LinearLayout) rootView;

      id = R.id.nav_bar;
      TitleBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentExwarehouseEarningBinding((LinearLayout) rootView, fullContainer, navBar,
          recyclerView, refreshLayout);
    }
    // The failure surfaces as a NullPointerException carrying the resource name, so callers see
    // which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
