/*
 * Wraps the LinearLayout root of fragment_unit_set_dialog; no child views are looked up.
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
 * Holds the root of fragment_unit_set_dialog; inflate and bind set it.
 */
public final class FragmentUnitSetDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public FragmentUnitSetDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static FragmentUnitSetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back to be passed to bind;
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_unit_set_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitSetDialogBinding bind(@NonNull View rootView) {
    // bind only casts, so a root of another type throws ClassCastException and no missing-view
    // message is produced.
    return new FragmentUnitSetDialogBinding((LinearLayout) rootView);
  }
}
