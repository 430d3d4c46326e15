/*
 * Performs one seek, chosen by type. Type 0 is sent by VideoFilter.setTargetTime to the player
 * thread. It passes the open-framework flag on and seeks the GlVideoPlayer's decoder unless the
 * player is released or abandoned. Other types seek a FrameSynchronizer, with a two-permit
 * freeSlots semaphore gating the decoding. In sync mode, decodePre and decodePost fill a window
 * from pendingTime to pendingSeek; in normal mode, decoder.seekTo and decodeNormal are used. A
 * progress or release task is then posted to the render side.
 */
package app.render2;

import android.util.Log;

import app.video.player.TaskRunnable2;

import codec.VideoPlayer;

import com.google.android.play.core.assetpacks.VideoPlayerHolder;

import frame.sync.FrameSynchronizer;
import frame.sync.ProgressTask;
import frame.sync.ReleaseTask;

import media.yuv.YuvDecoder;

import openframework.OpenFrameworkPlayer;

public final class SeekTask implements Runnable {
    public final int type;

    public final Object target;

    public final boolean accurate;

    public final long time;

    public SeekTask(Object target, long time, boolean accurate, int type) {
        this.type = type;
        this.target = target;
        this.time = time;
        this.accurate = accurate;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                GlVideoPlayer owner = (GlVideoPlayer) target;
                long time = this.time;
                boolean sync = this.accurate;
                // Seeks that arrive after PrepareTask gave up, or after release, are dropped.
                if (owner.released || owner.abandoned) return;

                VideoPlayerHolder holder = owner.mediaPlayer;
                boolean workaround = owner.useOpenFramework;
                VideoPlayer videoPlayer = (VideoPlayer) holder.player;
                // The flag is copied on every seek, so a change made through setUseOpenFramework
                // applies from the next seek.
                if (videoPlayer instanceof OpenFrameworkPlayer) {
                    ((OpenFrameworkPlayer) videoPlayer).decoder.useOpenFramework = workaround;
                }
                videoPlayer.seekTo(time, sync);
            }
            break;

            default: {
                FrameSynchronizer owner = (FrameSynchronizer) target;
                long toSeekTime = time;
                boolean asyncMode = accurate;
                Log.e("OfFrameVideoSynchronize", "ppppp: seek ddddd: " + toSeekTime + "  " + owner.lastFrameTime);
                // Same time as the last frame: only the render task is posted, with no decoding
                // and no permits taken.
                if (toSeekTime == owner.lastFrameTime) {
                    owner.postOnRender(-1, 1, new TaskRunnable2(owner, toSeekTime, 5));
                    return;
                }

                int newSyncMode = owner.syncPending ? 1 : 0;
                // Switching between sync and normal mode resets the window to -1, so the next sync
                // seek decodes both sides from scratch.
                if (owner.syncMode != newSyncMode) {
                    owner.syncMode = newSyncMode;
                    owner.pendingTime = -1;
                    owner.pendingSeek = -1;
                }

                if (owner.syncPending) {
                    owner.lastTime = toSeekTime;

                    // The target lies inside the window already decoded, e.g. 1500 with a window
                    // of 1000 to 2000, so only progress is reported.
                    if (toSeekTime >= owner.pendingTime
                            && toSeekTime <= owner.pendingSeek) {
                        owner.lastFrameTime = toSeekTime;
                        long pendingTime = owner.pendingTime;
                        long pendingSeek = owner.pendingSeek;
                        owner.postOnRender(1, 1, new ProgressTask(owner, pendingTime, pendingSeek, toSeekTime));
                        return;
                    }

                    System.currentTimeMillis();
                    try {
                        // Takes both permits. Each branch below then makes exactly two steps,
                        // counting every single-permit release and every decodePre or decodePost
                        // call.
                        owner.freeSlots.acquire(2);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    if (owner.pendingTime == -1 && owner.pendingSeek == -1) {
                        owner.decodePre(toSeekTime);
                        owner.decodePost(toSeekTime);
                    } else {
                        // Take a window of 1000 to 2000 and frameToleranceUs of 40. Target 950 is
                        // below 960, so both sides are decoded. Target 980 is within tolerance, so
                        // one permit is released and only decodePre runs.
                        if (toSeekTime < owner.pendingTime) {
                            boolean slicedDecoding;
                            slicedDecoding = toSeekTime < owner.pendingTime - owner.decoder.frameToleranceUs;
                            if (!slicedDecoding) {
                                owner.freeSlots.release(1);
                            }

                            owner.decodePre(toSeekTime);
                            if (slicedDecoding) owner.decodePost(toSeekTime);

                        } else {
                            if (toSeekTime <= owner.pendingSeek) {
                                owner.freeSlots.release(2);
                            } else {
                                // Past the window, with the same numbers: 2100 exceeds 2040 and
                                // decodes both sides, while 2030 releases one permit and calls
                                // only decodePost.
                                if (toSeekTime > owner.pendingSeek + owner.decoder.frameToleranceUs) {
                                    owner.decodePre(toSeekTime);
                                } else {
                                    owner.freeSlots.release(1);
                                }
                                owner.decodePost(toSeekTime);
                            }
                        }
                    }

                    owner.lastFrameTime = toSeekTime;

                    // Blocks until both permits are available again, then hands them back, before
                    // progress is posted.
                    try {
                        owner.freeSlots.acquire(2);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    } finally {
                        owner.freeSlots.release(2);
                    }
                    long pendingTime = owner.pendingTime;
                    long pendingSeek = owner.pendingSeek;

                    owner.postOnRender(1, 1, new ProgressTask(owner, pendingTime, pendingSeek, toSeekTime));
                } else {

                    Log.e("OfFrameVideoSynchronize", "ppppp: seekToRealNormal: " + toSeekTime);
                    System.currentTimeMillis();
                    try {
                        // Net effect: one permit is kept, which the branches below release
                        // directly when nothing is decoded.
                        owner.freeSlots.acquire(2);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    } finally {
                        owner.freeSlots.release(1);
                    }

                    if (asyncMode) {
                        owner.lastTime = toSeekTime;
                        // Negative targets decode from 0, e.g. -5000 becomes 0, while lastTime and
                        // lastFrameTime keep -5000.
                        long newSeekUs = toSeekTime < 0 ? 0 : toSeekTime;

                        owner.lastFrameTime = toSeekTime;
                        owner.decoder.seekTo(newSeekUs);
                        owner.decodeNormal(newSeekUs);
                    } else {
                        owner.lastTime = toSeekTime;
                        long newSeekUs = toSeekTime < 0 ? 0 : toSeekTime;
                        long oldSeekUs = owner.lastFrameTime;
                        owner.lastFrameTime = toSeekTime;

                        YuvDecoder videoDecoder = owner.decoder;
                        if (newSeekUs > videoDecoder.durationUs) {
                            owner.freeSlots.release(1);
                        } else {
                            boolean forwardRelativeOld = newSeekUs > oldSeekUs;
                            // Take a previous time of 1000 and currentUs of 1200. Target 1100 is
                            // forward and already covered, so nothing is decoded.
                            if (newSeekUs <= videoDecoder.currentUs && forwardRelativeOld) {
                                // adjacent frame
                                owner.freeSlots.release(1);
                            } else {
                                // seek again when starting over, going back, or jumping past the next frame
                                long nextFrameUs = owner.decoder.nextFrameUs;
                                // Take a previous time of 1000, currentUs of 1200 and nextFrameUs
                                // of 1400. Target 1500 then triggers seekTo before decodeNormal.
                                // With nextFrameUs at 1600, decoding carries on from the current
                                // position instead. A nextFrameUs of -1 disables this jump test.
                                if (newSeekUs == 0 || !forwardRelativeOld || (nextFrameUs != -1 && newSeekUs > nextFrameUs)) {
                                    owner.decoder.seekTo(newSeekUs);
                                    Log.e("OfFrameVideoSynchronize", "ppppp:videoDecoder.seekFile: " + newSeekUs + "  " + forwardRelativeOld + "  " + owner.decoder.nextFrameUs + "  " + oldSeekUs);
                                }
                                owner.decodeNormal(newSeekUs);
                            }
                        }
                    }

                    try {
                        owner.freeSlots.acquire(2);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    } finally {
                        owner.freeSlots.release(2);
                    }

                    // Sent only once both permits are back, after the decoding above.
                    owner.postOnRender(1, 1, new ReleaseTask(owner, 1));
                }
            }

            break;
        }
    }
}
