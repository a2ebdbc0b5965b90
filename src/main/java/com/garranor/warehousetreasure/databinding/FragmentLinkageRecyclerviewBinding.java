package com.garranor.warehousetreasure.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * rootView is public and not final, and no constructor sets it. getRoot returns whatever was last
 * assigned to it.
 */
public final class FragmentLinkageRecyclerviewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
