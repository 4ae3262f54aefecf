/*
 * Turns a pushed message into a notification. onMessageReceived reads title, message and page from
 * the data map, lets a notification payload's title and body replace them, and sets defaults.
 * sendNotification then builds the home intent, wraps it in a PendingIntent and makes sure the
 * channel exists. Each message gets its own clock-based number, used as both the PendingIntent
 * request code and the notification id, so a new message does not replace an earlier one.
 */
package com.jalvira.nvds.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.androidlib.util.AppSetting;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;

import java.util.Map;

/**
 * Turns each pushed message into a notification that opens the stored user's home (an architect's
 * ArchitectHomepageActivity, else HomeActivity) with the String extra "page" (the message's "page"
 * value, "" when it has none): "orderdetails" opens the orders, anything else the notifications.
 */
public class MyGcmListenerService extends FirebaseMessagingService {

    /**
     * Channel id every notification is posted under. On Android O and above it is registered
     * before each post; creating a channel that already exists does not add a second one.
     */
    private static final String CHANNEL_ID = "com.jalvira.nvds_notification";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        // When a notification payload is present, its title and body win even if they are null. A
        // null title then falls back to the app name below, while a null message is passed on as
        // it is.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }
        String page = data.get("page");
        sendNotification(title == null ? getString(R.string.app_name) : title, message, page == null ? "" : page);
    }

    private void sendNotification(String title, String message, String page) {
        // The stored "user_type" is compared ignoring case, so "Architect_User" also picks the
        // architect home. A missing value reads as "" and picks HomeActivity.
        Intent intent = new Intent(this, AppSetting.getString(this, "user_type", "").equalsIgnoreCase("architect_user")
                ? ArchitectHomepageActivity.class : HomeActivity.class);
        intent.putExtra("page", page);
        // A home already on top gets the intent in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Masking keeps the low 28 bits, so the cast gives a value from 0 to 268435455 and is
        // never negative. The number repeats after 268435456 ms, about 3.1 days.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        // FLAG_IMMUTABLE exists only from API 23 (M), so it is added only there; newer Android
        // versions require a mutability flag on every PendingIntent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, flags);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // BigTextStyle shows the whole message when the notification is expanded, and auto-cancel
        // removes the notification once it is tapped.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // Reusing requestCode as the id ties this notification to its own PendingIntent.
        manager.notify(requestCode, notification);
    }
}
