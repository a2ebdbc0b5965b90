/*
 * Wraps the LinearLayout root of the supplier_list_item layout. inflate creates the view and ends
 * by calling bind, and bind wraps an existing root; the binding holds no references to child
 * views.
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

public final class SupplierListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public SupplierListItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static SupplierListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params that fit parent while keeping
    // the inflated root as the return value.
    View root = inflater.inflate(R.layout.supplier_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupplierListItemBinding bind(@NonNull View rootView) {
    // Only the root's type is checked, and a non-LinearLayout root throws ClassCastException.
    return new SupplierListItemBinding((LinearLayout) rootView);
  }
}
