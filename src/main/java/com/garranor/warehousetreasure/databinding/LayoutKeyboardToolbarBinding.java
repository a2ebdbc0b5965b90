/*
 * Gives typed access to the keyboard toolbar layout: a LinearLayout root and a Button found by ID.
 * Only bind is offered, so the view tree must already exist before a binding is made.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

public final class LayoutKeyboardToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  /**
   * Refers to the root itself, not a child: bind sets it from the same view as rootView.
   */
  @NonNull
  public final LinearLayout keyboardToolbarContainer;

  public LayoutKeyboardToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDone, @NonNull LinearLayout keyboardToolbarContainer) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.keyboardToolbarContainer = keyboardToolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Only btnDone is looked up; if it is absent the break reaches the throw with id equal to
    // R.id.btnDone.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // Cast after the lookup, so a wrong-typed root with the button present fails here with
      // ClassCastException.
      LinearLayout keyboardToolbarContainer = (LinearLayout) rootView;

      return new LayoutKeyboardToolbarBinding((LinearLayout) rootView, btnDone,
          keyboardToolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
