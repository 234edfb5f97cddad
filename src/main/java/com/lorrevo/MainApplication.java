package com.lorrevo;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.orhanobut.hawk.Hawk;
import com.lorrevo.WhatsappStickers.WhatsappStickersPackage;
import com.lorrevo.module.RNCameraPackage;
import com.lorrevo.module.ReactModule;
import com.lorrevo.module.ReactNativeYouTube;
import com.lorrevo.userAgent.UserAgentInterceptor;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new ReactModule(),
          new RNCameraPackage(),
          new ReactNativeYouTube(),
          new WhatsappStickersPackage());
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // JS requests go through React Native's OkHttp client, which carries the user agent and the
    // Akamai sensor data that UserAgentModule sets.
    OkHttpClientProvider.setOkHttpClientFactory(() -> OkHttpClientProvider.createClientBuilder()
        .addInterceptor(new UserAgentInterceptor())
        .build());
    SoLoader.init(this, false);
    // Hawk holds what JS saves (PushNotification's headers, the stored sticker packs) for the app's
    // code and services.
    Hawk.init(this).build();
  }
}
