/*
 * Binds the fragment_hd_time_upgrade layout, whose root LinearLayout holds ten required children:
 * an upgrade button, several clerk text and image views, a price, a list and two protocol links.
 * inflate creates the tree detached, optionally attaches it to parent, then calls bind. bind walks
 * the ten ids in a fixed order and, on the first missing one, throws NullPointerException naming
 * it. The constructor only stores the references it is given, so bind is the path that guarantees
 * every field is present.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;

public final class FragmentHdTimeUpgradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnUpgrade;

  @NonNull
  public final TextView clerkId;

  @NonNull
  public final ImageView clerkImage;

  @NonNull
  public final TextView clerkName;

  @NonNull
  public final TextView clerkTime;

  @NonNull
  public final LinearLayout clerkView;

  @NonNull
  public final TextView price;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final XUIAlphaTextView tvPrivacyProtocol;

  @NonNull
  public final XUIAlphaTextView tvUserProtocol;

  public FragmentHdTimeUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnUpgrade, @NonNull TextView clerkId, @NonNull ImageView clerkImage,
      @NonNull TextView clerkName, @NonNull TextView clerkTime, @NonNull LinearLayout clerkView,
      @NonNull TextView price, @NonNull RecyclerView recyclerView,
      @NonNull XUIAlphaTextView tvPrivacyProtocol, @NonNull XUIAlphaTextView tvUserProtocol) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.clerkId = clerkId;
    this.clerkImage = clerkImage;
    this.clerkName = clerkName;
    this.clerkTime = clerkTime;
    this.clerkView = clerkView;
    this.price = price;
    this.recyclerView = recyclerView;
    this.tvPrivacyProtocol = tvPrivacyProtocol;
    this.tvUserProtocol = tvUserProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHdTimeUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, but the view is not attached inside inflate. The flag
    // below decides that, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_hd_time_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHdTimeUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The order of lookups sets which id is reported. If clerk_name and price were both missing,
    // only clerk_name would appear, because the break happens at the first null.
    missingId: {
      id = R.id.btn_upgrade;
      LinearLayout btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.clerk_id;
      TextView clerkId = ViewBindings.findChildViewById(rootView, id);
      if (clerkId == null) {
        break missingId;
      }

      id = R.id.clerk_image;
      ImageView clerkImage = ViewBindings.findChildViewById(rootView, id);
      if (clerkImage == null) {
        break missingId;
      }

      id = R.id.clerk_name;
      TextView clerkName = ViewBindings.findChildViewById(rootView, id);
      if (clerkName == null) {
        break missingId;
      }

      id = R.id.clerk_time;
      TextView clerkTime = ViewBindings.findChildViewById(rootView, id);
      if (clerkTime == null) {
        break missingId;
      }

      id = R.id.clerk_view;
      LinearLayout clerkView = ViewBindings.findChildViewById(rootView, id);
      if (clerkView == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_privacy_protocol;
      XUIAlphaTextView tvPrivacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyProtocol == null) {
        break missingId;
      }

      id = R.id.tv_user_protocol;
      XUIAlphaTextView tvUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvUserProtocol == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any type other than LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentHdTimeUpgradeBinding((LinearLayout) rootView, btnUpgrade, clerkId,
          clerkImage, clerkName, clerkTime, clerkView, price, recyclerView, tvPrivacyProtocol,
          tvUserProtocol);
    }
    // getResourceName returns the package:type/entry form of the last id tried, so the exception
    // message points to the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
