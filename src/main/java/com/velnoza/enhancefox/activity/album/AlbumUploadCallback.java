/*
 * Receives ShareCodeManager upload events for the share activity and ignores all of them once the
 * activity is cancelled. Progress is mapped onto the top part of the activity's progress bar, and
 * a result is saved as a ShareCode with a few photo paths. An error cancels the upload.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import app.editor.ShareCode;

import java.util.List;

public final class AlbumUploadCallback implements ShareCodeManager.UploadListener {
    public final AlbumShareActivity2 activity;

    public final List photos;

    public AlbumUploadCallback(AlbumShareActivity2 activity, List photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public final void onProgress(float f) {
        // An upload fraction of 0.5 maps to 0.5 × 40 + 60 = 80 percent.
        AlbumShareActivity2 albumShareActivity2 = this.activity;
        if (albumShareActivity2.cancelled) {
            return;
        }
        // upload covers the range from 60 to 100 percent
        albumShareActivity2.updateProgress((int) (f * 40.0f + 60.0f));
    }

    @Override
    public final void onUploaded(ResultUpload resultUpload) {
        if (!this.activity.cancelled) {
            // A null result skips saving, but onShareFinished still runs.
            if (resultUpload != null) {
                ShareCode shareCode = new ShareCode(resultUpload.createTime, resultUpload.shareCode);
                // Only the first three edited photo paths are stored with the code.
                for (AlbumPhoto albumPhoto : (List<AlbumPhoto>) this.photos) {
                    shareCode.photos.add(albumPhoto.editPath);
                    if (shareCode.photos.size() == 3) {
                        break;
                    }
                }
                this.activity.saveShareCode(shareCode);
            }
            this.activity.onShareFinished();
        }
    }

    @Override
    public final void onError() {
        AlbumShareActivity2 albumShareActivity2 = this.activity;
        if (albumShareActivity2.cancelled) {
            return;
        }
        albumShareActivity2.cancelUpload();
    }
}
