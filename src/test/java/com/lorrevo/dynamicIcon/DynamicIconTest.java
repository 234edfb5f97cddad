/*
 * Checks, under Robolectric, that switching the app icon through the module changes three things:
 * which launcher entry the package manager resolves, the push-notification helper's icon
 * reference, and the activity's task icon. It also checks what the icon-name query answers. The
 * activity is resumed through the bridge before the module is built, and the module gets the
 * bridge's context. The activity's task description is read back by reflection after the switch.
 */
package com.lorrevo.dynamicIcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dieam.reactnativepushnotification.modules.RNPushNotificationHelper;
import com.facebook.react.bridge.JavaOnlyArray;
import com.lorrevo.testing.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicIconTest {
  @Test
  public void setAppIconSwitchesLauncherEntryTaskIconAndNotificationIcon() {
    Bridge bridge = new Bridge();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    bridge.resume(activity);
    DynamicIconModule icons = new DynamicIconModule(bridge.context);
    // Before any switch, only the default launcher entry resolves.
    assertEquals(List.of("com.lorrevo.APP_ICON_DEFAULT"), launchers(activity));

    // The list also holds a name with no matching entry, and the call still completes without an
    // exception.
    icons.androidDisableAllIcon(JavaOnlyArray.of(DynamicIconModule.APP_ICON_DEFAULT, "NO_SUCH_ICON"));
    icons.setAppIcon(DynamicIconModule.APP_ICON_LORREVO_MY_0303_0308_2023);
    assertEquals(List.of("com.lorrevo.APP_ICON_LORREVO_MY_0303_0308_2023"), launchers(activity));
    // The helper's static icon reference follows the chosen icon: the icon's name in lower case
    // with a _notification suffix.
    assertEquals("app_icon_lorrevo_my_0303_0308_2023_notification", RNPushNotificationHelper.AppIconRef);
    ActivityManager.TaskDescription task = ReflectionHelpers.getField(activity, "mTaskDescription");
    assertNotNull(task.getIcon());

    icons.getAppIconName("UNKNOWN", bridge.promise());
    // The unknown name resolves the promise with the default icon's notification name, even though
    // another icon was set above.
    assertEquals("resolve [app_icon_lorrevo_default_notification]", bridge.last());
  }

  /**
   * With flag 0, disabled components are not returned, so the list holds exactly the enabled
   * launcher entries of the package, by class name.
   */
  private static List<String> launchers(Activity activity) {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.lorrevo");
    List<String> names = new ArrayList<>();
    for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(launcher, 0)) {
      names.add(info.activityInfo.name);
    }
    return names;
  }
}
