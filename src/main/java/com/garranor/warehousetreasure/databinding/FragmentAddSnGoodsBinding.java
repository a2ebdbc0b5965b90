/*
 * Turns the fragment_add_sn_goods layout into one object holding typed references to its root
 * LinearLayout and twelve child views, so callers read fields instead of searching the tree.
 * inflate builds the tree from the layout resource and passes it to bind, and bind can also be
 * called directly on a tree built elsewhere. bind finds each child by ID in a fixed order and
 * throws at the first one it cannot find, so it never returns a partly filled object. The fields
 * are final, so each instance stays tied to the one tree it was bound to.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.garranor.warehousetreasure.custom.CustomStorageTextField;

public final class FragmentAddSnGoodsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnSnCode;

  @NonNull
  public final Button createSnBtn;

  @NonNull
  public final CustomStorageTextField goodsCount;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final CustomStorageTextField goodsKind;

  @NonNull
  public final CustomStorageTextField goodsName;

  @NonNull
  public final CustomStorageTextField goodsPurchase;

  @NonNull
  public final CustomStorageTextField goodsSalePrice;

  @NonNull
  public final Button goodsSecondUnit;

  @NonNull
  public final CustomStorageTextField goodsTotalPrice;

  @NonNull
  public final ImageButton idScanImg;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentAddSnGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnSnCode, @NonNull Button createSnBtn,
      @NonNull CustomStorageTextField goodsCount, @NonNull ImageView goodsImage,
      @NonNull CustomStorageTextField goodsKind, @NonNull CustomStorageTextField goodsName,
      @NonNull CustomStorageTextField goodsPurchase, @NonNull CustomStorageTextField goodsSalePrice,
      @NonNull Button goodsSecondUnit, @NonNull CustomStorageTextField goodsTotalPrice,
      @NonNull ImageButton idScanImg, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnSnCode = btnSnCode;
    this.createSnBtn = createSnBtn;
    this.goodsCount = goodsCount;
    this.goodsImage = goodsImage;
    this.goodsKind = goodsKind;
    this.goodsName = goodsName;
    this.goodsPurchase = goodsPurchase;
    this.goodsSalePrice = goodsSalePrice;
    this.goodsSecondUnit = goodsSecondUnit;
    this.goodsTotalPrice = goodsTotalPrice;
    this.idScanImg = idScanImg;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself afterwards, so bind receives
   * the layout's own root and not parent. Passing parent still lets the inflater give that root
   * layout parameters suited to parent. With attachToParent true, parent must not be null, or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentAddSnGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_sn_goods, parent, false);
    // The view is attached before bind runs, so if bind then throws, parent still holds the new
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes its ID into id before searching, so a break leaves id naming exactly the view
   * that was not found. The steps run alphabetically by field name, and the first failure is the
   * one reported: with both btn_sn_code and goods_count absent, the message names btn_sn_code.
   * ViewBindings.findChildViewById searches only below rootView, never rootView itself.
   */
  @NonNull
  public static FragmentAddSnGoodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_sn_code;
      // The result is cast to the declared class on assignment, so a view with this ID but another
      // class throws ClassCastException instead of taking the break.
      LinearLayout btnSnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSnCode == null) {
        break missingId;
      }

      id = R.id.create_sn_btn;
      Button createSnBtn = ViewBindings.findChildViewById(rootView, id);
      if (createSnBtn == null) {
        break missingId;
      }

      id = R.id.goods_count;
      CustomStorageTextField goodsCount = ViewBindings.findChildViewById(rootView, id);
      if (goodsCount == null) {
        break missingId;
      }

      id = R.id.goodsImage;
      ImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_kind;
      CustomStorageTextField goodsKind = ViewBindings.findChildViewById(rootView, id);
      if (goodsKind == null) {
        break missingId;
      }

      id = R.id.goods_name;
      CustomStorageTextField goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_purchase;
      CustomStorageTextField goodsPurchase = ViewBindings.findChildViewById(rootView, id);
      if (goodsPurchase == null) {
        break missingId;
      }

      id = R.id.goods_sale_price;
      CustomStorageTextField goodsSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsSalePrice == null) {
        break missingId;
      }

      id = R.id.goods_second_unit;
      Button goodsSecondUnit = ViewBindings.findChildViewById(rootView, id);
      if (goodsSecondUnit == null) {
        break missingId;
      }

      id = R.id.goods_total_price;
      CustomStorageTextField goodsTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsTotalPrice == null) {
        break missingId;
      }

      id = R.id.id_scan_img;
      ImageButton idScanImg = ViewBindings.findChildViewById(rootView, id);
      if (idScanImg == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view message.
      return new FragmentAddSnGoodsBinding((LinearLayout) rootView, btnSnCode, createSnBtn,
          goodsCount, goodsImage, goodsKind, goodsName, goodsPurchase, goodsSalePrice,
          goodsSecondUnit, goodsTotalPrice, idScanImg, recyclerView);
    }
    // getResourceName gives "package:type/entry", for example
    // "com.garranor.warehousetreasure:id/btn_sn_code". It throws Resources.NotFoundException for an ID
    // the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
