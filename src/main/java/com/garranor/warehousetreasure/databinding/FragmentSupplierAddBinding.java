/*
 * Gives typed access to the fragment_supplier_add layout: a LinearLayout root, a TextView and two
 * CustomStorageTextField views. Either inflate overload ends in bind, which looks the three
 * children up in order and throws naming the first missing ID.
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
import com.garranor.warehousetreasure.custom.CustomStorageTextField;

public final class FragmentSupplierAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final CustomStorageTextField supplierTf;

  @NonNull
  public final CustomStorageTextField telPhoneTf;

  public FragmentSupplierAddBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitle,
      @NonNull CustomStorageTextField supplierTf, @NonNull CustomStorageTextField telPhoneTf) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.supplierTf = supplierTf;
    this.telPhoneTf = telPhoneTf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupplierAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; with a null parent the inflater has
    // no container to derive layout params from, so the root's layout attributes from XML are not
    // turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupplierAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself; attaching, if asked,
    // happens on the next line and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_supplier_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupplierAddBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // A break jumps past the return to the throw, with id naming the lookup that failed; for
    // instance, a layout lacking tel_phone_tf gets past the first two lookups and reports
    // R.id.tel_phone_tf.
    missingId: {
      id = R.id.alert_title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.supplier_tf;
      CustomStorageTextField supplierTf = ViewBindings.findChildViewById(rootView, id);
      if (supplierTf == null) {
        break missingId;
      }

      id = R.id.tel_phone_tf;
      CustomStorageTextField telPhoneTf = ViewBindings.findChildViewById(rootView, id);
      if (telPhoneTf == null) {
        break missingId;
      }

      return new FragmentSupplierAddBinding((LinearLayout) rootView, alertTitle, supplierTf,
          telPhoneTf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
