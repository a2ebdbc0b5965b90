/*
 * Binds the fragment_fresh_goods_out layout: a LinearLayout root holding a confirm Button, a
 * TitleBar and a RecyclerView. inflate creates the tree, optionally adds it to the parent, and
 * hands it to bind. bind resolves the three children by id in that order and throws on the first
 * one that is absent.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class FragmentFreshGoodsOutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView; bind does not search for it.
   */
  @NonNull
  public final LinearLayout fullContainer;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentFreshGoodsOutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fullContainer, @NonNull Button confirmButton,
      @NonNull TitleBar navBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fullContainer = fullContainer;
    this.confirmButton = confirmButton;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreshGoodsOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's own root and it picks up the
    // parent's layout parameters. Attaching is done by the addView call below.
    View root = inflater.inflate(R.layout.fragment_fresh_goods_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreshGoodsOutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this block skips the constructor, so no binding is built unless every child
    // lookup returned a view.
    missingId: {
      LinearLayout fullContainer = (LinearLayout) rootView;

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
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

      return new FragmentFreshGoodsOutBinding((LinearLayout) rootView, fullContainer,
          confirmButton, navBar, recyclerView);
    }
    // Here id names the first missing view, for example confirm_button when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
