/*
 * Receives the upload's progress, failure and result for AlbumShareActivity2, ignoring failure and
 * result once the share is cancelled. Progress fills the last part of the bar, and a failure leads
 * to cancelUpload. A result becomes a saved share code with up to three preview photos before
 * onShareFinished runs.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import app.editor.ShareCode;

import java.util.List;

public final class AlbumShareUploadListener implements ShareCodeManager.UploadListener {
    public final List projects;
    public final AlbumShareActivity2 shareActivity;

    public AlbumShareUploadListener(AlbumShareActivity2 albumShareActivity2, List list) {
        this.shareActivity = albumShareActivity2;
        this.projects = list;
    }

    /**
     * Maps upload progress from 0..1 to 60..100: a value of 0.5 gives 80.
     */
    @Override
    public final void onProgress(float f) {
        this.shareActivity.updateProgress((int) ((40.0f * f) + 60.0f));
    }

    @Override
    public final void onError() {
        if (!this.shareActivity.cancelled) {
            this.shareActivity.cancelUpload();
        }
    }

    /**
     * A null result saves nothing but still finishes the share. Preview example: albums with 2 and
     * 5 selected photos give both photos of the first album and one of the second.
     */
    @Override
    public final void onUploaded(ResultUpload resultUpload) {
        if (!this.shareActivity.cancelled) {
            ShareCode shareCode;
            if (resultUpload != null) {
                shareCode = new ShareCode(resultUpload.createTime, resultUpload.shareCode);
                // Keep at most three photos as the share code preview.
                for (Project project : (List<Project>) this.projects) {
                    if (project.projectAlbum != null && project.projectAlbum.selectPhotos.size() > 0) {
                        for (AlbumPhoto albumPhoto : project.projectAlbum.selectPhotos) {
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
                this.shareActivity.saveShareCode(shareCode);
            }
            this.shareActivity.onShareFinished();
        }
    }
}
