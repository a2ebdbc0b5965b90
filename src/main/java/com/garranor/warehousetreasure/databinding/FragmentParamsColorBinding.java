/*
 * Binds the fragment_params_color layout: a CoordinatorLayout root with a TitleBar, a RecyclerView
 * and a FloatingActionButton looked up by id. inflate builds the tree and calls bind, which fails
 * on the first child absent. The root is exposed both as rootView and as rootLayout.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class FragmentParamsColorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FloatingActionButton supplierAdd;

  public FragmentParamsColorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout rootLayout, @NonNull TitleBar navBar,
      @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton supplierAdd) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
    this.supplierAdd = supplierAdd;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParamsColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is done by the check that follows.
    View root = inflater.inflate(R.layout.fragment_params_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParamsColorBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing id is reported.
    int id;
    missingId: {
      // rootLayout is the root itself, cast rather than searched for, so it cannot cause the
      // missing-id exception. A root that is not a CoordinatorLayout throws ClassCastException.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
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

      // Last of the three lookups. For example, a layout with nav_bar and recyclerView but no
      // supplier_add ends with a message naming supplier_add.
      id = R.id.supplier_add;
      FloatingActionButton supplierAdd = ViewBindings.findChildViewById(rootView, id);
      if (supplierAdd == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object.
      return new FragmentParamsColorBinding((CoordinatorLayout) rootView, rootLayout, navBar,
          recyclerView, supplierAdd);
    }
    // getResourceName gives the package:id/name form of the last id tried, which is the first one
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
