// Stand-in for com.google.firebase.messaging.FirebaseMessagingService of Firebase Messaging (no
// messaging backend here): the service that gets messages and new tokens. Nothing is pushed here;
// an intent started on it is handled as the real one does: a c2dm RECEIVE intent becomes
// onMessageReceived, NEW_TOKEN becomes onNewToken, a deleted-messages intent becomes f().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      String action = intent.getAction();
      if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
        if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
          f();
        } else {
          onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
      } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
        onNewToken(intent.getStringExtra("token"));
      }
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  public void onMessageReceived(RemoteMessage remoteMessage) {
  }

  /** Messages were deleted on the server before they could be delivered. */
  public void f() {
  }

  public void onNewToken(String token) {
  }
}
