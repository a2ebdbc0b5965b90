/*
 * Gives typed access to the fragment_goods_name_sorting view tree: the root, a title bar and a
 * list. inflate builds the tree and passes it to bind. bind finds each required child, casts the
 * root and builds the holder. bind can also be called on a view that is already inflated. All
 * fields are final and are set once, by the constructor.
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

public final class FragmentGoodsNameSortingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of searching for a
   * child with that id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentGoodsNameSortingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TitleBar navBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsNameSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here because attaching is done by hand below; parent still supplies the
    // layout params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_goods_name_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsNameSortingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break out of this block leaves id holding the lookup that failed. For example, if nav_bar
    // is found but recyclerView is not, the message names recyclerView.
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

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

      return new FragmentGoodsNameSortingBinding((LinearLayout) rootView, container, navBar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
