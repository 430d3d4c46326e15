/*
 * Plays a video file onto a VideoSurfaceView. The constructor reads rotation, size, frame rate and
 * duration, then opens a video decoder and, when the file has audio, an audio decoder feeding a
 * streaming AudioTrack. A render loop on its own thread waits on lock until notified, then seeks
 * or decodes forward until the decoder is within one frame interval of the requested time, taken
 * from a pending seek or lastFrameTimeUs. Decoded audio is written to the track from
 * onFrameProcess, and each new frame from the SurfaceTexture goes to the view's render handler as
 * message 4. running, startLatch and seekLatch let other threads know when the loop has started
 * and ended.
 */
package app.video.player;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.velnoza.enhancefox.filter.FormatFilter;
import com.velnoza.enhancefox.filter.GLFrameBuffer;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import app.media2.VideoDecoder;

public final class VideoPlayer implements VideoDecoder.FrameFilter, VideoSurfaceView.SurfaceRenderer, SurfaceTexture.OnFrameAvailableListener {

    public interface PlayerCallback {
    }

    /**
     * Opened with mode 1; its frameFilter is this player, so onFrameProcess decides which frames
     * are kept.
     */
    public VideoDecoder videoDecoder;
    /**
     * Set only when the file reports audio; audioTrack is null in the same case.
     */
    public VideoDecoder audioDecoder;
    public AudioTrack audioTrack;

    /**
     * Guards command, seekTime and the loop's wait; the loop also reads lastFrameTimeUs,
     * audioPositionUs and the frame counters under it.
     */
    public final Object lock = new Object();

    public CountDownLatch releaseLatch;
    public VideoSurfaceView view;

    public FormatFilter formatFilter;
    public GLFrameBuffer frameBuffer;
    public TextureDrawer textureRenderer;
    /** The external texture the video decoder renders into, and the drawer of the frame buffer. */
    public int textureId;
    public ColorDrawer colorDrawer;

    public int frameWidth;
    public int frameHeight;
    /**
     * Microseconds per frame, by integer division: 1,000,000 / 24 = 41,666 when the format gives
     * no frame rate.
     */
    public long frameIntervalUs;
    public long durationUs = 0L;
    public int pendingIndex = -1;
    public float[] texMatrix = new float[16];
    public float[] mvpMatrix = new float[16];
    public PlayerCallback listener;
    /**
     * Compared with lastFrameCounter on each pass; a change since the last pass forces a seek to
     * the requested time instead of decoding forward.
     */
    public volatile int frameCounter = 0;
    /**
     * Requested play time in microseconds, −1 until set; the loop clamps it to between the
     * decoder's first time and durationUs.
     */
    public volatile long lastFrameTimeUs = -1;
    /**
     * A negative value stops the loop from decoding forward, though seeks still run.
     */
    public volatile long audioPositionUs = 0L;
    /**
     * A seek asked from outside the loop (TaskRunner2 kind 25): command 2 with seekTime set under
     * lock; the render loop takes seekTime as its target on its next pass. A new seek is asked only
     * when it is at least minSeekInterval away from the last one.
     */
    /** Not playing: play() starts the range clock (ExporterRunnable kind 1) only while paused and not seeking. */
    public volatile boolean paused = true;
    /** Opened once the decode loop runs; play() waits for it before the first start. */
    public final CountDownLatch startLatch = new CountDownLatch(1);
    /**
     * 2 means a seek to seekTime is pending; the loop resets it to 0 after copying seekTime into
     * lastFrameTimeUs.
     */
    public int command;
    public long seekTime;
    public long minSeekInterval;
    public long seekDelta;
    public long lastSeekTime;

    public VideoPlayer(String path, VideoSurfaceView view) throws Exception {
        this.view = view;
        Log.e("VideoPlayerController", "onGLSurfaceCreated: 2");
        // The view gets this player as its renderer before any decoder exists.
        this.view.setRenderer(this);
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        int frameRate = 24;
        int rotation;
        try {
        mediaMetadataRetriever.setDataSource(path);
        // parseInt throws when the rotation key is missing, which fails construction after the
        // retriever is released.
        rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        videoDecoder = new VideoDecoder(1, path);
        videoDecoder.frameFilter = this;

        // Audio depends on the has-audio key being present, not on its value.
        if (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null) {
            audioDecoder = new VideoDecoder(2, path);
            audioDecoder.frameFilter = this;
            // the audio decoder renders to no surface; its output is written to the AudioTrack
            audioDecoder.decoder = MediaCodec.createDecoderByType(audioDecoder.format.getString(MediaFormat.KEY_MIME));
            audioDecoder.decoder.configure(audioDecoder.format, null, null, 0);
            audioDecoder.decoder.start();
            final MediaFormat format = audioDecoder.format;
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // A count of 1 maps to the mono mask and any other count to stereo, unless the format
            // supplies its own channel mask.
            int channelFormat = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            if (format.containsKey(MediaFormat.KEY_CHANNEL_MASK)) {
                channelFormat = format.getInteger(MediaFormat.KEY_CHANNEL_MASK);
            }
            int encoding = AudioFormat.ENCODING_PCM_16BIT;
            // The PCM encoding is read from the format only on Android N and later; earlier
            // releases keep 16-bit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                encoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
            }
            // The track buffer is the minimum size the platform reports for this rate, mask and
            // encoding.
            int size = AudioTrack.getMinBufferSize(sampleRate, channelFormat, encoding);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelFormat, encoding, size, AudioTrack.MODE_STREAM);
        }
        } finally {
            // The retriever is released whether setup succeeds or throws.
            mediaMetadataRetriever.release();
        }

        MediaFormat format = videoDecoder.format;
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // Width and height swap for 90 or 270 degrees: a 1920x1080 stream with rotation 90 gives
        // frameWidth 1080 and frameHeight 1920.
        this.frameWidth = (rotation % 180 == 0) ? width : height;
        this.frameHeight = (rotation % 180 == 0) ? height : width;

        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
        // Integer division again: 30 fps gives 33,333 µs.
        frameIntervalUs = 1000000L / frameRate;
        minSeekInterval = frameIntervalUs;
        durationUs = format.getLong(MediaFormat.KEY_DURATION);
        Matrix.setIdentityM(mvpMatrix, 0);
        Log.e("VideoPlayerController", "onGLSurfaceCreated: 3");
    }

    /**
     * Created when the loop starts and counted down when it ends, whether normally or by
     * exception.
     */
    public CountDownLatch seekLatch;

    /**
     * Clearing it ends both the outer wait loop and the inner catch-up loop.
     */
    public volatile boolean running;

    /**
     * While true, onFrameProcess keeps only video frames within two frame intervals of
     * lastFrameTimeUs.
     */
    public volatile boolean seeking = false;

    public int lastFrameCounter = 0;
    /** Posted to the main thread once the decoder is bound: starts the decode loop on its own thread. */
    public Runnable onPrepared = () -> new Thread(this.renderLoop, "VideoPlayer").start();

    public Runnable renderLoop = () -> {
        try {
            // Made before any decoder call, so the catch below always has a latch to count down.
            seekLatch = new CountDownLatch(1);
            videoDecoder.seekTo(0);
            drainVideoDecoder(); // Execute seekTo
            // The decoder is at time 0 with a frame drained before running is set and startLatch
            // opens.
            running = true;
            startLatch.countDown();
            while (running) {
                synchronized (lock) {
                    try {
                        // Rechecked under the lock so the thread does not wait after running was
                        // cleared.
                        if (running) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                long decoderTime = videoDecoder.currentTime;
                long lowerBound = videoDecoder.lowerBound;
                long upperBound = videoDecoder.upperBound;
                long playTime;
                long audioPlayTime;
                boolean readyState;
                // A snapshot of the pending command, target time, audio position and counter
                // change, all taken under one lock.
                synchronized (lock) {
                    if (command == 2) {
                        command = 0;
                        lastFrameTimeUs = seekTime;
                    }
                    // Clamped target: with firstTime 40,000, lastFrameTimeUs −1 and durationUs
                    // 5,000,000, playTime is 40,000.
                    playTime = Math.min(durationUs, Math.max(videoDecoder.firstTime, lastFrameTimeUs));
                    audioPlayTime = audioPositionUs;
                    readyState = frameCounter != lastFrameCounter;
                    lastFrameCounter = frameCounter;
                }
                while (true) {
                    if (!running) {
                        break;
                    }
                    // Done once within one frame interval: with 41,666 µs frames, a decoder at
                    // 1,020,000 against a target of 1,000,000 stops here.
                    if (Math.abs(playTime - decoderTime) < frameIntervalUs) {
                        break;
                    }
                    VideoDecoder decoder = videoDecoder;
                    if (decoder == null) {
                        break;
                    }
                    // Seek rather than decode when the target is before lowerBound, the frame
                    // counter changed, or the target is past upperBound with more than 160,000 µs
                    // between the decoder and that bound.
                    if (playTime < lowerBound || readyState || (playTime > upperBound && (upperBound - decoderTime) > 160000)) {
                        decoder.seekTo(playTime);
                        drainVideoDecoder();
                    } else if (playTime > decoderTime) {
                        // A negative audio position halts forward decoding until the next wake.
                        if (audioPlayTime < 0) {
                            break;
                        }
                        try {
                            // An IllegalStateException from the codec is ignored and the loop
                            // retries with fresh values.
                            decoder.decodeNextFrame();
                        } catch (IllegalStateException ignored) {

                        }
                    } else if (decoderTime != lowerBound) {
                        // The target is behind the decoder but inside its bounds, so seek back
                        // unless the decoder already sits at lowerBound.
                        decoder.seekTo(playTime);
                        drainVideoDecoder();
                    }
                    {
                        // Refreshed after every step so the exit test sees the decoder's new
                        // position and any new request.
                        decoderTime = videoDecoder.currentTime;
                        lowerBound = videoDecoder.lowerBound;
                        upperBound = videoDecoder.upperBound;
                        synchronized (lock) {
                            playTime = Math.min(durationUs, Math.max(videoDecoder.firstTime, lastFrameTimeUs));
                            audioPlayTime = this.audioPositionUs;
                            readyState = frameCounter != lastFrameCounter;
                            lastFrameCounter = frameCounter;
                        }
                    }
                }
            }
            // Counted down once running is cleared, so waiters know the loop has exited.
            seekLatch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
            seekLatch.countDown();
            // A loop that failed before it ran must not keep play() waiting.
            startLatch.countDown();
        }
    };

    public long lastTime = 0L;
    public volatile boolean playing = true;

    // decodes until the decoder reports an output frame
    public void drainVideoDecoder() {
        try {
            // An IllegalStateException ends the drain quietly, leaving the decoder wherever it
            // stopped.
            while (!videoDecoder.decodeNextFrame()) {
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public boolean onFrameProcess(VideoDecoder decoder, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        long presentationTimeUs = decoder.currentTime;
        if (decoder == audioDecoder) {
            if (running && audioTrack != null) {
                // Copies info.size bytes from the buffer's current position.
                byte[] outData = new byte[info.size];
                buffer.get(outData);
                audioTrack.write(outData, 0, outData.length);
            }
            return false;
        }

        // With 41,666 µs frames and a target of 1,000,000, a frame at 1,050,000 is kept while
        // seeking and one at 1,100,000 is dropped.
        return !seeking || Math.abs(lastFrameTimeUs - presentationTimeUs) < frameIntervalUs * 2L;
    }

    public void setSilent(boolean isSilent) {
        Log.e("VideoTexture", "setSilent: " + isSilent);
        if (audioTrack != null) {
            if (isSilent) {
                Log.e("VideoTexture", "setSilent: " + isSilent);
                // Muting sets both channel gains to 0 and unmuting sets them back to 1; without an
                // audio track nothing changes.
                audioTrack.setStereoVolume(0, 0);
            } else {
                audioTrack.setStereoVolume(1, 1);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        // Frames that arrive before the view has a render handler are not forwarded.
        Handler handler = view.renderHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(4, surface));
        }
    }
}
