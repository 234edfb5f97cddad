/*
 * Adds an X-Device-ID header to every outgoing request, reading the value stored in Hawk under
 * x-device-id on each call, or an empty string.
 */
package com.lorrevo.api

import android.util.Log
import com.orhanobut.hawk.Hawk
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.i("PushNotificationService 1", Hawk.get("x-device-id", ""))
        val deviceID = Hawk.get("x-device-id", "")
        val newRequest = request.newBuilder()
            .header("X-Device-ID", deviceID)
            .build()
        return chain.proceed(newRequest)
    }
}
