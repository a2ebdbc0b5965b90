/*
 * Wraps the root of the action_test_button layout as a ConstraintLayout and returns it from
 * getRoot; inflate builds the view tree and then calls bind, which only casts the root, so the
 * class holds no child views.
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
 * A view Binding class
 */
public final class ActionTestButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public ActionTestButtonBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActionTestButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply matching layout params while leaving attachment to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.action_test_button, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionTestButtonBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
    return new ActionTestButtonBinding((ConstraintLayout) rootView);
  }
}
