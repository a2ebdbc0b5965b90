/*
 * Gives typed access to the fragment_upgrade layout: its LinearLayout root, two TextViews, a
 * FrameLayout and two RecyclerViews located by ID. inflate creates the tree and bind checks the
 * five children in order, returning a binding only when all exist and otherwise throwing with the
 * first absent ID.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class FragmentUpgradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView normalTitle;

  @NonNull
  public final FrameLayout pagerWrap;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView superRecyclerView;

  @NonNull
  public final TextView superTitle;

  /**
   * Not a child view: bind fills it from the same root as rootView, so both fields refer to one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout containerLayout;

  public FragmentUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView normalTitle, @NonNull FrameLayout pagerWrap,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView superRecyclerView,
      @NonNull TextView superTitle, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.normalTitle = normalTitle;
    this.pagerWrap = pagerWrap;
    this.recyclerView = recyclerView;
    this.superRecyclerView = superRecyclerView;
    this.superTitle = superTitle;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root for bind; attaching follows below
    // and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks to the throw with id set; for example, a layout with normal_title
    // and pagerWrap but without recyclerView stops there and never checks super_recyclerView or
    // super_title.
    missingId: {
      id = R.id.normal_title;
      TextView normalTitle = ViewBindings.findChildViewById(rootView, id);
      if (normalTitle == null) {
        break missingId;
      }

      id = R.id.pagerWrap;
      FrameLayout pagerWrap = ViewBindings.findChildViewById(rootView, id);
      if (pagerWrap == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.super_recyclerView;
      RecyclerView superRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (superRecyclerView == null) {
        break missingId;
      }

      id = R.id.super_title;
      TextView superTitle = ViewBindings.findChildViewById(rootView, id);
      if (superTitle == null) {
        break missingId;
      }

      // Cast only after all five lookups succeed, so a non-LinearLayout root with every child
      // present fails here with ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new FragmentUpgradeBinding((LinearLayout) rootView, normalTitle, pagerWrap,
          recyclerView, superRecyclerView, superTitle, containerLayout);
    }
    // getResourceName expands the stored id into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
