/*
 * Adapts CancellableTask to the share activity: execute starts the share through startShare, and
 * cancel does nothing.
 */
package com.velnoza.enhancefox.activity.album;

import listener2.CancellableTask;

public final class AlbumActivityCallback implements CancellableTask {
    public final AlbumShareActivity2 activity;

    @Override
    public final void cancel() {
    }

    public AlbumActivityCallback(AlbumShareActivity2 albumShareActivity2) {
        this.activity = albumShareActivity2;
    }

    @Override
    public final void execute() {
        this.activity.startShare();
    }
}
