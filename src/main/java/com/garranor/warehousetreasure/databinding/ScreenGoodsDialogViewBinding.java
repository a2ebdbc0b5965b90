/*
 * Gives typed access to an inflated dialog view whose root is a ConstraintLayout holding a
 * RecyclerView. bind looks the RecyclerView up under the root, and then either builds the binding
 * or throws with the name of the id it could not find.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class ScreenGoodsDialogViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout container;

  public ScreenGoodsDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenGoodsDialogViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump past the return while id still holds the id
    // that failed, so the throw below can name it.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // container is the root itself and not a child, so both fields refer to the same
      // ConstraintLayout; a root of any other type fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ScreenGoodsDialogViewBinding((ConstraintLayout) rootView, recyclerView,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
