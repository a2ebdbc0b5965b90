/*
 * Holds the LinearLayout root of checkstand_history_list for getRoot; inflate creates the views
 * and bind wraps the root by a single cast, with no child lookups.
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
public final class CheckstandHistoryListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public CheckstandHistoryListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static CheckstandHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only lends layout params; a null parent with attachToParent true
    // fails in the addView branch.
    View root = inflater.inflate(R.layout.checkstand_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckstandHistoryListBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the root is not a LinearLayout.
    return new CheckstandHistoryListBinding((LinearLayout) rootView);
  }
}
