/*
 * Holds typed references to a storage dialog whose root is a ConstraintLayout: two buttons, text
 * views, image views, a tag flow layout, a multi-line text input and two CustomStorageTextField
 * views. bind builds an instance by looking up fourteen child views by id in a fixed order, and
 * either returns the finished binding or throws at the first id it cannot find. The constructor
 * only stores what it is given, so bind is the path that makes sure every reference is non-null.
 * After bind returns, no field changes, because all of them are final.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.garranor.warehousetreasure.custom.CustomStorageTextField;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public final class SnStorageDialogViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final FlowTagLayout flowLayoutNormalSelect;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final MultiLineEditText goodsMark;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsTag;

  @NonNull
  public final TextView goodsTotalCount;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final CustomStorageTextField purchasingPrice;

  /**
   * When built by bind this is the root view itself, so it and rootView name the same
   * ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView snCode;

  @NonNull
  public final TextView storageTime;

  @NonNull
  public final CustomStorageTextField supplierAdd;

  /**
   * Stores each argument as given and checks none of them; callers that skip bind must pass
   * non-null views themselves.
   */
  public SnStorageDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull FlowTagLayout flowLayoutNormalSelect,
      @NonNull ImageView goodsImage, @NonNull MultiLineEditText goodsMark,
      @NonNull TextView goodsName, @NonNull TextView goodsTag, @NonNull TextView goodsTotalCount,
      @NonNull ImageView imageView2, @NonNull CustomStorageTextField purchasingPrice,
      @NonNull ConstraintLayout container, @NonNull TextView snCode, @NonNull TextView storageTime,
      @NonNull CustomStorageTextField supplierAdd) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.flowLayoutNormalSelect = flowLayoutNormalSelect;
    this.goodsImage = goodsImage;
    this.goodsMark = goodsMark;
    this.goodsName = goodsName;
    this.goodsTag = goodsTag;
    this.goodsTotalCount = goodsTotalCount;
    this.imageView2 = imageView2;
    this.purchasingPrice = purchasingPrice;
    this.container = container;
    this.snCode = snCode;
    this.storageTime = storageTime;
    this.supplierAdd = supplierAdd;
  }

  /**
   * Returns the ConstraintLayout root, which is the view a dialog or parent would show or attach.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnStorageDialogViewBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the id whose
    // lookup returned null.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view, so only one id is ever
      // reported; for example, if goods_tag and sn_code are both absent, goods_tag is named
      // because it is checked first.
      id = R.id.bottom_view;
      // findChildViewById searches the views under rootView for the id and returns null when no
      // view there has it, which is the case each check below catches.
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.flowlayout_normal_select;
      FlowTagLayout flowLayoutNormalSelect = ViewBindings.findChildViewById(rootView, id);
      if (flowLayoutNormalSelect == null) {
        break missingId;
      }

      id = R.id.goodsImage;
      ImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_mark;
      MultiLineEditText goodsMark = ViewBindings.findChildViewById(rootView, id);
      if (goodsMark == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_tag;
      TextView goodsTag = ViewBindings.findChildViewById(rootView, id);
      if (goodsTag == null) {
        break missingId;
      }

      id = R.id.goods_total_count;
      TextView goodsTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (goodsTotalCount == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.purchasing_price;
      CustomStorageTextField purchasingPrice = ViewBindings.findChildViewById(rootView, id);
      if (purchasingPrice == null) {
        break missingId;
      }

      // The cast sits between the purchasing_price and sn_code lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException before the last three ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.sn_code;
      TextView snCode = ViewBindings.findChildViewById(rootView, id);
      if (snCode == null) {
        break missingId;
      }

      id = R.id.storage_time;
      TextView storageTime = ViewBindings.findChildViewById(rootView, id);
      if (storageTime == null) {
        break missingId;
      }

      id = R.id.supplier_add;
      CustomStorageTextField supplierAdd = ViewBindings.findChildViewById(rootView, id);
      if (supplierAdd == null) {
        break missingId;
      }

      // This return is reached only when all fourteen lookups succeeded, and the arguments follow
      // the constructor's parameter order exactly.
      return new SnStorageDialogViewBinding((ConstraintLayout) rootView, bottomView, cancelButton,
          confirmButton, flowLayoutNormalSelect, goodsImage, goodsMark, goodsName, goodsTag,
          goodsTotalCount, imageView2, purchasingPrice, container, snCode, storageTime,
          supplierAdd);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.garranor.warehousetreasure:id/sn_code" when sn_code was the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return promise on every path, so
    // callers never get a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
