// Stand-in for XQRCode's CaptureActivity (library not served): the scan screen; results of decoded images go through j().
package com.xuexiang.xqrcode.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils;

/**
 * Shows the layout from {@link #h()}, calls {@link #f()}, then {@link #n()} when the device has a
 * usable camera and {@link #m()} when it has none. A decoded code (e.g. from
 * {@code XQRCode.a(path, this)}) reaches {@link #j}; a failed decode closes with result_type 2.
 */
public abstract class CaptureActivity extends AppCompatActivity implements QRCodeAnalyzeUtils.AnalyzeCallback {
    /** Intent extra: theme resource of the scan screen. */
    public static final String KEY_CAPTURE_THEME = "com.xuexiang.xqrcode.ui.KEY_CAPTURE_THEME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(KEY_CAPTURE_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(h());
        f();
        if (hasUsableCamera()) {
            n();
        } else {
            m();
        }
    }

    private boolean hasUsableCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        CameraManager cameras = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            return cameras != null && cameras.getCameraIdList().length > 0;
        } catch (CameraAccessException | RuntimeException e) {
            return false;
        }
    }

    /** Layout of the scan screen. */
    protected abstract int h();

    /** Runs after the layout is set, before the camera is opened. */
    protected void f() {
    }

    /** A code was decoded: by default returns it (result_type 1, result_data) and closes. */
    protected void j(Bitmap bitmap, String result) {
        Intent data = new Intent();
        data.putExtra(XQRCode.RESULT_TYPE, XQRCode.RESULT_SUCCESS);
        data.putExtra(XQRCode.RESULT_DATA, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The camera could not be opened. */
    protected void m() {
    }

    /** The camera is ready. */
    protected void n() {
    }

    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
        j(bitmap, result);
    }

    /** No code was found: closes with result_type 2. */
    @Override
    public void onAnalyzeFailed() {
        Intent data = new Intent();
        data.putExtra(XQRCode.RESULT_TYPE, XQRCode.RESULT_FAILED);
        data.putExtra(XQRCode.RESULT_DATA, "");
        setResult(RESULT_OK, data);
        finish();
    }
}
