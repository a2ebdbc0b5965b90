/*
 * Binds the fragment_search_view layout, whose root is a RelativeLayout, to typed fields for a
 * background image, a list and a search widget. inflate builds the tree and calls bind. bind fills
 * the fields by id, or throws with the name of the first id it misses.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.searchview.MaterialSearchView;

public final class FragmentSearchViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than by
   * searching.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final MaterialSearchView searchView;

  public FragmentSearchViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bgImageView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout contentLayout, @NonNull MaterialSearchView searchView) {
    this.rootView = rootView;
    this.bgImageView = bgImageView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's root rather than the parent; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchViewBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.bgImageView;
      ImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup or null check is needed here, since this is the root itself. This step can sit
      // between the searches without changing which id is reported on failure.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.search_view;
      MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a RelativeLayout, or the
      // cast throws ClassCastException.
      return new FragmentSearchViewBinding((RelativeLayout) rootView, bgImageView, recyclerView,
          contentLayout, searchView);
    }
    // For a missing search_view, the message ends in
    // com.garranor.warehousetreasure:id/search_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
