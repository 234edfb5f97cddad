/*
 * Keeps a started service in the foreground. Each onStartCommand registers a low-importance
 * notification channel, builds a notification on it, hands it to startForeground and returns
 * START_STICKY, so the system restarts the service if it kills it. onBind returns null, so clients
 * can only start this service and cannot bind to it.
 */
package com.lorrevo;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Started by PushNotification's startService with startForegroundService: puts itself in the
 * foreground with its notification until stopService stops it.
 */
public class MyForegroundService extends Service {
  private static final String CHANNEL_ID = "foreground_service";
  private static final int NOTIFICATION_ID = 1;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Creating a channel whose id already exists updates that channel and does not add a second
    // one, so this can run on every start command.
    NotificationManagerCompat.from(this).createNotificationChannel(
        new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
            .setName(getString(R.string.foreground_service_channel))
            .build());
    Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(getString(R.string.foreground_service_text))
        .setSmallIcon(android.R.drawable.stat_notify_sync)
        .build();
    // Reusing one id on every start replaces the shown notification rather than posting another.
    startForeground(NOTIFICATION_ID, notification);
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
