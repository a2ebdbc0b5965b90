package com.garranor.warehousetreasure.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentCustomDialogBinding implements ViewBinding {
  /**
   * Public and not final, so getRoot returns whatever was last assigned here.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
