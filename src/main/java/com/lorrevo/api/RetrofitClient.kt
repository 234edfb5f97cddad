/*
 * Builds one shared OkHttp client carrying HeaderInterceptor and lazily exposes a Retrofit
 * MtelApiService pointed at the domain stored in Hawk.
 */
package com.lorrevo.api

import com.orhanobut.hawk.Hawk
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private val headerInterceptor: HeaderInterceptor

    /**
     * Must run before okHttpClient's initializer, since Kotlin initializes in textual order.
     */
    init {
        headerInterceptor = HeaderInterceptor()
    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(headerInterceptor)
        .build()

    private val retrofitMtelDomain: Retrofit by lazy {
        // Being lazy, the domain is read once on first use; later Hawk changes are ignored.
        val baseUrl = Hawk.get("domain", "") + "/"
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    // Initialize MtelApiService using retrofitMtelDomain
    val mtelApiService: MtelApiService by lazy {
        retrofitMtelDomain.create(MtelApiService::class.java)
    }
}
