// Stand-in for com.google.firebase.messaging.RemoteMessage of Firebase Messaging (whose served jar
// names these members otherwise): a message as delivered in an intent's extras. L() is its
// notification part, whose a is the title and b the body.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
  public final Bundle bundle;
  private Notification notification;

  public RemoteMessage(Bundle bundle) {
    this.bundle = bundle == null ? new Bundle() : bundle;
  }

  /** The notification part, or null when the message has none. */
  public Notification L() {
    if (notification == null && (has("gcm.n.title") || has("gcm.n.body"))) {
      notification = new Notification(get("gcm.n.title"), get("gcm.n.body"));
    }
    return notification;
  }

  private boolean has(String key) {
    return get(key) != null;
  }

  // Keys come as gcm.n.* or, from older senders, gcm.notification.*.
  private String get(String key) {
    String value = bundle.getString(key);
    return value != null ? value : bundle.getString(key.replace("gcm.n.", "gcm.notification."));
  }

  public static class Notification {
    public final String a;
    public final String b;

    Notification(String title, String body) {
      this.a = title;
      this.b = body;
    }
  }
}
