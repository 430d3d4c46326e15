/*
 * Starts the server trial on the album viewer only while the activity is neither finishing nor
 * destroyed, so it does nothing if it runs after the screen has closed.
 */
package com.velnoza.enhancefox.activity.album;

public final class ShowActivityRunnable implements Runnable {
    public final AlbumShowActivity activity;

    public ShowActivityRunnable(AlbumShowActivity albumShowActivity) {
        this.activity = albumShowActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        int i = AlbumShowActivity.DEFAULT_INDEX;
        this.activity.startServerTrial();
    }
}
