/*
 * Binds the fragment_goods_kind layout: a CoordinatorLayout root with a FlowTagLayout, a
 * FloatingActionButton and a TitleBar. inflate produces the view tree and passes it to bind. bind
 * looks up the three children by id in order and returns a binding only when all are found;
 * otherwise it throws with the missing id's name. fullContainer and rootView refer to the same
 * CoordinatorLayout.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public final class FragmentGoodsKindBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout fullContainer;

  @NonNull
  public final FlowTagLayout flowlayoutNormalSelect;

  @NonNull
  public final FloatingActionButton goodsKindAdd;

  @NonNull
  public final TitleBar navBar;

  public FragmentGoodsKindBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout fullContainer, @NonNull FlowTagLayout flowlayoutNormalSelect,
      @NonNull FloatingActionButton goodsKindAdd, @NonNull TitleBar navBar) {
    this.rootView = rootView;
    this.fullContainer = fullContainer;
    this.flowlayoutNormalSelect = flowlayoutNormalSelect;
    this.goodsKindAdd = goodsKindAdd;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is always the inflated CoordinatorLayout even when
    // attachToParent is true. In that case the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_goods_kind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsKindBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup is what lets the error lines report the right view, for
    // example goods_kind_add when only the add button is missing.
    missingId: {
      CoordinatorLayout fullContainer = (CoordinatorLayout) rootView;

      id = R.id.flowlayout_normal_select;
      FlowTagLayout flowlayoutNormalSelect = ViewBindings.findChildViewById(rootView, id);
      if (flowlayoutNormalSelect == null) {
        break missingId;
      }

      id = R.id.goods_kind_add;
      FloatingActionButton goodsKindAdd = ViewBindings.findChildViewById(rootView, id);
      if (goodsKindAdd == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      TitleBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      // This cast repeats the one on fullContainer and cannot fail here, since that earlier cast
      // already succeeded on the same object.
      return new FragmentGoodsKindBinding((CoordinatorLayout) rootView, fullContainer,
          flowlayoutNormalSelect, goodsKindAdd, navBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
