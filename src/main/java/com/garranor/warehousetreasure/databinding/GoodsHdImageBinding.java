/*
 * Binds goods_hd_image by holding its FrameLayout root, with no child lookups.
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
 * Holds the root of goods_hd_image; inflate and bind set it.
 */
public final class GoodsHdImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public GoodsHdImageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static GoodsHdImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent because attachToRoot is false; if
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.goods_hd_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsHdImageBinding bind(@NonNull View rootView) {
    // The cast is the only check; any root other than a FrameLayout fails with ClassCastException.
    return new GoodsHdImageBinding((FrameLayout) rootView);
  }
}
