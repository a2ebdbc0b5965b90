package com.garranor.warehousetreasure.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view Binding class
 */
public final class ActivitySearchViewBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  /**
   * Returns whatever FrameLayout is currently held in the public, reassignable rootView field.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
