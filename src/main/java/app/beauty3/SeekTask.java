/*
 * Runs one seek on the session's player. It decides whether the decoder needs a real jump, then
 * polls decodeFrame until it reports a frame for the target, the player is marked pending, or the
 * tries run out, and reports progress to the listener. pending marks the seek as handled. Accurate
 * seeks clear the session's seekPending only if no newer seek was issued.
 */
package app.beauty3;

import app.video.VideoDecoder;
import app.video.VideoDecoder2;

public final class SeekTask implements Runnable {
    public final ExportSession session;
    public final long seekTimeUs;
    public final boolean previousFrame;
    public final boolean accurate;
    public final boolean notifyListener;
    public final int seekId;

    public SeekTask(ExportSession session, long seekTimeUs, boolean previousFrame, boolean accurate, int seekId) {
        this.session = session;
        this.seekTimeUs = seekTimeUs;
        this.previousFrame = previousFrame;
        this.accurate = accurate;
        this.notifyListener = true;
        this.seekId = seekId;
    }

    @Override
    public final void run() {
        ExportSession session = this.session;
        long seekTimeUs = this.seekTimeUs;
        boolean previousFrame = this.previousFrame;
        boolean accurate = this.accurate;
        boolean notifyListener = this.notifyListener;
        int seekId = this.seekId;
        final VideoDecoder2 player = session.player;
        if (player == null) {
            return;
        }
        // pending is cleared first; the paths that skip the seek set it back to true.
        player.pending = false;
        if (player.sourceType != 1) {
            player.pending = true;
        } else {
            VideoDecoder decoder = player.decoder;
            if (decoder == null) {
                player.pending = true;
            } else {
                // A non-accurate seek closer to the last one than durationUs / cachedFrameRate is
                // dropped.
                long max = player.durationUs / player.cachedFrameRate;
                boolean nearLastSeek = Math.abs(seekTimeUs - decoder.lastSeekTimeUs) < max && !accurate;
                if (nearLastSeek) {
                    player.pending = true;
                } else {
                    // div is the average key-frame spacing, or one second when there is no
                    // key-frame count; e.g. 10 s over 5 key frames gives 2 s.
                    long div = 1 * 1000 * 1000;
                    if (player.keyFrameCount > 0) {
                        div = player.durationUs / player.keyFrameCount;
                    }
                    // The extractor jumps only for a backward seek or one farther than that
                    // spacing, so short forward seeks keep decoding from the current position.
                    boolean bool1 = Math.abs(seekTimeUs - player.decoder.lastSeekTimeUs) > div
                            || seekTimeUs < player.decoder.lastSeekTimeUs;
                    // A coarse seek (fastSeek, set by seekPreview) always jumps the extractor.
                    if (player.fastSeek) {
                        player.fastSeek = false;
                        bool1 = true;
                    }
                    if (bool1) {
                        player.decoder.seekTo(seekTimeUs);
                    }
                    // Up to 399 polls (199 non-accurate), plus 200 more when key frames are 2 s or
                    // more apart, with a 2 ms sleep whenever no frame was decoded.
                    int tries = accurate ? 400 : 200;
                    if (div >= 2 * 1000 * 1000) {
                        tries += 200;
                    }
                    // previousFrame aims one threshold step earlier than the requested time.
                    long targetUs = previousFrame ? seekTimeUs - max : seekTimeUs;
                    // an exception skips the listener and leaves pending unset
                    try {
                        while (--tries > 0) {
                            if (player.pending) {
                                break;
                            }
                            if (!player.finished) {
                                break;
                            }
                            boolean decoded;
                            VideoDecoder current = player.decoder;
                            // Decoding holds the decoder's monitor.
                            synchronized (current) {
                                decoded = current.decodeFrame(false, targetUs);
                            }
                            if (!decoded) {
                                Thread.sleep(2L);
                            } else {
                                break;
                            }
                        }
                        VideoDecoder2.Listener listener = player.listener;
                        // Progress is reported only when nothing marked the seek pending during
                        // polling.
                        if (listener != null && notifyListener) {
                            if (!player.pending) {
                                listener.onProgress(seekTimeUs,
                                        player.decoder.lastSeekTimeUs,
                                        player.durationUs, player.rangeStartUs, player.rangeEndUs, accurate);
                            }
                        }
                        player.pending = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (accurate) {
            // seekId must still match seekCounter, so a newer seek keeps seekPending set.
            if (session.seekCounter == seekId) {
                session.seekPending = false;
            }
        }
    }
}
