/*
 * Runs the Runnable carried in each message's obj on the looper's thread; an obj that is null or
 * not a Runnable throws.
 */
package app.video.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class DecodeHandler extends Handler {

    public DecodeHandler(@NonNull Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        ((Runnable) message.obj).run();
    }


}
