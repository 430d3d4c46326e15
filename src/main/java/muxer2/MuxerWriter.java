/*
 * Feeds an MPEG-4 MediaMuxer from one audio encoder and an optional video encoder. onTrackStarted
 * sets a per-track flag and starts the muxer once every present track has started.
 * onEncoderStopped clears the flag and stops and releases the muxer when the last started track
 * stops. Waiters in awaitMuxer block on the shared lock object, which is notified on start, on
 * final stop, and on the stop of an encoder whose track never started.
 */
package muxer2;

import android.content.Context;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.RequiresApi;

import java.io.IOException;

import media.encoder.AudioEncoder;
import media.encoder.BaseEncoder;
import media.encoder.VideoEncoder;

public final class MuxerWriter implements BaseEncoder.MuxerHandle {
    public MediaMuxer muxer;
    public AudioEncoder audioEncoder;
    public VideoEncoder videoEncoder;

    /**
     * Holds -1 until onSampleWritten records the first audio sample time; nothing in this class
     * resets it afterwards.
     */
    public long lastPresentationTime = -1;

    /**
     * Each flag is true while its track is started: onTrackStarted sets it and onEncoderStopped
     * clears it.
     */
    public volatile boolean audioFinished = false;
    public volatile boolean videoFinished = false;
    public final Object lock = new Object();

    /**
     * Requires API 26 because MediaMuxer's FileDescriptor constructor needs it. The Uri is opened
     * in "w" mode and the descriptor is closed once the muxer has been built.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static MuxerWriter create(Context context, Uri targetUri) throws Exception {
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(targetUri, "w");
        if (pfd == null)
            throw new IllegalArgumentException("Uri is invalid");
        MuxerWriter writer = new MuxerWriter();
        writer.muxer = new MediaMuxer(pfd.getFileDescriptor(),
                MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            pfd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer;
    }

    /**
     * 请求编码器停止
     *
     * @param autoConfirm 为 true 时等待 muxer 结束，最多 4 秒
     */
    public final void finish(boolean autoConfirm) {
        // Only asks the encoders to stop. The muxer is torn down later, when each encoder reports
        // back through onEncoderStopped.
        if (audioEncoder != null) {
            audioEncoder.requestStop();
        }
        if (hasVideoEncoder()) {
            videoEncoder.requestStop();
        }

        if (autoConfirm) {
            awaitMuxer();
        }
    }

    /**
     * Does nothing once the muxer has been released and nulled. Otherwise it sets drainRequested
     * under each encoder's outputLock and wakes any thread waiting on that lock.
     */
    public final void signalEndOfStream() {
        if (muxer == null) {
            return;
        }

        if (audioEncoder != null) {
            synchronized (audioEncoder.outputLock) {
                audioEncoder.drainRequested = true;
                audioEncoder.outputLock.notifyAll();
            }
        }

        if (hasVideoEncoder()) {
            synchronized (videoEncoder.outputLock) {
                videoEncoder.drainRequested = true;
                videoEncoder.outputLock.notifyAll();
            }
        }
    }

    public final synchronized void onEncoderStopped(BaseEncoder encoder) {
        if (encoder == audioEncoder) {
            if (!audioFinished) {
                // 音频轨道未启动，只唤醒等待者
                synchronized (lock) {
                    lock.notifyAll();
                }
                return;
            }

            audioFinished = false;
            // For example, if both tracks started and audio stops first, videoFinished is still
            // true and the muxer stays open. When video stops later, audioFinished is false, so
            // that branch stops the muxer.
            if (!hasVideoEncoder() || !videoFinished) {
                // 没有视频编码器或视频轨道已停止时，停止并释放 muxer
                if (muxer != null) {

                    // release sits in finally so the muxer is freed even when stop throws
                    // IllegalStateException. Nulling it afterwards makes signalEndOfStream return
                    // early and getMuxer return null.
                    try {
                        muxer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            muxer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    muxer = null;

                }

                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        } else if (encoder == videoEncoder) {
            if (!videoFinished) {
                // 视频轨道未启动，只唤醒等待者
                synchronized (lock) {
                    lock.notifyAll();
                }
                return;
            }
            videoFinished = false;
            if (!audioFinished) {
                // 音频轨道已停止时，停止并释放 muxer
                if (muxer != null) {

                    try {
                        muxer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            muxer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    muxer = null;
                }

                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    public final void onTrackStarted(int trackIndex) {
        // Index 1 is treated as video and every other index as audio. A repeated start for a track
        // that is already started returns without touching the muxer.
        if (trackIndex == 1) {
            // 视频轨道
            if (videoFinished)
                return;
            videoFinished = true;
            if (audioFinished) {
                muxer.start();
                notifyAll();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        } else { // 音频轨道
            if (audioFinished)
                return;
            audioFinished = true;
            // Without a video encoder, the audio track alone starts the muxer.
            if (!hasVideoEncoder() || videoFinished) {
                muxer.start();
                notifyAll();
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    @Override
    public final MediaMuxer getMuxer() {
        return muxer;
    }

    /** Records the first audio sample time only once. */
    @Override
    public final void onSampleWritten(BaseEncoder encoder, long presentationTimeUs) {
        // Samples from the video encoder are ignored. Once the field holds a value other than -1,
        // later audio samples leave it alone.
        if (encoder == audioEncoder && lastPresentationTime == -1L) {
            lastPresentationTime = presentationTimeUs;
        }
    }

    /**
     * Returns on the first notifyAll of lock, which can be a start or a stop event, or after 4000
     * ms, whichever comes first. It does not check which event woke it.
     */
    public final void awaitMuxer() {
        synchronized (lock) {
            try {
                lock.wait(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean hasVideoEncoder() {
        return videoEncoder != null;
    }

    /**
     * With a video encoder both flags must be true; with audio alone, audioFinished decides.
     */
    public final boolean isStarted() {
        return hasVideoEncoder() ? audioFinished && videoFinished : audioFinished;
    }
}
