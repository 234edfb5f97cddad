/*
 * Exposes to JavaScript a key that is read once from private shared preferences when the module is
 * built and is then deleted from storage, so only this instance keeps it, in memory.
 */
package com.lorrevo.sskey;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = SSKeyModule.NAME)
public class SSKeyModule extends ReactContextBaseJavaModule {

  public static final String NAME = "SSKeyModule";
  String SSKEY= "";

  public SSKeyModule(ReactApplicationContext reactContext) {
      super(reactContext);
      SSKEY = reactContext.getSharedPreferences("sskey", Context.MODE_PRIVATE).getString("SSKEY", "");
      SharedPreferences.Editor editor = reactContext.getSharedPreferences(
              "sskey",
              Context.MODE_PRIVATE).edit();
      // commit writes the removal synchronously, so a later module instance reads an empty value.
      editor.remove("SSKEY");
      editor.commit();
    }


    @ReactMethod
    public void getSSKey(Callback callback) {
        try {

            if (!SSKEY.contains("SSKEY=")) {
                SSKEY = "";
                callback.invoke(null, null);
            } else {
                // Returns the text between the first and second "=", e.g. "SSKEY=abc" gives "abc".
                // If nothing follows "=", split drops the trailing empty part and the index
                // throws, so the catch reports the error string as the first callback argument
                // instead.
                callback.invoke(null, SSKEY.split("=")[1]);
            }

        } catch (Exception exception) {
            callback.invoke(exception.toString(), null);
        }
    }

  @Override
  public String getName() {
    return NAME;
  }
}
