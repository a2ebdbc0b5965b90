/*
 * Binds the fragment_specification_choose layout to six required child views and its LinearLayout
 * root. Two inflate overloads lead to bind: the short one delegates with no parent. bind looks
 * each child up by id in a fixed order and either builds the holder or throws with the resource
 * name of the first id it misses. Two RecyclerView and two CustomStorageTextField fields share a
 * type and differ only by the id they were found under.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.garranor.warehousetreasure.custom.CustomStorageTextField;

public final class FragmentSpecificationChooseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView alertTitle;

  /**
   * Typed as plain View, so any view class carrying middle_view satisfies the lookup.
   */
  @NonNull
  public final View middleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final CustomStorageTextField supplierField;

  @NonNull
  public final CustomStorageTextField telPhoneField;

  public FragmentSpecificationChooseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertTitle, @NonNull View middleView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerView2, @NonNull CustomStorageTextField supplierField,
      @NonNull CustomStorageTextField telPhoneField) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.middleView = middleView;
    this.recyclerView = recyclerView;
    this.recyclerView2 = recyclerView2;
    this.supplierField = supplierField;
    this.telPhoneField = telPhoneField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and attachToParent false, the root gets no layout parameters from a parent
   * and is never added to one, so the caller must place it.
   */
  @NonNull
  public static FragmentSpecificationChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecificationChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind instead of the parent; attaching is
    // done by hand, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_specification_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecificationChooseBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.alert_title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.middle_view;
      View middleView = ViewBindings.findChildViewById(rootView, id);
      if (middleView == null) {
        break missingId;
      }

      // recyclerView and recyclerView2 are resolved by distinct ids, so each field is bound to its
      // own list even though both have the same type.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      // supplier_tf is checked before tel_phone_tf, so when both are missing, supplier_tf is the
      // one reported.
      id = R.id.supplier_tf;
      CustomStorageTextField supplierField = ViewBindings.findChildViewById(rootView, id);
      if (supplierField == null) {
        break missingId;
      }

      id = R.id.tel_phone_tf;
      CustomStorageTextField telPhoneField = ViewBindings.findChildViewById(rootView, id);
      if (telPhoneField == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the root must be a LinearLayout, or
      // the cast throws ClassCastException.
      return new FragmentSpecificationChooseBinding((LinearLayout) rootView, alertTitle, middleView,
          recyclerView, recyclerView2, supplierField, telPhoneField);
    }
    // id still holds the failed lookup's value, so for a missing alert_title the message ends in
    // com.garranor.warehousetreasure:id/alert_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
