/*
 * Coordinates an MPEG-4 MediaMuxer with one video encoder and an optional audio encoder. Each
 * encoder calls startTrack after adding its track. The muxer starts only once every expected track
 * is added, and waiting encoders are then woken. notifyEncoders starts draining; stopMuxer asks
 * both encoders to stop and can block on lock until stopDone. onTrackFinished stops and releases
 * the muxer when the last started track ends. Two monitors are used: this object, for track start
 * and finish, and lock, for stop completion.
 */
package media.codec;

import android.media.MediaMuxer;

import java.io.IOException;

/**
 * MediaMuxerWrapper
 */
public final class MuxerWrapper implements BaseEncoder.EncoderListener {
    public volatile boolean videoStarted;
    public volatile boolean audioStarted;
    public volatile boolean finishing;
    public final Object lock = new Object();
    /**
     * Never reset, so a blocking stopMuxer waits only for the first completion.
     */
    private boolean stopDone;
    public MediaMuxer muxer;
    public SurfaceEncoder videoEncoder;
    public AacEncoder audioEncoder;

    public MuxerWrapper(String output) throws IOException {
        muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public final void stopMuxer(boolean sync) {
        if (videoEncoder != null) {
            videoEncoder.requestStop();
        }
        if (hasAudio()) {
            audioEncoder.requestStop();
        }
        if (sync) {
            synchronized (lock) {
                try {
                    // The loop guards against spurious wakeups.
                    while (!stopDone) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag so callers can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * called by an encoder when its track has finished
     */
    public final synchronized void onTrackFinished(final BaseEncoder encoder) {
        if (encoder == videoEncoder) {
            // A track that never started has no muxer to stop; waiters are simply released.
            if (!videoStarted) {
                synchronized (lock) {
                    stopDone = true;
                    lock.notifyAll();
                }
                return;
            }
            videoStarted = false;
            // With video done, the muxer is released unless an audio track is still running.
            if (!hasAudio() || !audioStarted) {
                releaseMuxer();
            }
        } else if (encoder == audioEncoder) {
            if (!audioStarted) {
                synchronized (lock) {
                    stopDone = true;
                    lock.notifyAll();
                }
                return;
            }
            audioStarted = false;
            if (!videoStarted) {
                releaseMuxer();
            }
        }
    }

    /**
     * stops and releases the muxer, then wakes threads waiting on the lock
     */
    public final void releaseMuxer() {
        if (muxer != null) {
            try {
                // stop can throw if the muxer never started; release still runs in finally.
                muxer.stop();
            } catch (final IllegalStateException e) {
                e.printStackTrace();
            } finally {
                muxer.release();
            }
            muxer = null;
        }
        synchronized (lock) {
            stopDone = true;
            lock.notifyAll();
        }
    }

    /**
     * asks the encoders to start draining their output
     */
    public final void notifyEncoders() {
        // After release, encoders are not told to drain.
        if (muxer == null) {
            return;
        }
        if (videoEncoder != null) {
            synchronized (videoEncoder.outputLock) {
                videoEncoder.drainRequested = true;
                videoEncoder.outputLock.notifyAll();
            }
        }
        if (hasAudio()) {
            synchronized (audioEncoder.outputLock) {
                audioEncoder.drainRequested = true;
                audioEncoder.outputLock.notifyAll();
            }
        }
    }

    public final void startTrack(int encoderType) {
        // Must be called while holding this object's monitor, since notifyAll below requires it;
        // drainOutput calls it inside synchronized(listener).
        if (encoderType == BaseEncoder.MODE_AUDIO_ENCODER) {
            if (audioStarted) {
                return;
            }
            audioStarted = true;
            // Audio starts the muxer only if video is already added; otherwise the video path
            // starts it.
            if (videoStarted) {
                muxer.start();
                notifyAll();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        } else {
            if (videoStarted) {
                return;
            }
            videoStarted = true;
            // With no audio encoder, the video track alone starts the muxer.
            if (!hasAudio() || audioStarted) {
                muxer.start();
                notifyAll();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    public final boolean hasAudio() {
        return audioEncoder != null;
    }

    public final boolean isStarted() {
        // Started means every expected track is added.
        return hasAudio() ? (videoStarted && audioStarted) : videoStarted;
    }

    public long firstPresentationTimeUs = -1;
}
