/*
 * Gives typed access to the fragment_storage layout: its RelativeLayout root plus seven child
 * views located by ID. inflate builds the tree and passes it to bind, which checks each child in a
 * fixed order and either returns a fully populated binding or throws naming the first ID it could
 * not find.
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
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

// View binding for the storage fragment layout.
public final class FragmentStorageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ARCLoadingView arcLoading;

  @NonNull
  public final ImageView bgImageView;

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

  public FragmentStorageBinding(@NonNull RelativeLayout rootView,
      @NonNull ARCLoadingView arcLoading, @NonNull ImageView bgImageView,
      @NonNull ImageButton idReloadImg, @NonNull LinkageRecyclerView linkage,
      @NonNull LinearLayout loadingView, @NonNull ImageButton scanGoodsQr,
      @NonNull LinearLayout searchGoods) {
    this.rootView = rootView;
    this.arcLoading = arcLoading;
    this.bgImageView = bgImageView;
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
  public static FragmentStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the inflater can build layout params suited to it, but attachToRoot is
    // false so the call returns the inflated root itself rather than the parent; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_storage, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStorageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below,
    // with id still holding the ID that failed; for example, if arc_loading is found but
    // bgImageView is not, id is R.id.bgImageView and the lookups after it are never tried.
    missingId: {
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

      // Reached only when all seven lookups returned non-null; the cast requires the layout's root
      // to be a RelativeLayout, otherwise a ClassCastException is thrown instead of the
      // missing-view error.
      return new FragmentStorageBinding((RelativeLayout) rootView, arcLoading, bgImageView,
          idReloadImg, linkage, loadingView, scanGoodsQr, searchGoods);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
