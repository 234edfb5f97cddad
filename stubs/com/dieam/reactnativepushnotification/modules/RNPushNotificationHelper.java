// Stand-in for react-native-push-notification's RNPushNotificationHelper
// (com.dieam.reactnativepushnotification.modules): the library's class has no AppIconRef, the name
// of the notification icon that DynamicIconModule picks with the app icon.
package com.dieam.reactnativepushnotification.modules;

public class RNPushNotificationHelper {
  public static String AppIconRef;
}
