/*
 * Runs the obj of each message it handles as a Runnable; Runnables passed to post bypass
 * handleMessage.
 */
package app.render2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class PlayerHandler extends Handler {
    public PlayerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        ((Runnable) msg.obj).run();
    }
}
