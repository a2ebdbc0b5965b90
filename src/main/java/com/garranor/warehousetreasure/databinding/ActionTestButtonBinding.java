package com.garranor.warehousetreasure.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view Binding class
 */
public final class ActionTestButtonBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  /**
   * Returns whatever ConstraintLayout is currently held in the public, reassignable rootView
   * field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
