/*
 * Binds the fragment_add_specification layout into one object with typed references to its root
 * LinearLayout and twenty-one child views. Among them are FlowTagLayout and MultiLineEditText from
 * the xuexiang XUI library, next to the app's own CustomStorageTextField. inflate creates the tree
 * and bind fills the object, and a caller that already has the tree can call bind directly. bind
 * succeeds only when each of the twenty-one IDs is found below the root with the expected class;
 * otherwise it throws and nothing is returned. Instances never change after construction.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.garranor.warehousetreasure.custom.CustomStorageTextField;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public final class FragmentAddSpecificationBinding implements ViewBinding {
  /**
   * getRoot hands out this same reference, typed as LinearLayout rather than View.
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
  public final TextView goodsSpecification;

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
   * Arguments are positional and many share a class: ten are CustomStorageTextField and six are
   * Button. Two swapped arguments of one class therefore still compile but put each view in the
   * other's field, and nothing is checked for null here.
   */
  public FragmentAddSpecificationBinding(@NonNull LinearLayout rootView,
      @NonNull CustomStorageTextField chooseSupplier, @NonNull Button confirmButton,
      @NonNull Button decimalNum, @NonNull Button firstUnit,
      @NonNull FlowTagLayout flowlayoutNormalSelect, @NonNull CustomStorageTextField goodsCount,
      @NonNull ImageView goodsImage, @NonNull CustomStorageTextField goodsKind,
      @NonNull MultiLineEditText goodsMark, @NonNull CustomStorageTextField goodsName,
      @NonNull CustomStorageTextField goodsQrCodeTf, @NonNull TextView goodsSpecification,
      @NonNull CustomStorageTextField onCredit, @NonNull CustomStorageTextField purchasingPrice,
      @NonNull Button pureInt, @NonNull CustomStorageTextField salesPrice,
      @NonNull ImageButton scanGoodsQr, @NonNull Button secondUnit, @NonNull Button secondUnitTwo,
      @NonNull CustomStorageTextField totalGoodsPrise, @NonNull CustomStorageTextField unitGoodsCount) {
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
    this.goodsSpecification = goodsSpecification;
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

  /**
   * Inflation never attaches by itself: parent is passed only so the inflated root gets layout
   * parameters matching it, and the addView that follows is the only attaching step. A null parent
   * is allowed only with attachToParent false, and the root is added before bind, so it stays in
   * parent even when bind throws.
   */
  @NonNull
  public static FragmentAddSpecificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_specification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs a chain of lookups inside the block labelled missingId: each one sets id, searches the
   * descendants of rootView, and breaks out on null. The break skips the return and falls through
   * to the throw with id still naming the failed lookup. The order is alphabetical by field name,
   * so if goods_mark and sales_price are both absent, only goods_mark is reported, and sales_price
   * shows up only once goods_mark is present.
   */
  @NonNull
  public static FragmentAddSpecificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // The view under this ID must be a FlowTagLayout; a view of another class fails with
      // ClassCastException, not with the missing-view message.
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

      id = R.id.goods_specification;
      TextView goodsSpecification = ViewBindings.findChildViewById(rootView, id);
      if (goodsSpecification == null) {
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

      // second_unit and second_unit_two are separate IDs and each must be present; finding one
      // does not satisfy the other.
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

      // Reached only when all twenty-one lookups returned non-null; rootView is cast to
      // LinearLayout here, so a root of another class throws ClassCastException at this point.
      return new FragmentAddSpecificationBinding((LinearLayout) rootView, chooseSupplier,
          confirmButton, decimalNum, firstUnit, flowlayoutNormalSelect, goodsCount, goodsImage,
          goodsKind, goodsMark, goodsName, goodsQrCodeTf, goodsSpecification, onCredit,
          purchasingPrice, pureInt, salesPrice, scanGoodsQr, secondUnit, secondUnitTwo,
          totalGoodsPrise, unitGoodsCount);
    }
    // The message reads "Missing required view with ID: " followed by a name such as
    // "com.garranor.warehousetreasure:id/choose_supplier".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller that wants to tell a missing
    // view from other errors has only the message text to go on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
