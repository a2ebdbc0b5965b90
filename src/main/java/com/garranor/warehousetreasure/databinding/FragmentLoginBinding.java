/*
 * Binds the fragment_login layout: a root LinearLayout with nine required children, namely a login
 * button, a protocol checkbox, phone and code fields, a code container and four text links.
 * inflate creates the tree detached, optionally adds it to parent, and passes it to bind. bind
 * looks up the nine ids in a fixed order and builds the holder only when every one is found.
 * Otherwise it throws NullPointerException naming the first id that is missing. All references are
 * final, so a new holder is needed for each new view tree.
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SuperButton btnLogin;

  @NonNull
  public final CheckBox cbProtocol;

  @NonNull
  public final MaterialEditText etPhoneNumber;

  @NonNull
  public final MaterialEditText etVerifyCode;

  @NonNull
  public final FrameLayout flVerifyCode;

  @NonNull
  public final XUIAlphaTextView tvForgetPassword;

  @NonNull
  public final XUIAlphaTextView tvPrivacyProtocol;

  @NonNull
  public final XUIAlphaTextView tvRegister;

  @NonNull
  public final XUIAlphaTextView tvUserProtocol;

  public FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull SuperButton btnLogin,
      @NonNull CheckBox cbProtocol, @NonNull MaterialEditText etPhoneNumber,
      @NonNull MaterialEditText etVerifyCode, @NonNull FrameLayout flVerifyCode,
      @NonNull XUIAlphaTextView tvForgetPassword, @NonNull XUIAlphaTextView tvPrivacyProtocol,
      @NonNull XUIAlphaTextView tvRegister, @NonNull XUIAlphaTextView tvUserProtocol) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbProtocol = cbProtocol;
    this.etPhoneNumber = etPhoneNumber;
    this.etVerifyCode = etVerifyCode;
    this.flVerifyCode = flVerifyCode;
    this.tvForgetPassword = tvForgetPassword;
    this.tvPrivacyProtocol = tvPrivacyProtocol;
    this.tvRegister = tvRegister;
    this.tvUserProtocol = tvUserProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached, and parent only shapes its layout params. Attaching is done by
    // the step below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in a fixed order. If the phone field and the register link were both absent,
    // only et_phone_number would be reported, because the first null breaks out at once.
    missingId: {
      id = R.id.btn_login;
      SuperButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_protocol;
      CheckBox cbProtocol = ViewBindings.findChildViewById(rootView, id);
      if (cbProtocol == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      MaterialEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      MaterialEditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.fl_verify_code;
      FrameLayout flVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (flVerifyCode == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      XUIAlphaTextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_privacy_protocol;
      XUIAlphaTextView tvPrivacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyProtocol == null) {
        break missingId;
      }

      id = R.id.tv_register;
      XUIAlphaTextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_user_protocol;
      XUIAlphaTextView tvUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvUserProtocol == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a non-LinearLayout root raises
      // ClassCastException even when all nine children were found.
      return new FragmentLoginBinding((LinearLayout) rootView, btnLogin, cbProtocol, etPhoneNumber,
          etVerifyCode, flVerifyCode, tvForgetPassword, tvPrivacyProtocol, tvRegister,
          tvUserProtocol);
    }
    // getResourceName turns the failed id into its package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
