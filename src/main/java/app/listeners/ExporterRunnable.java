package app.listeners;

import app.video.player.VideoPlayer;

/**
 * Kind 1: the play clock of VPlayVideoView. It moves the player's target time from startUs on at
 * real-time speed, waking its decode loop once a frame interval, until endUs is reached, the
 * player is paused or it stops running; then the player counts as paused and no longer seeking.
 */
public final class ExporterRunnable implements Runnable {
    public final VideoPlayer player;
    public final long startUs;
    public final long endUs;
    public final int kind;

    public ExporterRunnable(VideoPlayer player, long startUs, long endUs, int kind) {
        this.player = player;
        this.startUs = startUs;
        this.endUs = endUs;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        VideoPlayer p = player;
        long startMs = System.currentTimeMillis();
        long stepMs = Math.max(1L, p.frameIntervalUs / 1000L);
        try {
            while (!p.paused && p.running) {
                long timeUs = startUs + (System.currentTimeMillis() - startMs) * 1000L;
                if (timeUs >= endUs) {
                    break;
                }
                synchronized (p.lock) {
                    p.lastFrameTimeUs = timeUs;
                    p.lock.notifyAll();
                }
                Thread.sleep(stepMs);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            p.paused = true;
            p.seeking = false;
        }
    }
}
