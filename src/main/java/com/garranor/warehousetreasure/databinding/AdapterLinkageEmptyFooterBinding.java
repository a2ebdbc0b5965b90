package com.garranor.warehousetreasure.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view Binding class
 */
public final class AdapterLinkageEmptyFooterBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  /**
   * Returns whatever LinearLayout is currently held in the public, reassignable rootView field.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
