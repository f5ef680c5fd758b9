/*
 * Receives a broadcast carrying a Notification and its id as extras, and posts it through
 * NotificationManager.
 */
package com.prilarel.minigame;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;

/**
 * class for receiving local notification publish request
 *
 */
public class NotificationPublisher extends BroadcastReceiver {

    /**
     * Both extra keys must match what the sender puts on the intent.
     */
    public static String notificationIdExtra = "notification-id";
    public static String notificationExtra = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("receive notification publish alarm...");

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra(notificationExtra);
        // A missing id falls back to 0, so notifications sent without one replace each other.
        int id = intent.getIntExtra(notificationIdExtra, 0);

        notificationManager.notify(id, notification);
    }
}
