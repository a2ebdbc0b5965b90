/*
 * Wraps the fragment_management_image layout, whose ConstraintLayout root is the only view
 * referenced, so binding never searches for children.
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

/**
 * Holds the root of fragment_management_image; inflate and bind set it.
 */
public final class FragmentManagementImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public FragmentManagementImageBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static FragmentManagementImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As elsewhere, the parent, when present, only supplies layout parameters, and attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.fragment_management_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagementImageBinding bind(@NonNull View rootView) {
    // bind has no lookups and cannot fail on a missing id. It throws ClassCastException only if
    // the root is not a ConstraintLayout.
    return new FragmentManagementImageBinding((ConstraintLayout) rootView);
  }
}
