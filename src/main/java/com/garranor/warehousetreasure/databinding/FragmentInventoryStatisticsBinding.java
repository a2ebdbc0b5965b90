/*
 * Binds the fragment_inventory_statistics layout: a root LinearLayout wrapping a
 * LinkageRecyclerView. inflate creates the tree detached, attaches it only on request, and passes
 * it to bind. bind casts the root, finds the linkage view, and throws naming linkage's id if it is
 * absent.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.kunminx.linkage.LinkageRecyclerView;

public final class FragmentInventoryStatisticsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same object as rootView; bind fills it from the root cast, not from a child lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinkageRecyclerView linkage;

  public FragmentInventoryStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LinkageRecyclerView linkage) {
    this.rootView = rootView;
    this.container = container;
    this.linkage = linkage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only. Adding to parent happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inventory_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The root cast comes first, so a root of the wrong type fails before any child lookup runs.
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.linkage;
      LinkageRecyclerView linkage = ViewBindings.findChildViewById(rootView, id);
      if (linkage == null) {
        break missingId;
      }

      // The same root reference fills both rootView and container.
      return new FragmentInventoryStatisticsBinding((LinearLayout) rootView, container, linkage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
