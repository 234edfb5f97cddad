/*
 * Exposes to JavaScript, under the name "PushNotification", calls that start or stop
 * MyForegroundService and that store header values with Hawk. Both service calls first scan the
 * running services, so a second start, or a stop while the service is not running, does nothing.
 * The header values are stored under the same keys the JavaScript map uses.
 */
package com.lorrevo.pushNotification

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.orhanobut.hawk.Hawk
import com.lorrevo.MyForegroundService

class PushNotificationModule(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {


    /**
     * Sends the start request only when the scan finds no running instance, so repeated calls from
     * JavaScript do not start the service again.
     */
    @ReactMethod
    private fun startService() {
        if (!foregroundServiceRunning()) {
            var serviceIntent = Intent(reactContext, MyForegroundService::class.java)
            ContextCompat.startForegroundService(reactContext, serviceIntent)
        }
    }

    @ReactMethod
    private fun stopService() {
        // Sends the stop request only when the scan finds the service running.
        if (foregroundServiceRunning()) {
            var serviceIntent = Intent(reactContext, MyForegroundService::class.java)
            reactContext.stopService(serviceIntent)
        }
    }

    // Check if the service is Running or Not
    private fun foregroundServiceRunning(): Boolean {
        val activityManager = reactApplicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for as many entries as the system will return, so no count limit
        // cuts off the list before the match.
        val services: List<ActivityManager.RunningServiceInfo> = activityManager.getRunningServices(Integer.MAX_VALUE)
        for (runningServiceInfo in services) {
            // Compares fully qualified class names, so a class with the same simple name in
            // another package does not count as a match.
            if (MyForegroundService::class.java.name == runningServiceInfo.service.className) {
                return true
            }        }
        return false
    }


    @ReactMethod
    private fun saveHeader(data: ReadableMap) {
        val deviceId = data.getString("x-device-id")
        val inboxType = data.getString("inboxType")
        val domain = data.getString("domain")
        // Each value is stored under the key it was read from in the map.
        Hawk.put("x-device-id", deviceId)
        Hawk.put("inboxType", inboxType)
        Hawk.put("domain", domain)
    }

    /**
     * JavaScript finds this module by this name.
     */
    override fun getName(): String {
        return "PushNotification"
    }
}
