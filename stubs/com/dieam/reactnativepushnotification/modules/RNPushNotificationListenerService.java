// Stand-in for react-native-push-notification's RNPushNotificationListenerService
// (com.dieam.reactnativepushnotification.modules). npm serves the library, but its classes depend
// on its own RNPushNotificationHelper, which this build has only as a stand-in of another shape, so
// it isn't built from npm. Firebase (firebase-messaging, served) hands pushes to
// onMessageReceived; the library's own handling of them (notifications, JS events) isn't rebuilt.
package com.dieam.reactnativepushnotification.modules;

import com.google.firebase.messaging.FirebaseMessagingService;

public class RNPushNotificationListenerService extends FirebaseMessagingService {
}
