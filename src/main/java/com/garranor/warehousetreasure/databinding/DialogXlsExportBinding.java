/*
 * Binds an export dialog view tree: bind takes an already inflated root, finds two text views, a
 * close image and a share button by id, and keeps them with the root. There is no inflate method,
 * so callers inflate the layout and pass the root in. A missing child makes bind throw
 * NullPointerException naming that id, and a root that is not a ConstraintLayout fails the casts
 * with ClassCastException.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;

/**
 * A view Binding class
 */
public final class DialogXlsExportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final ImageView closeButton;

  /**
   * Refers to the same object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button shareAndCheck;

  public DialogXlsExportBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView alertMessage,
      @NonNull TextView alertTitle,
      @NonNull ImageView closeButton,
      @NonNull ConstraintLayout contentLayout,
      @NonNull Button shareAndCheck
      ) {
    this.rootView = rootView;
    this.alertMessage = alertMessage;
    this.alertTitle = alertTitle;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.shareAndCheck = shareAndCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogXlsExportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still holding the id it was searching for,
    // which the error path then reports.
    missingId: {
      id = R.id.alert_message;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alert_title;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step can never reach the error path.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.share_and_check;
      Button shareAndCheck = ViewBindings.findChildViewById(rootView, id);
      if (shareAndCheck == null) {
        break missingId;
      }

      // Arguments must keep the constructor's order; the two TextViews share a type, so swapping
      // them would still compile but bind the title and message to the wrong fields.
      return new DialogXlsExportBinding((ConstraintLayout) rootView, alertMessage, alertTitle,
          closeButton, contentLayout, shareAndCheck);
    }
    // Example: without close_btn, id still equals R.id.close_btn here, and the message ends with
    // that id's package:id/close_btn resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
