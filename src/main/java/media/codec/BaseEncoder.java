/*
 * Drives a MediaCodec encoder's output into a MuxerWrapper on a background thread started by the
 * constructor. That thread waits on outputLock until drainRequested or stopRequested is set. Then,
 * for each wakeInput, it drains output until requestStop sets inputEnded. It then signals end of
 * stream, drains what is left and reports onTrackFinished. drainOutput is where the output format
 * is handed to the muxer as a track and encoded samples are written. Subclasses create codec after
 * this constructor returns, so the thread must not touch codec before a drain is requested.
 */
package media.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.support.v4.media.TextHelpers;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

import util.ThreadUtil;

public class BaseEncoder {
    public EncoderListener listener;
    public MediaCodec codec;
    public static final int MODE_VIDEO_ENCODER = 1;
    public static final int MODE_AUDIO_ENCODER = 2;
    public int mode;
    /**
     * Set true by the drain thread when it starts; drainOutput stops looping once it is false.
     */
    public volatile boolean running;
    public volatile boolean drainRequested;
    public final Object outputLock = new Object();
    public volatile boolean stopRequested;
    public volatile boolean inputEnded;
    public final Object inputLock = new Object();
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Stays -1 until the output format change registers a track with the muxer.
     */
    public int trackIndex = -1;
    /**
     * Used to timestamp the audio end-of-stream buffer: a last sample at 5,000,000 µs gives an EOS
     * buffer at 5,001,000 µs.
     */
    public long lastPresentationTimeUs = -1;

    public BaseEncoder(EncoderListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
        bufferInfo = new MediaCodec.BufferInfo();
        // Waits at most 100 ms for the thread to signal it is running; the constructor may return
        // before that happens.
        ThreadUtil.execute(drainLoop);
        synchronized (outputLock) {
            try {
                outputLock.wait(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Runnable drainLoop = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public final void run() {
            synchronized (outputLock) {
                stopRequested = false;
                inputEnded = false;
                running = true;
                outputLock.notifyAll();
            }
            while (!stopRequested) {
                synchronized (outputLock) {
                    try {
                        // Flags are checked under the lock before waiting, so a notify sent
                        // earlier is not lost.
                        if (!stopRequested && !drainRequested) {
                            outputLock.wait();
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // A stop that arrives while idle exits without sending end of stream.
                if (stopRequested) {
                    break;
                }
                try {
                    // Each wakeInput notify triggers one drain pass with a 10 ms timeout (10,000
                    // µs).
                    while (!inputEnded) {
                        synchronized (inputLock) {
                            try {
                                if (!inputEnded) {
                                    inputLock.wait();
                                }
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        drainOutput(BaseEncoder.this, 10_000);
                    }
                    drainOutput(BaseEncoder.this, 10_000); // 收集剩余的data
                    // Video input comes from a Surface, so end of input is signaled on the codec.
                    // Audio instead queues an empty buffer flagged END_OF_STREAM, draining output
                    // while it waits for an input buffer to free up.
                    if (mode == MODE_VIDEO_ENCODER) {
                        codec.signalEndOfInputStream();
                    } else {
                        int ii = codec.dequeueInputBuffer(10_000);
                        while (ii < 0) {
                            drainOutput(BaseEncoder.this, 10_000);
                            ii = codec.dequeueInputBuffer(10_000);
                        }
                        codec.queueInputBuffer(ii, 0, 0,
                                lastPresentationTimeUs + 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                    // A longer 100 ms timeout gives the codec time to emit the final end-of-stream
                    // buffer.
                    drainOutput(BaseEncoder.this, 100_000);
                } catch (IllegalStateException e) {
                }
                // inputEnded is only set by requestStop, which also sets stopRequested, so the
                // outer loop ends after this pass.
                drainRequested = false;
                if (listener != null) {
                    ((MuxerWrapper) listener).onTrackFinished(BaseEncoder.this);
                }
            }
            // Cleared before release so drainOutput calls still in progress stop looping.
            running = false;
            releaseCodec();
        }
    };

    public final void requestStop() {
        // Locks are taken outputLock then inputLock, and both waits are woken, so the thread
        // leaves whichever wait it is in.
        synchronized (outputLock) {
            stopRequested = true;
            synchronized (inputLock) {
                inputEnded = true;
                inputLock.notifyAll();
            }
            outputLock.notifyAll();
        }
    }

    public final void wakeInput() {
        // Lets the drain thread run one more drain pass.
        synchronized (inputLock) {
            inputLock.notifyAll();
        }
    }

    /**
     * 收集输出
     *
     * @throws IllegalStateException
     */
    public static void drainOutput(BaseEncoder encoder, int timeout) throws IllegalStateException {
        final MediaCodec codec = encoder.codec;
        final MuxerWrapper listener = (MuxerWrapper) encoder.listener;
        // Without a listener nothing is drained, because there is no muxer to write to.
        if (listener == null) return;
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        // The loop ends when the encoder stops running, draining is no longer requested, no output
        // is ready within the timeout, or end of stream is seen.
        while (encoder.running) {
            if (!encoder.drainRequested) {
                break;
            }
            final int encoderStatus = codec.dequeueOutputBuffer(encoder.bufferInfo, timeout);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // this status indicate the output format of codec is changed

                final MediaFormat format = codec.getOutputFormat();
                int track = -1;
                // Synchronized on the listener because startTrack calls notifyAll on it and the
                // wait below uses the same monitor.
                synchronized (listener) {
                    if (listener.isStarted()) {
                        // A second format change after the muxer started throws; the drain loop
                        // swallows it and finishes the track.
                        throw new IllegalStateException("muxer already started");
                    }
                    if (!listener.finishing && listener.muxer != null) {
                        // add the track, then wait until the muxer has started
                        track = listener.muxer.addTrack(format);
                        listener.startTrack(encoder.mode);
                        // Blocks in 100 ms slices until the other expected track is added and the
                        // muxer starts, or until finishing is set.
                        while (!listener.isStarted() && !listener.finishing) {
                            try {
                                listener.wait(100);
                            } catch (final InterruptedException e) {
                            }
                        }
                    }
                }
                // Remains -1 if the muxer was already released or finishing.
                encoder.trackIndex = track;
            } else if (encoderStatus < 0) {
                // unexpected status
            } else {
                final ByteBuffer encodedData = outputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException(TextHelpers.concat("encoderOutputBuffer ", encoderStatus, " was null"));
                }
                final MediaCodec.BufferInfo bufferInfo = encoder.bufferInfo;
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // codec config data is not written as a sample
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    // encoded data is ready
                    if (bufferInfo.presentationTimeUs < 0) {
                        bufferInfo.presentationTimeUs = 0;
                    }
                    encoder.lastPresentationTimeUs = bufferInfo.presentationTimeUs;
                    synchronized (listener) {
                        // Samples from either encoder are written only once the video track has
                        // started.
                        if (listener.videoStarted) {
                            if (!listener.finishing && listener.muxer != null) {
                                // write encoded data to muxer
                                listener.muxer.writeSampleData(
                                        encoder.trackIndex, encodedData, bufferInfo);
                                // remember the first video timestamp
                                if (encoder == listener.videoEncoder) {
                                    // Only the first written video sample sets this.
                                    if (listener.firstPresentationTimeUs == -1) {
                                        listener.firstPresentationTimeUs = bufferInfo.presentationTimeUs;
                                    }
                                }
                            }
                        }
                    }
                }
                // return buffer to encoder
                codec.releaseOutputBuffer(encoderStatus, false);
                // The buffer is released before the EOS check, so the final buffer is still
                // returned to the codec.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // when EOS come.
                    // end of track
                    break;      // out of while
                }
            }
        }
    }

    public void releaseCodec() {
        final MediaCodec codec = this.codec;
        // Errors from release are ignored; codec is nulled only when release succeeds.
        if (codec != null) {
            try {
                codec.release();
                this.codec = null;
            } catch (Exception e) {
            }
        }
        // Cleared together with the codec, so drainOutput must not run after release.
        bufferInfo = null;
    }

    /**
     * Has no methods; the drain code casts the listener to MuxerWrapper, so other implementations
     * fail at that cast.
     */
    public interface EncoderListener {

    }
}
