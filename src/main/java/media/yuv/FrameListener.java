/*
 * Reacts to each new SurfaceTexture frame from a YuvDecoder by updating the frame synchronizer
 * behind the decoder's listener and posting a FrameSyncTask to render it. It takes the decoder's
 * current timestamp as the frame time and adjusts the synchronizer's pending and seek times. It
 * also works out the needSkipEnd flag that it hands to the task.
 */
package media.yuv;

import app.beauty.EventRelay;
import app.gl.ReleasableSurfaceTexture;
import frame.sync.FrameSyncTask;
import frame.sync.FrameSynchronizer;

import android.graphics.SurfaceTexture;

import java.util.Objects;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {

    public final YuvDecoder decoder;

    public FrameListener(YuvDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        YuvDecoder.FrameCallback listener = decoder.listener;
        if (listener != null) {
            long time = decoder.currentUs;
            ReleasableSurfaceTexture texture = (ReleasableSurfaceTexture) surfaceTexture;
            // The listener must be an EventRelay with a non-null FrameSynchronizer target, or this
            // cast or requireNonNull throws.
            FrameSynchronizer synchronizer = (FrameSynchronizer) Objects.requireNonNull(((EventRelay) listener).target);

            synchronizer.lastRenderTime = System.currentTimeMillis();

            boolean needSkipEnd = false;

            if (synchronizer.decodePending) {
                //an older frame arrived while a later one is pending in sync mode 1
                if (time < synchronizer.pendingTime && synchronizer.syncMode == 1) {
                    // For example, in sync mode 1 with pendingTime 5000 and a frame at 3000,
                    // pendingSeek becomes 5000, pendingTime becomes 3000 and the skip flag is set.
                    synchronizer.pendingSeek = synchronizer.pendingTime;
                    needSkipEnd = true;
                }
                synchronizer.pendingTime = time;
            } else {
                //a newer frame arrived after a recorded seek time
                if (synchronizer.pendingSeek != -1 && time > synchronizer.pendingSeek) {
                    synchronizer.pendingTime = synchronizer.pendingSeek;
                    needSkipEnd = true;
                }
                // When no decode is pending, each frame's time becomes pendingSeek, the mark the
                // next frame is compared with.
                synchronizer.pendingSeek = time;
            }

            FrameSyncTask task = new FrameSyncTask(synchronizer, needSkipEnd, synchronizer.decodePending, texture, synchronizer.viewWidth, synchronizer.viewHeight);

            synchronizer.postOnRender(1, 1, task);
        }
    }
}
