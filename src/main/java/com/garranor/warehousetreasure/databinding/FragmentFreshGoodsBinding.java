/*
 * Binds the fragment_fresh_goods layout: a LinearLayout root with a FlowTagLayout, a TitleBar and
 * a RecyclerView. inflate builds the tree and forwards it to bind. bind finds the three children
 * by id and returns a binding only when all are present. fullContainer is the root itself.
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
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public final class FragmentFreshGoodsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout fullContainer;

  @NonNull
  public final FlowTagLayout flowlayoutNormalSelect;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentFreshGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fullContainer, @NonNull FlowTagLayout flowlayoutNormalSelect,
      @NonNull TitleBar navBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fullContainer = fullContainer;
    this.flowlayoutNormalSelect = flowlayoutNormalSelect;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreshGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind receives the inflated root, not the parent. With attachToParent true, the parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_fresh_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreshGoodsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the error lines, with id set to that view's id. For
    // example, a layout lacking nav_bar fails there before recyclerView is searched.
    missingId: {
      LinearLayout fullContainer = (LinearLayout) rootView;

      id = R.id.flowlayout_normal_select;
      FlowTagLayout flowlayoutNormalSelect = ViewBindings.findChildViewById(rootView, id);
      if (flowlayoutNormalSelect == null) {
        break missingId;
      }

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

      return new FragmentFreshGoodsBinding((LinearLayout) rootView, fullContainer,
          flowlayoutNormalSelect, navBar, recyclerView);
    }
    // The message is built from the resource name rather than the number, so the exception text
    // shows the id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
