/*
 * Wraps the LinearLayout root of default_adapter_linkage_secondary_linear; inflate builds the row
 * and bind casts its root, so no child views are referenced here.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garranor.warehousetreasure.R;

/**
 * A view Binding class
 */
public final class DefaultAdapterLinkageSecondaryLinearBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public DefaultAdapterLinkageSecondaryLinearBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DefaultAdapterLinkageSecondaryLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes layout params here without receiving the view; the addView branch below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.default_adapter_linkage_secondary_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultAdapterLinkageSecondaryLinearBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new DefaultAdapterLinkageSecondaryLinearBinding((LinearLayout) rootView);
  }
}
