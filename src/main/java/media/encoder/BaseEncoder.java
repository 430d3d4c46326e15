/*
 * Shared MediaCodec output loop for the audio and video encoders. The drain task waits on
 * outputLock until drainRequested is set. It then waits on inputLock for each input notification
 * and pulls encoded buffers into the handle's MediaMuxer. At end of stream it signals end of input
 * the way the track type needs, drains the rest and reports onEncoderStopped. The handle object
 * doubles as the lock for adding tracks and writing samples, so encoders sharing a handle never
 * write at the same time. When the loop exits, the codec is released on the drain thread.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.support.v4.media.TextHelpers;

import app.util2.ThreadUtils;

import java.nio.ByteBuffer;

/**
 * Base for encoders. A drain thread started in the constructor moves encoded output to the
 * MuxerHandle listener until requestStop.
 */
public class BaseEncoder {
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    public final Object outputLock = new Object();
    public final Object inputLock = new Object();
    /**
     * Set by requestStop; ends the outer drain loop and makes enqueueRawData refuse input.
     */
    public volatile boolean quitRequested;
    /**
     * Set by requestStop; ends the inner loop that waits for input.
     */
    public volatile boolean endOfStream;
    public MuxerHandle listener;
    public int trackType;
    /**
     * Muxer track index, -1 until the first output format change adds the track.
     */
    public int trackIndex = -1;
    /**
     * Timestamp of the last written sample; the audio end-of-stream buffer is stamped 1000 µs
     * after it.
     */
    public long lastPresentationTimeUs = -1L;
    /**
     * True while the drain task runs; drainOutput stops dequeuing when it is false.
     */
    public volatile boolean running;
    /**
     * Must be true for the drain task to get past its wait and for drainOutput to dequeue; it is
     * reset to false after each drain pass.
     */
    public volatile boolean drainRequested;
    public final Runnable drainTask = new Runnable() {
        @Override
        public final void run() {
            // Resets the flags and notifies the constructor, which waits up to 100 ms on
            // outputLock for this start.
            synchronized (outputLock) {
                quitRequested = false;
                endOfStream = false;
                running = true;
                outputLock.notifyAll();
            }
            while (!quitRequested) {
                synchronized (outputLock) {
                    try {
                        // The flags are checked under the lock, and requestStop sets quitRequested
                        // under the same lock, so a stop before the wait is never missed.
                        if (!quitRequested && !drainRequested) {
                            outputLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!quitRequested) {
                    try {
                        // Each notifyAll from enqueueRawData or requestStop lets one drain pass
                        // run; the loop ends once endOfStream is set.
                        while (!endOfStream) {
                            synchronized (inputLock) {
                                try {
                                    if (!endOfStream) {
                                        inputLock.wait();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            drainOutput(BaseEncoder.this, 10000);
                        }
                        drainOutput(BaseEncoder.this, 10000);
                        // Track type 1 is video (surface input), 2 is audio (buffer input)
                        if (trackType == 1) {
                            codec.signalEndOfInputStream();
                        } else if (trackType == 2) {
                            // The audio codec needs an empty input buffer flagged end of stream.
                            // While none is free, output is drained to make room.
                            int inputIndex = codec.dequeueInputBuffer(10000L);
                            while (inputIndex < 0) {
                                drainOutput(BaseEncoder.this, 10000);
                                inputIndex = codec.dequeueInputBuffer(10000L);
                            }
                            // Example: with the last sample at 500000 µs, the end-of-stream buffer
                            // is stamped 501000 µs, keeping timestamps rising.
                            codec.queueInputBuffer(inputIndex, 0, 0, lastPresentationTimeUs + 1000L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                        // A 100000 µs wait gives the codec time to emit its final buffers, up to
                        // the end-of-stream one.
                        drainOutput(BaseEncoder.this, 100000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    drainRequested = false;
                    if (listener != null) {
                        listener.onEncoderStopped(BaseEncoder.this);
                    }
                }
            }
            // Reached only after quitRequested; the virtual release lets VideoEncoder also free
            // its surface.
            running = false;
            release();
        }
    };

    /**
     * Dequeues output with a timeout in microseconds until the codec has nothing ready, an
     * end-of-stream buffer is released, or running or drainRequested turns false. Does nothing
     * when there is no listener.
     */
    public static void drainOutput(BaseEncoder baseEncoder, int timeout) {
        if (baseEncoder.listener != null) {
            ByteBuffer[] outputBuffers = baseEncoder.codec.getOutputBuffers();
            while (baseEncoder.running && baseEncoder.drainRequested) {
                int outputBuffer = baseEncoder.codec.dequeueOutputBuffer(baseEncoder.bufferInfo, timeout);
                if (outputBuffer != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (outputBuffer == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = baseEncoder.codec.getOutputBuffers();
                    } else if (outputBuffer == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat outputFormat = baseEncoder.codec.getOutputFormat();
                        MuxerHandle muxerWriter = baseEncoder.listener;
                        synchronized (muxerWriter) {
                            if (!muxerWriter.isStarted()) {
                                // addTrack's result is kept in outputBuffer and stored as
                                // trackIndex below.
                                outputBuffer = muxerWriter.getMuxer().addTrack(outputFormat);
                                muxerWriter.onTrackStarted(baseEncoder.trackType);
                                // Blocks this encoder until every track is added and the muxer
                                // starts. wait releases the handle's lock, so the other encoder
                                // can add its track meanwhile.
                                while (!muxerWriter.isStarted()) {
                                    try {
                                        muxerWriter.wait(100L);
                                    } catch (InterruptedException e) {
                                    }
                                }
                            } else {
                                // A track can be added only before the muxer starts, so a format
                                // change after start is refused.
                                throw new IllegalStateException("muxer already started");
                            }
                        }
                        baseEncoder.trackIndex = outputBuffer;
                    } else if (outputBuffer < 0) {
                        continue;
                    } else {
                        ByteBuffer byteBuffer = outputBuffers[outputBuffer];
                        if (byteBuffer != null) {
                            // Codec config data has its size zeroed so it is never written as a
                            // sample.
                            if ((baseEncoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                baseEncoder.bufferInfo.size = 0;
                            }
                            if (baseEncoder.bufferInfo.size != 0) {
                                // Negative timestamps are clamped to 0 before being written.
                                if (baseEncoder.bufferInfo.presentationTimeUs < 0L) {
                                    baseEncoder.bufferInfo.presentationTimeUs = 0L;
                                }
                                baseEncoder.lastPresentationTimeUs = baseEncoder.bufferInfo.presentationTimeUs;
                                MuxerHandle muxerHandle = baseEncoder.listener;
                                MediaCodec.BufferInfo bufferInfo = baseEncoder.bufferInfo;
                                MuxerHandle writer = muxerHandle;
                                synchronized (writer) {
                                    // Samples are written only once the muxer has started.
                                    // Otherwise they are dropped, but the buffer is still
                                    // released.
                                    if (writer.isStarted()) {
                                        writer.getMuxer().writeSampleData(baseEncoder.trackIndex, byteBuffer, bufferInfo);
                                        writer.onSampleWritten(baseEncoder, bufferInfo.presentationTimeUs);
                                    }
                                }
                            }
                            // The buffer goes back to the codec in every case, written or not, so
                            // the codec can reuse it.
                            baseEncoder.codec.releaseOutputBuffer(outputBuffer, false);
                            if ((baseEncoder.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                return;
                            }
                        } else {
                            throw new RuntimeException(TextHelpers.concat("encoderOutputBuffer ", outputBuffer, " was null"));
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Takes outputLock, then inputLock. It wakes both the outer wait and the inner input wait, so
     * a running drain pass sends end of stream before the thread exits. A thread still in the
     * outer wait exits without sending it.
     */
    public final void requestStop() {
        synchronized (this.outputLock) {
            this.quitRequested = true;
            synchronized (this.inputLock) {
                this.endOfStream = true;
                this.inputLock.notifyAll();
            }
            this.outputLock.notifyAll();
        }
    }

    /**
     * Synchronized against concurrent calls; codec is cleared only if its release does not throw.
     */
    public synchronized void release() {
        if (this.codec != null) {
            try {
                this.codec.release();
                this.codec = null;
            } catch (Exception e) {
            }
        }
        this.bufferInfo = null;
    }

    /**
     * Starts the drain task, then waits up to 100 ms on outputLock for the task's start
     * notification. The wait is bounded, so running may still be false when the subclass
     * constructor continues.
     */
    public BaseEncoder(MuxerHandle muxerHandle, int trackType) {
        this.listener = muxerHandle;
        this.trackType = trackType;
        this.bufferInfo = new MediaCodec.BufferInfo();
        ThreadUtils.execute(this.drainTask);
        synchronized (this.outputLock) {
            try {
                this.outputLock.wait(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** The muxer side of the drain (muxer2.MuxerWriter, muxer.BaseMuxer); the drain syncs on it. */
    public interface MuxerHandle {
        /** Every track is added and the muxer started. */
        boolean isStarted();

        MediaMuxer getMuxer();

        /** A track of trackType was added; the muxer starts once all are. */
        void onTrackStarted(int trackType);

        /** The encoder wrote one sample at presentationTimeUs. */
        void onSampleWritten(BaseEncoder encoder, long presentationTimeUs);

        /** The encoder drained its last output. */
        void onEncoderStopped(BaseEncoder encoder);
    }
}
