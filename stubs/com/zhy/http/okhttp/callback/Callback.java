// Stand-in for okhttputils' Callback (library not served): turns a response into a result and receives it on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Before the request is sent (main thread). */
    public void onBefore(Request request, int id) {
    }

    /** After onResponse or onError (main thread). */
    public void onAfter(int id) {
    }

    /** Progress of a transfer, 0..1 of total bytes (main thread). */
    public void inProgress(float progress, long total, int id) {
    }

    /** Reads the successful response (worker thread). */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
