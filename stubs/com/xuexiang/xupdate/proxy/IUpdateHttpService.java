// Stand-in for XUpdate's IUpdateHttpService (library not served): the network layer the app plugs into the update check.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

/** a = GET, b = POST, c = download, d = cancel a download. */
public interface IUpdateHttpService {
    void a(String url, Map<String, Object> params, Callback callback);

    void b(String url, Map<String, Object> params, Callback callback);

    void c(String url, String path, String fileName, DownloadCallback callback);

    void d(String url);

    interface Callback {
        /** The response body. */
        void a(String result);

        void onError(Throwable throwable);
    }

    interface DownloadCallback {
        void onStart();

        /** Progress 0..1 of total bytes. */
        void a(float progress, long total);

        /** The downloaded file. */
        void b(File file);

        void onError(Throwable throwable);
    }
}
