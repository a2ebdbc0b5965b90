/*
 * Binds the fragment_reset_psd layout to a holder of twelve required child views and its
 * LinearLayout root. inflate produces the tree and delegates to bind. bind searches the children
 * by id in a fixed order, stopping at the first one that is absent and throwing with that id's
 * resource name. Only when every lookup succeeds does it construct the holder, whose public final
 * fields then give direct, unchanging access to each view.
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

public final class FragmentResetPsdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * loginButton and emailCodeButton share the SuperButton type and are told apart only by the ids
   * bind finds them under, btn_login and email_code.
   */
  @NonNull
  public final SuperButton loginButton;

  @NonNull
  public final CheckBox protocolCheckBox;

  @NonNull
  public final SuperButton emailCodeButton;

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
   * Assigns each argument to its field unchecked; non-null values are guaranteed only when the
   * instance comes from bind.
   */
  public FragmentResetPsdBinding(@NonNull LinearLayout rootView,
      @NonNull SuperButton loginButton, @NonNull CheckBox protocolCheckBox,
      @NonNull SuperButton emailCodeButton, @NonNull MaterialEditText emailInput,
      @NonNull MaterialEditText phoneInput, @NonNull MaterialEditText protectInput,
      @NonNull MaterialEditText verifyCodeInput, @NonNull FrameLayout emailLayout,
      @NonNull FrameLayout protectLayout, @NonNull FrameLayout verifyCodeLayout,
      @NonNull XUIAlphaTextView privacyProtocolText, @NonNull XUIAlphaTextView userProtocolText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.protocolCheckBox = protocolCheckBox;
    this.emailCodeButton = emailCodeButton;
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
  public static FragmentResetPsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own root instead of the parent; attaching,
    // when requested, happens on the next line, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_reset_psd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root itself is never searched for; only its descendants are looked up, and the root is
   * cast to LinearLayout once all children are found.
   */
  @NonNull
  public static FragmentResetPsdBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block with its id so it can be reported.
    int id;
    missingId: {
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

      // email_code is checked third, between cb_protocol and et_email. Moving it changes which id
      // is named when several are missing: with email_code and et_email both absent, email_code is
      // reported.
      id = R.id.email_code;
      SuperButton emailCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeButton == null) {
        break missingId;
      }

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

      // Runs only after all twelve lookups succeeded; a root that is not a LinearLayout makes the
      // cast throw ClassCastException.
      return new FragmentResetPsdBinding((LinearLayout) rootView, loginButton, protocolCheckBox,
          emailCodeButton, emailInput, phoneInput, protectInput, verifyCodeInput, emailLayout,
          protectLayout, verifyCodeLayout, privacyProtocolText, userProtocolText);
    }
    // id still holds the last assigned value, the one whose lookup failed, and getResourceName
    // expands it into a name such as com.garranor.warehousetreasure:id/email_code.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception keeps bind's @NonNull result true on every path that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
