/*
 * Binds the fragment_checkstand layout into one object with typed references to its root
 * LinearLayout and seventeen views found below it, plus container, which is the root again.
 * inflate builds the tree and hands it to bind. bind casts the root, then looks the children up
 * one by one and throws at the first ID it cannot find. Buttons, text fields and the RecyclerView
 * are all reached through these final fields, so any code holding the binding works on the one
 * tree it was built from.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class FragmentCheckstandBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the root itself, so container and rootView name the same LinearLayout, and changes made
   * through either show in both.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout btnPick;

  @NonNull
  public final LinearLayout btnScan;

  @NonNull
  public final Button checkOutButton;

  @NonNull
  public final TextView checkstandInfo;

  @NonNull
  public final EditText clerkName;

  @NonNull
  public final TextView clerkTitle;

  /**
   * R.id.goods_count also appears in FragmentAddSnGoodsBinding, where it names a
   * CustomStorageTextField. Here it must name a TextView, and each binding casts only against its
   * own layout.
   */
  @NonNull
  public final TextView goodsCount;

  @NonNull
  public final TextView goodsInfo;

  @NonNull
  public final LinearLayout goodsView;

  @NonNull
  public final ImageButton idDownloadImg;

  @NonNull
  public final ImageButton idReloadImg;

  @NonNull
  public final ImageView powerImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText shopName;

  @NonNull
  public final TextView shopTitle;

  @NonNull
  public final LinearLayout teamView;

  @NonNull
  public final TextView totalMoney;

  /**
   * Eighteen views are passed positionally, several sharing a class such as LinearLayout, TextView
   * or EditText. Swapped arguments of one class therefore compile and land in the wrong fields,
   * and nothing is checked here.
   */
  public FragmentCheckstandBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LinearLayout btnPick, @NonNull LinearLayout btnScan,
      @NonNull Button checkOutButton, @NonNull TextView checkstandInfo,
      @NonNull EditText clerkName, @NonNull TextView clerkTitle, @NonNull TextView goodsCount,
      @NonNull TextView goodsInfo, @NonNull LinearLayout goodsView,
      @NonNull ImageButton idDownloadImg, @NonNull ImageButton idReloadImg,
      @NonNull ImageView powerImageView, @NonNull RecyclerView recyclerView,
      @NonNull EditText shopName, @NonNull TextView shopTitle, @NonNull LinearLayout teamView,
      @NonNull TextView totalMoney) {
    this.rootView = rootView;
    this.container = container;
    this.btnPick = btnPick;
    this.btnScan = btnScan;
    this.checkOutButton = checkOutButton;
    this.checkstandInfo = checkstandInfo;
    this.clerkName = clerkName;
    this.clerkTitle = clerkTitle;
    this.goodsCount = goodsCount;
    this.goodsInfo = goodsInfo;
    this.goodsView = goodsView;
    this.idDownloadImg = idDownloadImg;
    this.idReloadImg = idReloadImg;
    this.powerImageView = powerImageView;
    this.recyclerView = recyclerView;
    this.shopName = shopName;
    this.shopTitle = shopTitle;
    this.teamView = teamView;
    this.totalMoney = totalMoney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root to parent when attachToParent is true, which
   * needs a non-null parent; the root stays in parent even if bind fails.
   */
  @NonNull
  public static FragmentCheckstandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checkstand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Starts by casting rootView, so a root that is not a LinearLayout throws ClassCastException
   * before any lookup. The lookups then run alphabetically by field name, and a break leaves id on
   * the failed one. For example, with clerk_name missing, id holds R.id.clerk_name and the throw
   * names it, even if later views such as total_money are missing too.
   */
  @NonNull
  public static FragmentCheckstandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.btn_pick;
      LinearLayout btnPick = ViewBindings.findChildViewById(rootView, id);
      if (btnPick == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      LinearLayout btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.check_out_button;
      Button checkOutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkOutButton == null) {
        break missingId;
      }

      id = R.id.checkstand_info;
      TextView checkstandInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkstandInfo == null) {
        break missingId;
      }

      id = R.id.clerk_name;
      EditText clerkName = ViewBindings.findChildViewById(rootView, id);
      if (clerkName == null) {
        break missingId;
      }

      id = R.id.clerk_title;
      TextView clerkTitle = ViewBindings.findChildViewById(rootView, id);
      if (clerkTitle == null) {
        break missingId;
      }

      id = R.id.goods_count;
      TextView goodsCount = ViewBindings.findChildViewById(rootView, id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.goods_info;
      TextView goodsInfo = ViewBindings.findChildViewById(rootView, id);
      if (goodsInfo == null) {
        break missingId;
      }

      id = R.id.goods_view;
      LinearLayout goodsView = ViewBindings.findChildViewById(rootView, id);
      if (goodsView == null) {
        break missingId;
      }

      id = R.id.id_download_img;
      ImageButton idDownloadImg = ViewBindings.findChildViewById(rootView, id);
      if (idDownloadImg == null) {
        break missingId;
      }

      id = R.id.id_reload_img;
      ImageButton idReloadImg = ViewBindings.findChildViewById(rootView, id);
      if (idReloadImg == null) {
        break missingId;
      }

      id = R.id.powerImageView;
      ImageView powerImageView = ViewBindings.findChildViewById(rootView, id);
      if (powerImageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shop_name;
      EditText shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shop_title;
      TextView shopTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopTitle == null) {
        break missingId;
      }

      id = R.id.team_view;
      LinearLayout teamView = ViewBindings.findChildViewById(rootView, id);
      if (teamView == null) {
        break missingId;
      }

      id = R.id.total_money;
      TextView totalMoney = ViewBindings.findChildViewById(rootView, id);
      if (totalMoney == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded; rootView is cast again here and
      // container repeats the earlier cast, so both fields receive the same object.
      return new FragmentCheckstandBinding((LinearLayout) rootView, container, btnPick, btnScan,
          checkOutButton, checkstandInfo, clerkName, clerkTitle, goodsCount, goodsInfo, goodsView,
          idDownloadImg, idReloadImg, powerImageView, recyclerView, shopName, shopTitle, teamView,
          totalMoney);
    }
    // getResourceName returns a name such as "com.garranor.warehousetreasure:id/btn_pick" for the
    // message. It throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException for a missing view; the resource name from the line above is the
    // only clue to which view it was.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
