/*
 * Binds the about screen's layout to typed view references. inflate builds the tree from
 * R.layout.fragment_about and hands its root to bind. bind looks up four required child views by
 * id and wraps them, with the LinearLayout root, in an immutable holder whose public fields and
 * getRoot give callers direct access.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView centerTitle;

  @NonNull
  public final View dummyView;

  @NonNull
  public final TextView saveQrCode;

  @NonNull
  public final TextView shareQrCode;

  public FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView centerTitle,
      @NonNull View dummyView, @NonNull TextView saveQrCode, @NonNull TextView shareQrCode) {
    this.rootView = rootView;
    this.centerTitle = centerTitle;
    this.dummyView = dummyView;
    this.saveQrCode = saveQrCode;
    this.shareQrCode = shareQrCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching the view, so the call returns the layout's own
    // root rather than parent, and bind gets the view it expects; parent still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Remembers the id of the first missing view so the error can name it.
    int id;
    // Each step sets id before testing its lookup, so a break leaves id holding the first id not
    // found. For example, with center_title present but dummyView absent, the throw names
    // dummyView. The code after the block runs only on such a break.
    missingId: {
      id = R.id.center_title;
      TextView centerTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTitle == null) {
        break missingId;
      }

      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.save_qr_code;
      TextView saveQrCode = ViewBindings.findChildViewById(rootView, id);
      if (saveQrCode == null) {
        break missingId;
      }

      id = R.id.share_qr_code;
      TextView shareQrCode = ViewBindings.findChildViewById(rootView, id);
      if (shareQrCode == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root itself must be a LinearLayout, or
      // this cast throws a ClassCastException instead of the missing-view error.
      return new FragmentAboutBinding((LinearLayout) rootView, centerTitle, dummyView, saveQrCode,
          shareQrCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
