/*
 * Wraps the LinearLayout root of combination_goods_img; inflate builds the tree and bind only
 * casts the root, keeping no children.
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
public final class CombinationGoodsImgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public CombinationGoodsImgBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static CombinationGoodsImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent shapes layout params; the view joins parent below only
    // if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.combination_goods_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombinationGoodsImgBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new CombinationGoodsImgBinding((LinearLayout) rootView);
  }
}
