package com.garranor.warehousetreasure.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view Binding class
 */
public final class AdapterItemCommonRecyclerViewBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  /**
   * Returns whatever RelativeLayout is currently held in the public, reassignable rootView field.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
