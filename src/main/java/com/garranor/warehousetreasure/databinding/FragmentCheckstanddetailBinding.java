/*
 * Gives typed access to the views of the fragment_checkstanddetail layout: TextViews, LinearLayout
 * rows, a confirm button, a multi-line text input and an image under a LinearLayout root. inflate
 * builds the view tree and hands it to bind, which checks 25 child ids in a fixed order and stops
 * at the first missing one with a NullPointerException naming it. When every lookup succeeds, the
 * found views are passed by position into the constructor, which only stores them. container and
 * rootView end up as the same root object.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public final class FragmentCheckstanddetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the root LinearLayout itself, the same reference as rootView, because bind casts the
   * root instead of looking up a child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView checkstandInfo;

  @NonNull
  public final LinearLayout chooseCustomer;

  @NonNull
  public final LinearLayout chooseTime;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView customerLab;

  @NonNull
  public final TextView discountLab;

  @NonNull
  public final TextView goodsCountLab;

  @NonNull
  public final TextView goodsInfo;

  @NonNull
  public final TextView goodsMark;

  @NonNull
  public final LinearLayout goodsView;

  @NonNull
  public final LinearLayout markView;

  @NonNull
  public final TextView moneyLab;

  @NonNull
  public final MultiLineEditText orderMark;

  @NonNull
  public final ImageView powerImageView;

  @NonNull
  public final TextView priceLab;

  @NonNull
  public final TextView rateLab;

  @NonNull
  public final LinearLayout teamView;

  @NonNull
  public final TextView timeLab;

  @NonNull
  public final TextView tipsCustomer;

  @NonNull
  public final TextView tipsDiscount;

  @NonNull
  public final TextView tipsGoodsCount;

  @NonNull
  public final TextView tipsMoney;

  @NonNull
  public final TextView tipsPrice;

  @NonNull
  public final TextView tipsRate;

  @NonNull
  public final TextView tipsTime;

  /**
   * Stores each reference as given with no null or type checks; only bind verifies that every
   * child exists, so code calling this directly must supply all 27 views itself.
   */
  public FragmentCheckstanddetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView checkstandInfo,
      @NonNull LinearLayout chooseCustomer, @NonNull LinearLayout chooseTime,
      @NonNull Button confirmButton, @NonNull TextView customerLab, @NonNull TextView discountLab,
      @NonNull TextView goodsCountLab, @NonNull TextView goodsInfo, @NonNull TextView goodsMark,
      @NonNull LinearLayout goodsView, @NonNull LinearLayout markView, @NonNull TextView moneyLab,
      @NonNull MultiLineEditText orderMark, @NonNull ImageView powerImageView,
      @NonNull TextView priceLab, @NonNull TextView rateLab, @NonNull LinearLayout teamView,
      @NonNull TextView timeLab, @NonNull TextView tipsCustomer, @NonNull TextView tipsDiscount,
      @NonNull TextView tipsGoodsCount, @NonNull TextView tipsMoney, @NonNull TextView tipsPrice,
      @NonNull TextView tipsRate, @NonNull TextView tipsTime) {
    this.rootView = rootView;
    this.container = container;
    this.checkstandInfo = checkstandInfo;
    this.chooseCustomer = chooseCustomer;
    this.chooseTime = chooseTime;
    this.confirmButton = confirmButton;
    this.customerLab = customerLab;
    this.discountLab = discountLab;
    this.goodsCountLab = goodsCountLab;
    this.goodsInfo = goodsInfo;
    this.goodsMark = goodsMark;
    this.goodsView = goodsView;
    this.markView = markView;
    this.moneyLab = moneyLab;
    this.orderMark = orderMark;
    this.powerImageView = powerImageView;
    this.priceLab = priceLab;
    this.rateLab = rateLab;
    this.teamView = teamView;
    this.timeLab = timeLab;
    this.tipsCustomer = tipsCustomer;
    this.tipsDiscount = tipsDiscount;
    this.tipsGoodsCount = tipsGoodsCount;
    this.tipsMoney = tipsMoney;
    this.tipsPrice = tipsPrice;
    this.tipsRate = tipsRate;
    this.tipsTime = tipsTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout handed to bind, which is also the container field.
    return rootView;
  }

  @NonNull
  public static FragmentCheckstanddetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is left to the addView call below
    // so that it happens just when attachToParent is true, and a null parent with true fails
    // there.
    View root = inflater.inflate(R.layout.fragment_checkstanddetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because addView runs before bind, a missing child throws after the root may already sit
    // inside parent, so the caller gets the exception with the hierarchy already changed.
    return bind(root);
  }

  @NonNull
  public static FragmentCheckstanddetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit: a full set of lookups returns from inside it, so
    // code after the block runs only when some break fired.
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child is
      // checked.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups go from checkstand_info to tips_time in this fixed order; with several views
      // missing, only the first in this order is reported, and the next one surfaces only after
      // that one is added to the layout.
      id = R.id.checkstand_info;
      TextView checkstandInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkstandInfo == null) {
        break missingId;
      }

      id = R.id.choose_customer;
      LinearLayout chooseCustomer = ViewBindings.findChildViewById(rootView, id);
      if (chooseCustomer == null) {
        break missingId;
      }

      id = R.id.choose_time;
      LinearLayout chooseTime = ViewBindings.findChildViewById(rootView, id);
      if (chooseTime == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      // findChildViewById is generic, so its result is cast to Button at this assignment; a view
      // with this id but another class throws ClassCastException rather than taking the missing-id
      // path.
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.customer_lab;
      TextView customerLab = ViewBindings.findChildViewById(rootView, id);
      if (customerLab == null) {
        break missingId;
      }

      id = R.id.discount_lab;
      TextView discountLab = ViewBindings.findChildViewById(rootView, id);
      if (discountLab == null) {
        break missingId;
      }

      id = R.id.goods_count_lab;
      TextView goodsCountLab = ViewBindings.findChildViewById(rootView, id);
      if (goodsCountLab == null) {
        break missingId;
      }

      id = R.id.goods_info;
      TextView goodsInfo = ViewBindings.findChildViewById(rootView, id);
      if (goodsInfo == null) {
        break missingId;
      }

      id = R.id.goods_mark;
      TextView goodsMark = ViewBindings.findChildViewById(rootView, id);
      if (goodsMark == null) {
        break missingId;
      }

      id = R.id.goods_view;
      LinearLayout goodsView = ViewBindings.findChildViewById(rootView, id);
      if (goodsView == null) {
        break missingId;
      }

      id = R.id.mark_view;
      LinearLayout markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.money_lab;
      TextView moneyLab = ViewBindings.findChildViewById(rootView, id);
      if (moneyLab == null) {
        break missingId;
      }

      id = R.id.order_mark;
      // The same typed assignment holds for the library's MultiLineEditText: the layout must
      // declare that widget, or a subclass of it, under order_mark.
      MultiLineEditText orderMark = ViewBindings.findChildViewById(rootView, id);
      if (orderMark == null) {
        break missingId;
      }

      id = R.id.powerImageView;
      ImageView powerImageView = ViewBindings.findChildViewById(rootView, id);
      if (powerImageView == null) {
        break missingId;
      }

      id = R.id.price_lab;
      TextView priceLab = ViewBindings.findChildViewById(rootView, id);
      if (priceLab == null) {
        break missingId;
      }

      id = R.id.rate_lab;
      TextView rateLab = ViewBindings.findChildViewById(rootView, id);
      if (rateLab == null) {
        break missingId;
      }

      id = R.id.team_view;
      LinearLayout teamView = ViewBindings.findChildViewById(rootView, id);
      if (teamView == null) {
        break missingId;
      }

      id = R.id.time_lab;
      TextView timeLab = ViewBindings.findChildViewById(rootView, id);
      if (timeLab == null) {
        break missingId;
      }

      id = R.id.tips_customer;
      TextView tipsCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tipsCustomer == null) {
        break missingId;
      }

      id = R.id.tips_discount;
      TextView tipsDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tipsDiscount == null) {
        break missingId;
      }

      id = R.id.tips_goods_count;
      TextView tipsGoodsCount = ViewBindings.findChildViewById(rootView, id);
      if (tipsGoodsCount == null) {
        break missingId;
      }

      id = R.id.tips_money;
      TextView tipsMoney = ViewBindings.findChildViewById(rootView, id);
      if (tipsMoney == null) {
        break missingId;
      }

      id = R.id.tips_price;
      TextView tipsPrice = ViewBindings.findChildViewById(rootView, id);
      if (tipsPrice == null) {
        break missingId;
      }

      id = R.id.tips_rate;
      TextView tipsRate = ViewBindings.findChildViewById(rootView, id);
      if (tipsRate == null) {
        break missingId;
      }

      id = R.id.tips_time;
      TextView tipsTime = ViewBindings.findChildViewById(rootView, id);
      if (tipsTime == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; most neighbours are
      // TextViews, so a swapped pair would still compile and bind the wrong view to a field.
      return new FragmentCheckstanddetailBinding((LinearLayout) rootView, container,
          checkstandInfo, chooseCustomer, chooseTime, confirmButton, customerLab, discountLab,
          goodsCountLab, goodsInfo, goodsMark, goodsView, markView, moneyLab, orderMark,
          powerImageView, priceLab, rateLab, teamView, timeLab, tipsCustomer, tipsDiscount,
          tipsGoodsCount, tipsMoney, tipsPrice, tipsRate, tipsTime);
    }
    // id still holds the value set just before the failed lookup. The message reads e.g. "Missing
    // required view with ID: com.garranor.warehousetreasure:id/tips_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
