/*
 * Binds multiple_warehouse_item through its LinearLayout root alone; no child views are resolved.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garranor.warehousetreasure.R;

/**
 * Holds the root of multiple_warehouse_item; inflate and bind set it.
 */
public final class MultipleWarehouseItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public MultipleWarehouseItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static MultipleWarehouseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item's own root is returned; parent, when given, only supplies
    // layout params unless attachToParent asks for addView, which needs it non-null.
    View root = inflater.inflate(R.layout.multiple_warehouse_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleWarehouseItemBinding bind(@NonNull View rootView) {
    // Only a cast: a root of another type throws ClassCastException.
    return new MultipleWarehouseItemBinding((LinearLayout) rootView);
  }
}
