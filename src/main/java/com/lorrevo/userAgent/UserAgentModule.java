/*
 * Lets JavaScript set two static strings on UserAgentInterceptor, a user agent and sensor data,
 * which stay in effect for the process until set again. Each setter logs the incoming value before
 * storing it.
 */
package com.lorrevo.userAgent;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = UserAgentModule.Name)
public class UserAgentModule extends ReactContextBaseJavaModule {
    public static final String Name = "UserAgentModule";

    public UserAgentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setUserAgent(String ua) {
        Log.d("UserAgent setUserAgent", ua);
        try{
            // An empty string is ignored and the previous value kept; a null passes this check and
            // is stored.
            if(!"".equals(ua)) {
                UserAgentInterceptor.ua = ua;
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
    @ReactMethod
    public void setAkamaiSensorData(String AkamaiSensorData) {
        Log.d("UserAgent setAkamai", AkamaiSensorData);
        try{
            // Same rule as setUserAgent: an empty string keeps the prior value.
            if(!"".equals(AkamaiSensorData)) {
                UserAgentInterceptor.AkamaiSensorData = AkamaiSensorData;
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }
    @Override
    public String getName() {
        return Name;
    }
}
