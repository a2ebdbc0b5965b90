/*
 * Holds the fragment_goods_sorting view tree: a root LinearLayout, a title bar and a list. inflate
 * creates the views without attaching them, optionally adds them to parent, and then calls bind.
 * bind checks the two required children in a fixed order and fails on the first one that is
 * absent. Callers that already hold the inflated root can call bind directly.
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

public final class FragmentGoodsSortingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not a separate child: it is the root view cast to LinearLayout, so it is identical to
   * rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentGoodsSortingBinding(@NonNull LinearLayout rootView,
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
  public static FragmentGoodsSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching happens in the next step, so the view
    // is never added twice.
    View root = inflater.inflate(R.layout.fragment_goods_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsSortingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // nav_bar is checked before recyclerView, so if both are missing only nav_bar is reported.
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

      return new FragmentGoodsSortingBinding((LinearLayout) rootView, container, navBar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
