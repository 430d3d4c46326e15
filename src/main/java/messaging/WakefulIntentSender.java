package messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Hands a messaging intent to the app's service. The task's result is the start's result code:
 * -1 (started) or 404 (no service took it).
 */
public final class WakefulIntentSender {
    public static final Object lock = new Object();

    private WakefulIntentSender() {
    }

    public static Task<Integer> send(Context context, Intent intent) {
        synchronized (lock) {
            ComponentName service = context.startService(intent);
            return Tasks.forResult(service != null ? -1 : 404);
        }
    }
}
