// Stand-in for okhttputils' RequestCall (library not served): runs a built request and reports to a Callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
        // Every callback gets id 0 here; okhttputils takes the id set on the builder.
        this.id = 0;
    }

    public Request getRequest() {
        return request;
    }

    /** Sends the request: onBefore, then onResponse or onError, then onAfter, all on the main thread. */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        utils.runOnMain(() -> callback.onBefore(request, id));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(utils, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (c.isCanceled()) {
                        fail(utils, callback, c, new IOException("Canceled!"));
                        return;
                    }
                    // Success means isSuccessful here, where okhttputils asks the callback's
                    // overridable validateReponse.
                    if (!r.isSuccessful()) {
                        fail(utils, callback, c, new IOException("request failed , response's code is : " + r.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(r, id);
                    utils.runOnMain(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    fail(utils, callback, c, e);
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private <T> void fail(OkHttpUtils utils, Callback<T> callback, Call c, Exception e) {
        utils.runOnMain(() -> {
            callback.onError(c, e, id);
            callback.onAfter(id);
        });
    }
}
