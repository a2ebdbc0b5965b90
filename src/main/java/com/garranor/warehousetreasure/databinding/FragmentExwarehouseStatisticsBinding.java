/*
 * Binds the fragment_exwarehouse_statistics layout: a LinearLayout root with a date image, an info
 * LinearLayout, a RecyclerView, a SmartRefreshLayout and two TextViews. inflate produces the view
 * tree and optionally attaches it. bind resolves six children by id in a fixed order. It either
 * returns a binding holding all of them or throws for the first one it cannot find.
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

public final class FragmentExwarehouseStatisticsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not a separate view: bind stores the root LinearLayout here as well.
   */
  @NonNull
  public final LinearLayout fullContainer;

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

  public FragmentExwarehouseStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fullContainer, @NonNull ImageView dateImg,
      @NonNull LinearLayout hdImgInfo, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView statisticDate,
      @NonNull TextView totalPriceLabel) {
    this.rootView = rootView;
    this.fullContainer = fullContainer;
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
  public static FragmentExwarehouseStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout parameters and
    // still returns the inflated root, which inflating with attachment would not do.
    View root = inflater.inflate(R.layout.fragment_exwarehouse_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExwarehouseStatisticsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when the labeled block is left early it names the
    // view that was missing.
    int id;
    missingId: {
      // The root cast comes first, so a root of the wrong type throws ClassCastException before
      // any child is searched.
      LinearLayout fullContainer = (LinearLayout) rootView;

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

      // Lookups run in this order. If both recyclerView and totalPriceLabel were missing, the
      // error would name recyclerView, because the block is left at the first null.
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

      return new FragmentExwarehouseStatisticsBinding((LinearLayout) rootView, fullContainer,
          dateImg, hdImgInfo, recyclerView, refreshLayout, statisticDate, totalPriceLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
