/*
 * Error path of the photo existence check. It reports every requested path through the listener
 * and then counts down the latch, so uploadAlbums stops waiting at once and, since all paths are
 * listed, zips every photo.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.bean.share.RequestCheckFile;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import java.util.concurrent.CountDownLatch;

public final class AlbumShareCheckCallback implements ShareCodeManager.FileCheckListener {
    public final ShareCodeManager.MissingPathsListener listener;
    public final RequestCheckFile file;
    public final CountDownLatch latch;

    public AlbumShareCheckCallback(ShareCodeManager.MissingPathsListener missingPathsListener, RequestCheckFile requestCheckFile, CountDownLatch countDownLatch) {
        this.listener = missingPathsListener;
        this.file = requestCheckFile;
        this.latch = countDownLatch;
    }

    @Override
    public final void onError() {
        this.listener.onMissingPaths(this.file.picPaths);
        this.latch.countDown();
    }
}
