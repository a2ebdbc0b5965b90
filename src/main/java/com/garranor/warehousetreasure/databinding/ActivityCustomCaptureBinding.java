/*
 * Keeps the FrameLayout root of activity_custom_capture and returns it from getRoot; inflate
 * produces the tree and passes it to bind, which casts the root and looks up no children.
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
public final class ActivityCustomCaptureBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public ActivityCustomCaptureBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityCustomCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the view joins it solely through the addView
    // branch, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_custom_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCaptureBinding bind(@NonNull View rootView) {
    // Any root other than a FrameLayout throws ClassCastException.
    return new ActivityCustomCaptureBinding((FrameLayout) rootView);
  }
}
