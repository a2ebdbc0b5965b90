/*
 * Binds fresh_goods_out_item by holding its LinearLayout root only, with no child views looked up.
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
 * Holds the root of fresh_goods_out_item; inflate and bind set it.
 */
public final class FreshGoodsOutItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public FreshGoodsOutItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static FreshGoodsOutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root itself while still using parent,
    // when given, for layout params; attaching happens only on request.
    View root = inflater.inflate(R.layout.fresh_goods_out_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreshGoodsOutItemBinding bind(@NonNull View rootView) {
    // No null or type check beyond the cast: a non-LinearLayout root throws ClassCastException.
    return new FreshGoodsOutItemBinding((LinearLayout) rootView);
  }
}
