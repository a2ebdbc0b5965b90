/*
 * Binds the choose_goods_date style view tree: bind takes an already inflated root, finds two
 * buttons and three CustomStorageTextField children by id, and builds an instance holding them
 * together with the root. No inflate method is offered here, so callers inflate the layout
 * themselves and pass its root to bind. A missing child ends bind with a NullPointerException that
 * names the id, and a root that is not a ConstraintLayout fails the casts with ClassCastException.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.garranor.warehousetreasure.custom.CustomStorageTextField;

/**
 * A view Binding class
 */
public final class ChooseGoodsDateViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final CustomStorageTextField goodsCreate;

  @NonNull
  public final CustomStorageTextField goodsDay;

  @NonNull
  public final CustomStorageTextField goodsEnd;

  /**
   * Refers to the same object as rootView, since bind fills both from one cast of the root.
   */
  @NonNull
  public final ConstraintLayout container;

  public ChooseGoodsDateViewBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton,
      @NonNull Button confirmButton,
      @NonNull CustomStorageTextField goodsCreate,
      @NonNull CustomStorageTextField goodsDay,
      @NonNull CustomStorageTextField goodsEnd,
      @NonNull ConstraintLayout container
      ) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.goodsCreate = goodsCreate;
    this.goodsDay = goodsDay;
    this.goodsEnd = goodsEnd;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseGoodsDateViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the id that was not found.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.goods_create;
      CustomStorageTextField goodsCreate = ViewBindings.findChildViewById(rootView, id);
      if (goodsCreate == null) {
        break missingId;
      }

      id = R.id.goods_day;
      CustomStorageTextField goodsDay = ViewBindings.findChildViewById(rootView, id);
      if (goodsDay == null) {
        break missingId;
      }

      id = R.id.goods_end;
      CustomStorageTextField goodsEnd = ViewBindings.findChildViewById(rootView, id);
      if (goodsEnd == null) {
        break missingId;
      }

      // No lookup is needed here; the root itself serves as container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Arguments follow the constructor's parameter order, so reordering either side mixes up
      // fields of the same type, such as the two buttons or the three text fields.
      return new ChooseGoodsDateViewBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton, goodsCreate, goodsDay, goodsEnd, container);
    }
    // Example: if confirm_btn is absent, id still holds R.id.confirm_btn, so getResourceName gives
    // its package:id/confirm_btn name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
