/*
 * Gives typed access to the fragment_supplier layout: a CoordinatorLayout root plus six children
 * located by ID, including an EditText, a RecyclerView and a FloatingActionButton. inflate creates
 * the tree and bind checks the children in a fixed order, returning a binding only if all are
 * present.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class FragmentSupplierBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Holds the very same CoordinatorLayout as rootView, since bind assigns both from the root; it
   * is not a separate child.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton idReloadImg;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchGoods;

  @NonNull
  public final FloatingActionButton supplierAdd;

  public FragmentSupplierBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull EditText etSearch,
      @NonNull ImageButton idReloadImg, @NonNull TitleBar navBar, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout searchGoods, @NonNull FloatingActionButton supplierAdd) {
    this.rootView = rootView;
    this.container = container;
    this.etSearch = etSearch;
    this.idReloadImg = idReloadImg;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
    this.searchGoods = searchGoods;
    this.supplierAdd = supplierAdd;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot is false so the returned view is
    // the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_supplier, parent, false);
    // Callers passing true must also pass a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupplierBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block and later lookups are skipped, so only
    // the first absent view is reported even if several are missing.
    missingId: {
      // The cast comes before the lookups, so a root of the wrong type fails with
      // ClassCastException rather than a missing-view message.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.id_reload_img;
      ImageButton idReloadImg = ViewBindings.findChildViewById(rootView, id);
      if (idReloadImg == null) {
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

      id = R.id.search_goods;
      LinearLayout searchGoods = ViewBindings.findChildViewById(rootView, id);
      if (searchGoods == null) {
        break missingId;
      }

      id = R.id.supplier_add;
      FloatingActionButton supplierAdd = ViewBindings.findChildViewById(rootView, id);
      if (supplierAdd == null) {
        break missingId;
      }

      // rootView is cast again here and stored twice, as rootView and as container.
      return new FragmentSupplierBinding((CoordinatorLayout) rootView, container, etSearch,
          idReloadImg, navBar, recyclerView, searchGoods, supplierAdd);
    }
    // id still holds the failing ID; getResourceName expands it to a package:id/entry name for the
    // message, for example one ending in id/nav_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
