package com.garranor.warehousetreasure.netlogic

import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The one setting that points the app at another server: WT_SERVER (Java system property or environment
 * variable), e.g. http://127.0.0.1:8080. When set, every server URL keeps its path and takes that scheme and
 * host; unset, the given URLs stay.
 */
object ServerSetting {

    @JvmStatic
    val server: String?
        get() = (System.getProperty("WT_SERVER") ?: System.getenv("WT_SERVER"))
            ?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** The URL to use for a server URL that the app names. */
    @JvmStatic
    fun url(url: String): String {
        val base = server ?: return url
        val host = Regex("^https?://[^/]+").find(url) ?: return url
        return base + url.substring(host.range.last + 1)
    }

    /** OkHttp interceptor that sends each request to [url] of its own URL. */
    @JvmStatic
    fun rewrite(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = url(request.url.toString())
        if (target == request.url.toString()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().url(target).build())
    }

    /** Qiniu uploads go to the server too: plain http to its host, no zone query. */
    @JvmStatic
    fun qiniu(builder: Configuration.Builder): Configuration.Builder {
        val base = server ?: return builder
        return builder.useHttps(false).zone(FixedZone(arrayOf(base.substringAfter("://"))))
    }
}
