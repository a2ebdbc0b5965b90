/*
 * Holds typed references to the sixteen required child views of the fragment_my layout, under a
 * CoordinatorLayout root. Among them are a ProgressBar, an XUIGroupListView and a
 * FloatingActionButton. inflate builds the tree and hands it to bind. bind finds each child by id
 * in a fixed order and throws on the first one that is absent. Seven of the ids here (account_id,
 * account_num, mineImage, nextImage, powerImageView, shop_name and team_view) are also bound by
 * the fragment_management binding. Each binding checks them only against its own layout.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xuexiang.xui.widget.grouplist.XUIGroupListView;

public final class FragmentMyBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the view a fragment would hand back as its content.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView accountId;

  @NonNull
  public final TextView accountNum;

  @NonNull
  public final FloatingActionButton backHome;

  @NonNull
  public final TextView capacityLabel;

  @NonNull
  public final ProgressBar capacityProgress;

  @NonNull
  public final TextView capacityText;

  @NonNull
  public final ImageView cloudImg;

  @NonNull
  public final XUIGroupListView groupListView;

  @NonNull
  public final LinearLayout hdImgInfo;

  @NonNull
  public final LinearLayout hdImgUpgrade;

  @NonNull
  public final TextView hdTimeLabel;

  @NonNull
  public final ImageView mineImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView powerImageView;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final LinearLayout teamView;

  /**
   * Stores the sixteen children in the order bind finds them. A caller building this directly must
   * supply non-null views, since nothing here checks them.
   */
  public FragmentMyBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView accountId,
      @NonNull TextView accountNum, @NonNull FloatingActionButton backHome,
      @NonNull TextView capacityLabel, @NonNull ProgressBar capacityProgress,
      @NonNull TextView capacityText, @NonNull ImageView cloudImg,
      @NonNull XUIGroupListView groupListView, @NonNull LinearLayout hdImgInfo,
      @NonNull LinearLayout hdImgUpgrade, @NonNull TextView hdTimeLabel,
      @NonNull ImageView mineImage, @NonNull ImageView nextImage,
      @NonNull ImageView powerImageView, @NonNull TextView shopName,
      @NonNull LinearLayout teamView) {
    this.rootView = rootView;
    this.accountId = accountId;
    this.accountNum = accountNum;
    this.backHome = backHome;
    this.capacityLabel = capacityLabel;
    this.capacityProgress = capacityProgress;
    this.capacityText = capacityText;
    this.cloudImg = cloudImg;
    this.groupListView = groupListView;
    this.hdImgInfo = hdImgInfo;
    this.hdImgUpgrade = hdImgUpgrade;
    this.hdTimeLabel = hdTimeLabel;
    this.mineImage = mineImage;
    this.nextImage = nextImage;
    this.powerImageView = powerImageView;
    this.shopName = shopName;
    this.teamView = teamView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned root equal to the layout's own root.
    // The parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      // Callers passing attachToParent true must also pass a non-null parent.
      parent.addView(root);
    }
    // bind runs the same sixteen lookups, so a layout lacking any of them fails during inflate.
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing id is reported.
    int id;
    // The id variable is written before every lookup, so a break leaves it pointing at the view
    // that was not found. Later lookups are skipped.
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

      // Mixed-case ids such as backHome, mineImage and groupListView are used exactly as the
      // layout spells them.
      id = R.id.backHome;
      FloatingActionButton backHome = ViewBindings.findChildViewById(rootView, id);
      if (backHome == null) {
        break missingId;
      }

      id = R.id.capacity_label;
      TextView capacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (capacityLabel == null) {
        break missingId;
      }

      id = R.id.capacity_progress;
      // The result is assigned to ProgressBar, so a view with this id of an unrelated type throws
      // ClassCastException here rather than breaking out.
      ProgressBar capacityProgress = ViewBindings.findChildViewById(rootView, id);
      if (capacityProgress == null) {
        break missingId;
      }

      id = R.id.capacity_text;
      TextView capacityText = ViewBindings.findChildViewById(rootView, id);
      if (capacityText == null) {
        break missingId;
      }

      id = R.id.cloud_img;
      ImageView cloudImg = ViewBindings.findChildViewById(rootView, id);
      if (cloudImg == null) {
        break missingId;
      }

      id = R.id.groupListView;
      // XUIGroupListView comes from the XUI library; its items are not set up by this binding.
      XUIGroupListView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

      id = R.id.hd_img_info;
      LinearLayout hdImgInfo = ViewBindings.findChildViewById(rootView, id);
      if (hdImgInfo == null) {
        break missingId;
      }

      id = R.id.hd_img_upgrade;
      LinearLayout hdImgUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (hdImgUpgrade == null) {
        break missingId;
      }

      id = R.id.hd_time_label;
      TextView hdTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (hdTimeLabel == null) {
        break missingId;
      }

      // From here on, the lookups use the same ids that the fragment_management binding also
      // finds.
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

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      // Last lookup. If only team_view is absent, all fifteen earlier lookups succeed and the
      // exception names team_view.
      id = R.id.team_view;
      LinearLayout teamView = ViewBindings.findChildViewById(rootView, id);
      if (teamView == null) {
        break missingId;
      }

      // Reached only when every child was found. The root must be a CoordinatorLayout or the cast
      // throws.
      return new FragmentMyBinding((CoordinatorLayout) rootView, accountId, accountNum, backHome,
          capacityLabel, capacityProgress, capacityText, cloudImg, groupListView, hdImgInfo,
          hdImgUpgrade, hdTimeLabel, mineImage, nextImage, powerImageView, shopName, teamView);
    }
    // The numeric id is turned back into its package:id/name form, so the message names the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
