/*
 * Wires four views from MainActivity's layout into its fields on construction, and clears them
 * again on unbind. Unbind may be called only once for each binding.
 */
package com.garranor.warehousetreasure.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garranor.warehousetreasure.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class MainActivity_ViewBinding implements Unbinder {
  public MainActivity activity;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view has another type.
    activity.nav_bar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'nav_bar'", TitleBar.class);
    activity.mainStorage = Utils.findRequiredViewAsType(source, R.id.mainStorage, "field 'mainStorage'", ImageView.class);
    activity.mainExware = Utils.findRequiredViewAsType(source, R.id.mainExware, "field 'mainExware'", ImageView.class);
    activity.mainStatistic = Utils.findRequiredViewAsType(source, R.id.mainStatistic, "field 'mainStatistic'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity activity = this.activity;
    // A second unbind call lands here, because the first call already set activity to null.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.nav_bar = null;
    activity.mainStorage = null;
    activity.mainExware = null;
    activity.mainStatistic = null;
  }
}
