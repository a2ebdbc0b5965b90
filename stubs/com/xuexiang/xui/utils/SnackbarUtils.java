// Stand-in for XUI's SnackbarUtils (library not served): builds and shows material Snackbars.
package com.xuexiang.xui.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarUtils {
    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /** A short Snackbar on the view's window. */
    public static SnackbarUtils a(View view, String message) {
        return new SnackbarUtils(Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_SHORT));
    }

    /** Shows the Snackbar. */
    public void d() {
        snackbar.show();
    }
}
