/*
 * Binds the fragment_inventorywarning layout, which exposes only its ConstraintLayout root and has
 * no required children. inflate creates the view detached, optionally attaches it, then calls
 * bind, which checks for null and casts the root.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garranor.warehousetreasure.R;

public final class FragmentInventorywarningBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentInventorywarningBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventorywarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only by the step below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inventorywarning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventorywarningBinding bind(@NonNull View rootView) {
    // With no child lookups to dereference rootView, a null would pass the cast below unnoticed,
    // so it is rejected explicitly here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentInventorywarningBinding((ConstraintLayout) rootView);
  }
}
