/*
 * Binds rv_item through its CardView root alone; no child views are resolved.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garranor.warehousetreasure.R;

/**
 * Holds the root of rv_item; inflate and bind set it.
 */
public final class RvItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  public RvItemBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static RvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned, not the parent, because attachToRoot is false; attaching on
    // request needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemBinding bind(@NonNull View rootView) {
    // A root that is not a CardView fails this cast with ClassCastException.
    return new RvItemBinding((CardView) rootView);
  }
}
