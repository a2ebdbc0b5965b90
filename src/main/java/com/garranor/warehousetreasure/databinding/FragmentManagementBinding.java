/*
 * Holds typed references to the views of the fragment_management layout, whose root is a
 * CoordinatorLayout. Its nine children include a FloatingActionButton and a RecyclerView. inflate
 * builds the tree and defers to bind, which finds each child by id and fails on the first one
 * absent. Several of its ids also appear in fragment_my and fragment_management_info; each binding
 * checks them only against its own layout.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentManagementBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView accountId;

  @NonNull
  public final TextView accountNum;

  @NonNull
  public final FloatingActionButton clerkAddBtn;

  @NonNull
  public final ImageView mineImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView powerImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final LinearLayout teamView;

  public FragmentManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView accountId, @NonNull TextView accountNum,
      @NonNull FloatingActionButton clerkAddBtn, @NonNull ImageView mineImage,
      @NonNull ImageView nextImage, @NonNull ImageView powerImageView,
      @NonNull RecyclerView recyclerView, @NonNull TextView shopName,
      @NonNull LinearLayout teamView) {
    this.rootView = rootView;
    this.accountId = accountId;
    this.accountNum = accountNum;
    this.clerkAddBtn = clerkAddBtn;
    this.mineImage = mineImage;
    this.nextImage = nextImage;
    this.powerImageView = powerImageView;
    this.recyclerView = recyclerView;
    this.shopName = shopName;
    this.teamView = teamView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. attachToRoot stays false so this method
    // controls the attaching itself.
    View root = inflater.inflate(R.layout.fragment_management, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent is outside this method's contract.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagementBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing id is reported.
    int id;
    // id always holds the lookup in progress, so leaving the block early tells the code after it
    // which view was missing. Lookups stop at the first failure.
    missingId: {
      id = R.id.account_id;
      TextView accountId = ViewBindings.findChildViewById(rootView, id);
      if (accountId == null) {
        break missingId;
      }

      id = R.id.account_num;
      TextView accountNum = ViewBindings.findChildViewById(rootView, id);
      if (accountNum == null) {
        break missingId;
      }

      id = R.id.clerk_add_btn;
      FloatingActionButton clerkAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (clerkAddBtn == null) {
        break missingId;
      }

      // These ids are spelled in mixed case in the layout, unlike the snake_case ids around them,
      // and they are used exactly as written.
      id = R.id.mineImage;
      ImageView mineImage = ViewBindings.findChildViewById(rootView, id);
      if (mineImage == null) {
        break missingId;
      }

      id = R.id.nextImage;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      id = R.id.powerImageView;
      ImageView powerImageView = ViewBindings.findChildViewById(rootView, id);
      if (powerImageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is only located here. Its adapter and layout manager have to be set by
      // whoever uses the binding.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.team_view;
      LinearLayout teamView = ViewBindings.findChildViewById(rootView, id);
      if (teamView == null) {
        break missingId;
      }

      // All nine children were found. The root must be a CoordinatorLayout or the cast throws
      // ClassCastException.
      return new FragmentManagementBinding((CoordinatorLayout) rootView, accountId, accountNum,
          clerkAddBtn, mineImage, nextImage, powerImageView, recyclerView, shopName, teamView);
    }
    // For example, a layout without team_view passes the first eight lookups and ends here with a
    // message naming team_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
