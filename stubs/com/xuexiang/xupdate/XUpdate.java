// Stand-in for XUpdate's entry class (library not served): global update settings and the failure listener.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

/** Set up once with {@code get()...init(app)}; each check is {@code i(context).c(url).b()}. */
public final class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    private Context context;
    private boolean wifiOnly;
    private boolean get = true;
    private boolean autoMode;
    private IUpdateHttpService httpService;
    private OnUpdateFailureListener failureListener;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    public static XUpdate b() {
        return get();
    }

    /** A new update check for {@code context} (an activity shows the prompt). */
    public static UpdateManager.Builder i(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /** True: the version is asked for with GET, false: with POST. */
    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    /** True: a newer version is downloaded and installed without asking. */
    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate m(OnUpdateFailureListener listener) {
        return setOnUpdateFailureListener(listener);
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }

    Context getContext() {
        return context;
    }

    boolean wifiOnly() {
        return wifiOnly;
    }

    boolean useGet() {
        return get;
    }

    boolean autoMode() {
        return autoMode;
    }

    IUpdateHttpService httpService() {
        return httpService;
    }

    /** Passes an error to the failure listener (or the log without one). */
    void onFailure(UpdateError error) {
        if (failureListener != null) {
            failureListener.onFailure(error);
        } else {
            Log.w("XUpdate", error.toString());
        }
    }
}
