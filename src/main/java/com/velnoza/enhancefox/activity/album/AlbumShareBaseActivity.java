package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.Project;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Album cloud share over AlbumShareActivity2, under the names the share tasks call: the existence
 * check of the files to upload, the upload that waits for it, and the share button.
 */
public class AlbumShareBaseActivity extends AlbumShareActivity2 {

    /** Asks the server which of paths it already holds; the answer counts latch down. */
    public final void uploadFiles(List<String> paths, CountDownLatch latch, ShareCodeManager.MissingPathsListener listener) {
        checkPhotosExist(paths, latch, listener);
    }

    /** Waits for the existence check, then uploads what is missing. Blocks: call off the main thread. */
    public final void waitForUpload(CountDownLatch latch, List<Project> projects, int photoCount) {
        uploadAlbums(latch, projects, photoCount);
    }

    /** The share button. */
    public void handleActionClick() {
        startShare();
    }
}
