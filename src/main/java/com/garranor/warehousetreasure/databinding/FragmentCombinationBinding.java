/*
 * Holds typed references to the views of the fragment_combination layout, which is a LinearLayout
 * root with a RecyclerView inside it. inflate builds the view tree and hands it to bind. bind
 * looks up the child by id and either returns a binding or throws, naming the id it could not
 * find.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class FragmentCombinationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout fullContainer;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentCombinationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fullContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fullContainer = fullContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCombinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters. Attachment is
    // done by hand only when asked, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_combination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCombinationBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps out of this labeled block to the error lines, and id still holds the
    // id of the view that was missing.
    missingId: {
      // No lookup is done for this field: the root itself is stored, so fullContainer and rootView
      // are the same LinearLayout.
      LinearLayout fullContainer = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCombinationBinding((LinearLayout) rootView, fullContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
