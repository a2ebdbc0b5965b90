/*
 * Gives typed access to the views of the fragment_checkstand_history layout: two buttons and a
 * RecyclerView under a LinearLayout root. inflate turns the layout resource into a view tree and
 * passes it to bind. bind looks up each required child by id and either returns a binding holding
 * them all or throws a NullPointerException naming the first one it could not find. The root is
 * kept twice, as rootView and as container, and both refer to the same object.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class FragmentCheckstandHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button decimalNum;

  @NonNull
  public final Button pureInt;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentCheckstandHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull Button decimalNum, @NonNull Button pureInt,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.decimalNum = decimalNum;
    this.pureInt = pureInt;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckstandHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded here, so the parent only supplies layout parameters and
    // the explicit addView below does the attaching; attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.fragment_checkstand_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckstandHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root itself, not a child, makes container the same object as rootView; a root
      // that is not a LinearLayout throws ClassCastException before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      // Each id is stored before its lookup so that, after a break, it still identifies the view
      // that was absent.
      id = R.id.decimal_num;
      Button decimalNum = ViewBindings.findChildViewById(rootView, id);
      if (decimalNum == null) {
        break missingId;
      }

      id = R.id.pure_int;
      Button pureInt = ViewBindings.findChildViewById(rootView, id);
      if (pureInt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCheckstandHistoryBinding((LinearLayout) rootView, container, decimalNum,
          pureInt, recyclerView);
    }
    // getResourceName gives "package:type/name", e.g. "com.garranor.warehousetreasure:id/pure_int".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
