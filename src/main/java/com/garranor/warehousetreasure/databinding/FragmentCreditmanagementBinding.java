/*
 * Wraps the fragment_creditmanagement layout, whose only bound view is its ConstraintLayout root.
 * inflate creates the tree and bind wraps it.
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

public final class FragmentCreditmanagementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentCreditmanagementBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditmanagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and the addView call below leaves attachment under the caller's
    // control. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_creditmanagement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditmanagementBinding bind(@NonNull View rootView) {
    // A null view would pass the ConstraintLayout cast unchanged, so this check is what rejects
    // it, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentCreditmanagementBinding((ConstraintLayout) rootView);
  }
}
