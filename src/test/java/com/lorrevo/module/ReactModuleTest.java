/*
 * Checks the app's React package. The module-info provider must list exactly the expected JS
 * names, and each name must map to the class the bridge actually creates. View managers must come
 * out by name in a fixed order, and an unknown module name must be refused.
 */
package com.lorrevo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.uimanager.ViewManager;
import com.lorrevo.testing.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReactModuleTest {
  /**
   * Compared as a set with the provider's keys, so this list's order does not matter; a missing or
   * extra name fails.
   */
  static final List<String> MODULES = Arrays.asList("AirMapModule", "SmsUserConsent", "RNDeviceInfo", "RNSensitiveInfo",
      "RNCNetInfo", "RNVectorIconsModule", "RNInsider", "RCTVoice", "RNFSManager", "RNBackgroundTimer", "FingerprintAuth",
      "ReanimatedModule", "RNKeychainManager", "BEEPickerManager", "RCTAes", "ImageCropPicker", "SelverelHandler",
      "SelverelHairHandler", "Zendesk", "ImageResizerAndroid", "AlgoliaEvent", "RNAppleAuthModuleAndroid", "QueueIt",
      "SSKeyModule", "AkamaiBMP", "RNModule", "LoginInfoModule", "Atome", "DynamicIcon", "InAppUpdate", "LiveStreaming",
      "UserAgentModule", "PushNotification", "GPSMonitoringManager");
  /**
   * Compared as a list, so createViewManagers must return exactly these names in this order.
   */
  static final List<String> VIEWS = Arrays.asList("RCTSelverelView", "RCTSelverelHairView", "RCTColorPickerView",
      "AIRMapCallout", "AIRMapMarker", "AIRMapPolyline", "AIRMapPolygon", "AIRMapCircle", "AIRMap", "AIRMapLite",
      "AIRMapUrlTile", "AIRMapWMSTile", "AIRMapLocalTile", "AIRMapOverlay", "RCTVideo");

  private final Bridge bridge = new Bridge();

  @Test
  public void everyJsNameGivesItsModuleThroughTheApp() throws Exception {
    Map<String, ReactModuleInfo> infos = new ReactModule().getReactModuleInfoProvider().getReactModuleInfos();
    assertEquals(new HashSet<>(MODULES), infos.keySet());
    for (String name : MODULES) {
      NativeModule module = bridge.module(name);
      assertEquals(name, module.getName());
      assertEquals(name, infos.get(name).name());
      // Each info's class name must load to the same class as the module the bridge built for that
      // name.
      assertEquals(module.getClass(), Class.forName(infos.get(name).className()));
    }
  }

  @Test
  public void viewManagersByName() throws Exception {
    List<String> names = new ArrayList<>();
    for (ViewManager manager : new ReactModule().createViewManagers(bridge.context)) {
      names.add(manager.getName());
    }
    assertEquals(VIEWS, names);
  }

  @Test
  public void unknownNameThrows() {
    // Asking for a name the package does not know throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> new ReactModule().getModule("Nope", bridge.context));
  }
}
