/*
 * Wraps the FrameLayout root of activity_search_view for getRoot; inflate builds the tree and bind
 * only casts the root, so no child references are held.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garranor.warehousetreasure.R;

/**
 * A view Binding class
 */
public final class ActivitySearchViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public ActivitySearchViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivitySearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent contributes layout params; the addView branch needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchViewBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException for a root that is not a FrameLayout.
    return new ActivitySearchViewBinding((FrameLayout) rootView);
  }
}
