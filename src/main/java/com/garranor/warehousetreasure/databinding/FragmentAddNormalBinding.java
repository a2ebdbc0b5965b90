/*
 * Binds the normal add screen's layout to typed references for 20 required child views. inflate
 * creates the tree from R.layout.fragment_add_normal and hands the root to bind. bind resolves
 * each id in turn, then builds the holder or throws naming the first view it did not find. Its
 * view set matches FragmentAddExpirationDateBinding except that it has no batch-number or
 * expiration-date field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.garranor.warehousetreasure.custom.CustomStorageTextField;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public final class FragmentAddNormalBinding implements ViewBinding {
  /**
   * Layout root cast from the view passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomStorageTextField chooseSupplier;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button decimalNum;

  @NonNull
  public final Button firstUnit;

  /**
   * A lookup whose view exists but has another type fails with a ClassCastException in bind,
   * because the generic result is cast to the declared field type when it is assigned.
   */
  @NonNull
  public final FlowTagLayout flowlayoutNormalSelect;

  @NonNull
  public final CustomStorageTextField goodsCount;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final CustomStorageTextField goodsKind;

  @NonNull
  public final MultiLineEditText goodsMark;

  @NonNull
  public final CustomStorageTextField goodsName;

  @NonNull
  public final CustomStorageTextField goodsQrCodeTf;

  @NonNull
  public final CustomStorageTextField onCredit;

  @NonNull
  public final CustomStorageTextField purchasingPrice;

  @NonNull
  public final Button pureInt;

  @NonNull
  public final CustomStorageTextField salesPrice;

  @NonNull
  public final ImageButton scanGoodsQr;

  @NonNull
  public final Button secondUnit;

  @NonNull
  public final Button secondUnitTwo;

  @NonNull
  public final CustomStorageTextField totalGoodsPrise;

  @NonNull
  public final CustomStorageTextField unitGoodsCount;

  /**
   * Assigns each argument to its field without checking it, so only bind guarantees that every
   * view was found; a caller using this constructor directly must supply non-null views itself.
   */
  public FragmentAddNormalBinding(@NonNull LinearLayout rootView,
      @NonNull CustomStorageTextField chooseSupplier, @NonNull Button confirmButton,
      @NonNull Button decimalNum, @NonNull Button firstUnit,
      @NonNull FlowTagLayout flowlayoutNormalSelect, @NonNull CustomStorageTextField goodsCount,
      @NonNull ImageView goodsImage, @NonNull CustomStorageTextField goodsKind,
      @NonNull MultiLineEditText goodsMark, @NonNull CustomStorageTextField goodsName,
      @NonNull CustomStorageTextField goodsQrCodeTf, @NonNull CustomStorageTextField onCredit,
      @NonNull CustomStorageTextField purchasingPrice, @NonNull Button pureInt,
      @NonNull CustomStorageTextField salesPrice, @NonNull ImageButton scanGoodsQr,
      @NonNull Button secondUnit, @NonNull Button secondUnitTwo,
      @NonNull CustomStorageTextField totalGoodsPrise,
      @NonNull CustomStorageTextField unitGoodsCount) {
    this.rootView = rootView;
    this.chooseSupplier = chooseSupplier;
    this.confirmButton = confirmButton;
    this.decimalNum = decimalNum;
    this.firstUnit = firstUnit;
    this.flowlayoutNormalSelect = flowlayoutNormalSelect;
    this.goodsCount = goodsCount;
    this.goodsImage = goodsImage;
    this.goodsKind = goodsKind;
    this.goodsMark = goodsMark;
    this.goodsName = goodsName;
    this.goodsQrCodeTf = goodsQrCodeTf;
    this.onCredit = onCredit;
    this.purchasingPrice = purchasingPrice;
    this.pureInt = pureInt;
    this.salesPrice = salesPrice;
    this.scanGoodsQr = scanGoodsQr;
    this.secondUnit = secondUnit;
    this.secondUnitTwo = secondUnitTwo;
    this.totalGoodsPrise = totalGoodsPrise;
    this.unitGoodsCount = unitGoodsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not parent, and bind receives the
    // view it binds; parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_add_normal, parent, false);
    // A true attachToParent requires parent to be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddNormalBinding bind(@NonNull View rootView) {
    // Remembers the id of the first missing view so the error can name it.
    int id;
    // id is updated before every lookup, so breaking out of the block leaves it at the first id
    // that could not be found. Success returns from inside the block and never reaches the throw.
    missingId: {
      // The lookup order fixes which id is reported when several are absent. For example, if both
      // goods_count and sales_price are absent, goods_count is reported because it is checked
      // first.
      id = R.id.choose_supplier;
      CustomStorageTextField chooseSupplier = ViewBindings.findChildViewById(rootView, id);
      if (chooseSupplier == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.decimal_num;
      Button decimalNum = ViewBindings.findChildViewById(rootView, id);
      if (decimalNum == null) {
        break missingId;
      }

      id = R.id.first_unit;
      Button firstUnit = ViewBindings.findChildViewById(rootView, id);
      if (firstUnit == null) {
        break missingId;
      }

      id = R.id.flowlayout_normal_select;
      FlowTagLayout flowlayoutNormalSelect = ViewBindings.findChildViewById(rootView, id);
      if (flowlayoutNormalSelect == null) {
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

      id = R.id.goods_mark;
      MultiLineEditText goodsMark = ViewBindings.findChildViewById(rootView, id);
      if (goodsMark == null) {
        break missingId;
      }

      id = R.id.goods_name;
      CustomStorageTextField goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.goods_qr_code_tf;
      CustomStorageTextField goodsQrCodeTf = ViewBindings.findChildViewById(rootView, id);
      if (goodsQrCodeTf == null) {
        break missingId;
      }

      id = R.id.on_credit;
      CustomStorageTextField onCredit = ViewBindings.findChildViewById(rootView, id);
      if (onCredit == null) {
        break missingId;
      }

      id = R.id.purchasing_price;
      CustomStorageTextField purchasingPrice = ViewBindings.findChildViewById(rootView, id);
      if (purchasingPrice == null) {
        break missingId;
      }

      id = R.id.pure_int;
      Button pureInt = ViewBindings.findChildViewById(rootView, id);
      if (pureInt == null) {
        break missingId;
      }

      id = R.id.sales_price;
      CustomStorageTextField salesPrice = ViewBindings.findChildViewById(rootView, id);
      if (salesPrice == null) {
        break missingId;
      }

      id = R.id.scan_goods_qr;
      ImageButton scanGoodsQr = ViewBindings.findChildViewById(rootView, id);
      if (scanGoodsQr == null) {
        break missingId;
      }

      id = R.id.second_unit;
      Button secondUnit = ViewBindings.findChildViewById(rootView, id);
      if (secondUnit == null) {
        break missingId;
      }

      id = R.id.second_unit_two;
      Button secondUnitTwo = ViewBindings.findChildViewById(rootView, id);
      if (secondUnitTwo == null) {
        break missingId;
      }

      id = R.id.total_goods_prise;
      CustomStorageTextField totalGoodsPrise = ViewBindings.findChildViewById(rootView, id);
      if (totalGoodsPrise == null) {
        break missingId;
      }

      id = R.id.unit_goods_count;
      CustomStorageTextField unitGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (unitGoodsCount == null) {
        break missingId;
      }

      // Reached only after all 20 lookups succeed. A root that is not a LinearLayout makes this
      // cast throw a ClassCastException.
      return new FragmentAddNormalBinding((LinearLayout) rootView, chooseSupplier, confirmButton,
          decimalNum, firstUnit, flowlayoutNormalSelect, goodsCount, goodsImage, goodsKind,
          goodsMark, goodsName, goodsQrCodeTf, onCredit, purchasingPrice, pureInt, salesPrice,
          scanGoodsQr, secondUnit, secondUnitTwo, totalGoodsPrise, unitGoodsCount);
    }
    // The missing id is turned into its resource name so the exception message shows a readable id
    // such as one ending in id/on_credit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
