/*
 * Binds the fragment_exwarehouse layout: a RelativeLayout root with a background image, reload and
 * scan image buttons, a LinkageRecyclerView and a LinearLayout. bind searches for the five
 * children by id in turn and builds the binding only when every one is found. Otherwise it throws
 * with the missing id's resource name. This layout has no container field, so the root is exposed
 * only as rootView.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.kunminx.linkage.LinkageRecyclerView;

public final class FragmentExwarehouseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final ImageButton idReloadImg;

  @NonNull
  public final LinkageRecyclerView linkage;

  @NonNull
  public final ImageButton scanGoodsQr;

  @NonNull
  public final LinearLayout searchGoods;

  public FragmentExwarehouseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bgImageView, @NonNull ImageButton idReloadImg,
      @NonNull LinkageRecyclerView linkage, @NonNull ImageButton scanGoodsQr,
      @NonNull LinearLayout searchGoods) {
    this.rootView = rootView;
    this.bgImageView = bgImageView;
    this.idReloadImg = idReloadImg;
    this.linkage = linkage;
    this.scanGoodsQr = scanGoodsQr;
    this.searchGoods = searchGoods;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExwarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters during inflation, while attaching is left to
    // the addView call below.
    View root = inflater.inflate(R.layout.fragment_exwarehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExwarehouseBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if linkage is absent, id still holds
    // R.id.linkage when the block is left, and scanGoodsQr and searchGoods are never searched.
    missingId: {
      id = R.id.bgImageView;
      ImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.id_reload_img;
      ImageButton idReloadImg = ViewBindings.findChildViewById(rootView, id);
      if (idReloadImg == null) {
        break missingId;
      }

      id = R.id.linkage;
      LinkageRecyclerView linkage = ViewBindings.findChildViewById(rootView, id);
      if (linkage == null) {
        break missingId;
      }

      id = R.id.scan_goods_qr;
      ImageButton scanGoodsQr = ViewBindings.findChildViewById(rootView, id);
      if (scanGoodsQr == null) {
        break missingId;
      }

      id = R.id.search_goods;
      LinearLayout searchGoods = ViewBindings.findChildViewById(rootView, id);
      if (searchGoods == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after all five lookups succeed, so a wrong root
      // type is reported only when no child is missing.
      return new FragmentExwarehouseBinding((RelativeLayout) rootView, bgImageView, idReloadImg,
          linkage, scanGoodsQr, searchGoods);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
