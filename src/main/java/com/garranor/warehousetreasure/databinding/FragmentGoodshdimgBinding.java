/*
 * Binds the fragment_goodshdimg layout, whose root is a ConstraintLayout holding a list and an
 * upload area. inflate creates the tree detached, adds it to parent only on request, and hands it
 * to bind. bind looks up recyclerView and then upload_img, stopping at the first absent one. bind
 * also casts the root, so a root that is not a ConstraintLayout raises ClassCastException.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class FragmentGoodshdimgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout uploadImg;

  public FragmentGoodshdimgBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout uploadImg) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.uploadImg = uploadImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodshdimgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the attachToParent flag alone decides attachment. A true flag with
    // a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_goodshdimg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodshdimgBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The id variable is written before each lookup, so after a break the code below can turn the
    // failed id into a readable resource name.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.upload_img;
      LinearLayout uploadImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadImg == null) {
        break missingId;
      }

      // The root is only cast, never searched, so the only check it gets is on its type.
      return new FragmentGoodshdimgBinding((ConstraintLayout) rootView, recyclerView, uploadImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
