/*
 * Checks the app's start-up wiring under Robolectric. The application built from the manifest must
 * be MainApplication. The bridge's package list must begin with React Native's MainReactPackage.
 * The launcher intent for com.lorrevo must resolve to MainActivity.
 */
package com.lorrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.facebook.react.shell.MainReactPackage;
import com.lorrevo.testing.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void appGivesReactNativeItsPackagesAndLaunchesMainActivity() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    Bridge bridge = new Bridge();
    assertTrue(bridge.packages().get(0) instanceof MainReactPackage);

    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.lorrevo");
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
    assertFalse(found.isEmpty());
    // A launcher entry may be an activity-alias, whose targetActivity names the real activity;
    // otherwise the entry's own name is compared.
    assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.targetActivity != null
        ? found.get(0).activityInfo.targetActivity : found.get(0).activityInfo.name);
  }
}
