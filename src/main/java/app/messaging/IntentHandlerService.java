package app.messaging;

import android.app.Service;
import android.content.Intent;

/**
 * A service that handles each intent it is sent off the main thread (DispatchRunnable2 kind 13
 * runs handleIntent, then completes the intent's task).
 */
public abstract class IntentHandlerService extends Service {
    /** Intents received and not yet handled. */
    public static int pendingCount;

    /** Does the work of one received intent. */
    public abstract void handleIntent(Intent intent);
}
