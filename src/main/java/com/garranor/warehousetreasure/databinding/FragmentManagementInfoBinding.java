/*
 * Holds typed references to the views of the fragment_management_info layout: a LinearLayout root
 * with eight required children. Those children are a LinearLayout, a TitleBar and six
 * SuperTextViews from the XUI widget library. inflate builds the tree and hands it to bind, which
 * finds each child by id and throws on the first one absent. The references are then fixed for the
 * life of the object.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public final class FragmentManagementInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout loginOut;

  @NonNull
  public final TitleBar navBar;

  @NonNull
  public final SuperTextView shopName;

  @NonNull
  public final SuperTextView userAccount;

  @NonNull
  public final SuperTextView userHeadImg;

  @NonNull
  public final SuperTextView userId;

  @NonNull
  public final SuperTextView userLevel;

  @NonNull
  public final SuperTextView warehouseLevel;

  /**
   * Expects children already checked by bind. Passing views from another tree would leave this
   * binding pointing outside its root.
   */
  public FragmentManagementInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loginOut, @NonNull TitleBar navBar, @NonNull SuperTextView shopName,
      @NonNull SuperTextView userAccount, @NonNull SuperTextView userHeadImg,
      @NonNull SuperTextView userId, @NonNull SuperTextView userLevel,
      @NonNull SuperTextView warehouseLevel) {
    this.rootView = rootView;
    this.loginOut = loginOut;
    this.navBar = navBar;
    this.shopName = shopName;
    this.userAccount = userAccount;
    this.userHeadImg = userHeadImg;
    this.userId = userId;
    this.userLevel = userLevel;
    this.warehouseLevel = warehouseLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagementInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is the inflated layout itself and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_management_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagementInfoBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing id is reported.
    int id;
    // The labelled block lets any failed lookup break out with id still set to the view being
    // searched for, so the thrown message names the first absent view.
    missingId: {
      id = R.id.login_out;
      LinearLayout loginOut = ViewBindings.findChildViewById(rootView, id);
      if (loginOut == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      TitleBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      // shop_name is also a TextView in fragment_management. Here the result is assigned to
      // SuperTextView, so binding a tree where that id is a plain TextView throws
      // ClassCastException rather than the missing-id exception.
      id = R.id.shop_name;
      SuperTextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.user_account;
      SuperTextView userAccount = ViewBindings.findChildViewById(rootView, id);
      if (userAccount == null) {
        break missingId;
      }

      id = R.id.user_head_img;
      SuperTextView userHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (userHeadImg == null) {
        break missingId;
      }

      id = R.id.user_id;
      SuperTextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_level;
      SuperTextView userLevel = ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.warehouse_level;
      SuperTextView warehouseLevel = ViewBindings.findChildViewById(rootView, id);
      if (warehouseLevel == null) {
        break missingId;
      }

      // Reached only when all eight children exist. The root must be a LinearLayout.
      return new FragmentManagementInfoBinding((LinearLayout) rootView, loginOut, navBar, shopName,
          userAccount, userHeadImg, userId, userLevel, warehouseLevel);
    }
    // getResourceName turns the numeric id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
