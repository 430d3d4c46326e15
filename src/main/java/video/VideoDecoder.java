/*
 * Decodes the first video track of a file path or content URI onto a Surface through a
 * DecodeSession and a DecodeWorker thread. setDataSource and setSurface store inputs that prepare
 * later reads. prepare builds the session's extractor, format and MediaCodec decoder, seeks to 0
 * and starts the worker. seekTo posts SeekCommands to the worker's queue, and onFrameAvailable
 * passes the worker's position to the seek listener. release stops and joins the worker before
 * releasing the session.
 */
package video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import player.SeekCompleteListener;

import codec.CodecBlacklist;
import codec.VideoPlayer;


import common.DateFormatUtils;

import decode.DecodeSession;

import java.io.IOException;

import util.uri.UriUtils;

import worker.DecodeWorker;
import worker.SeekCommand;
import worker.WorkerLoop;

public final class VideoDecoder implements VideoPlayer {
    /**
     * Replaced at the start of every prepare call, even one that fails; release releases it and
     * sets it to null.
     */
    public DecodeSession session;
    public String dataSource;
    public Surface surface;
    public SeekCompleteListener seekListener;
    public DecodeWorker worker;

    /**
     * The arguments are ignored; decoding uses the width and height read from the track in
     * prepare.
     */
    @Override
    public void setSize(int width, int height, float parW) {

    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public boolean prepare() {
        boolean ok = false;
        DecodeSession newSession = new DecodeSession();
        session = newSession;
        // prepare reads dataSource and surface once here, so setDataSource and setSurface have to
        // come before it.
        String path = dataSource;
        Surface outputSurface = surface;
        newSession.extractor = new MediaExtractor();
        // Every failure leaves this labeled block with break and keeps ok false, so prepare
        // returns false without starting a worker.
        init:
        {
            try {
                // Content URIs are opened through the ContentResolver of DateFormatUtils' static
                // context and handed to the extractor as a file descriptor, which the finally
                // closes after setDataSource.
                if (UriUtils.isContentUri(path)) {
                    Uri uri = Uri.parse(path);
                    ParcelFileDescriptor descriptor = DateFormatUtils.context.getContentResolver().openFileDescriptor(uri, "r");
                    if (descriptor == null) {
                        newSession.release();
                        break init;
                    }
                    try {
                        newSession.extractor.setDataSource(descriptor.getFileDescriptor());
                    } finally {
                        descriptor.close();
                    }
                } else {
                    newSession.extractor.setDataSource(path);
                }
            } catch (IOException e) {
                newSession.release();
                break init;
            }

            int trackIndex = -1;
            // The first track whose MIME type starts with "video" is used, and any other tracks
            // are skipped.
            for (int i = 0; i < newSession.extractor.getTrackCount(); i++) {
                if (newSession.extractor.getTrackFormat(i).getString("mime").startsWith("video")) {
                    trackIndex = i;
                    break;
                }
            }
            if (trackIndex < 0) {
                Log.e("ub.a", "Not Found Video Track!!!");
                newSession.release();
                break init;
            }
            newSession.extractor.selectTrack(trackIndex);
            newSession.format = newSession.extractor.getTrackFormat(trackIndex);
            if (newSession.format.containsKey("durationUs")) {
                newSession.durationUs = newSession.format.getLong("durationUs");
            }
            Log.e("duration format", "d:" + newSession.durationUs);
            // Preparation stops unless the session's duration, taken from durationUs when present,
            // is positive; width and height get the same check below.
            if (newSession.durationUs <= 0L) {
                newSession.release();
                break init;
            }
            if (newSession.format.containsKey("width")) {
                newSession.width = newSession.format.getInteger("width");
            }
            if (newSession.format.containsKey("height")) {
                newSession.height = newSession.format.getInteger("height");
            }
            if (newSession.width <= 0 || newSession.height <= 0) {
                newSession.release();
                break init;
            }
            int frameRate = newSession.format.containsKey("frame-rate") ? newSession.format.getInteger("frame-rate") : 0;
            if (frameRate > 0) {
                // This is the frame interval in microseconds: 30 fps gives 1/30 × 1,000,000 =
                // 33333. With no frame-rate or a zero one, 30000 is used.
                newSession.frameIntervalUs = (long) (1.0 / frameRate * 1000.0 * 1000.0);
            } else {
                newSession.frameIntervalUs = 30000L;
            }
            // The input buffer size is set to width × height bytes, e.g. 1920 × 1080 gives
            // 2,073,600.
            newSession.format.setInteger("max-input-size", newSession.width * newSession.height);
            // Both values are -1 when the extractor has no sample to read on the selected track.
            if (newSession.extractor.getSampleTrackIndex() == -1 && newSession.extractor.getSampleTime() == -1L) {
                break init;
            }
            String mime = newSession.format.getString("mime");
            if (TextUtils.isEmpty(mime)) {
                newSession.release();
                break init;
            }
            if (!CodecBlacklist.isFormatSupported(newSession.format)) {
                break init;
            }
            try {
                newSession.codec = MediaCodec.createDecoderByType(mime);
            } catch (Exception e) {
                Log.e("ub.a", "init: ", e);
                newSession.release();
                break init;
            }

            boolean configured;
            if (CodecBlacklist.isBlacklistedDevice()) {
                // grow the short side in steps of 16 until the decoder accepts the output size
                configured = false;
                // The short side starts at its own value capped at 160 and grows by 16 while below
                // 2000. For 1920 × 1080, the first try is 160 high and 160 × 1.777 = 284 wide,
                // rounded up to the next multiple of 16, 288. The next try is 320 × 176.
                int shortSide = Math.min(160, Math.min(newSession.width, newSession.height));
                boolean portrait = newSession.height > newSession.width;
                while (shortSide < 2000) {
                    if (portrait) {
                        int longSide = (int) ((float) newSession.height / newSession.width * shortSide);
                        if (longSide % 16 != 0) {
                            longSide = (longSide / 16 + 1) * 16;
                        }
                        newSession.format.setInteger("width", shortSide);
                        newSession.format.setInteger("height", longSide);
                    } else {
                        int longSide = (int) ((float) newSession.width / newSession.height * shortSide);
                        if (longSide % 16 != 0) {
                            longSide = (longSide / 16 + 1) * 16;
                        }
                        newSession.format.setInteger("width", longSide);
                        newSession.format.setInteger("height", shortSide);
                    }
                    try {
                        newSession.codec.configure(newSession.format, outputSurface, null, 0);
                        newSession.codec.start();
                        configured = true;
                        break;
                    } catch (Exception e) {
                        try {
                            // The failed codec is reset so it can be configured again at the next
                            // size; an error from reset is ignored.
                            newSession.codec.reset();
                        } catch (Exception ignored) {
                        }
                        shortSide += 16;
                    }
                }
            } else {
                try {
                    // Other devices get one configure attempt at the track's own size, and any
                    // exception fails preparation.
                    newSession.codec.configure(newSession.format, outputSurface, null, 0);
                    newSession.codec.start();
                    configured = true;
                } catch (Exception e) {
                    configured = false;
                }
            }
            if (!configured) {
                newSession.release();
                break init;
            }
            try {
                // prepare pauses 100 ms after start before the first seek; an interrupt is only
                // logged.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            newSession.bufferInfo = new MediaCodec.BufferInfo();
            try {
                // ok is set only if seeking to time 0 succeeds, so a throwing seek makes prepare
                // return false.
                newSession.seekTo(0L, false);
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!ok) return false;
        // The worker thread runs a WorkerLoop over the new session; callback is assigned after the
        // thread has started.
        worker = new DecodeWorker(session);
        worker.thread = new Thread(new WorkerLoop(worker, 0));
        worker.thread.setName("aacacacac");
        worker.thread.start();
        worker.callback = new DecodeWorker.Callback() {};
        return true;
    }

    @Override
    public void release() {
        if (worker != null) {
            // stopped is set and a command with time -1 queued before the thread is joined, so
            // session.release below runs only after the worker thread has ended.
            worker.stopped = true;
            try {
                worker.seekQueue.put(new SeekCommand(-1L, false));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (worker != null) {
            try {
                worker.thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Leftover seek commands are dropped along with the worker.
            worker.seekQueue.clear();
            worker = null;
        }

        if (session != null) {
            session.release();
            session = null;
        }
    }

    @Override
    public void onFrameAvailable() {
        if (seekListener!=null&&worker!=null){
            // The worker's position is reported only when both a listener and a worker exist.
            long position = worker.position;
            long currentTimeUs = worker.session.currentTimeUs;
            seekListener.onSeekComplete(position);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void seekTo(long timeUs, boolean seekMode) {
        // Seeks are queued for the worker rather than done here. Before a successful prepare or
        // after release there is no worker, and the call does nothing.
        if (worker != null) {
            try {
                worker.seekQueue.put(new SeekCommand(timeUs, seekMode));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setOnSeekCompletionListener(SeekCompleteListener listener) {
        this.seekListener = listener;
    }
}
