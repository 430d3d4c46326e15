package muxer;

import android.media.MediaMuxer;
import android.util.Log;

import media.encoder.BaseEncoder;
import media.encoder.VideoEncoder;
import media.encoder.AudioEncoder;

import analytics.AnalyticsHelper;

import java.io.IOException;

/**
 * Writes the encoder tracks into one MPEG-4 file. lock is the monitor that waitForCompletion
 * blocks on, and start, stopMuxer and onTrackFinished all notify it.
 */
public final class BaseMuxer implements BaseEncoder.MuxerHandle {

    public MediaMuxer muxer;
    public volatile boolean audioFinished;
    public volatile boolean videoFinished;

    public AudioEncoder audioSource;
    public VideoEncoder videoSource;

    public long lastTimeUs = -1;

    public final Object lock = new Object();

    public BaseMuxer(String outputPath) throws IOException {
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * Stops video first, then audio if present. With waitDone set, the caller blocks until the
     * next notify on lock, unless the muxer is already closed.
     */
    public final void finish(boolean waitDone) {
        BaseEncoder videoSource = this.videoSource;
        if (videoSource != null) {
            videoSource.requestStop();
        }
        if (hasAudioSource()) {
            audioSource.requestStop();
        }
        if (waitDone) {
            waitForCompletion();
        }
    }

    /**
     * Synchronized so the two encoder callbacks cannot interleave. If the source's own finished
     * flag is set, the flag is cleared and the muxer is stopped, unless the other track's flag is
     * still set. Otherwise the call only wakes waiters.
     */
    public final synchronized void onTrackFinished(BaseEncoder source) {
        if (source == videoSource) {
            if (videoFinished) {
                videoFinished = false;
                if (!hasAudioSource() || !audioFinished) {
                    stopMuxer();
                }
            } else {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        } else if (source == audioSource) {
            if (audioFinished) {
                audioFinished = false;
                if (!videoFinished) {
                    stopMuxer();
                }
            } else {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    /** The drain's stop report (BaseEncoder.MuxerHandle). */
    @Override
    public final void onEncoderStopped(BaseEncoder encoder) {
        onTrackFinished(encoder);
    }

    /** Marks the track of trackType (1 video, 2 audio) added and starts the muxer once all are. */
    @Override
    public final synchronized void onTrackStarted(int trackType) {
        if (trackType == 1) {
            videoFinished = true;
        } else {
            audioFinished = true;
        }
        if (allTracksDone()) {
            start();
        }
    }

    @Override
    public final boolean isStarted() {
        return allTracksDone();
    }

    @Override
    public final MediaMuxer getMuxer() {
        return muxer;
    }

    /** Keeps the time of the last sample written. */
    @Override
    public final void onSampleWritten(BaseEncoder encoder, long presentationTimeUs) {
        lastTimeUs = presentationTimeUs;
    }

    public final boolean hasAudioSource() {
        return audioSource != null;
    }

    public final void start() {
        if (muxer != null) {
            muxer.start();
        }
        notifyAll();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * muxer is set to null so later calls skip stop and release. A failed stop is logged and
     * reported, not rethrown, and waiters are woken either way.
     */
    public final void stopMuxer() {
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                AnalyticsHelper.logEvent("应用内异常_SignalEnd:muxer.stop失败_可能一帧视频都没编码出来");
                Log.e("BaseMuxer", "stopMuxerAndNotify: ", e);
            } finally {
                muxer.release();
            }
            muxer = null;
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Returns at once if the muxer is already closed; otherwise waits once. The first notifyAll on
     * lock ends the wait, and an interrupt is logged and also returns.
     */
    public final void waitForCompletion() {
        synchronized (lock) {
            try {
                if (muxer != null) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                Log.e("BaseMuxer", "waitForEncoderComplete: ", e);
            }
        }
    }

    public final boolean allTracksDone() {
        // With an audio source both flags must be set. Without one, the video flag alone decides.
        return hasAudioSource() ? videoFinished && audioFinished : videoFinished;
    }
}
