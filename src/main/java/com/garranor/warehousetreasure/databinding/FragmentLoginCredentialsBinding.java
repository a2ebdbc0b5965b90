/*
 * Holds typed references to the views of the fragment_login_credentials layout, whose root is a
 * LinearLayout. inflate builds the view tree and passes its root to bind. bind looks up ten child
 * views by id in a fixed order and hands them to the constructor. Callers may also call bind
 * directly on a tree they inflated themselves. After construction the references are final and
 * nothing is looked up again.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class FragmentLoginCredentialsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDownload;

  @NonNull
  public final LinearLayout btnReload;

  @NonNull
  public final ImageView ckbQrCode;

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
  public final ImageButton idDownloadImg;

  @NonNull
  public final ImageButton idReloadImg;

  public FragmentLoginCredentialsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDownload, @NonNull LinearLayout btnReload,
      @NonNull ImageView ckbQrCode, @NonNull TextView clerkId, @NonNull ImageView clerkImage,
      @NonNull TextView clerkName, @NonNull TextView clerkTime, @NonNull LinearLayout clerkView,
      @NonNull ImageButton idDownloadImg, @NonNull ImageButton idReloadImg) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnReload = btnReload;
    this.ckbQrCode = ckbQrCode;
    this.clerkId = clerkId;
    this.clerkImage = clerkImage;
    this.clerkName = clerkName;
    this.clerkTime = clerkTime;
    this.clerkView = clerkView;
    this.idDownloadImg = idDownloadImg;
    this.idReloadImg = idReloadImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a non-null parent only supplies layout parameters for the
    // root. Attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.fragment_login_credentials, parent, false);
    if (attachToParent) {
      // A precondition of this path is a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCredentialsBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing id is reported.
    int id;
    // Each step writes the id it is about to look up before testing the result, so on any break id
    // names the first view not found and later lookups are skipped. For example, if btn_download
    // and btn_reload are found but ckb_qr_code is not, the block exits holding R.id.ckb_qr_code.
    missingId: {
      id = R.id.btn_download;
      LinearLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      LinearLayout btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.ckb_qr_code;
      ImageView ckbQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ckbQrCode == null) {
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

      id = R.id.id_download_img;
      ImageButton idDownloadImg = ViewBindings.findChildViewById(rootView, id);
      if (idDownloadImg == null) {
        break missingId;
      }

      id = R.id.id_reload_img;
      ImageButton idReloadImg = ViewBindings.findChildViewById(rootView, id);
      if (idReloadImg == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new FragmentLoginCredentialsBinding((LinearLayout) rootView, btnDownload, btnReload,
          ckbQrCode, clerkId, clerkImage, clerkName, clerkTime, clerkView, idDownloadImg,
          idReloadImg);
    }
    // getResourceName gives the package:type/entry form, so in the example above the message ends
    // in id/ckb_qr_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
