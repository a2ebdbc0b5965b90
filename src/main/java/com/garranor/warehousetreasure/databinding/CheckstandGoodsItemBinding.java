/*
 * Wraps the LinearLayout root of checkstand_goods_item; inflate builds the item and bind only
 * casts the root, so no child views are held.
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
public final class CheckstandGoodsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public CheckstandGoodsItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static CheckstandGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets parent set layout params; the explicit add that follows runs only
    // when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.checkstand_goods_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckstandGoodsItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the view is a LinearLayout.
    return new CheckstandGoodsItemBinding((LinearLayout) rootView);
  }
}
