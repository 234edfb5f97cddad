package com.lorrevo.userAgent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the user agent and Akamai's sensor data that UserAgentModule sets on every request of the
 * client it is added to; a value never set leaves its header as it was.
 */
public class UserAgentInterceptor implements Interceptor {
    public static String ua;
    public static String AkamaiSensorData;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (ua != null) {
            builder.header("User-Agent", ua);
        }
        if (AkamaiSensorData != null) {
            builder.header("X-acf-sensor-data", AkamaiSensorData);
        }
        return chain.proceed(builder.build());
    }
}
