/*
 * Holds the RelativeLayout root of adapter_item_common_recycler_view and returns it from getRoot;
 * inflate creates the item view and bind wraps it with one cast, keeping no child views.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garranor.warehousetreasure.R;

/**
 * A view Binding class
 */
public final class AdapterItemCommonRecyclerViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public AdapterItemCommonRecyclerViewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static AdapterItemCommonRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left detached here so parent only supplies layout params; with attachToParent true the next
    // step adds it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_item_common_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemCommonRecyclerViewBinding bind(@NonNull View rootView) {
    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new AdapterItemCommonRecyclerViewBinding((RelativeLayout) rootView);
  }
}
