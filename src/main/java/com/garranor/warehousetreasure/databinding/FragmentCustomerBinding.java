/*
 * Binds the fragment_customer layout: a CoordinatorLayout root holding an add button, a search
 * field, a reload image button, a title bar, a RecyclerView and a LinearLayout. inflate builds the
 * view tree, optionally adds it to the parent, and passes it to bind. bind fetches the six
 * children by id in a fixed order. The resulting object only stores these references and keeps no
 * other state.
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

public final class FragmentCustomerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind assigns the root itself here rather than looking up a child.
   */
  @NonNull
  public final CoordinatorLayout fullContainer;

  @NonNull
  public final FloatingActionButton customerAdd;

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

  public FragmentCustomerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout fullContainer, @NonNull FloatingActionButton customerAdd,
      @NonNull EditText etSearch, @NonNull ImageButton idReloadImg, @NonNull TitleBar navBar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchGoods) {
    this.rootView = rootView;
    this.fullContainer = fullContainer;
    this.customerAdd = customerAdd;
    this.etSearch = etSearch;
    this.idReloadImg = idReloadImg;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
    this.searchGoods = searchGoods;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. The addView call below
    // attaches when requested, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so breaking out of this block leaves id pointing at the
    // first missing view. If several are missing, the order below decides which one is reported.
    missingId: {
      // The cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException before the missing-view checks run.
      CoordinatorLayout fullContainer = (CoordinatorLayout) rootView;

      id = R.id.customer_add;
      FloatingActionButton customerAdd = ViewBindings.findChildViewById(rootView, id);
      if (customerAdd == null) {
        break missingId;
      }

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

      return new FragmentCustomerBinding((CoordinatorLayout) rootView, fullContainer, customerAdd,
          etSearch, idReloadImg, navBar, recyclerView, searchGoods);
    }
    // Turns the numeric id into its resource name in package:type/entry form, for example ending
    // in id/search_goods, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
