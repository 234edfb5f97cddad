/*
 * Declares a Retrofit POST to inbox/update sending a raw body, an X-Content-IV header and
 * expecting EncryptedResponse.
 */
package com.lorrevo.api

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MtelApiService {
    @POST("inbox/update")
    fun postInboxUpdate(@Header("X-Content-IV") encryptedIV: String?, @Body body: RequestBody?)
            : Call<EncryptedResponse>
}
