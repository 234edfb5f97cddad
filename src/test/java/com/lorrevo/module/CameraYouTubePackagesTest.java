/*
 * Checks that the bridge finds each camera and YouTube native module and view manager by its JS
 * name, and that each one reports that same name from getName.
 */
package com.lorrevo.module;

import static org.junit.Assert.assertEquals;

import com.lorrevo.testing.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraYouTubePackagesTest {
  @Test
  public void appGivesCameraAndYouTubeModulesAndViewsByName() throws Exception {
    Bridge bridge = new Bridge();
    for (String name : new String[] {"RCTCameraModule", "RNCameraModule", "RNFaceDetector", "YouTubeModule",
        "YouTubeStandaloneModule"}) {
      assertEquals(name, bridge.module(name).getName());
    }
    for (String name : new String[] {"RCTCamera", "RNCamera", "ReactYouTube"}) {
      assertEquals(name, bridge.viewManager(name).getName());
    }
  }
}
