/*
 * Typed binding for the statistics_adapter_linkage_secondary_liner layout with a LinearLayout
 * root. Views come either from inflate, which creates, optionally attaches and then binds, or
 * straight from bind on an existing root.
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

public final class StatisticsAdapterLinkageSecondaryLinerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public StatisticsAdapterLinkageSecondaryLinerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static StatisticsAdapterLinkageSecondaryLinerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when asked for, is done by addView so the
    // returned root is the inflated view and not the parent.
    View root = inflater.inflate(R.layout.statistics_adapter_linkage_secondary_liner, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsAdapterLinkageSecondaryLinerBinding bind(@NonNull View rootView) {
    return new StatisticsAdapterLinkageSecondaryLinerBinding((LinearLayout) rootView);
  }
}
