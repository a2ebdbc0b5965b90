/*
 * Binds the fragment_image_viewer layout: a ConstraintLayout root holding a ViewPager2 and a page
 * indicator text. inflate creates the tree detached, optionally adds it to parent, then calls
 * bind. bind finds pageIndicator first and viewPager second, builds the holder, and throws naming
 * the first id it cannot find.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garranor.warehousetreasure.R;

public final class FragmentImageViewerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pageIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pageIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the following step, so parent here only shapes the layout params. A
    // true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If pageIndicator is absent, viewPager is never looked up, and the message names
    // pageIndicator.
    missingId: {
      id = R.id.pageIndicator;
      TextView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, not searched for, so a different root type fails
      // with ClassCastException.
      return new FragmentImageViewerBinding((ConstraintLayout) rootView, pageIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
