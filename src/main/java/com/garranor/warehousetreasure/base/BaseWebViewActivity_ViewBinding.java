/*
 * The constructor throws if either id is absent from source or its view is not of the field's
 * type, and unbind() may run only once.
 */
package com.garranor.warehousetreasure.base;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Copies BaseWebViewActivity's views from the given root into its fields; unbind() clears them so
 * the activity stops holding those views.
 */
public final class BaseWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); unbind() reads a null here as a second call.
   */
  public BaseWebViewActivity activity;

  @UiThread
  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity activity, View source) {
    this.activity = activity;

    activity.baseWebView = Utils.findRequiredViewAsType(source, R.id.baseWebView, "field 'baseWebView'", WebView.class);
    activity.navBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'navBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    BaseWebViewActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any further unbind() throws.
    this.activity = null;

    activity.baseWebView = null;
    activity.navBar = null;
  }
}
