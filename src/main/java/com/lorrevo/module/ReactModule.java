/*
 * Registers the app's native modules and view managers with React Native through a
 * TurboReactPackage. getReactModuleInfoProvider tells the runtime which module names exist and
 * with what flags, getModule builds an instance for one of those names when asked, and
 * getViewManagers hands back lazy specs for the native UI components. The name strings in
 * getModule's switch and the keys of the info map are a matching pair kept by hand, with no check
 * tying them together. In getViewManagers, one marker manager instance is shared with the map
 * manager and wired to it just before the list is returned.
 */
package com.lorrevo.module;

import com.RNAppleAuthentication.AppleAuthenticationAndroidModule;
import com.airbnb.android.react.maps.AirMapCalloutManager;
import com.airbnb.android.react.maps.AirMapCircleManager;
import com.airbnb.android.react.maps.AirMapLiteManager;
import com.airbnb.android.react.maps.AirMapLocalTileManager;
import com.airbnb.android.react.maps.AirMapManager;
import com.airbnb.android.react.maps.AirMapMarkerManager;
import com.airbnb.android.react.maps.AirMapModule;
import com.airbnb.android.react.maps.AirMapOverlayManager;
import com.airbnb.android.react.maps.AirMapPolygonManager;
import com.airbnb.android.react.maps.AirMapPolylineManager;
import com.airbnb.android.react.maps.AirMapUrlTileManager;
import com.airbnb.android.react.maps.AirMapWMSTileManager;
import com.beefe.picker.PickerViewModule;
import com.brentvatne.exoplayer.DefaultReactExoplayerConfig;
import com.brentvatne.exoplayer.ReactExoplayerConfig;
import com.brentvatne.exoplayer.ReactExoplayerViewManager;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.learnium.RNDeviceInfo.RNDeviceModule;
import com.oblador.keychain.KeychainModule;
import com.oblador.vectoricons.VectorIconsModule;
import com.ocetnik.timer.BackgroundTimerModule;
import com.reactnative.ivpusic.imagepicker.PickerModule;
import com.reactnativecommunity.netinfo.NetInfoModule;
import com.rnfingerprint.FingerprintAuthModule;
import com.rnfs.RNFSManager;
import com.swmansion.reanimated.ReanimatedModule;
import com.tectiv3.aes.RCTAes;
import com.useinsider.react.RNInsiderModule;
import com.zaldavel.react.selverel.SelverelColorPickerManager;
import com.zaldavel.react.selverel.SelverelHairManager;
import com.zaldavel.react.selverel.SelverelHairModule;
import com.zaldavel.react.selverel.SelverelManager;
import com.zaldavel.react.selverel.SelverelModule;
import com.zaldavel.react.zendesk.ZendeskModule;
import com.lorrevo.AkamaiBMP.RNAkamaibmpModule;
import com.lorrevo.InAppUpdate.InAppUpdateModule;
import com.lorrevo.RNModule.RNModule;
import com.lorrevo.algolia.AlgoliaEventModule;
import com.lorrevo.app2.LoginInfoModule;
import com.lorrevo.atome.AtomeModule;
import com.lorrevo.dynamicIcon.DynamicIconModule;
import com.lorrevo.liveStream.VelmedorModule;
import com.lorrevo.onePass.OnePassModule;
import com.lorrevo.pushNotification.PushNotificationModule;
import com.lorrevo.queueId.QueueItModule;
import com.lorrevo.sskey.SSKeyModule;
import com.lorrevo.userAgent.UserAgentModule;
import com.wenkesj.voice.VoiceModule;

import dev.mcodex.RNSensitiveInfo.RNSensitiveInfoModule;

import fr.bamlab.rnimageresizer.ImageResizerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.ixrorex.reactnativesmsuserconsent.SmsUserConsentModule;

/**
 * Holds no fields. Every module and view manager is built from the ReactApplicationContext passed
 * into each call, so the package itself can be created before any context exists.
 */
public class ReactModule extends TurboReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Dispatches on the exact, case-sensitive name, and each case creates a new instance on every
    // call, so any caching of the result is up to the caller. A name added to the info map below
    // also needs a case here, or a request for it falls through to the exception.
    switch (name) {
      // The case label is the name the module is looked up by, which need not match the Java
      // class. For example, "GPSMonitoringManager" builds OnePassModule and "LiveStreaming" builds
      // VelmedorModule.
      case "AirMapModule":
        return new AirMapModule(reactContext);
      case "SmsUserConsent":
        return new SmsUserConsentModule(reactContext);
      case "RNDeviceInfo":
        return new RNDeviceModule(reactContext);
      case "RNSensitiveInfo":
        return new RNSensitiveInfoModule(reactContext);
      case "RNCNetInfo":
        return new NetInfoModule(reactContext);
      case "RNVectorIconsModule":
        return new VectorIconsModule(reactContext);
      case "RNInsider":
        return new RNInsiderModule(reactContext);
      case "RCTVoice":
        return new VoiceModule(reactContext);
      case "RNFSManager":
        return new RNFSManager(reactContext);
      case "RNBackgroundTimer":
        return new BackgroundTimerModule(reactContext);
      case "FingerprintAuth":
        return new FingerprintAuthModule(reactContext);
      // Every case passes the same reactContext, so each module receives the one application
      // context this call was given.
      case "ReanimatedModule":
        return new ReanimatedModule(reactContext);
      case "RNKeychainManager":
        return new KeychainModule(reactContext);
      case "BEEPickerManager":
        return new PickerViewModule(reactContext);
      case "RCTAes":
        return new RCTAes(reactContext);
      case "ImageCropPicker":
        return new PickerModule(reactContext);
      // These two handler modules are registered separately from the Selverel view managers in
      // getViewManagers. Removing an entry from one list leaves the other registration in place.
      case "SelverelHandler":
        return new SelverelModule(reactContext);
      case "SelverelHairHandler":
        return new SelverelHairModule(reactContext);
      case "Zendesk":
        return new ZendeskModule(reactContext);
      case "ImageResizerAndroid":
        return new ImageResizerModule(reactContext);
      case "AlgoliaEvent":
        return new AlgoliaEventModule(reactContext);
      case "RNAppleAuthModuleAndroid":
        return new AppleAuthenticationAndroidModule(reactContext);
      case "QueueIt":
        return new QueueItModule(reactContext);
      case "SSKeyModule":
        return new SSKeyModule(reactContext);
      case "AkamaiBMP":
        return new RNAkamaibmpModule(reactContext);
      case "RNModule":
        return new RNModule(reactContext);
      case "LoginInfoModule":
        return new LoginInfoModule(reactContext);
      case "Atome":
        return new AtomeModule(reactContext);
      case "DynamicIcon":
        return new DynamicIconModule(reactContext);
      case "InAppUpdate":
        return new InAppUpdateModule(reactContext);
      case "LiveStreaming":
        return new VelmedorModule(reactContext);
      case "UserAgentModule":
        return new UserAgentModule(reactContext);
      case "PushNotification":
        return new PushNotificationModule(reactContext);
      case "GPSMonitoringManager":
        return new OnePassModule(reactContext);
      // A null name never reaches this line, because switching on a null String throws
      // NullPointerException first.
      default:
        throw new IllegalArgumentException("Could not find module " + name);
    }
  }

  /**
   * Supplies the metadata that pairs with getModule: the keys of this map are the names the
   * runtime may later pass to getModule.
   */
  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // The anonymous provider builds a fresh map on every call to getReactModuleInfos, and nothing
    // is cached between calls.
    return new ReactModuleInfoProvider() {
      @Override
      public Map<String, ReactModuleInfo> getReactModuleInfos() {
        // A HashMap keeps no insertion order, so the order of the put calls below carries no
        // meaning. Putting the same key twice would silently keep only the later entry.
        Map<String, ReactModuleInfo> reactModuleInfoMap = new HashMap<>();
        // Each entry repeats its key as the info's name and gives the module's fully qualified
        // class name as a plain string, which the compiler never checks, so moving or renaming a
        // class means editing this string by hand. Every entry in this map uses the same five flag
        // values. With needsEagerInit false, a module is only created when first requested. With
        // isTurboModule true, the runtime treats it as a TurboModule.
        reactModuleInfoMap.put(
                "AirMapModule",
                new ReactModuleInfo(
                        "AirMapModule",
                        "com.airbnb.android.react.maps.AirMapModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "SmsUserConsent",
                new ReactModuleInfo(
                        "SmsUserConsent",
                        "ua.ixrorex.reactnativesmsuserconsent.SmsUserConsentModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RNDeviceInfo",
                new ReactModuleInfo(
                        "RNDeviceInfo",
                        "com.learnium.RNDeviceInfo.RNDeviceModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RNSensitiveInfo",
                new ReactModuleInfo(
                        "RNSensitiveInfo",
                        "dev.mcodex.RNSensitiveInfo.RNSensitiveInfoModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RNCNetInfo",
                new ReactModuleInfo(
                        "RNCNetInfo",
                        "com.reactnativecommunity.netinfo.NetInfoModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RNVectorIconsModule",
                new ReactModuleInfo(
                        "RNVectorIconsModule",
                        "com.oblador.vectoricons.VectorIconsModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // Entries follow the same order as the switch in getModule, so the two lists can be
        // checked side by side. The order itself has no effect on the map.
        reactModuleInfoMap.put(
                "RNInsider",
                new ReactModuleInfo(
                        "RNInsider",
                        "com.useinsider.react.RNInsiderModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RCTVoice",
                new ReactModuleInfo(
                        "RCTVoice",
                        "com.wenkesj.voice.VoiceModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RNFSManager",
                new ReactModuleInfo(
                        "RNFSManager",
                        "com.rnfs.RNFSManager",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RNBackgroundTimer",
                new ReactModuleInfo(
                        "RNBackgroundTimer",
                        "com.ocetnik.timer.BackgroundTimerModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "FingerprintAuth",
                new ReactModuleInfo(
                        "FingerprintAuth",
                        "com.rnfingerprint.FingerprintAuthModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "ReanimatedModule",
                new ReactModuleInfo(
                        "ReanimatedModule",
                        "com.swmansion.reanimated.ReanimatedModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RNKeychainManager",
                new ReactModuleInfo(
                        "RNKeychainManager",
                        "com.oblador.keychain.KeychainModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "BEEPickerManager",
                new ReactModuleInfo(
                        "BEEPickerManager",
                        "com.beefe.picker.PickerViewModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // The key and the simple class name are both RCTAes here, but the class string still has
        // to carry the full package path to describe the right class.
        reactModuleInfoMap.put(
                "RCTAes",
                new ReactModuleInfo(
                        "RCTAes",
                        "com.tectiv3.aes.RCTAes",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "ImageCropPicker",
                new ReactModuleInfo(
                        "ImageCropPicker",
                        "com.reactnative.ivpusic.imagepicker.PickerModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // The key "SelverelHandler" describes SelverelModule. The same key string appears as a
        // case in getModule, so the two must be changed together.
        reactModuleInfoMap.put(
                "SelverelHandler",
                new ReactModuleInfo(
                        "SelverelHandler",
                        "com.zaldavel.react.selverel.SelverelModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "SelverelHairHandler",
                new ReactModuleInfo(
                        "SelverelHairHandler",
                        "com.zaldavel.react.selverel.SelverelHairModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "Zendesk",
                new ReactModuleInfo(
                        "Zendesk",
                        "com.zaldavel.react.zendesk.ZendeskModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "ImageResizerAndroid",
                new ReactModuleInfo(
                        "ImageResizerAndroid",
                        "fr.bamlab.rnimageresizer.ImageResizerModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "AlgoliaEvent",
                new ReactModuleInfo(
                        "AlgoliaEvent",
                        "com.lorrevo.algolia.AlgoliaEventModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "RNAppleAuthModuleAndroid",
                new ReactModuleInfo(
                        "RNAppleAuthModuleAndroid",
                        "com.RNAppleAuthentication.AppleAuthenticationAndroidModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // The class string must follow the real package, queueId, not the spelling of the key
        // "QueueIt".
        reactModuleInfoMap.put(
                "QueueIt",
                new ReactModuleInfo(
                        "QueueIt",
                        "com.lorrevo.queueId.QueueItModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "SSKeyModule",
                new ReactModuleInfo(
                        "SSKeyModule",
                        "com.lorrevo.sskey.SSKeyModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "AkamaiBMP",
                new ReactModuleInfo(
                        "AkamaiBMP",
                        "com.lorrevo.AkamaiBMP.RNAkamaibmpModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // The key equals the simple class name, yet the string still needs the package path
        // com.lorrevo.RNModule in front of it.
        reactModuleInfoMap.put(
                "RNModule",
                new ReactModuleInfo(
                        "RNModule",
                        "com.lorrevo.RNModule.RNModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "LoginInfoModule",
                new ReactModuleInfo(
                        "LoginInfoModule",
                        "com.lorrevo.app2.LoginInfoModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "Atome",
                new ReactModuleInfo(
                        "Atome",
                        "com.lorrevo.atome.AtomeModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "DynamicIcon",
                new ReactModuleInfo(
                        "DynamicIcon",
                        "com.lorrevo.dynamicIcon.DynamicIconModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "InAppUpdate",
                new ReactModuleInfo(
                        "InAppUpdate",
                        "com.lorrevo.InAppUpdate.InAppUpdateModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // The key "LiveStreaming" describes VelmedorModule, matching the case in getModule that
        // builds that class.
        reactModuleInfoMap.put(
                "LiveStreaming",
                new ReactModuleInfo(
                        "LiveStreaming",
                        "com.lorrevo.liveStream.VelmedorModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "UserAgentModule",
                new ReactModuleInfo(
                        "UserAgentModule",
                        "com.lorrevo.userAgent.UserAgentModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        reactModuleInfoMap.put(
                "PushNotification",
                new ReactModuleInfo(
                        "PushNotification",
                        "com.lorrevo.pushNotification.PushNotificationModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // The last entry pairs "GPSMonitoringManager" with OnePassModule. A name present in the
        // switch but missing here would be absent from this metadata, even though getModule could
        // still build it.
        reactModuleInfoMap.put(
                "GPSMonitoringManager",
                new ReactModuleInfo(
                        "GPSMonitoringManager",
                        "com.lorrevo.onePass.OnePassModule",
                        false, // canOverrideExistingModule
                        false, // needsEagerInit
                        true, // hasConstants
                        false, // isCxxModule
                        true // isTurboModule
                ));
        // A new mutable HashMap is returned each time, so a caller that changes it affects only
        // its own copy.
        return reactModuleInfoMap;
      }
    };
  }

  /**
   * Returns lazy specs: each supplier runs only when the runtime asks for that view manager. The
   * exceptions are the marker manager, the map manager and the player config, which are built up
   * front so their instances can be shared.
   */
  @Override
  protected List<ModuleSpec> getViewManagers(ReactApplicationContext reactContext) {
    List<ModuleSpec> viewManagers = new ArrayList<>();
    // Suppliers that call new make a fresh view manager each time they are invoked.
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new SelverelManager())
    );
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new SelverelHairManager())
    );
    // The color picker needs an activity, so its supplier reads the context's current activity
    // when the supplier runs, not when this method runs.
    viewManagers.add(
        ModuleSpec.viewManagerSpec(() -> {
          SelverelColorPickerManager colorPickerManager = new SelverelColorPickerManager();
          // The activity is read once, here. If none is attached when the supplier runs,
          // getCurrentActivity returns null and that is what gets passed on.
          colorPickerManager.setActivity(reactContext.getCurrentActivity());

          // The manager is returned only after setActivity, so whoever obtains it never sees a
          // picker that skipped that step.
          return colorPickerManager;
        })
    );
    // The callout manager takes no context and is created fresh on each supplier call.
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapCalloutManager())
    );
    // Created once, outside any lambda, so the supplier below and setMarkerManager at the end
    // refer to the same object. Building it inside the lambda would give the map manager a
    // different marker manager from the registered one.
    AirMapMarkerManager markerManager = new AirMapMarkerManager();
    // The lambda captures the effectively final local, so every call of this supplier returns that
    // one shared instance.
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> markerManager)
    );
    // The polyline, polygon and circle managers are each built with the context when their
    // supplier runs, independently of the shared map and marker managers.
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapPolylineManager(reactContext))
    );
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapPolygonManager(reactContext))
    );
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapCircleManager(reactContext))
    );
    // Also created eagerly and shared, because setMarkerManager is called on this exact instance
    // at the end of this method.
    AirMapManager airMapManager = new AirMapManager(reactContext);
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> airMapManager)
    );
    // A separate, fresh manager is made per supplier call. In this method, setMarkerManager is
    // applied only to airMapManager, not to this one.
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapLiteManager(reactContext))
    );
    // The URL, WMS and local tile managers all take the context and are created lazily, only when
    // their supplier is called.
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapUrlTileManager(reactContext))
    );
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapWMSTileManager(reactContext))
    );
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapLocalTileManager(reactContext))
    );
    // The overlay manager follows the same pattern: built on demand with the context and not
    // shared.
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new AirMapOverlayManager(reactContext))
    );
    // One config is built now from the context and shared by every player view manager the
    // supplier below creates, so all of them use the same settings instance.
    ReactExoplayerConfig reactExoplayerConfig = new DefaultReactExoplayerConfig(reactContext);
    // Each supplier call wraps the shared config in a new player view manager.
    viewManagers.add(
            ModuleSpec.viewManagerSpec(() -> new ReactExoplayerViewManager(reactExoplayerConfig))
    );
    // The wiring happens after the list is built but before it is returned. No supplier can run
    // until this method returns, so the shared map manager already holds the marker manager
    // whenever the runtime first obtains it. Dropping this call would leave the registered map
    // manager without that marker manager.
    airMapManager.setMarkerManager(markerManager);

    // The caller receives specs only. Apart from the marker and map managers, no view manager has
    // been constructed yet.
    return viewManagers;
  }
}
