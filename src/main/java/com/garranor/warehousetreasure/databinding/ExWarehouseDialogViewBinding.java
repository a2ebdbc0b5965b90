/*
 * Binds the view tree of a goods dialog that keeps a RelativeLayout root: bind takes an already
 * inflated root, finds sixteen children by id, including six CustomStorageTextField fields, two
 * buttons, a MultiLineEditText and an included keyboard toolbar, and stores them in one instance.
 * There is no inflate method, so callers inflate the layout and pass its root in. Lookups run in a
 * fixed order, and the first missing child stops bind with a NullPointerException naming its id.
 * The included toolbar is stored as its own LayoutKeyboardToolbarBinding rather than a plain view.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.garranor.warehousetreasure.custom.CustomStorageTextField;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

/**
 * A view Binding class
 */
public final class ExWarehouseDialogViewBinding implements ViewBinding {
  /**
   * The top view of the bound tree; contentLayout refers to this same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomStorageTextField batchNumberField;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final CustomStorageTextField expirationDateField;

  @NonNull
  public final LinearLayout freshInfoView;

  @NonNull
  public final CustomStorageTextField goodsCountField;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final MultiLineEditText goodsMark;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView goodsTotalCount;

  /**
   * Holds a nested binding built from the view found under keyboardToolbar_layout, so the
   * toolbar's children are reached through this object instead of as direct fields.
   */
  @NonNull
  public final LayoutKeyboardToolbarBinding keyboardToolbar;

  @NonNull
  public final CustomStorageTextField purchasingPriceField;

  /**
   * Refers to the same object as rootView, since bind fills both from one cast of the root.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView storageTimeView;

  @NonNull
  public final CustomStorageTextField supplierAddField;

  @NonNull
  public final CustomStorageTextField totalGoodsPriceField;

  public ExWarehouseDialogViewBinding(
      @NonNull RelativeLayout rootView,
      @NonNull CustomStorageTextField batchNumberField,
      @NonNull LinearLayout bottomView,
      @NonNull Button cancelButton,
      @NonNull Button confirmButton,
      @NonNull CustomStorageTextField expirationDateField,
      @NonNull LinearLayout freshInfoView,
      @NonNull CustomStorageTextField goodsCountField,
      @NonNull ImageView goodsImage,
      @NonNull MultiLineEditText goodsMark,
      @NonNull TextView goodsName,
      @NonNull TextView goodsTotalCount,
      @NonNull LayoutKeyboardToolbarBinding keyboardToolbar,
      @NonNull CustomStorageTextField purchasingPriceField,
      @NonNull RelativeLayout contentLayout,
      @NonNull TextView storageTimeView,
      @NonNull CustomStorageTextField supplierAddField,
      @NonNull CustomStorageTextField totalGoodsPriceField
      ) {
    this.rootView = rootView;
    this.batchNumberField = batchNumberField;
    this.bottomView = bottomView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.expirationDateField = expirationDateField;
    this.freshInfoView = freshInfoView;
    this.goodsCountField = goodsCountField;
    this.goodsImage = goodsImage;
    this.goodsMark = goodsMark;
    this.goodsName = goodsName;
    this.goodsTotalCount = goodsTotalCount;
    this.keyboardToolbar = keyboardToolbar;
    this.purchasingPriceField = purchasingPriceField;
    this.contentLayout = contentLayout;
    this.storageTimeView = storageTimeView;
    this.supplierAddField = supplierAddField;
    this.totalGoodsPriceField = totalGoodsPriceField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExWarehouseDialogViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's id, so the error
    // path names exactly the view that was missing.
    missingId: {
      id = R.id.batch_number;
      CustomStorageTextField batchNumberField = ViewBindings.findChildViewById(rootView, id);
      if (batchNumberField == null) {
        break missingId;
      }

      id = R.id.bottom_view;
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

      id = R.id.expiration_date;
      CustomStorageTextField expirationDateField = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateField == null) {
        break missingId;
      }

      id = R.id.fresh_info_view;
      LinearLayout freshInfoView = ViewBindings.findChildViewById(rootView, id);
      if (freshInfoView == null) {
        break missingId;
      }

      id = R.id.goods_count;
      CustomStorageTextField goodsCountField = ViewBindings.findChildViewById(rootView, id);
      if (goodsCountField == null) {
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

      id = R.id.goods_total_count;
      TextView goodsTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (goodsTotalCount == null) {
        break missingId;
      }

      // The included toolbar is first found as a plain View so its absence is reported by id like
      // any other child.
      id = R.id.keyboardToolbar_layout;
      View keyboardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (keyboardToolbar == null) {
        break missingId;
      }
      // Wrapping happens as soon as the view is found, so any exception from
      // LayoutKeyboardToolbarBinding.bind surfaces before the remaining lookups run.
      LayoutKeyboardToolbarBinding binding_keyboardToolbar = LayoutKeyboardToolbarBinding.bind(keyboardToolbar);

      id = R.id.purchasing_price;
      CustomStorageTextField purchasingPriceField = ViewBindings.findChildViewById(rootView, id);
      if (purchasingPriceField == null) {
        break missingId;
      }

      // Uses the root itself, so this step cannot send control to the error path.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // Lookups after the toolbar continue to overwrite id, so a missing storage_time,
      // supplier_add or total_goods_prise view is still reported under its own id.
      id = R.id.storage_time;
      TextView storageTimeView = ViewBindings.findChildViewById(rootView, id);
      if (storageTimeView == null) {
        break missingId;
      }

      id = R.id.supplier_add;
      CustomStorageTextField supplierAddField = ViewBindings.findChildViewById(rootView, id);
      if (supplierAddField == null) {
        break missingId;
      }

      id = R.id.total_goods_prise;
      CustomStorageTextField totalGoodsPriceField = ViewBindings.findChildViewById(rootView, id);
      if (totalGoodsPriceField == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order; several share a type, such as the
      // six CustomStorageTextField fields, so a swap would compile and silently bind fields to the
      // wrong views.
      return new ExWarehouseDialogViewBinding((RelativeLayout) rootView, batchNumberField, bottomView,
          cancelButton, confirmButton, expirationDateField, freshInfoView, goodsCountField,
          goodsImage, goodsMark, goodsName, goodsTotalCount, binding_keyboardToolbar,
          purchasingPriceField, contentLayout, storageTimeView, supplierAddField,
          totalGoodsPriceField);
    }
    // Example: if goods_mark is absent, id holds R.id.goods_mark when control arrives here, and
    // the exception message ends with its package:id/goods_mark resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
