/*
 * Lets JavaScript change the app's icon at runtime through a native module named DynamicIcon. A
 * chosen icon name goes into two string switches: one picks a bundled mipmap bitmap, the other
 * picks a notification icon name. The same name is appended to a fixed prefix to name a launcher
 * component. setAppIcon stores the notification name in a static field of the push notification
 * helper, repaints the app's recents entry with the bitmap and enables the named component, but it
 * disables nothing. Turning off other icons is a separate call, androidDisableAllIcon, which
 * disables each component named in a list. Both native methods return quietly when no activity is
 * current.
 */
package com.lorrevo.dynamicIcon;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dieam.reactnativepushnotification.modules.RNPushNotificationHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.lorrevo.R;

import java.util.ArrayList;

/**
 * React Native bridge module that swaps the launcher icon, the recents/task icon and the icon name
 * handed to push notifications. Each icon name must be kept in step in four places: the constant
 * list, the bitmap switch in setAppIcon, the notification-name switch in getAppIconName, and a
 * launcher component declared under lorrevoIconPath.
 */
public class DynamicIconModule extends ReactContextBaseJavaModule {

    /**
     * Prefix for launcher component class names. getComponentPath joins it to an icon name with a
     * dot, and the result becomes the class half of a ComponentName whose package half is the
     * running app's package. Changing this value renames every component that this module enables
     * or disables.
     */
    private final String lorrevoIconPath = "com.lorrevo";

    /**
     * Each constant's value equals its own name, so JavaScript must pass exactly these strings.
     * The value also serves as the last segment of a component class name. Because they are
     * compile-time constants, they can be used as case labels in both switches below.
     */
    public static final String APP_ICON_LORREVO_0404_2023 = "APP_ICON_LORREVO_0404_2023";
    public static final String APP_ICON_LORREVO_ID_RAMADAN_0404_2023 = "APP_ICON_LORREVO_ID_RAMADAN_0404_2023";
    public static final String APP_ICON_LORREVO_MY_0404_2023 = "APP_ICON_LORREVO_MY_0404_2023";
    public static final String APP_ICON_LORREVO_PH_0404_2023 = "APP_ICON_LORREVO_PH_0404_2023";
    public static final String APP_ICON_LORREVO_HK_9TH_ANNIVERSARY_2023 = "APP_ICON_LORREVO_HK_9TH_ANNIVERSARY_2023";
    public static final String APP_ICON_LORREVO_TW_MOTHER_DAY_2023 = "APP_ICON_LORREVO_TW_MOTHER_DAY_2023";
    public static final String APP_ICON_LORREVO_ID_0505_2023 = "APP_ICON_LORREVO_ID_0505_2023";
    public static final String APP_ICON_LORREVO_MY_0303_0308_2023 = "APP_ICON_LORREVO_MY_0303_0308_2023";
    public static final String APP_ICON_LORREVO_PH_0505_2023 = "APP_ICON_LORREVO_PH_0505_2023";
    public static final String APP_ICON_LORREVO_MY_0505_2023 = "APP_ICON_LORREVO_MY_0505_2023";
    public static final String APP_ICON_LORREVO_0505_2023 = "APP_ICON_LORREVO_0505_2023";
    public static final String APP_ICON_LORREVO_XMAS_2023 = "APP_ICON_LORREVO_XMAS_2023";
    public static final String APP_ICON_LORREVO_MOTHERS_DAY_2023 = "APP_ICON_LORREVO_MOTHERS_DAY_2023";
    public static final String APP_ICON_LORREVO_0606_2023 = "APP_ICON_LORREVO_0606_2023";
    public static final String APP_ICON_LORREVO_0618_2023 = "APP_ICON_LORREVO_0618_2023";
    public static final String APP_ICON_LORREVO_TW_0618_2023 = "APP_ICON_LORREVO_TW_0618_2023";
    public static final String APP_ICON_LORREVO_SG_0606_2023 = "APP_ICON_LORREVO_SG_0606_2023";
    public static final String APP_ICON_LORREVO_SG_0618_2023 = "APP_ICON_LORREVO_SG_0618_2023";
    public static final String APP_ICON_LORREVO_TH_BDAY_2023 = "APP_ICON_LORREVO_TH_BDAY_2023";
    public static final String APP_ICON_LORREVO_TH_0606_2023 = "APP_ICON_LORREVO_TH_0606_2023";
    public static final String APP_ICON_LORREVO_PH_0606_2023 = "APP_ICON_LORREVO_PH_0606_2023";
    public static final String APP_ICON_LORREVO_ID_0606_2023 = "APP_ICON_LORREVO_ID_0606_2023";
    public static final String APP_ICON_LORREVO_VN_0606_2023 = "APP_ICON_LORREVO_VN_0606_2023";
    public static final String APP_ICON_LORREVO_HK_MOTHERS_DAY_2023 = "APP_ICON_LORREVO_HK_MOTHERS_DAY_2023";
    public static final String APP_ICON_LORREVO_TW_0707_2023 = "APP_ICON_LORREVO_TW_0707_2023";
    public static final String APP_ICON_LORREVO_SG_0707_2023 = "APP_ICON_LORREVO_SG_0707_2023";
    public static final String APP_ICON_LORREVO_MY_0707_2023 = "APP_ICON_LORREVO_MY_0707_2023";
    public static final String APP_ICON_LORREVO_TH_0707_2023 = "APP_ICON_LORREVO_TH_0707_2023";
    public static final String APP_ICON_LORREVO_ID_0707_2023 = "APP_ICON_LORREVO_ID_0707_2023";
    public static final String APP_ICON_LORREVO_VN_0707_2023 = "APP_ICON_LORREVO_VN_0707_2023";
    public static final String APP_ICON_LORREVO_0808_2023 = "APP_ICON_LORREVO_0808_2023";
    public static final String APP_ICON_LORREVO_TW_0808_2023 = "APP_ICON_LORREVO_TW_0808_2023";
    public static final String APP_ICON_LORREVO_MY_0808_2023 = "APP_ICON_LORREVO_MY_0808_2023";
    public static final String APP_ICON_LORREVO_TH_ANNIVERSARY_DAY_2023 = "APP_ICON_LORREVO_TH_ANNIVERSARY_DAY_2023";
    public static final String APP_ICON_LORREVO_PH_0707_2023 = "APP_ICON_LORREVO_PH_0707_2023";
    public static final String APP_ICON_LORREVO_ID_INDEPENDENCE_DAY_2023 = "APP_ICON_LORREVO_ID_INDEPENDENCE_DAY_2023";
    public static final String APP_ICON_LORREVO_TH_LORREVO_CLUB_2023 = "APP_ICON_LORREVO_TH_LORREVO_CLUB_2023";
    public static final String APP_ICON_LORREVO_0909_2023 = "APP_ICON_LORREVO_0909_2023";
    public static final String APP_ICON_LORREVO_TW_0909_2023 = "APP_ICON_LORREVO_TW_0909_2023";
    public static final String APP_ICON_LORREVO_MY_0909_2023 = "APP_ICON_LORREVO_MY_0909_2023";
    public static final String APP_ICON_LORREVO_SG_0909_2023 = "APP_ICON_LORREVO_SG_0909_2023";
    public static final String APP_ICON_LORREVO_1BAHT_2023 = "APP_ICON_LORREVO_1BAHT_2023";
    public static final String APP_ICON_LORREVO_1010_2023 = "APP_ICON_LORREVO_1010_2023";
    public static final String APP_ICON_LORREVO_TW_1010_2023 = "APP_ICON_LORREVO_TW_1010_2023";
    public static final String APP_ICON_LORREVO_PH_1010_2023 = "APP_ICON_LORREVO_PH_1010_2023";
    public static final String APP_ICON_LORREVO_MY_1010_2023 = "APP_ICON_LORREVO_MY_1010_2023";
    public static final String APP_ICON_LORREVO_1111_2023 = "APP_ICON_LORREVO_1111_2023";
    public static final String APP_ICON_LORREVO_TW_1111_2023 = "APP_ICON_LORREVO_TW_1111_2023";
    public static final String APP_ICON_LORREVO_CHRISTMAS_2023 = "APP_ICON_LORREVO_CHRISTMAS_2023";
    public static final String APP_ICON_LORREVO_BLACK_FRIDAY_2023 = "APP_ICON_LORREVO_BLACK_FRIDAY_2023";
    public static final String APP_ICON_LORREVO_TH_CYBER_MONDAY_2023 = "APP_ICON_LORREVO_TH_CYBER_MONDAY_2023";
    public static final String APP_ICON_LORREVO_PH_B_DAYSALE_2023 = "APP_ICON_LORREVO_PH_B_DAYSALE_2023";
    public static final String APP_ICON_LORREVO_PH_1111_2023 = "APP_ICON_LORREVO_PH_1111_2023";
    public static final String APP_ICON_LORREVO_DOUBLE_11_2023 = "APP_ICON_LORREVO_DOUBLE_11_2023";
    public static final String APP_ICON_LORREVO_1212_2023 = "APP_ICON_LORREVO_1212_2023";
    public static final String APP_ICON_LORREVO_MY_1212_2023 = "APP_ICON_LORREVO_MY_1212_2023";
    public static final String APP_ICON_LORREVO_PH_1212_2023 = "APP_ICON_LORREVO_PH_1212_2023";
    public static final String APP_ICON_LORREVO_TW_1212_2023 = "APP_ICON_LORREVO_TW_1212_2023";
    public static final String APP_ICON_LORREVO_TW_NEW_YEAR_2024 = "APP_ICON_LORREVO_TW_NEW_YEAR_2024";
    public static final String APP_ICON_LORREVO_SG_NEW_YEAR_2024 = "APP_ICON_LORREVO_SG_NEW_YEAR_2024";
    public static final String APP_ICON_LORREVO_MY_0101_2024 = "APP_ICON_LORREVO_MY_0101_2024";
    public static final String APP_ICON_LORREVO_VN_5TH_ANNIVERSARY_2024 = "APP_ICON_LORREVO_VN_5TH_ANNIVERSARY_2024";
    public static final String APP_ICON_LORREVO_VN_LUNAR_NEW_YEAR_2024 = "APP_ICON_LORREVO_VN_LUNAR_NEW_YEAR_2024";
    public static final String APP_ICON_LORREVO_TW_CNY_2024 = "APP_ICON_LORREVO_TW_CNY_2024";
    public static final String APP_ICON_LORREVO_MY_0202_2024 = "APP_ICON_LORREVO_MY_0202_2024";
    public static final String APP_ICON_LORREVO_ID_0202_2024 = "APP_ICON_LORREVO_ID_0202_2024";
    public static final String APP_ICON_LORREVO_VN_0308_WOMEN_DAY_2024 = "APP_ICON_LORREVO_VN_0308_WOMEN_DAY_2024";
    /**
     * Although both switches list this name, it behaves there exactly like an unrecognized string,
     * because it shares its case with default. Its only distinct effect is the component path,
     * which ends in ".APP_ICON_DEFAULT" instead of an unknown suffix.
     */
    public static final String APP_ICON_DEFAULT = "APP_ICON_DEFAULT";


    /**
     * Keeps nothing but the React context handed to the base class. The current activity is looked
     * up fresh on each call instead of being stored, so each call sees whatever activity is in
     * front at that moment.
     */
    public DynamicIconModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }


    /**
     * The returned string is the key React Native uses to expose this module to JavaScript.
     * Renaming it breaks every JavaScript lookup of DynamicIcon.
     */
    @Override
    public String getName() {
        return "DynamicIcon";
    }

    /**
     * Applies an icon name in three steps: notification name, task bitmap, then launcher
     * component. Earlier steps are not undone if a later one throws, so a failure at the component
     * step leaves the new notification name and task icon in place. An unknown name gets the
     * default bitmap and the default notification name, but its component path is still built from
     * the raw name, not from APP_ICON_DEFAULT. This method only enables a component and disables
     * nothing.
     */
    @ReactMethod
    public void setAppIcon(String appIconName) {
        Activity activity = getCurrentActivity();

        // With no current activity the call returns at once, and the notification name, the task
        // icon and the components all stay as they were. JavaScript gets no signal, since the
        // method returns nothing and takes no promise.
        if(activity == null) return;

        // This is the package half of the ComponentName built at the end. The class half comes
        // from getComponentPath, so the two halves are taken from different sources.
        String packageName = activity.getPackageName();

        // get icon (file/local resource) id
        String currentIcon = getAppIconName(appIconName);
        // The notification name has already been computed on the line above, before this switch. A
        // null appIconName makes that earlier switch throw a NullPointerException, so nothing in
        // this method changes any state for a null name.
        int iconId;

        // Picks the bitmap shown in the recents entry, and the order of cases does not matter
        // because each label is a distinct constant. For example, "APP_ICON_LORREVO_TW_0707_2023"
        // yields R.mipmap.app_icon_lorrevo_tw_0707_2023, while an unlisted string such as
        // "APP_ICON_X" falls to default and yields R.mipmap.app_icon_lorrevo_default.
        switch (appIconName) {
            case APP_ICON_LORREVO_0404_2023: iconId = R.mipmap.app_icon_lorrevo_0404_2023; break;
            case APP_ICON_LORREVO_ID_RAMADAN_0404_2023: iconId = R.mipmap.app_icon_lorrevo_id_ramadan_0404_2023; break;
            case APP_ICON_LORREVO_MY_0404_2023: iconId = R.mipmap.app_icon_lorrevo_my_0404_2023; break;
            case APP_ICON_LORREVO_PH_0404_2023: iconId = R.mipmap.app_icon_lorrevo_ph_0404_2023; break;
            case APP_ICON_LORREVO_PH_B_DAYSALE_2023: iconId = R.mipmap.app_icon_lorrevo_ph_b_daysale_2023; break;
            case APP_ICON_LORREVO_HK_9TH_ANNIVERSARY_2023: iconId = R.mipmap.app_icon_lorrevo_hk_9th_anniversary_2023; break;
            case APP_ICON_LORREVO_TW_MOTHER_DAY_2023: iconId = R.mipmap.app_icon_lorrevo_tw_mother_day_2023; break;
            case APP_ICON_LORREVO_0505_2023: iconId = R.mipmap.app_icon_lorrevo_0505_2023; break;
            case APP_ICON_LORREVO_ID_0505_2023: iconId = R.mipmap.app_icon_lorrevo_id_0505_2023; break;
            case APP_ICON_LORREVO_PH_0505_2023: iconId = R.mipmap.app_icon_lorrevo_ph_0505_2023; break;
            case APP_ICON_LORREVO_MY_0505_2023: iconId = R.mipmap.app_icon_lorrevo_my_0505_2023; break;
            case APP_ICON_LORREVO_MOTHERS_DAY_2023: iconId = R.mipmap.app_icon_lorrevo_mothers_day_2023; break;
            case APP_ICON_LORREVO_0606_2023: iconId = R.mipmap.app_icon_lorrevo_0606_2023; break;
            case APP_ICON_LORREVO_0618_2023: iconId = R.mipmap.app_icon_lorrevo_0618_2023; break;
            case APP_ICON_LORREVO_TW_0618_2023: iconId = R.mipmap.app_icon_lorrevo_tw_0618_2023; break;
            case APP_ICON_LORREVO_SG_0606_2023: iconId = R.mipmap.app_icon_lorrevo_sg_0606_2023; break;
            case APP_ICON_LORREVO_SG_0618_2023: iconId = R.mipmap.app_icon_lorrevo_sg_0618_2023; break;
            case APP_ICON_LORREVO_TH_BDAY_2023: iconId = R.mipmap.app_icon_lorrevo_th_bday_2023; break;
            case APP_ICON_LORREVO_TH_0606_2023: iconId = R.mipmap.app_icon_lorrevo_th_0606_2023; break;
            case APP_ICON_LORREVO_PH_0606_2023: iconId = R.mipmap.app_icon_lorrevo_ph_0606_2023; break;
            case APP_ICON_LORREVO_ID_0606_2023: iconId = R.mipmap.app_icon_lorrevo_id_0606_2023; break;
            case APP_ICON_LORREVO_VN_0606_2023: iconId = R.mipmap.app_icon_lorrevo_vn_0606_2023; break;
            case APP_ICON_LORREVO_HK_MOTHERS_DAY_2023: iconId = R.mipmap.app_icon_lorrevo_hk_mothers_day_2023; break;
            case APP_ICON_LORREVO_TW_0707_2023: iconId = R.mipmap.app_icon_lorrevo_tw_0707_2023; break;
            case APP_ICON_LORREVO_SG_0707_2023: iconId = R.mipmap.app_icon_lorrevo_sg_0707_2023; break;
            case APP_ICON_LORREVO_MY_0707_2023: iconId = R.mipmap.app_icon_lorrevo_my_0707_2023; break;
            case APP_ICON_LORREVO_TH_0707_2023: iconId = R.mipmap.app_icon_lorrevo_th_0707_2023; break;
            case APP_ICON_LORREVO_ID_0707_2023: iconId = R.mipmap.app_icon_lorrevo_id_0707_2023; break;
            case APP_ICON_LORREVO_VN_0707_2023: iconId = R.mipmap.app_icon_lorrevo_vn_0707_2023; break;
            case APP_ICON_LORREVO_0808_2023: iconId = R.mipmap.app_icon_lorrevo_0808_2023; break;
            case APP_ICON_LORREVO_TW_0808_2023: iconId = R.mipmap.app_icon_lorrevo_tw_0808_2023; break;
            case APP_ICON_LORREVO_MY_0808_2023: iconId = R.mipmap.app_icon_lorrevo_my_0808_2023; break;
            case APP_ICON_LORREVO_TH_ANNIVERSARY_DAY_2023: iconId = R.mipmap.app_icon_lorrevo_th_anniversary_day_2023; break;
            case APP_ICON_LORREVO_PH_0707_2023: iconId = R.mipmap.app_icon_lorrevo_ph_0707_2023; break;
            // Two names fall through to a single bitmap here.
            // APP_ICON_LORREVO_ID_INDEPENDENCE_DAY_2023 shows the th_lorrevo_club mipmap in the
            // task entry, while getAppIconName gives it a notification name of its own.
            case APP_ICON_LORREVO_ID_INDEPENDENCE_DAY_2023:
            case APP_ICON_LORREVO_TH_LORREVO_CLUB_2023:
                iconId = R.mipmap.app_icon_lorrevo_th_lorrevo_club_2023;
                break;
            case APP_ICON_LORREVO_0909_2023: iconId = R.mipmap.app_icon_lorrevo_0909_2023; break;
            case APP_ICON_LORREVO_TW_0909_2023: iconId = R.mipmap.app_icon_lorrevo_tw_0909_2023; break;
            case APP_ICON_LORREVO_MY_0909_2023: iconId = R.mipmap.app_icon_lorrevo_my_0909_2023; break;
            case APP_ICON_LORREVO_SG_0909_2023: iconId = R.mipmap.app_icon_lorrevo_sg_0909_2023; break;
            case APP_ICON_LORREVO_1BAHT_2023: iconId = R.mipmap.app_icon_lorrevo_1baht_2023; break;
            case APP_ICON_LORREVO_1010_2023: iconId = R.mipmap.app_icon_lorrevo_1010_2023; break;
            case APP_ICON_LORREVO_TW_1010_2023: iconId = R.mipmap.app_icon_lorrevo_tw_1010_2023; break;
            case APP_ICON_LORREVO_PH_1010_2023: iconId = R.mipmap.app_icon_lorrevo_ph_1010_2023; break;
            case APP_ICON_LORREVO_MY_1010_2023: iconId = R.mipmap.app_icon_lorrevo_my_1010_2023; break;
            case APP_ICON_LORREVO_1111_2023: iconId = R.mipmap.app_icon_lorrevo_1111_2023; break;
            case APP_ICON_LORREVO_TW_1111_2023: iconId = R.mipmap.app_icon_lorrevo_tw_1111_2023; break;
            case APP_ICON_LORREVO_CHRISTMAS_2023: iconId = R.mipmap.app_icon_lorrevo_christmas_2023; break;
            case APP_ICON_LORREVO_BLACK_FRIDAY_2023: iconId = R.mipmap.app_icon_lorrevo_black_friday_2023; break;
            case APP_ICON_LORREVO_TH_CYBER_MONDAY_2023: iconId = R.mipmap.app_icon_lorrevo_th_cyber_monday_2023; break;
            case APP_ICON_LORREVO_PH_1111_2023: iconId = R.mipmap.app_icon_lorrevo_ph_1111_2023; break;
            case APP_ICON_LORREVO_DOUBLE_11_2023: iconId = R.mipmap.app_icon_lorrevo_double_11_2023; break;
            case APP_ICON_LORREVO_1212_2023: iconId = R.mipmap.app_icon_lorrevo_1212_2023; break;
            case APP_ICON_LORREVO_XMAS_2023: iconId = R.mipmap.app_icon_lorrevo_xmas_2023; break;
            case APP_ICON_LORREVO_TW_1212_2023: iconId = R.mipmap.app_icon_lorrevo_tw_1212_2023; break;
            case APP_ICON_LORREVO_MY_1212_2023: iconId = R.mipmap.app_icon_lorrevo_my_1212_2023; break;
            case APP_ICON_LORREVO_PH_1212_2023: iconId = R.mipmap.app_icon_lorrevo_ph_1212_2023; break;
            case APP_ICON_LORREVO_TW_NEW_YEAR_2024: iconId = R.mipmap.app_icon_lorrevo_tw_new_year_2024; break;
            case APP_ICON_LORREVO_SG_NEW_YEAR_2024: iconId = R.mipmap.app_icon_lorrevo_sg_new_year_2024; break;
            case APP_ICON_LORREVO_MY_0101_2024: iconId = R.mipmap.app_icon_lorrevo_my_0101_2024; break;
            case APP_ICON_LORREVO_VN_5TH_ANNIVERSARY_2024: iconId = R.mipmap.app_icon_lorrevo_vn_5th_anniversary_2024; break;
            case APP_ICON_LORREVO_VN_LUNAR_NEW_YEAR_2024: iconId = R.mipmap.app_icon_lorrevo_vn_lunar_new_year_2024; break;
            case APP_ICON_LORREVO_TW_CNY_2024: iconId = R.mipmap.app_icon_lorrevo_tw_cny_2024; break;
            case APP_ICON_LORREVO_MY_0303_0308_2023: iconId = R.mipmap.app_icon_lorrevo_my_0303_0308_2023; break;
            case APP_ICON_LORREVO_MY_0202_2024: iconId = R.mipmap.app_icon_lorrevo_my_0202_2024; break;
            case APP_ICON_LORREVO_ID_0202_2024: iconId = R.mipmap.app_icon_lorrevo_id_0202_2024; break;
            case APP_ICON_LORREVO_VN_0308_WOMEN_DAY_2024: iconId = R.mipmap.app_icon_lorrevo_vn_0308_women_day_2024; break;
            // APP_ICON_DEFAULT and every unlisted string end up here, and the explicit label
            // changes nothing because default already catches them. Every path through the switch
            // assigns iconId, which the compiler requires before the variable is used below.
            case APP_ICON_DEFAULT: default: iconId=R.mipmap.app_icon_lorrevo_default; break;
        }

        // remember the notification icon name for push notifications
        RNPushNotificationHelper.AppIconRef = currentIcon;

        // update window title bar app icon (task bar icon)
        handleBackgroundAppIcon(activity, iconId);

        // enable the launcher component of the chosen icon
        PackageManager pm = activity.getPackageManager();
        // DONT_KILL_APP asks the package manager to change the component state without stopping
        // the running process. Unlike in androidDisableAllIcon, no exception from this call is
        // caught, so any exception it throws propagates out of setAppIcon after the notification
        // name and task icon have already been updated.
        pm.setComponentEnabledSetting(new ComponentName(packageName, getComponentPath(appIconName)),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Disables the launcher component for each name in the list, one at a time and in list order.
     * Each element is turned into a name with toString, so the list is expected to hold icon-name
     * strings. An empty list does nothing. If the list includes the name just enabled by
     * setAppIcon, that component is disabled as well, so the icon being kept belongs outside the
     * list.
     */
    @ReactMethod
    public void androidDisableAllIcon(ReadableArray icons) {
        Activity activity = getCurrentActivity();

        // As in setAppIcon, no current activity means the whole list is ignored without any error
        // reaching JavaScript.
        if(activity == null) return;

        String packageName = activity.getPackageName();
        PackageManager pm = activity.getPackageManager();

        ArrayList<Object> arr = icons.toArrayList();

        // A duplicate name simply sets the same component to the disabled state again, and later
        // items do not depend on earlier ones.
        for (Object item: arr) {
            // Each item has its own try, so a failing name is skipped while the remaining names
            // are still processed.
            try {
                pm.setComponentEnabledSetting(new ComponentName(packageName, getComponentPath(item.toString())),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                // Every exception from this item gets this same message whatever its cause, and
                // the exception object itself is not passed to the log.
                Log.e("DynamicIconModule", item.toString() + " does not exist! Skipping...");
            }
        }
    }


    /**
     * Lets JavaScript ask which notification icon name an icon maps to, without changing anything.
     * The promise is resolved with the result of the private overload, and an unknown name
     * resolves to the default notification name rather than rejecting. A null name throws inside
     * the switch before resolve is reached, so the promise is then never settled by this method.
     */
    @ReactMethod
    public void getAppIconName(String appIconName, Promise promise) {
        promise.resolve(getAppIconName(appIconName));
    }

    /**
     * Maps an icon name to its notification icon resource name: the constant lowercased plus
     * "_notification". For example, APP_ICON_LORREVO_0404_2023 becomes
     * "app_icon_lorrevo_0404_2023_notification". It returns a name, not an id, so nothing here
     * checks that the resource exists. A case missing here means that icon silently gets the
     * default notification name.
     */
    private String getAppIconName(String appIconName) {
        // Every case returns, so nothing follows this switch. Unlike the bitmap switch in
        // setAppIcon, APP_ICON_LORREVO_ID_INDEPENDENCE_DAY_2023 has a separate entry here. A null
        // argument throws a NullPointerException, as with any switch on a String.
        switch (appIconName) {
            case APP_ICON_LORREVO_0404_2023: return "app_icon_lorrevo_0404_2023_notification";
            case APP_ICON_LORREVO_ID_RAMADAN_0404_2023: return "app_icon_lorrevo_id_ramadan_0404_2023_notification";
            case APP_ICON_LORREVO_MY_0404_2023: return "app_icon_lorrevo_my_0404_2023_notification";
            case APP_ICON_LORREVO_PH_0404_2023: return "app_icon_lorrevo_ph_0404_2023_notification";
            case APP_ICON_LORREVO_PH_B_DAYSALE_2023: return "app_icon_lorrevo_ph_b_daysale_2023_notification";
            case APP_ICON_LORREVO_HK_9TH_ANNIVERSARY_2023: return "app_icon_lorrevo_hk_9th_anniversary_2023_notification";
            case APP_ICON_LORREVO_TW_MOTHER_DAY_2023: return "app_icon_lorrevo_tw_mother_day_2023_notification";
            case APP_ICON_LORREVO_0505_2023: return "app_icon_lorrevo_0505_2023_notification";
            case APP_ICON_LORREVO_ID_0505_2023: return "app_icon_lorrevo_id_0505_2023_notification";
            case APP_ICON_LORREVO_PH_0505_2023: return "app_icon_lorrevo_ph_0505_2023_notification";
            case APP_ICON_LORREVO_MY_0505_2023: return "app_icon_lorrevo_my_0505_2023_notification";
            case APP_ICON_LORREVO_MOTHERS_DAY_2023: return "app_icon_lorrevo_mothers_day_2023_notification";
            case APP_ICON_LORREVO_0606_2023: return "app_icon_lorrevo_0606_2023_notification";
            case APP_ICON_LORREVO_0618_2023: return "app_icon_lorrevo_0618_2023_notification";
            case APP_ICON_LORREVO_TW_0618_2023: return "app_icon_lorrevo_tw_0618_2023_notification";
            case APP_ICON_LORREVO_SG_0606_2023: return "app_icon_lorrevo_sg_0606_2023_notification";
            case APP_ICON_LORREVO_SG_0618_2023: return "app_icon_lorrevo_sg_0618_2023_notification";
            case APP_ICON_LORREVO_TH_BDAY_2023: return "app_icon_lorrevo_th_bday_2023_notification";
            case APP_ICON_LORREVO_TH_0606_2023: return "app_icon_lorrevo_th_0606_2023_notification";
            case APP_ICON_LORREVO_PH_0606_2023: return "app_icon_lorrevo_ph_0606_2023_notification";
            case APP_ICON_LORREVO_ID_0606_2023: return "app_icon_lorrevo_id_0606_2023_notification";
            case APP_ICON_LORREVO_VN_0606_2023: return "app_icon_lorrevo_vn_0606_2023_notification";
            case APP_ICON_LORREVO_HK_MOTHERS_DAY_2023: return "app_icon_lorrevo_hk_mothers_day_2023_notification";
            case APP_ICON_LORREVO_TW_0707_2023: return "app_icon_lorrevo_tw_0707_2023_notification";
            case APP_ICON_LORREVO_SG_0707_2023: return "app_icon_lorrevo_sg_0707_2023_notification";
            case APP_ICON_LORREVO_MY_0707_2023: return "app_icon_lorrevo_my_0707_2023_notification";
            case APP_ICON_LORREVO_TH_0707_2023: return "app_icon_lorrevo_th_0707_2023_notification";
            case APP_ICON_LORREVO_ID_0707_2023: return "app_icon_lorrevo_id_0707_2023_notification";
            case APP_ICON_LORREVO_VN_0707_2023: return "app_icon_lorrevo_vn_0707_2023_notification";
            case APP_ICON_LORREVO_0808_2023: return "app_icon_lorrevo_0808_2023_notification";
            case APP_ICON_LORREVO_TW_0808_2023: return "app_icon_lorrevo_tw_0808_2023_notification";
            case APP_ICON_LORREVO_MY_0808_2023: return "app_icon_lorrevo_my_0808_2023_notification";
            case APP_ICON_LORREVO_TH_ANNIVERSARY_DAY_2023: return "app_icon_lorrevo_th_anniversary_day_2023_notification";
            case APP_ICON_LORREVO_PH_0707_2023: return "app_icon_lorrevo_ph_0707_2023_notification";
            case APP_ICON_LORREVO_ID_INDEPENDENCE_DAY_2023: return "app_icon_lorrevo_id_independence_day_2023_notification";
            case APP_ICON_LORREVO_TH_LORREVO_CLUB_2023: return "app_icon_lorrevo_th_lorrevo_club_2023_notification";
            case APP_ICON_LORREVO_0909_2023: return "app_icon_lorrevo_0909_2023_notification";
            case APP_ICON_LORREVO_TW_0909_2023: return "app_icon_lorrevo_tw_0909_2023_notification";
            case APP_ICON_LORREVO_MY_0909_2023: return "app_icon_lorrevo_my_0909_2023_notification";
            case APP_ICON_LORREVO_SG_0909_2023: return "app_icon_lorrevo_sg_0909_2023_notification";
            case APP_ICON_LORREVO_1BAHT_2023: return "app_icon_lorrevo_1baht_2023_notification";
            case APP_ICON_LORREVO_1010_2023: return "app_icon_lorrevo_1010_2023_notification";
            case APP_ICON_LORREVO_TW_1010_2023: return "app_icon_lorrevo_tw_1010_2023_notification";
            case APP_ICON_LORREVO_PH_1010_2023: return "app_icon_lorrevo_ph_1010_2023_notification";
            case APP_ICON_LORREVO_MY_1010_2023: return "app_icon_lorrevo_my_1010_2023_notification";
            case APP_ICON_LORREVO_1111_2023: return "app_icon_lorrevo_1111_2023_notification";
            case APP_ICON_LORREVO_TW_1111_2023: return "app_icon_lorrevo_tw_1111_2023_notification";
            case APP_ICON_LORREVO_CHRISTMAS_2023: return "app_icon_lorrevo_christmas_2023_notification";
            case APP_ICON_LORREVO_BLACK_FRIDAY_2023: return "app_icon_lorrevo_black_friday_2023_notification";
            case APP_ICON_LORREVO_TH_CYBER_MONDAY_2023: return "app_icon_lorrevo_th_cyber_monday_2023_notification";
            case APP_ICON_LORREVO_PH_1111_2023: return "app_icon_lorrevo_ph_1111_2023_notification";
            case APP_ICON_LORREVO_DOUBLE_11_2023: return "app_icon_lorrevo_double_11_2023_notification";
            case APP_ICON_LORREVO_1212_2023: return "app_icon_lorrevo_1212_2023_notification";
            case APP_ICON_LORREVO_XMAS_2023: return "app_icon_lorrevo_xmas_2023_notification";
            case APP_ICON_LORREVO_TW_1212_2023: return "app_icon_lorrevo_tw_1212_2023_notification";
            case APP_ICON_LORREVO_MY_1212_2023: return "app_icon_lorrevo_my_1212_2023_notification";
            case APP_ICON_LORREVO_PH_1212_2023: return "app_icon_lorrevo_ph_1212_2023_notification";
            case APP_ICON_LORREVO_TW_NEW_YEAR_2024: return "app_icon_lorrevo_tw_new_year_2024_notification";
            case APP_ICON_LORREVO_SG_NEW_YEAR_2024: return "app_icon_lorrevo_sg_new_year_2024_notification";
            case APP_ICON_LORREVO_MY_0101_2024: return "app_icon_lorrevo_my_0101_2024_notification";
            case APP_ICON_LORREVO_VN_5TH_ANNIVERSARY_2024: return "app_icon_lorrevo_vn_5th_anniversary_2024_notification";
            case APP_ICON_LORREVO_VN_LUNAR_NEW_YEAR_2024: return "app_icon_lorrevo_vn_lunar_new_year_2024_notification";
            case APP_ICON_LORREVO_TW_CNY_2024: return "app_icon_lorrevo_tw_cny_2024_notification";
            case APP_ICON_LORREVO_MY_0303_0308_2023: return "app_icon_lorrevo_my_0303_0308_2023_notification";
            case APP_ICON_LORREVO_MY_0202_2024: return "app_icon_lorrevo_my_0202_2024_notification";
            case APP_ICON_LORREVO_ID_0202_2024: return "app_icon_lorrevo_id_0202_2024_notification";
            case APP_ICON_LORREVO_VN_0308_WOMEN_DAY_2024: return "app_icon_lorrevo_vn_0308_women_day_2024_notification";
            // This is the same catch-all as in setAppIcon: APP_ICON_DEFAULT and unknown names both
            // get the default notification name. A mistyped name from JavaScript therefore raises
            // no error and just looks like the default.
            case APP_ICON_DEFAULT: default: return "app_icon_lorrevo_default_notification";
        }
    }

    /**
     *
     * @param context a reference to the context, i.e. activity
     * @param iconResId the resource id, i.e. R.drawable.my_resource_file_name
     *                  or R.mimap.other_icon_dir_file_name
     */
    public static void handleBackgroundAppIcon(Context context, int iconResId) {
        // The bitmap is decoded from resources anew on every call; nothing here keeps it between
        // calls.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);

        // The recents label is set to the application label from the package manager, so only the
        // icon in the task entry changes. String.valueOf turns the returned CharSequence into a
        // String.
        String appName = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        // The cast on the next line requires context to be an Activity, and any other Context
        // throws a ClassCastException. setAppIcon always passes the current activity, so it meets
        // this requirement. setTaskDescription changes only this activity's recents entry and has
        // no effect on the launcher icon.
        ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(appName, bitmap);
        ((Activity) context).setTaskDescription(td);
    }

    /**
     * Builds the fully qualified component class name from the prefix and the icon name, with no
     * validation. For example, "APP_ICON_DEFAULT" gives lorrevoIconPath + ".APP_ICON_DEFAULT".
     */
    private String getComponentPath(String iconName) {
        // The name is used as-is, so case and spelling must match the declared component exactly.
        // For example, "app_icon_default" and "APP_ICON_DEFAULT" produce two different class
        // names.
        return lorrevoIconPath + "." + iconName;
    }
}
