/*
 * Gives typed access to the fragment_unit_management layout: a CoordinatorLayout root, a TitleBar,
 * a RecyclerView and a FloatingActionButton. inflate builds the tree and bind looks up the three
 * children in order, failing on the first one absent.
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

public final class FragmentUnitManagementBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same CoordinatorLayout instance as rootView; bind derives both from the root view.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FloatingActionButton supplierAdd;

  public FragmentUnitManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull TitleBar navBar,
      @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton supplierAdd) {
    this.rootView = rootView;
    this.container = container;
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
  public static FragmentUnitManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns this layout's root, not the parent; a
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_unit_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // A break out of this block lands on the throw with id equal to the lookup that failed; for
    // example, a layout with nav_bar and recyclerView but no supplier_add reports
    // R.id.supplier_add.
    missingId: {
      CoordinatorLayout container = (CoordinatorLayout) rootView;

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

      id = R.id.supplier_add;
      FloatingActionButton supplierAdd = ViewBindings.findChildViewById(rootView, id);
      if (supplierAdd == null) {
        break missingId;
      }

      // Reached only when navBar, recyclerView and supplierAdd are all non-null.
      return new FragmentUnitManagementBinding((CoordinatorLayout) rootView, container, navBar,
          recyclerView, supplierAdd);
    }
    // getResourceName turns the int back into a readable name such as package:id/supplier_add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
