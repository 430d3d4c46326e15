/*
 * Turns download events for one face animation into main-thread updates for one of two hosts
 * chosen by type: 0 for AlbumFaChooseActivity, any other value for ProgressDialogHolder. START,
 * ING and SUCCESS each post a runnable for that host, and SUCCESS first unzips the archive on the
 * listener's own thread. FAIL posts something only when there is no network connection. pos and
 * exportVideo are passed unchanged to the runnables.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.config.ConfigUtil;

import app.listeners.ActivityTaskRunnable;
import app.listeners.DispatchRunnable;
import app.listeners.UiRunnable;
import app.dialog2.ProgressDialogHolder;
import download.CloudUploader;
import download.DownloadState;
import app.video.export.SwitchTask;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;

public final class FaceDownloadListener implements CloudUploader.DownloadListener {
    public final int type;
    public final Object obj;
    public final FaceAnim anim;
    public final int pos;
    public final boolean exportVideo;

    public FaceDownloadListener(Object obj, FaceAnim faceAnim, int i, boolean z, int i2) {
        this.type = i2;
        this.obj = obj;
        this.anim = faceAnim;
        this.pos = i;
        this.exportVideo = z;
    }

    @Override // download.CloudUploader.DownloadListener
    public void onDownloadUpdate(String str, long j, long j2, DownloadState downloadState) {
        switch (this.type) {
            case 0:
                AlbumFaChooseActivity albumFaChooseActivity = (AlbumFaChooseActivity) this.obj;
                FaceAnim faceAnim = this.anim;
                int i = this.pos;
                boolean z = this.exportVideo;
                int i2 = AlbumFaChooseActivity.DEFAULT_POSITION;
                // A failure while the network is still connected is dropped silently; only an
                // offline failure posts DispatchRunnable with code 11.
                if (downloadState == DownloadState.FAIL) {
                    if (!NetworkUtil.isNetworkConnected()) {
                        ThreadUtil.postToMain(new DispatchRunnable(albumFaChooseActivity, 11));
                        return;
                    }
                    return;
                }
                if (downloadState == DownloadState.ING) {
                    // The percent is j * 100 / j2 in long arithmetic and is then cast to int; for
                    // example, 350 of 1400 gives 25. A j2 of 0 throws ArithmeticException.
                    ThreadUtil.postToMain(new ActivityTaskRunnable(albumFaChooseActivity, (int) ((j * 100) / j2), 5));
                    return;
                }
                if (downloadState == DownloadState.SUCCESS) {
                    // The archive is unzipped before FaceAnimTaskRunnable type 0 is posted, so the
                    // files are in place when that runnable runs.
                    ConfigUtil.unzipAndDelete(faceAnim.getFileZipDir());
                    ThreadUtil.postToMain(new FaceAnimTaskRunnable(albumFaChooseActivity, i, faceAnim, z, 0));
                    return;
                } else {
                    if (downloadState == DownloadState.START) {
                        // UiRunnable receives the item position at download start, with code 6
                        // here and code 8 in the holder branch.
                        ThreadUtil.postToMain(new UiRunnable(albumFaChooseActivity, i, 6));
                        return;
                    }
                    return;
                }
            default:
                ProgressDialogHolder progressDialogHolder = (ProgressDialogHolder) this.obj;
                FaceAnim faceAnim2 = this.anim;
                int i3 = this.pos;
                boolean z2 = this.exportVideo;
                int i4 = ProgressDialogHolder.DEFAULT_POSITION;
                if (downloadState == DownloadState.FAIL) {
                    if (NetworkUtil.isNetworkConnected()) {
                        return;
                    }
                    // In the holder branch an offline failure posts SwitchTask with the animation
                    // and code 8, not a holder runnable.
                    ThreadUtil.postToMain(new SwitchTask(faceAnim2, 8));
                    return;
                } else if (downloadState == DownloadState.ING) {
                    // This is the same percent as above, posted for the holder with code 7.
                    ThreadUtil.postToMain(new ActivityTaskRunnable(progressDialogHolder, (int) ((j * 100) / j2), 7));
                    return;
                } else if (downloadState == DownloadState.SUCCESS) {
                    ConfigUtil.unzipAndDelete(faceAnim2.getFileZipDir());
                    ThreadUtil.postToMain(new FaceAnimTaskRunnable(progressDialogHolder, i3, faceAnim2, z2, 1));
                    return;
                } else {
                    if (downloadState == DownloadState.START) {
                        ThreadUtil.postToMain(new UiRunnable(progressDialogHolder, i3, 8));
                        return;
                    }
                    return;
                }
        }
    }
}
