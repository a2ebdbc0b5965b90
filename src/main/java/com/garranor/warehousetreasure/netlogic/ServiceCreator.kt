/*
 * Builds one shared OkHttp client and Retrofit instance and hands out Retrofit service proxies
 * backed by them. Every request passes first through the header interceptor and then through
 * ServerSetting.rewrite before OkHttp sends it, and response bodies are parsed into model objects
 * with Gson.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceCreator {
    /**
     * OkHttp runs application interceptors in the order they are added, so rewrite sees a request
     * that already has every header set. Connect, read and write each wait up to 30 seconds.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(::addHeadersInterceptor)
        .addInterceptor(ServerSetting::rewrite)
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://api.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()

    private fun addHeadersInterceptor(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Accept-Encoding", "gzip, deflate")
            .addHeader("Connection", "keep-alive")
            .addHeader("Accept", "*/*")

        newRequest.addHeader("X-Api-Version", PublicMethod.getAppVersionName())
        newRequest.addHeader("X-Device-Id", PublicMethod.getDeviceId())
        newRequest.addHeader("X-Api-Timestamp", "")
        newRequest.addHeader("X-Api-Source", "android")

        // Precondition: a token must be stored under user_token before any call goes out, because
        // !! throws on null and the request then never proceeds.
        val accessToken = LoginUtils.getUserDataString("user_token")!!
        newRequest.addHeader("Authorization", accessToken)
        newRequest.addHeader("Clerk", LoginUtils.getClerkFlag())

        return chain.proceed(newRequest
            .addHeader("Cache-Control", "no-cache")
            .build())
    }

    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }
}
