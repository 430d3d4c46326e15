/*
 * Receives upload events for an album share. Progress fills the last 40 percent of the bar, an
 * error cancels the upload, and a result is saved as a share code with up to three preview photo
 * paths before the share finishes. Both onError and onUploaded return at once when the activity's
 * cancelled flag is already set.
 */
package app.listeners;

import app.editor.ShareCode;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;

import java.util.ArrayList;

public final class AlbumUploadListener implements ShareCodeManager.UploadListener {
    public final MainActivity activity;

    @Override
    public final void onError() {
        AlbumShareActivity2 activity = this.activity;
        boolean isActivityAlive = MainActivity.activityAlive;
        if (activity.cancelled) {
            return;
        }
        activity.cancelUpload();
    }

    @Override
    public final void onProgress(float progress) {
        // Maps upload progress from 0 to 1 onto 60 to 100, and the int cast truncates; for
        // example, 0.5 becomes 80 and 0.99 becomes 99.
        activity.updateProgress((int) (progress * 40.0f + 60.0f));
    }

    @Override
    public final void onUploaded(ResultUpload resultUpload) {
        AlbumShareActivity2 activity = this.activity;
        boolean isActivityAlive = MainActivity.activityAlive;
        if (activity.cancelled) {
            return;
        }
        // A null result saves no share code, but onShareFinished still runs.
        if (resultUpload != null) {
            ShareCode shareCode = new ShareCode(resultUpload.createTime, resultUpload.shareCode);
            // Collects the first three edit paths across all projects in list order. The inner
            // break stops within one album, and the check after it stops the project loop.
            for (Project project : this.activity.projects) {
                ProjectAlbum projectAlbum = project.projectAlbum;
                // Projects without an album, or with an empty album, add no photos.
                if (projectAlbum != null && projectAlbum.albumPhotos.size() > 0) {
                    for (AlbumPhoto albumPhoto : project.projectAlbum.albumPhotos) {
                        shareCode.photos.add(albumPhoto.editPath);
                        if (shareCode.photos.size() == 3) {
                            break;
                        }
                    }
                }
                if (shareCode.photos.size() == 3) {
                    break;
                }
            }
            activity.saveShareCode(shareCode);
        }
        activity.onShareFinished();
    }

    public AlbumUploadListener(MainActivity activity) {
        this.activity = activity;
    }
}
