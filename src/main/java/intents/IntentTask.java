package intents;

import android.content.Intent;

/** Work that consumes an intent off the main thread (ActivityActionRunnable kind 8). */
public interface IntentTask {
    void handle(Intent intent);
}
