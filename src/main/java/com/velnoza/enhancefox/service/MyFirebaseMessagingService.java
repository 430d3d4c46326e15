/*
 * Turns each incoming push message into a local notification, but only on Android 8.0 and later;
 * on older versions onMessageReceived does nothing. It registers a minimum-importance channel and
 * posts a notification built from the message on that channel.
 */
package com.velnoza.enhancefox.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velnoza.enhancefox.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        //Create Notification From FCM
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "test_id";
            String name = "test_name";
            NotificationChannel mChannel =
                    new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
            // Registering a channel whose ID already exists does not add a second one, so
            // repeating this on every message still leaves a single channel.
            manager.createNotificationChannel(mChannel);
            // When L() returns null, both title and text are null and the notification shows only
            // its icon.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(remoteMessage.L() != null ? remoteMessage.L().a : null)
                    .setContentText(remoteMessage.L() != null ? remoteMessage.L().b : null)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            //Show notification
            NotificationManagerCompat manager1 = NotificationManagerCompat.from(this);
            // The fixed ID 2 makes each new message replace the previous notification instead of
            // adding another one.
            manager1.notify(2, builder.build());
        }
    }

    @Override
    public void f() {
    }

}
