/*
 * Gives typed access to the fragment_clerk_add layout: a title TextView and a
 * CustomStorageTextField under a LinearLayout root. Both inflate overloads end in bind, which
 * requires each child and throws a NullPointerException naming the first one missing.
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

public final class FragmentClerkAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final CustomStorageTextField customTextField;

  public FragmentClerkAddBinding(@NonNull LinearLayout rootView, @NonNull TextView alertTitle,
      @NonNull CustomStorageTextField customTextField) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.customTextField = customTextField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClerkAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no source for the root's layout parameters and nothing is
    // attached, so the caller must place the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClerkAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clerk_add, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClerkAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert_title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      // The layout id is custom_tf, which differs from the field name customTextField.
      id = R.id.custom_tf;
      CustomStorageTextField customTextField = ViewBindings.findChildViewById(rootView, id);
      if (customTextField == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentClerkAddBinding((LinearLayout) rootView, alertTitle, customTextField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
