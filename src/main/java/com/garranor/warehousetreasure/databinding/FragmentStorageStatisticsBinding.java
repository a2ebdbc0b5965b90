/*
 * Gives typed access to the fragment_storage_statistics layout, whose root is a LinearLayout, plus
 * six child views located by ID. inflate creates the tree and defers to bind, which validates the
 * children in a fixed order; a binding is returned only when every one was found, otherwise an
 * exception names the first absent ID.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentStorageStatisticsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills both from the one root view, so changes made through
   * either reference affect the same layout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView dateImg;

  @NonNull
  public final LinearLayout hdImgInfo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView statisticDate;

  @NonNull
  public final TextView totalPriceLabel;

  public FragmentStorageStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView dateImg,
      @NonNull LinearLayout hdImgInfo, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView statisticDate,
      @NonNull TextView totalPriceLabel) {
    this.rootView = rootView;
    this.container = container;
    this.dateImg = dateImg;
    this.hdImgInfo = hdImgInfo;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statisticDate = statisticDate;
    this.totalPriceLabel = totalPriceLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStorageStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater size the root for that parent
    // yet still return the root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_storage_statistics, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStorageStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      // Cast first, before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing child could be reported.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.date_img;
      ImageView dateImg = ViewBindings.findChildViewById(rootView, id);
      if (dateImg == null) {
        break missingId;
      }

      id = R.id.hd_img_info;
      LinearLayout hdImgInfo = ViewBindings.findChildViewById(rootView, id);
      if (hdImgInfo == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.statistic_date;
      TextView statisticDate = ViewBindings.findChildViewById(rootView, id);
      if (statisticDate == null) {
        break missingId;
      }

      id = R.id.total_price_label;
      TextView totalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLabel == null) {
        break missingId;
      }

      return new FragmentStorageStatisticsBinding((LinearLayout) rootView, container, dateImg,
          hdImgInfo, recyclerView, refreshLayout, statisticDate, totalPriceLabel);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName turns it
    // into a full name of the form package:id/entry, ending in id/recyclerView if that list was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
