/*
 * Wraps a VideoDecoder so its frames are decoded inside the window [rangeStartUs, rangeEndUs],
 * paced against the wall clock and delivered to a SurfaceTexture, with progress reported through
 * Listener. fromPath and fromUri copy size, duration and rotation from the decoder, register an
 * AudioSource when the track has audio, and start the two background tasks. initSurface then binds
 * the codec output to a GL texture, and one of the playback loops (playAtSpeed, playPaced,
 * loopPlayback) drives decoding. While tracking is on, onOutputBuffer queues each in-range
 * presentation time and onFrameAvailable takes times from that queue to label each texture update.
 * Other threads steer the loops through the volatile flags and the wait locks.
 */
package app.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import audio.AudioSource;
import app.dispatch4.TaskRunnable;
import app.video.export.SwitchTask;
import app.util2.BitmapUtils;
import app.util2.ThreadUtils;

import com.prilaren.vavcomposition.audio.AudioMixer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

public final class VideoDecoder2 implements SurfaceTexture.OnFrameAvailableListener, FrameRenderer {

    public final Object lock = new Object();
    /**
     * audioLock makes releaseAudio run once; waitLock pairs waitForFrame with stopDecoding;
     * notifyLock is the monitor that wakeWaiters notifies.
     */
    public final Object audioLock = new Object();
    public final Object waitLock = new Object();
    public final Object notifyLock = new Object();

    public int width;
    public int height;
    public long durationUs;
    public int rotation;
    /**
     * Only source type 4 uses these two fields; for type 1 the texture and surface live on the
     * decoder and are created by initSurface.
     */
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public AudioMixer audioMixer;

    /**
     * Both factories set this to 1; getFrameRate, getCurrentTime, seekTo, initSurface and
     * onFrameAvailable branch on the values 1, 3 and 4.
     */
    public int sourceType;

    // Video properties
    public String path;
    public Uri uri;
    /**
     * -1 means not read yet or absent from the track format; in the absent case getFrameRate
     * re-checks the format on every call.
     */
    public int cachedFrameRate = -1;
    /**
     * Position for source type 4 only; seekTo keeps it clamped inside the range.
     */
    public long currentUs;
    /**
     * Stays -1 until indexKeyFrames has run.
     */
    public int keyFrameCount = -1;

    /**
     * The factories set the range to the whole clip; isOutOfRange treats both ends as inclusive.
     */
    public long rangeStartUs;
    public long rangeEndUs;

    public VideoDecoder decoder;

    public boolean trackingTimestamps;
    /**
     * FIFO of presentation times, filled by onOutputBuffer and drained by onFrameAvailable;
     * writers and readers synchronize on the list itself.
     */
    public final LinkedList<Long> timestamps = new LinkedList<>();

    public Listener listener;

    /**
     * playAtSpeed ends a pass at this time only when it is greater than rangeStartUs, so the
     * default -1 disables it.
     */
    public long stopUs = -1;

    /**
     * finished is true at rest; each loop clears it on entry, and another thread setting it ends
     * the loop at its next check. dispatching gates the onFrame callback.
     */
    public volatile boolean stopped = false;
    public volatile boolean finished = true;
    public volatile boolean dispatching = false;

    public boolean prepared = false;

    /**
     * True while a loop is decoding frames, cleared once its decode pass ends.
     */
    public volatile boolean rendering = false;

    /**
     * When false, waitForFrame returns at once instead of waiting up to 300 ms.
     */
    public volatile boolean waitEnabled = false;
    /** When set, the audio loop sleeps 5 ms between retries of a refused audio frame. */
    public volatile boolean sleepOnRetry;
    /** Set for a coarse seek: SeekTask jumps the extractor instead of decoding forward, then clears it. */
    public volatile boolean fastSeek;
    /** Set by ExportSession.resetClock: the playing loop re-bases its pacing on the next frame. */
    public volatile boolean clockReset;

    public Params params;

    public static final class Params {
        public boolean repeat;
        public float speed;
        /**
         * Starts at -1 from the constructor.
         */
        public long lastUs;

        public Params(boolean repeat, float speed) {
            this.repeat = repeat;
            this.speed = speed;
            this.lastUs = -1;
        }
    }

    public AudioSource audioSource;
    /**
     * Used as the id of the next AudioSource; each factory creates at most one, so that source
     * gets id 0.
     */
    public int audioTrackCount = 0;

    public boolean pending = false;

    /**
     * Both tasks are built around this instance and started by the factories only after all fields
     * are filled, so they never see a half-built decoder.
     */
    public final SwitchTask frameTask = new SwitchTask(this, 24);
    public final TaskRunnable audioTask = new TaskRunnable(this, 19);

    /**
     * Within one playback: onStart first, then onFrame per in-range output buffer, onTimestamp and
     * onTextureUpdated per texture frame, onStep after each rewind to the range start, and finally
     * either onSeekComplete or onFinished.
     */
    public interface Listener {

        void onStart();

        void onFrame(long presentationTimeUs, long durationUs, long rangeStartUs, long rangeEndUs);

        void onStep();

        void onSeekComplete(long timeUs);

        void onFinished();

        void onTextureUpdated(SurfaceTexture surfaceTexture, long timeUs);

        void onTimestamp(long timeUs);

        boolean onAudioData(byte[] data, long timeUs);

        void onProgress(long timeUs, long durationUs, long rangeStartUs, long rangeEndUs, long loopCount, boolean increase);
    }

    /**
     * Throws if the decoder can't be built from the file; the audio mixer is always created here,
     * since a fresh instance has none.
     */
    public static VideoDecoder2 fromPath(String path, float videoSpeed) throws Exception {
        VideoDecoder2 instance = new VideoDecoder2();

        instance.sourceType = 1;
        instance.decoder = new VideoDecoder(1, path, videoSpeed);
        instance.decoder.frameCallback = instance;
        instance.width = instance.decoder.getWidth();
        instance.height = instance.decoder.getHeight();
        instance.durationUs = instance.decoder.trackFormat.getLong("durationUs");
        instance.rotation = instance.decoder.getRotation();
        instance.rangeStartUs = 0;
        instance.rangeEndUs = instance.durationUs;

        instance.path = path;

        if (instance.decoder.hasAudio()) {
            if (null == instance.audioMixer) {
                instance.audioMixer = new AudioMixer();
            }
            instance.audioSource = new AudioSource(instance.audioTrackCount++,
                    path, instance.durationUs);
            instance.audioMixer.d(instance.audioSource);
        }

        ThreadUtils.execute(instance.frameTask);
        ThreadUtils.execute(instance.audioTask);

        return instance;
    }

    /**
     * Same set-up as fromPath, but the video is read through a read-only descriptor from the
     * content resolver instead of a file path.
     */
    public static VideoDecoder2 fromUri(Context context, Uri uri, float videoSpeed) throws Exception {
        VideoDecoder2 instance = new VideoDecoder2();
        instance.sourceType = 1;

        ParcelFileDescriptor parcel = instance.openDescriptor(context, uri);
        FileDescriptor fd = parcel.getFileDescriptor();

        try {
            instance.decoder = new VideoDecoder(1, fd, videoSpeed);
            instance.decoder.frameCallback = instance;
            instance.width = instance.decoder.getWidth();
            instance.height = instance.decoder.getHeight();
            instance.durationUs = instance.decoder.trackFormat.getLong("durationUs");
            instance.rotation = instance.decoder.getRotation();
            instance.rangeStartUs = 0;
            instance.rangeEndUs = instance.durationUs;

            instance.uri = uri;

            if (instance.decoder.hasAudio()) {
                if (null == instance.audioMixer) {
                    instance.audioMixer = new AudioMixer();
                }
                // The audio source reads the same content through this process's file descriptor path
                instance.audioSource = new AudioSource(instance.audioTrackCount++,
                        "/proc/" + android.os.Process.myPid() + "/fd/" + parcel.getFd(), instance.durationUs);
                instance.audioMixer.d(instance.audioSource);
            }
        } finally {
            // The descriptor is closed whether or not the set-up throws; a failure to close is only
            // logged, and the instance is still returned.
            BitmapUtils.closeQuietly(parcel);
        }

        ThreadUtils.execute(instance.frameTask);
        ThreadUtils.execute(instance.audioTask);

        return instance;
    }

    /**
     * Bits per second from the file size and clip duration; a non-empty path takes precedence over
     * uri, and -1 is returned when no size above zero is found. Example: a 10,000,000-byte file of
     * 20 s gives 80,000,000 bits / 20,000 ms = 4,000 bits per ms, times 1000 = 4,000,000; the
     * division comes first, so any fraction of a bit per ms is dropped.
     */
    public int getBitrate(Context context) {
        long size = -1;
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if (file.exists() && file.length() > 0) {
                size = file.length() * 8;
            }
        } else if (uri != null) {
            ParcelFileDescriptor parcel = null;
            try {
                parcel = openDescriptor(context, uri);
                size = parcel.getStatSize() * 8;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (parcel != null) {
                    try {
                        parcel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (size <= 0) {
            return -1;
        }

        long durationMs = durationUs / 1000;
        long bitrate = (size / durationMs) * 1000;
        return (int) bitrate;
    }

    /**
     * Opens the content for reading; the caller owns the returned descriptor and must close it. A
     * null result from the resolver becomes an IllegalArgumentException.
     */
    public ParcelFileDescriptor openDescriptor(Context context, Uri uri) throws Exception {
        ParcelFileDescriptor parcel = context.getContentResolver().openFileDescriptor(uri, "r");
        if (parcel == null) {
            throw new IllegalArgumentException("Uri is invalid");
        }

        return parcel;
    }

    /**
     * For type 1 this is the decoder's last decoded time, for type 4 the clamped currentUs, and 0
     * for any other type.
     */
    public long getCurrentTime() {
        if (sourceType == 1 && decoder != null) {
            return decoder.lastSeekTimeUs;
        }

        return sourceType == 4 ? currentUs : 0;
    }

    public SurfaceTexture getSurfaceTexture() {
        return sourceType == 1 ? (decoder != null ? decoder.surfaceTexture : null) : surfaceTexture;
    }

    /**
     * Type 3 reports a fixed 25; otherwise the rate is read once from the track format and cached,
     * and -1 is returned when the format has no frame rate.
     */
    public int getFrameRate() {
        if (sourceType == 3) {
            return 25;
        }

        if (cachedFrameRate != -1) {
            return cachedFrameRate;
        }

        cachedFrameRate = -1;

        if (decoder != null && decoder.trackFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            cachedFrameRate = decoder.trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        }

        return cachedFrameRate;
    }

    /**
     * Seeks to the previous sync sample at every whole second and collects the distinct sample
     * times, then makes the clip duration the last entry. Example: a 3.5 s clip with key frames at
     * 0 and 2 s gives 0, 0, 2 s, 2 s, so [0, 2 s] plus the duration gives a count of 3. The
     * extractor is left at time 0.
     */
    public void indexKeyFrames() {
        if (decoder != null) {
            // Collect the sync sample times found by seeking once per second
            ArrayList<Long> keyFrames = new ArrayList<>();
            for (long timeUs = 0; timeUs < decoder.durationUs; timeUs += 1000000L) {
                decoder.extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long sampleTime = decoder.extractor.getSampleTime();
                if (!keyFrames.contains(sampleTime)) {
                    keyFrames.add(sampleTime);
                }
            }
            if (!keyFrames.isEmpty()) {
                // getSampleTime returns -1 when no sample is left, so a negative last entry is
                // replaced by the duration rather than kept.
                if (keyFrames.get(keyFrames.size() - 1) < 0) {
                    keyFrames.set(keyFrames.size() - 1, decoder.durationUs);
                } else {
                    keyFrames.add(decoder.durationUs);
                }
                keyFrames.get(0).longValue();
                keyFrames.get(0).longValue();
                (keyFrames.size() <= 1 ? keyFrames.get(0) : keyFrames.get(1)).longValue();
            }
            decoder.extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            keyFrameCount = keyFrames.size();
        }
    }

    /**
     * Wakes every thread waiting on notifyLock.
     */
    public void wakeWaiters() {
        synchronized (notifyLock) {
            notifyLock.notifyAll();
        }
    }

    /**
     * Returns false for buffers outside the range. For an in-range buffer it reports onFrame while
     * dispatching and, while tracking, queues the time so the matching onFrameAvailable can label
     * the texture in output order.
     */
    public boolean onOutputBuffer(MediaCodec.BufferInfo info) {

        if (isOutOfRange(info.presentationTimeUs)) {
            return false;
        }

        if (listener != null && dispatching) {
            listener.onFrame(info.presentationTimeUs, durationUs, rangeStartUs, rangeEndUs);
        }

        if (trackingTimestamps) {
            synchronized (timestamps) {
                timestamps.add(info.presentationTimeUs);
            }
        }

        return true;
    }

    /**
     * For type 1 this creates the texture and surface on the given GL texture, configures a codec
     * for the track's mime type to render into that surface, starts it and pauses 100 ms. For type
     * 4 it sizes the texture buffer to width by height. prepared is set for every source type.
     */
    public void initSurface(int textureID) throws Exception {
        if (sourceType == 1) {
            VideoDecoder decoder = this.decoder;
            decoder.surfaceTexture = new SurfaceTexture(textureID);
            decoder.surfaceTexture.setOnFrameAvailableListener(this);
            decoder.surface = new Surface(decoder.surfaceTexture);
            decoder.codec = MediaCodec.createDecoderByType(decoder.trackFormat.getString("mime"));
            decoder.codec.configure(decoder.trackFormat, decoder.surface, null, 0);
            decoder.codec.start();
            decoder.codecStarted = true;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (sourceType == 4) {
            surfaceTexture = new SurfaceTexture(textureID);
            surfaceTexture.setOnFrameAvailableListener(this);
            surfaceTexture.setDefaultBufferSize(width, height);
            surface = new Surface(surfaceTexture);
        }

        prepared = true;
    }

    /**
     * Each pass clears finished, resets the queue to currentUs, rewinds to the range start and
     * reports onStep, repeating only while increase is true and nothing has set finished.
     */
    public void loopPlayback(boolean increase) throws Exception {
        trackingTimestamps = true;
        dispatching = true;

        if (listener != null) {
            listener.onStart();
        }

        do {
            synchronized (this) {

                long lastTime = System.nanoTime();
                long sleepMs = 1000000 / 25;
                long sleepUs = (currentUs * 44100) / 1000000;

                finished = false;
                timestamps.clear();
                timestamps.add(0, currentUs);

                if (!finished && currentUs <= durationUs) {
                    if (surface == null) {
                        Log.e("VideoDecoder", "ImageInputSurface is null");
                    } else {
                        Log.e("VideoDecoder", "Image bitmap is null");
                    }
                } else {
                    timestamps.clear();
                }
            }

            if (finished) {
                break;
            }

            seekTo(rangeStartUs);
            if (listener != null) {
                listener.onStep();
            }

            Thread.sleep(200);
        } while (!finished && increase);

        // finished is true here only if another thread set it; that case reports onSeekComplete,
        // and a loop that ended by itself reports onFinished.
        boolean wasDispatched = finished;

        finished = true;
        dispatching = false;
        trackingTimestamps = false;

        if (wasDispatched && listener != null) {
            listener.onSeekComplete(currentUs);
        } else {
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Repeats decode passes over the range, rewinding after each one with a 200 ms pause, until
     * another thread sets finished; onSeekComplete is then reported. The whole pass holds this
     * instance's monitor, so two loops on one instance can't run passes at the same time.
     */
    public void playAtSpeed(float speed, long delay) throws Exception {
        trackingTimestamps = false;
        dispatching = true;

        // Starting outside the range would end the pass at once or give out-of-range frames, so
        // the decoder is first moved to the range start.
        if (decoder.lastSeekTimeUs < rangeStartUs
                || decoder.lastSeekTimeUs >= rangeEndUs) {
            seekTo(rangeStartUs);
        }

        if (listener != null) {
            listener.onStart();
        }

        boolean first;

        do {
            synchronized (this) {
                if (decoder != null) {

                    // Here speed matters only for its sign: 0 is mapped to -1, which turns off
                    // both pacing and the stopUs check, so frames decode as fast as possible.
                    if (speed == 0.0f) {
                        speed = -1;
                    }

                    long lastTimeUs = decoder.lastSeekTimeUs;
                    long startSystemMs = System.currentTimeMillis();
                    long firstUs = decoder.lastSeekTimeUs;
                    // Caps the skip below at 19 extra decodes, so a range that never yields a
                    // frame can't stall the first step.
                    int fresh = 20;

                    finished = false;
                    rendering = true;
                    timestamps.clear();

                    first = true;

                    while (!finished
                            && lastTimeUs < rangeEndUs
                            && !decoder.endOfStream) {

                        decoder.decodeNext();

                        // Skip ahead until the first decoded frame lies inside the range
                        while (first && --fresh > 0 &&
                                isOutOfRange(decoder.lastSeekTimeUs)) {
                            decoder.decodeNext();
                        }

                        // Pacing is measured from the first in-range frame, and waiting threads
                        // are woken once it exists.
                        if (first) {
                            first = false;
                            startSystemMs = System.currentTimeMillis();
                            firstUs = decoder.lastSeekTimeUs;
                            wakeWaiters();
                        }

                        lastTimeUs = decoder.lastSeekTimeUs;
                        // Re-basing on this frame makes later sleeps count from now, so any gap
                        // before it is not made up by skipping sleeps.
                        if (clockReset) {
                            clockReset = false;
                            startSystemMs = System.currentTimeMillis();
                            firstUs = lastTimeUs;
                        }
                        if (!(speed < 0)) {
                            // Breaking here ends only this pass; unless finished is set, the outer
                            // loop still rewinds and plays again.
                            if (stopUs > rangeStartUs && lastTimeUs >= stopUs) {
                                break;
                            }

                            // With delay -1, the sleep is media time elapsed minus wall time
                            // elapsed: firstUs 1,000,000, lastTimeUs 1,040,000 and 30 ms gone give
                            // 40 - 30 = 10 ms. Any other delay is a fixed sleep per frame, and a
                            // period of zero or less means no sleep.
                            long framePeriod = delay == -1 ? ((lastTimeUs - firstUs) / 1000) -
                                    (System.currentTimeMillis() - startSystemMs) : delay;

                            if (framePeriod > 0) {
                                try {
                                    Thread.sleep(framePeriod);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    rendering = false;

                    waitForFrame();
                } else {
                    Log.e("VideoDecoder", "Video decoder is null");
                }
            }

            if (finished) {
                break;
            }

            seekTo(rangeStartUs);
            if (listener != null) {
                listener.onStep();
            }

            Thread.sleep(200);
        } while (!finished);

        finished = true;
        dispatching = false;

        if (listener != null) {
            listener.onSeekComplete(decoder.lastSeekTimeUs);
        }
    }

    /**
     * Plays the range once with timestamp tracking on, and decodes a new frame only after the
     * previous ones have reached onFrameAvailable.
     */
    public void playPaced(float speed, long delayUs) throws Exception {
        trackingTimestamps = true;
        dispatching = true;

        if (decoder.lastSeekTimeUs < rangeStartUs
                || decoder.lastSeekTimeUs >= rangeEndUs) {
            seekTo(rangeStartUs);
        }

        if (listener != null) {
            listener.onStart();
        }

        rendering = true;

        wakeWaiters();

        synchronized (this) {

            if (speed == 0.0f) {
                speed = -1;
            }

            long lastTimeUs = decoder.lastSeekTimeUs;
            // Maps media time onto the nanosecond clock, so the frame at T µs is due at
            // beginTimeNs + T·1000 ns.
            long beginTimeNs = System.nanoTime() -
                    (decoder.lastSeekTimeUs * 1000);

            finished = false;

            timestamps.clear();
            int counter = 0;
            while (!finished && lastTimeUs < rangeEndUs &&
                    !decoder.endOfStream) {

                // Wait until the pending frames have been consumed; drop one if it takes too long
                if (timestamps.size() > 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // After about 200 polls of 5 ms with no frame consumed, the newest queued time
                    // is dropped on each further poll so decoding can resume; the index check
                    // covers a queue emptied in the meantime.
                    if (counter++ > 200) {
                        synchronized (timestamps) {
                            int removeIndex = Math.max(timestamps.size() - 1, 0);
                            if (removeIndex < timestamps.size()) {
                                timestamps.remove(removeIndex);
                            }
                        }
                    }

                    continue;
                }

                try {
                    // A decode failure is logged and ends the loop, which then reports as if the
                    // range had ended.
                    decoder.decodeNext();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                counter = 0;

                lastTimeUs = decoder.lastSeekTimeUs;
                if (clockReset) {
                    clockReset = false;
                    beginTimeNs = System.nanoTime() - lastTimeUs * 1000;
                }
                if (!(speed < 0)) {
                    long sleepTimeUs = (lastTimeUs -
                            (System.nanoTime() - beginTimeNs) / 1000);
                    // The wait until the frame is due is divided by speed: a frame 100,000 µs
                    // ahead at speed 2 gives 100 / 2 = 50 ms. A delayUs other than -1 is passed
                    // straight to Thread.sleep instead.
                    long framePeriod = delayUs != -1 ? delayUs : (long) (sleepTimeUs / 1000 / speed);

                    if (framePeriod > 0) {
                        try {
                            Thread.sleep(framePeriod);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            timestamps.clear();
        }

        waitForFrame();

        rendering = false;

        // As in loopPlayback, onSeekComplete means another thread set finished, while onFinished
        // means the range or the stream ran out.
        boolean wasDispatched = finished;

        finished = true;
        dispatching = false;
        trackingTimestamps = false;

        if (wasDispatched) {
            if (listener != null) {
                listener.onSeekComplete(decoder.lastSeekTimeUs);
            }
        } else {
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Waits at most 300 ms for stopDecoding; an interrupt is logged and the method returns.
     */
    public void waitForFrame() {
        if (!waitEnabled) {
            return;
        }

        synchronized (waitLock) {
            try {
                waitLock.wait(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** Wakes a frame loop waiting in waitForFrame, so it sees finished without its 300 ms wait. */
    public void stopDecoding() {
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    /**
     * Both ends count as in range: with 1,000,000 to 5,000,000, 5,000,000 is in and 5,000,001 is
     * out.
     */
    public boolean isOutOfRange(long timestamp) {
        return !(timestamp >= rangeStartUs && timestamp <= rangeEndUs);
    }

    /**
     * Every branch but the unknown-type one latches the new image. Type 1 with tracking takes and
     * removes the oldest queued time, and an empty queue only latches with no callbacks. Without
     * tracking it uses the decoder's last time, or -1 when there is no decoder. Type 4 reads the
     * head without removing it.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        long timeStamp = -1;

        if (sourceType == 1) {
            if (trackingTimestamps) {
                synchronized (timestamps) {
                    if (timestamps.size() <= 0) {
                        updateTexture(surfaceTexture);
                        return;
                    }

                    try {
                        timeStamp = timestamps.get(0);
                        timestamps.remove(0);
                    } catch (Exception e) {
                        e.printStackTrace();

                        updateTexture(surfaceTexture);
                        return;
                    }
                }
            } else if (decoder != null) {
                timeStamp = decoder.lastSeekTimeUs;
            }
        } else if (sourceType == 4) {
            // Unlocked early exit; the size is checked again under the lock because the queue can
            // change in between.
            if (timestamps.size() <= 0) {
                updateTexture(surfaceTexture);
                return;
            }

            synchronized (timestamps) {
                if (timestamps.size() <= 0) {
                    updateTexture(surfaceTexture);
                    return;
                }

                try {
                    timeStamp = timestamps.get(0);
                } catch (Exception e) {
                    e.printStackTrace();

                    updateTexture(surfaceTexture);
                    return;
                }
            }
        } else {
            return;
        }

        updateTexture(surfaceTexture);

        if (listener != null) {
            listener.onTimestamp(timeStamp);
            listener.onTextureUpdated(surfaceTexture, timeStamp);
        }
    }

    /**
     * updateTexImage needs the owning GL context current on the calling thread; any failure is
     * only logged.
     */
    public void updateTexture(SurfaceTexture surfaceTexture) {
        try {
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outer null check skips the lock when nothing is left, and the check under audioLock
     * ensures only one caller releases the mixer.
     */
    public void releaseAudio() {
        if (audioMixer != null) {
            synchronized (audioLock) {
                if (audioMixer == null) {
                    return;
                }

                audioMixer.a();
                audioMixer = null;
                // Ends the audio loop (dispatch4.TaskRunnable kind 19) waiting on notifyLock.
                waitEnabled = false;
                wakeWaiters();
            }
        }
    }

    /**
     * Type 1 moves the decoder and only logs a failure; type 4 clamps the time into the range:
     * with 2 s to 8 s, 10 s becomes 8 s and 1 s becomes 2 s.
     */
    public void seekTo(long timeUs) {
        if (sourceType == 1 && decoder != null) {
            try {
                decoder.seekTo(timeUs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sourceType == 4) {
            currentUs = Math.min(timeUs, rangeEndUs);
            currentUs = Math.max(currentUs, rangeStartUs);
        }
    }

    /**
     * Sets the source's volume to 1.0 and hands it to the mixer, only when a mixer and source
     * exist and the mixer's f() is non-zero.
     */
    public void unmuteAudio() {
        if (audioMixer != null && audioMixer.f() != 0 && audioSource != null) {
            audioSource.volume = 1.0f;
            audioMixer.i(audioSource);
        }
    }

}
