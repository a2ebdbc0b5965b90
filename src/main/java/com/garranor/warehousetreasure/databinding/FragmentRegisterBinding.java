/*
 * Holds typed references to eleven required child views of the fragment_register layout, plus its
 * LinearLayout root. inflate creates the tree and passes the root to bind. bind looks the children
 * up one by one in a fixed order. If all are present, it builds the holder in a single constructor
 * call; otherwise it throws, naming the first missing id. The fields are public and final, so once
 * bound the views are read straight from the holder and never change.
 */
package com.garranor.warehousetreasure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * getRoot returns this same object, typed as LinearLayout rather than plain View.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SuperButton loginButton;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final MaterialEditText emailInput;

  @NonNull
  public final MaterialEditText phoneInput;

  @NonNull
  public final MaterialEditText protectInput;

  @NonNull
  public final MaterialEditText verifyCodeInput;

  @NonNull
  public final FrameLayout emailLayout;

  @NonNull
  public final FrameLayout protectLayout;

  @NonNull
  public final FrameLayout verifyCodeLayout;

  @NonNull
  public final XUIAlphaTextView privacyProtocolText;

  @NonNull
  public final XUIAlphaTextView userProtocolText;

  /**
   * Stores the views as given, with no checks of its own; bind is the path that ensures none is
   * null, so a direct caller must keep that promise itself.
   */
  public FragmentRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull SuperButton loginButton, @NonNull CheckBox protocolCheckBox,
      @NonNull MaterialEditText emailInput, @NonNull MaterialEditText phoneInput,
      @NonNull MaterialEditText protectInput, @NonNull MaterialEditText verifyCodeInput,
      @NonNull FrameLayout emailLayout, @NonNull FrameLayout protectLayout,
      @NonNull FrameLayout verifyCodeLayout, @NonNull XUIAlphaTextView privacyProtocolText,
      @NonNull XUIAlphaTextView userProtocolText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.protocolCheckBox = protocolCheckBox;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.protectInput = protectInput;
    this.verifyCodeInput = verifyCodeInput;
    this.emailLayout = emailLayout;
    this.protectLayout = protectLayout;
    this.verifyCodeLayout = verifyCodeLayout;
    this.privacyProtocolText = privacyProtocolText;
    this.userProtocolText = userProtocolText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than the parent, which is
    // what bind needs; the root is added by hand only when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its id so it can be reported.
    int id;
    missingId: {
      // The order of these lookups decides which id gets reported. If btn_login and et_email are
      // both absent, the block leaves at btn_login and et_email is never searched.
      id = R.id.btn_login;
      SuperButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.cb_protocol;
      CheckBox protocolCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (protocolCheckBox == null) {
        break missingId;
      }

      // Each input is fetched directly by its own id from the root, independently of the frame
      // layouts looked up further down.
      id = R.id.et_email;
      MaterialEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      MaterialEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.et_protect;
      MaterialEditText protectInput = ViewBindings.findChildViewById(rootView, id);
      if (protectInput == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      MaterialEditText verifyCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeInput == null) {
        break missingId;
      }

      id = R.id.fl_email;
      FrameLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.fl_protect;
      FrameLayout protectLayout = ViewBindings.findChildViewById(rootView, id);
      if (protectLayout == null) {
        break missingId;
      }

      id = R.id.fl_verify_code;
      FrameLayout verifyCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeLayout == null) {
        break missingId;
      }

      id = R.id.tv_privacy_protocol;
      XUIAlphaTextView privacyProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (privacyProtocolText == null) {
        break missingId;
      }

      id = R.id.tv_user_protocol;
      XUIAlphaTextView userProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (userProtocolText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast requires the layout's
      // root to be a LinearLayout, or ClassCastException is thrown.
      return new FragmentRegisterBinding((LinearLayout) rootView, loginButton, protocolCheckBox,
          emailInput, phoneInput, protectInput, verifyCodeInput, emailLayout, protectLayout,
          verifyCodeLayout, privacyProtocolText, userProtocolText);
    }
    // id still holds the value set just before the failed lookup, so for a missing cb_protocol the
    // message ends in com.garranor.warehousetreasure:id/cb_protocol.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
