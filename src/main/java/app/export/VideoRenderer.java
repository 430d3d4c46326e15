/*
 * Renders a video source frame by frame for export, decoding through MediaDecoder and keeping a
 * sliding window of decoded frames in GPU framebuffers. init sizes the window from free heap,
 * allocates its BufferedFrame slots, starts a helper thread and primes the decoder; it must run
 * before renderFrame, and release undoes it. renderFrame maps the requested time and serves it
 * from the window when the window covers it. Otherwise it decodes forward, seeking first if
 * needed, until a frame at or past that time is stored. drawBufferedFrame then copies the latest
 * stored frame not after that time to the output, and the decode loop waits on frameLock while
 * paused is set.
 */
package app.export;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import app.dispatch.DispatchRunnable2;
import app.gpu.filter.AntiAliasedFilter;
import app.gpu.filter.OesAntiAliasingFilter;
import app.media.MediaMetadata;
import app.media.MediaType2;
import com.prilaren.vavcomposition.export.ExportParams;
import gl.GlEffectFilter;
import gl.GlResource;
import gl.GlTexture2;
import gl.VideoFrame;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public class VideoRenderer implements Renderer {
    /**
     * Number of filled slots at the front of frameBuffers. Slots [0, bufferCount) hold decoded
     * frames in ascending timeUs, and later slots are reset to Long.MAX_VALUE, which keeps the
     * whole list sorted for the binary search in drawBufferedFrame.
     */
    public int bufferCount;
    public MediaDecoder decoder;
    public final GlEffectFilter effectFilter;
    /**
     * Monitor for the pause wait in renderFrame.
     */
    public final int[] frameLock = new int[0];
    /** Set (under frameLock) when the decoder renders a frame, cleared when the frame arrives. */
    public boolean waitingForFrame;
    /**
     * Pool of maxBufferCount BufferedFrame slots built in init; renderFrame reorders and recycles
     * slots, but their number stays the same after init.
     */
    public final LinkedList frameBuffers;
    public int height;
    /**
     * Set by init to the time of the first frame decoded after seeking to 0, or to 0 if none
     * decodes. renderFrame marks any frame with this time as isFirstFrame.
     */
    public long lastTimeUs;
    /**
     * Window size computed in init from free heap; it is at least 1.
     */
    public int maxBufferCount;
    public final AntiAliasedFilter outputRenderer;
    /**
     * While true, the decode loop in renderFrame waits on frameLock after each decode call.
     */
    public boolean paused;
    public HandlerThread renderThread;
    /**
     * Reused search key, so drawBufferedFrame allocates nothing per frame.
     */
    public final BufferedFrame scratchFrame = new BufferedFrame();
    public final MediaMetadata source;
    public final OesAntiAliasingFilter textureRenderer;
    public int width;

    public VideoRenderer(MediaMetadata mediaMetadata) {
        // Only video metadata is accepted; null or any other media type throws
        // IllegalArgumentException before any field is set.
        if (mediaMetadata == null || mediaMetadata.mediaType != MediaType2.VIDEO) {
            throw new IllegalArgumentException("mmd->" + mediaMetadata);
        }
        this.source = mediaMetadata;
        this.textureRenderer = new OesAntiAliasingFilter();
        this.outputRenderer = new AntiAliasedFilter();
        this.effectFilter = new GlEffectFilter();
        this.frameBuffers = new LinkedList();
    }

    /**
     * Picks the slot to show for timeUs and draws its texture into videoFrame through
     * outputRenderer. It reads frameBuffers directly, so it relies on renderFrame having filled
     * the window.
     */
    public final void drawBufferedFrame(VideoFrame videoFrame, long timeUs) {
        BufferedFrame bufferedFrame = this.scratchFrame;
        bufferedFrame.timeUs = timeUs;
        // Searches the whole list, not just the filled slots. Reset slots sort last at
        // Long.MAX_VALUE, so the insertion point lands at most one past the last filled slot.
        int binarySearch = Collections.binarySearch(this.frameBuffers, bufferedFrame, com.applovin.exoplayer2.j.BufferedFrameComparator.BY_TIME);
        // Not found: use the latest buffered frame before the requested time
        if (binarySearch < 0) {
            // Binary search returns -(insertion + 1). For times 0, 33333 and 66666 and a request
            // of 50000, it returns -3: negated is 3, insertion is 2, and the index becomes 1, the
            // 33333 frame. A request before every frame gives insertion 0, which stays 0, so the
            // first frame is used.
            int negated = -binarySearch;
            binarySearch = negated + -1;
            if (binarySearch == 0) {
                binarySearch = 0;
            } else {
                binarySearch = negated - 2;
            }
        }
        BufferedFrame bufferedFrame2 = (BufferedFrame) this.frameBuffers.get(binarySearch);
        this.outputRenderer.beginDraw();
        this.outputRenderer.setInput("inputImageTexture", bufferedFrame2.texture.textureId);
        this.outputRenderer.drawTexture(videoFrame);
        // Unbinds the shader program so later GL calls start with no program bound.
        GLES20.glUseProgram(0);
    }

    @Override
    public final void init(ExportParams exportParams, int outputWidth, int outputHeight) {
        // Uses 4 bytes per pixel; at 1920x1080 this is 8,294,400 bytes.
        long bytesPerFrame = outputWidth * outputHeight * 4;
        Runtime runtime = Runtime.getRuntime();
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        // Heap the VM may still use: maxMemory minus what is in use now, which counts more than
        // just currently free memory.
        long maxMemory = runtime.maxMemory() - usedMemory;
        // Window size is free heap divided by frame size, at least 1. With 209,715,200 bytes free
        // and 1080p frames, this gives 25 slots.
        this.maxBufferCount = (int) Math.max(1L, maxMemory / bytesPerFrame);
        StringBuilder message = android.support.v4.media.TextHelpers.startBuilder("init: maxBufferSize->");
        message.append(this.maxBufferCount);
        message.append(" memPer->");
        message.append(bytesPerFrame);
        message.append(" maxAvai->");
        message.append(maxMemory);
        Log.e("VideoRenderer", message.toString());
        // Clearing first lets the isEmpty check below pass even when init runs again.
        this.frameBuffers.clear();
        LinkedList linkedList = this.frameBuffers;
        int count = this.maxBufferCount;
        BufferFactory bufferFactory = BufferFactory.frameFactory;
        // frameFactory yields BufferedFrame objects, each reset to timeUs Long.MAX_VALUE, so the
        // new pool holds only empty slots.
        if (linkedList != null && linkedList.isEmpty() && count >= 0) {
            for (int index = 0; index < count; index++) {
                linkedList.add(bufferFactory.get());
            }
            // Both filters are sized to the output, and the same size is stored as the size every
            // slot framebuffer must match in renderFrame.
            this.textureRenderer.onInit();
            this.textureRenderer.onOutputSizeChanged(outputWidth, outputHeight);
            this.width = outputWidth;
            this.height = outputHeight;
            this.effectFilter.init();
            this.outputRenderer.onInit();
            this.outputRenderer.onOutputSizeChanged(outputWidth, outputHeight);
            try {
                this.decoder = new MediaDecoder(this.source);
                // Started before the Handler is made, because getLooper needs a started thread to
                // return its looper.
                this.renderThread = new HandlerThread("VideoRenderer st");
                this.renderThread.start();
                Handler handler = new Handler(this.renderThread.getLooper());
                // init blocks on the latch until the task posted to renderThread releases it. Any
                // exception left in excArr[0] is rethrown here, so setup stops before the codec is
                // created.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                Exception[] excArr = {null};
                handler.post(new DispatchRunnable2(this, countDownLatch, excArr, 15));
                countDownLatch.await();
                Exception error = excArr[0];
                if (error != null) {
                    throw error;
                }
                this.decoder.createCodec();
                // Seeks to the start and decodes one frame so lastTimeUs records the first frame's
                // time; if no frame decodes, it falls back to 0.
                this.decoder.seekTo(0L);
                if (!this.decoder.decodeNextFrame()) {
                    this.lastTimeUs = 0L;
                } else {
                    this.lastTimeUs = this.decoder.currentTimeUs;
                }
                // The listener is set after the priming decode, so that decode runs without a
                // RendererCallback attached.
                this.decoder.listener = new RendererCallback(this);
                return;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("list->" + linkedList + " count->" + count + " factory->" + bufferFactory);
    }

    /**
     * Maps output time to source time. It is the identity here; ReverseVideoRenderer overrides it
     * to read the source backwards.
     */
    public long mapTimestamp(long timeUs) {
        return timeUs;
    }

    /**
     * Tears down in this order: shader, texture renderer, decoder, effect filter, output renderer,
     * slot framebuffers, then the helper thread. Null checks on the decoder, each slot texture and
     * the thread skip those steps when they are already torn down.
     */
    @Override
    public final void release() {
        GLES20.glUseProgram(0);
        this.textureRenderer.release();
        MediaDecoder mediaDecoder = this.decoder;
        if (mediaDecoder != null) {
            // The decoder is flagged as released before its resources go; then its surface texture
            // and surface are freed and nulled.
            mediaDecoder.released = true;
            SurfaceTexture surfaceTexture = mediaDecoder.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.release();
                mediaDecoder.surfaceTexture = null;
            }
            Surface surface = mediaDecoder.surface;
            if (surface != null) {
                surface.release();
                mediaDecoder.surface = null;
            }
            mediaDecoder.hasDecodedFrame = false;
            MediaCodec codec = mediaDecoder.codec;
            if (codec != null) {
                // stop and release each have their own try, so a failure in stop is logged and
                // release still runs.
                try {
                    codec.stop();
                } catch (Exception e) {
                    Log.e("BaseDecoder", "release: ", e);
                }
                try {
                    mediaDecoder.codec.release();
                } catch (Exception e) {
                    Log.e("BaseDecoder", "release: ", e);
                }
                mediaDecoder.codec = null;
            }
            try {
                MediaExtractor extractor = mediaDecoder.extractor;
                if (extractor != null) {
                    extractor.release();
                }
            } catch (Exception e) {
                Log.e("BaseDecoder", "release: ", e);
            } finally {
                // The finally block nulls the extractor even when its release throws.
                mediaDecoder.extractor = null;
            }
            this.decoder = null;
        }
        this.effectFilter.release();
        GLES20.glUseProgram(0);
        this.outputRenderer.release();
        Iterator it = this.frameBuffers.iterator();
        while (it.hasNext()) {
            BufferedFrame bufferedFrame = (BufferedFrame) it.next();
            GlResource glResource = bufferedFrame.texture;
            if (glResource != null) {
                GlResource.destroy(glResource);
                bufferedFrame.texture = null;
            }
            // Slots stay in the list with their texture nulled and time reset, so the pool keeps
            // its size.
            bufferedFrame.reset();
        }
        HandlerThread handlerThread = this.renderThread;
        if (handlerThread != null) {
            // quitSafely lets messages that are already due run before the looper exits.
            handlerThread.quitSafely();
            this.renderThread = null;
        }
    }

    /**
     * Shows the frame for output time timeUs. It maps the time to a source time, makes sure the
     * window covers it by decoding or seeking as needed, then draws through drawBufferedFrame.
     */
    @Override
    public final void renderFrame(VideoFrame videoFrame, long timeUs) {
        boolean buffered;
        long mapTimestamp = mapTimestamp(timeUs);
        // The window covers the time in three cases: it lies between the first and last filled
        // slot; it lies past the last slot once that slot is marked as end of stream; or it lies
        // before the first slot when that slot is the source's first frame. Example: with slots at
        // 0..100000 µs and none flagged, 120000 is not covered and triggers decoding.
        if (this.bufferCount > 0 && ((mapTimestamp >= ((BufferedFrame) this.frameBuffers.get(0)).timeUs && mapTimestamp <= ((BufferedFrame) this.frameBuffers.get(this.bufferCount - 1)).timeUs) || ((mapTimestamp > ((BufferedFrame) this.frameBuffers.get(this.bufferCount - 1)).timeUs && ((BufferedFrame) this.frameBuffers.get(this.bufferCount - 1)).isLastFrame) || (mapTimestamp < ((BufferedFrame) this.frameBuffers.get(0)).timeUs && ((BufferedFrame) this.frameBuffers.get(0)).isFirstFrame)))) {
            buffered = true;
        } else {
            buffered = false;
        }
        if (!buffered) {
            // Keeps only the newest filled frame. The others are reset, the newest moves to slot
            // 0, and the old slot 0, now reset, takes its place, so a short step forward still has
            // a frame to show below the new time.
            if (this.bufferCount > 0) {
                for (int index = 0; index < this.bufferCount - 1; index++) {
                    ((BufferedFrame) this.frameBuffers.get(index)).reset();
                }
                Collections.swap(this.frameBuffers, 0, this.bufferCount - 1);
                this.bufferCount = 1;
            }
            MediaDecoder mediaDecoder = this.decoder;
            long decodedTimeUs = mediaDecoder.currentTimeUs;
            // Seeks when the target is at or behind the decoder's position, or beyond
            // segmentEndUs; otherwise decoding simply continues forward. In the 120000 example
            // with the decoder at 100000, no seek happens.
            if (mapTimestamp <= decodedTimeUs || mapTimestamp > mediaDecoder.segmentEndUs) {
                // A seek invalidates the kept frame too, so the window restarts empty.
                if (this.bufferCount > 0) {
                    ((BufferedFrame) this.frameBuffers.get(0)).reset();
                    this.bufferCount = 0;
                }
                mediaDecoder.seekTo(mapTimestamp);
                // Step back in 1 ms increments until the seek lands on a valid sample
                if (this.decoder.currentTimeUs < 0) {
                    long seekTimeUs = mapTimestamp;
                    // Trace for 2500 µs: the loop tries 1500, 500 and then -500, after which it
                    // ends whatever the result.
                    while (seekTimeUs >= 0 && this.decoder.currentTimeUs < 0) {
                        seekTimeUs -= 1000;
                        this.decoder.seekTo(seekTimeUs);
                    }
                }
            }
            while (true) {
                boolean decodeNextFrame = this.decoder.decodeNextFrame();
                // Pause check after every decode call: the loop blocks on frameLock until paused
                // is cleared and the monitor is notified. An interrupt becomes a RuntimeException.
                synchronized (this.frameLock) {
                    while (this.paused) {
                        try {
                            this.frameLock.wait();
                        } catch (InterruptedException e) {
                            Log.e("VideoRenderer", "onFrameDecoded: ", e);
                            throw new RuntimeException(e);
                        }
                    }
                }
                if (decodeNextFrame) {
                    MediaDecoder mediaDecoder2 = this.decoder;
                    long frameTimeUs = mediaDecoder2.currentTimeUs;
                    // updateTexImage latches the decoded image into the surface texture, and that
                    // surface texture is passed to textureRenderer's matrix holder before drawing.
                    mediaDecoder2.surfaceTexture.updateTexImage();
                    this.textureRenderer.textureMatrixHolder.setMatrix(this.decoder.surfaceTexture);
                    // When the window is full, the oldest slot is reset and moved to the end, so
                    // the window slides and keeps the newest maxBufferCount frames. Its
                    // framebuffer is kept for reuse.
                    if (this.bufferCount >= this.maxBufferCount) {
                        BufferedFrame bufferedFrame = (BufferedFrame) this.frameBuffers.remove(0);
                        bufferedFrame.reset();
                        this.frameBuffers.add(bufferedFrame);
                        this.bufferCount--;
                    }
                    BufferedFrame bufferedFrame2 = (BufferedFrame) this.frameBuffers.get(this.bufferCount);
                    int frameWidth = this.width;
                    int frameHeight = this.height;
                    GlResource glResource = bufferedFrame2.texture;
                    // A slot's framebuffer is created lazily and rebuilt if its size differs from
                    // the output size. A failed texture or framebuffer init leaves created null
                    // and throws.
                    if (glResource == null || glResource.getWidth() != frameWidth || bufferedFrame2.texture.getHeight() != frameHeight) {
                        GlResource glResource2 = bufferedFrame2.texture;
                        GlResource created = null;
                        if (glResource2 != null) {
                            GlResource.destroy(glResource2);
                            bufferedFrame2.texture = null;
                        }
                        if (frameWidth > 0 && frameHeight > 0) {
                            GlResource frameBuffer = new GlResource();
                            GlTexture2 texture = new GlTexture2();
                            if (!texture.init(frameWidth, frameHeight)) {
                                Log.e("FrameBuffer", "createInstanceWithTexAttached: texture init fail");
                            } else if (!frameBuffer.init()) {
                                texture.release();
                                Log.e("FrameBuffer", "createInstanceWithTexAttached: framebuffer init fail");
                            } else {
                                frameBuffer.attach(texture);
                                created = frameBuffer;
                            }
                        } else {
                            Log.e("FrameBuffer", "createInstanceWithTexAttached: illegal args " + frameWidth + " " + frameHeight);
                        }
                        bufferedFrame2.texture = created;
                        if (created == null || !created.isValid()) {
                            throw new RuntimeException("???");
                        }
                    }
                    // Draws the decoded image into the slot's framebuffer, so the frame survives
                    // the decoder moving on.
                    this.textureRenderer.beginDraw();
                    this.textureRenderer.setTexture("inputImageTexture", this.effectFilter);
                    this.textureRenderer.drawTexture(bufferedFrame2.texture);
                    GLES20.glUseProgram(0);
                    bufferedFrame2.timeUs = frameTimeUs;
                    // A frame matching init's first-frame time marks the slot as the source's
                    // start, so earlier requests can be served from the window.
                    if (frameTimeUs == this.lastTimeUs) {
                        bufferedFrame2.isFirstFrame = true;
                    }
                    this.bufferCount++;
                    // Stops once the stored frame reaches the target; drawBufferedFrame then picks
                    // it or the one before. In the example, decoding 133333 stops the loop, and
                    // the 100000 frame is drawn for 120000.
                    if (frameTimeUs >= mapTimestamp) {
                        break;
                    }
                } else {
                    // At end of output, the last filled slot is flagged, so later times beyond it
                    // are served from the window without decoding. A false result without end of
                    // stream throws.
                    if (this.decoder.outputEos) {
                        int count = this.bufferCount;
                        if (count > 0) {
                            ((BufferedFrame) this.frameBuffers.get(count - 1)).isLastFrame = true;
                        }
                        break;
                    } else {
                        throw new RuntimeException();
                    }
                }
            }
        }
        drawBufferedFrame(videoFrame, mapTimestamp);
    }

    /**
     * One window slot: a framebuffer holding a decoded frame, plus its source time and its start
     * and end flags.
     */
    public static final class BufferedFrame {
        public GlResource texture;
        public long timeUs;
        public boolean isFirstFrame;
        public boolean isLastFrame;

        public BufferedFrame() {
            reset();
        }

        /**
         * Clears the time and flags but keeps the texture, so a slot is reused without
         * reallocating its framebuffer. Long.MAX_VALUE makes reset slots sort after filled ones.
         */
        public final void reset() {
            timeUs = Long.MAX_VALUE;
            isLastFrame = false;
            isFirstFrame = false;
        }

        @Override
        public final String toString() {
            return android.support.v4.media.session.BuilderAppends.finish(android.support.v4.media.TextHelpers.startBuilder("VFrame{, srcTimeUs=")
                    .append(timeUs).append(", srcFirstFrame=").append(isFirstFrame).append(", srcLastFrame="), isLastFrame, '}');
        }
    }
}
