/*
 * Gives typed access to the views of the fragment_choose_goods layout under a RelativeLayout root:
 * a loading indicator and its holder, a background image, a total text, a confirm button, two
 * image buttons, a LinkageRecyclerView and a search row. inflate builds the view tree and passes
 * it to bind, which checks nine child ids in order and throws a NullPointerException naming the
 * first absent one. There is no container field here, so the root is reached only through
 * rootView.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.kunminx.linkage.LinkageRecyclerView;
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

public final class FragmentChooseGoodsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ARCLoadingView arcLoading;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final TextView checkTotal;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageButton idReloadImg;

  @NonNull
  public final LinkageRecyclerView linkage;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ImageButton scanGoodsQr;

  @NonNull
  public final LinearLayout searchGoods;

  public FragmentChooseGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull ARCLoadingView arcLoading, @NonNull ImageView bgImageView,
      @NonNull TextView checkTotal, @NonNull Button confirmButton,
      @NonNull ImageButton idReloadImg, @NonNull LinkageRecyclerView linkage,
      @NonNull LinearLayout loadingView, @NonNull ImageButton scanGoodsQr,
      @NonNull LinearLayout searchGoods) {
    this.rootView = rootView;
    this.arcLoading = arcLoading;
    this.bgImageView = bgImageView;
    this.checkTotal = checkTotal;
    this.confirmButton = confirmButton;
    this.idReloadImg = idReloadImg;
    this.linkage = linkage;
    this.loadingView = loadingView;
    this.scanGoodsQr = scanGoodsQr;
    this.searchGoods = searchGoods;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater; passing true
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_choose_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseGoodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No root cast comes before the lookups, so checking starts directly with this id; after a
      // break, id holds the one that failed.
      id = R.id.arc_loading;
      ARCLoadingView arcLoading = ViewBindings.findChildViewById(rootView, id);
      if (arcLoading == null) {
        break missingId;
      }

      id = R.id.bgImageView;
      ImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.check_total;
      TextView checkTotal = ViewBindings.findChildViewById(rootView, id);
      if (checkTotal == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.id_reload_img;
      ImageButton idReloadImg = ViewBindings.findChildViewById(rootView, id);
      if (idReloadImg == null) {
        break missingId;
      }

      id = R.id.linkage;
      // The typed assignment casts to the third-party LinkageRecyclerView; a view of any other
      // class under the linkage id throws ClassCastException, not the missing-view exception.
      LinkageRecyclerView linkage = ViewBindings.findChildViewById(rootView, id);
      if (linkage == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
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

      // The root is cast only here, after all nine lookups succeed, so a root that is not a
      // RelativeLayout passes every check and then throws ClassCastException.
      return new FragmentChooseGoodsBinding((RelativeLayout) rootView, arcLoading, bgImageView,
          checkTotal, confirmButton, idReloadImg, linkage, loadingView, scanGoodsQr, searchGoods);
    }
    // Reached only through a break: if loadingView were the first absent view, id would be
    // R.id.loading_view and the message would end with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
