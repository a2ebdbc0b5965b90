/*
 * Gives typed access to the views of the fragment_clerk_upgrade layout under a LinearLayout root:
 * an upgrade row, clerk details, a price, a RecyclerView and two XUIAlphaTextView texts. inflate
 * builds the view tree and hands it to bind, which checks ten child ids in a fixed order. bind
 * either returns a binding holding them all or throws a NullPointerException naming the first one
 * missing. The constructor only stores what it is given, so bind is where the presence of each
 * view is enforced.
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

public final class FragmentClerkUpgradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind's typed lookup requires the btn_upgrade view to be a LinearLayout or a subclass of it,
   * not a Button.
   */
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

  /**
   * Stores the eleven references without checks, so building a binding directly bypasses the
   * presence checks in bind.
   */
  public FragmentClerkUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnUpgrade, @NonNull TextView clerkId,
      @NonNull ImageView clerkImage, @NonNull TextView clerkName, @NonNull TextView clerkTime,
      @NonNull LinearLayout clerkView, @NonNull TextView price,
      @NonNull RecyclerView recyclerView, @NonNull XUIAlphaTextView tvPrivacyProtocol,
      @NonNull XUIAlphaTextView tvUserProtocol) {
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
  public static FragmentClerkUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters; the addView below does the attaching, and it
    // throws when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_clerk_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClerkUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before every lookup is what lets the code after the block report which view was
      // missing.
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

      // The id name recyclerView is also used by the checkstand history layout; lookups are scoped
      // to this rootView, so each layout resolves its own view.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_privacy_protocol;
      // The typed assignment casts to the library's XUIAlphaTextView; a plain TextView under this
      // id would throw ClassCastException rather than the missing-view exception.
      XUIAlphaTextView tvPrivacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyProtocol == null) {
        break missingId;
      }

      id = R.id.tv_user_protocol;
      XUIAlphaTextView tvUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvUserProtocol == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups pass, so a root that is not a LinearLayout
      // throws ClassCastException here rather than earlier.
      return new FragmentClerkUpgradeBinding((LinearLayout) rootView, btnUpgrade, clerkId,
          clerkImage, clerkName, clerkTime, clerkView, price, recyclerView, tvPrivacyProtocol,
          tvUserProtocol);
    }
    // The resource name has the form "package:id/name", e.g.
    // "com.garranor.warehousetreasure:id/btn_upgrade".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
