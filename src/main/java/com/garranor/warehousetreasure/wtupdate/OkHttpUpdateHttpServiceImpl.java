/*
 * Carries out the update library's network calls through OkHttpUtils. The constructor installs an
 * OkHttp client. The two request methods send a GET or POST with parameters flattened to strings
 * and hand back the response text. The download method saves a file while reporting start,
 * progress and the finished file. Results arrive only through the callbacks passed in, never as
 * return values.
 */
package com.garranor.warehousetreasure.wtupdate;

import com.garranor.warehousetreasure.netlogic.ServerSetting;
import androidx.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 基于 OkHttpUtils 的版本更新网络请求实现
 */
public class OkHttpUpdateHttpServiceImpl implements IUpdateHttpService {

    /**
     * Requests sent via OkHttpUtils then go through ServerSetting.rewrite, with connect and read
     * timeouts of 20000 ms each. Building another instance installs a fresh client again.
     */
    public OkHttpUpdateHttpServiceImpl() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(ServerSetting::rewrite)
                .connectTimeout(
                        20000L
                        , TimeUnit.MILLISECONDS
                )
                .readTimeout(20000L
                        , TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    @Override
    public void a(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callback) {
        // Response text goes to callback.a and any failure goes to callback.onError. Method b
        // below does the same with POST.
        OkHttpUtils.get()
                .url(url)
                .params(convertParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callback.a(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void b(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callback) {
        OkHttpUtils.post()
                .url(url)
                .params(convertParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        callback.a(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void c(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final DownloadCallback callback) {
        // Downloads into path/fileName with no query parameters. onBefore keeps the parent's
        // behaviour before calling callback.onStart. Progress and total are passed through to
        // callback.a, and the saved File goes to callback.b.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(path, fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        callback.b(response);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.a(progress, total);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        callback.onStart();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void d(@NonNull String apkPath) {

    }

    /**
     * Copies into a TreeMap, so keys come out sorted: {b=2, a=x} becomes {a=x, b=2}. Each value is
     * turned into text with toString, so a null value throws NullPointerException. An empty map
     * gives an empty result.
     */
    public final Map<String, String> convertParams(Map<String, Object> params) {
        Map<String, String> paramsMap = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            paramsMap.put(entry.getKey(), entry.getValue().toString());
        }
        return paramsMap;
    }


}
