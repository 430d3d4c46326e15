/*
 * Uploads the user's selected album photos to a cloud share and records the result locally.
 * startShare clears the cancel flag and shows a progress dialog. Once the asset pack is downloaded
 * or the model is loaded, it hands off to the subclass hook onPrepareShare. The upload methods
 * then score each photo's NSFW level, wait on a latch for the server's file check, zip the files
 * whose "projectId/fileName" key is in existingPaths, and post the JSON request with the archive.
 * Progress fills one dialog in three bands, and on success up to three photos are saved as small
 * history thumbnails under the returned share code. The shared cancelled flag is checked between
 * steps, so a cancel or an error stops later work.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.share.AlbumParamDto;
import com.velnoza.enhancefox.bean.share.RequestAlbumRemark;
import com.velnoza.enhancefox.bean.share.RequestCheckFile;
import com.velnoza.enhancefox.bean.share.ResultCheckFile;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.bean.share.UploadDataPayloadReq;
import com.velnoza.enhancefox.bean.share.UploadPicParam;
import com.velnoza.enhancefox.history.AlbumShareSaver;
import com.velnoza.enhancefox.listener.DialogCallback;
import com.velnoza.enhancefox.manager.UploadManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.model.ShareRecord;
import com.velnoza.enhancefox.model.event.ShareStatusEvent;
import com.velnoza.enhancefox.server.PostMan;
import com.velnoza.enhancefox.util.AppConfig;
import util.AssetPackUtil;
import util.NsfwDetector;
import util3.PathConfig;
import com.velnoza.enhancefox.util.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ZipUtils.ZipItem;
import com.velnoza.enhancefox.view.dialog.DownloadPhotoDialog;
import com.velnoza.enhancefox.view.dialog.UploadFailDialog;
import app.util3.FileUtil;
import com.prilaren.utils.JsonUtil;

import nsfw.NsfwResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.Analytics;
import zip.ZipUtil;

/**
 * Subclasses supply onPrepareShare, onUploadFinished and canShare, while this class owns the
 * dialogs and the upload pipeline; onCreate registers it with EventBus so the deferred type-7
 * resume path works.
 */
public class BaseShareActivity extends BaseActivity {
    /**
     * Holds keys of the form projectId + separator + fileName. The upload loops zip only photos
     * whose key appears here, so it must be filled before the latch opens; it is read from the
     * background thread.
     */
    public List<String> existingPaths = new ArrayList<>();
    /**
     * Static, so it keeps counting across activity instances; it is incremented just before each
     * upload call and passed to UploadManager along with the total.
     */
    public static int uploadCount = 0;
    private DownloadPhotoDialog progressDialog;
    private UploadFailDialog uploadFailDialog;
    private UploadFailDialog cancelDialog;

    /**
     * Set by the cancel dialog and by onUploadError, and cleared only in startShare. Every stage
     * of the background work and each upload callback checks it and returns early.
     */
    protected boolean cancelled = false;

    /**
     * Created lazily once; confirming retries the whole flow through startShare, which clears
     * cancelled again.
     */
    private UploadFailDialog getUploadFailDialog() {
        if (uploadFailDialog == null) {
            uploadFailDialog = new UploadFailDialog(this,
                    R.string.upload_fail_tips, R.string.retry, R.string.cancel, new DialogCallback() {
                @Override
                public void onConfirm() {
                    startShare();
                }

                @Override
                public void cancel() {

                }
            });
        }

        return uploadFailDialog;
    }

    /**
     * Hook called when the model is ready, either directly from startShare or from a type-7
     * ShareStatusEvent in onMessage.
     */
    protected void onPrepareShare() {
    }

    /**
     * Called after a successful upload callback, including when resultUpload is null and no record
     * is saved.
     */
    protected void onUploadFinished() {

    }

    // Progress: 0-30 scoring photos, 30-60 zipping, 60-100 uploading.
    protected void uploadProjectPhotos(Project project, List<AlbumPhoto> albumPhotos, CountDownLatch latch) {
        // Runs entirely on a background thread because it blocks on the latch and loads bitmaps.
        // buildAlbumParam dereferences project.projectAlbum, so that field must be non-null.
        ThreadUtil.runOnBackground(() -> {
            if (cancelled) {
                return;
            }
            UploadDataPayloadReq req = new UploadDataPayloadReq();
            req.userId = UserManager.getInstance().getUserId();
            req.albumParams = new ArrayList<>();

            AlbumParamDto albumParamDto = buildAlbumParam(project);
            req.albumParams.add(albumParamDto);

            List<ZipItem> uploadPaths = new ArrayList<>();

            // Counts only photos whose file exists, so when files are missing the first band ends
            // below 30; for example, 3 existing photos out of 10 end at 9%.
            int loadCount = 0;
            for (AlbumPhoto albumPhoto : albumPhotos) {
                if (cancelled) {
                    return;
                }
                File file = new File(albumPhoto.editPath);
                if (file.exists()) {
                    UploadPicParam picParam = new UploadPicParam();
                    picParam.picName = file.getName();
                    albumParamDto.picParams.add(picParam);
                    // A score of 0 is treated as not yet scored; a cached non-zero score is reused
                    // and skips loading the bitmap.
                    if (albumPhoto.nsfwScore != 0) {
                        picParam.nsfwScore = albumPhoto.nsfwScore;
                    } else {
                        Bitmap bitmap = AppConfig.loadBitmap(albumPhoto.editPath, 500, "png");
                        NsfwResult nsfwResult = NsfwDetector.getInstance().detect(bitmap);
                        AppConfig.recycleBitmap(bitmap);
                        // If detection returns null, picParam keeps its default score and the
                        // photo stays at 0, so it is scored again on the next share.
                        if (nsfwResult != null) {
                            picParam.nsfwScore = nsfwResult.getScore();
                            albumPhoto.nsfwScore = nsfwResult.getScore();
                        }
                    }
                    loadCount++;
                    // Float division avoids integer truncation: 4 of 8 photos gives 0.5 × 30 =
                    // 15%.
                    updateProgress((int) (loadCount * 1.0f / albumPhotos.size() * 30));
                }
            }

            // Persists the newly cached scores before waiting, so they are kept even if the share
            // is cancelled later.
            project.saveProjectInfo();
            try {
                // Blocks until the latch reaches zero. checkFilesExist counts the latch down after
                // its callback, so when it is given the same latch, existingPaths is set before
                // the filter loop below. An interruption is only logged and the flow continues.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (cancelled) {
                return;
            }

            // Only files the server reported as missing are zipped and uploaded.
            for (AlbumPhoto albumPhoto : albumPhotos) {
                if (cancelled) {
                    return;
                }
                File file = new File(albumPhoto.editPath);
                if (file.exists()) {
                    // Uses the same key format as existingPaths and as the entry name inside the
                    // archive: the project id folder, which matches albumDirName, then the file
                    // name.
                    String zipPath = project.id + File.separator + file.getName();
                    if (existingPaths.contains(zipPath)) {
                        uploadPaths.add(new ZipItem(zipPath, albumPhoto.editPath));
                    }
                }
            }

            // Zipping and uploading continue on this same background thread.
            uploadShareData(albumPhotos, req, uploadPaths);
        });
    }

    /**
     * Multi-project form of uploadProjectPhotos. It does not switch threads itself, so the caller
     * must run it off the main thread, because it blocks on scoring, the latch and zipping.
     * totalCount only scales progress and is passed to the upload.
     */
    protected void uploadProjects(CountDownLatch latch, List<Project> shareProjects, int totalCount) {
        if (cancelled) {
            return;
        }

        UploadDataPayloadReq req = new UploadDataPayloadReq();
        req.userId = UserManager.getInstance().getUserId();
        req.albumParams = new ArrayList<>();

        List<ZipItem> uploadPaths = new ArrayList<>();

        int loadCount = 0;
        for (int i = 0; i < shareProjects.size(); i++) {
            Project project = shareProjects.get(i);
            ProjectAlbum projectAlbum = project.projectAlbum;
            // Projects with no album or no selected photos add no album entry, yet saveProjectInfo
            // below still runs for each project.
            if (projectAlbum != null && projectAlbum.selectPhotos.size() > 0) {
                AlbumParamDto albumParamDto = buildAlbumParam(project);
                req.albumParams.add(albumParamDto);

                for (int j = 0; j < projectAlbum.selectPhotos.size(); j++) {
                    AlbumPhoto albumPhoto = projectAlbum.selectPhotos.get(j);
                    if (cancelled) {
                        return;
                    }
                    File file = new File(albumPhoto.editPath);
                    if (file.exists()) {
                        UploadPicParam picParam = new UploadPicParam();
                        picParam.picName = file.getName();
                        albumParamDto.picParams.add(picParam);
                        if (albumPhoto.nsfwScore != 0) {
                            picParam.nsfwScore = albumPhoto.nsfwScore;
                        } else {
                            Bitmap bitmap = AppConfig.loadBitmap(albumPhoto.editPath, 500, "png");
                            NsfwResult nsfwResult = NsfwDetector.getInstance().detect(bitmap);
                            AppConfig.recycleBitmap(bitmap);
                            if (nsfwResult != null) {
                                picParam.nsfwScore = nsfwResult.getScore();
                                albumPhoto.nsfwScore = nsfwResult.getScore();
                            }
                        }
                        loadCount++;
                        // Progress is measured against totalCount rather than per project: the 5th
                        // scored photo of 20 gives 7%.
                        updateProgress((int) (loadCount * 1.0f / totalCount * 30));
                    }
                }
            }
            project.saveProjectInfo();
        }


        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (cancelled) {
            return;
        }

        // Second pass, run after the server check, builds the archive list; entries follow project
        // order, then selection order.
        for (int i = 0; i < shareProjects.size(); i++) {
            Project project = shareProjects.get(i);
            ProjectAlbum projectAlbum = project.projectAlbum;
            if (projectAlbum != null && projectAlbum.selectPhotos.size() > 0) {
                for (int j = 0; j < projectAlbum.selectPhotos.size(); j++) {
                    AlbumPhoto albumPhoto = projectAlbum.selectPhotos.get(j);
                    if (cancelled) {
                        return;
                    }
                    File file = new File(albumPhoto.editPath);
                    if (file.exists()) {
                        String zipPath = project.id + File.separator + file.getName();
                        if (existingPaths.contains(zipPath)) {
                            uploadPaths.add(new ZipItem(zipPath, albumPhoto.editPath));
                        }
                    }
                }
            }
        }

        if (cancelled) {
            return;
        }

        // One-element holder that stays null when nothing needs uploading; in that case null is
        // passed as the archive path and emptyFile tells the server there is no archive.
        final String[] zipPath = {null};

        if (uploadPaths.size() > 0) {
            zipPath[0] = PathConfig.tempPath + File.separator + "ziporiginal.zip";
            // Fixed temporary name, deleted first so an archive from an earlier share is not
            // reused.
            FileUtil.deleteFile(zipPath[0]);
            ZipUtil.zipFiles(uploadPaths, zipPath[0], p -> {
                // Zip progress p from 0 to 1 maps into the 30–60 band; p = 0.5 gives 45%.
                updateProgress((int) (30 + p * 30));
            });
        } else {
            req.emptyFile = true;
        }

        if (cancelled) {
            return;
        }

        uploadCount++;
        UploadManager.getInstance().upload(uploadCount, totalCount, zipPath[0],
                JsonUtil.serialize(req), new UploadManager.UploadCallback() {
                    @Override
                    public void onSuccess(ResultUpload resultUpload) {
                        if (cancelled) {
                            return;
                        }

                        // A null result skips the history record but still finishes the flow.
                        if (resultUpload != null) {
                            ShareRecord shareRecord = new ShareRecord(resultUpload.createTime,
                                    resultUpload.shareCode);
                            // Collects at most three photo paths across projects, in order. The
                            // inner break ends the current project and the outer check skips the
                            // remaining projects.
                            for (Project project : shareProjects) {
                                if (project.projectAlbum == null) {
                                    continue;
                                }
                                String path;
                                for (AlbumPhoto albumPhoto : project.projectAlbum.selectPhotos) {
                                    path = albumPhoto.editPath;
                                    shareRecord.photos.add(path);
                                    if (shareRecord.photos.size() == 3) {
                                        break;
                                    }
                                }

                                if (shareRecord.photos.size() == 3) {
                                    break;
                                }
                            }

                            // Blocks this callback's thread until all thumbnails are written.
                            saveSharedPhotos(shareRecord);
                        }
                        onUploadFinished();
                    }

                    @Override
                    public void onError() {
                        // Ignored after a cancel, so no retry dialog appears once the user has
                        // stopped the share.
                        if (cancelled) {
                            return;
                        }
                        onUploadError();
                    }

                    @Override
                    public void onProgress(float progress) {
                        // Upload progress maps into the 60–100 band; 0.25 gives 70%.
                        updateProgress((int) (60 + progress * 40));
                    }
                });
    }

    // Saves a downscaled copy of the photo into the history folder of the share code.
    static void saveHistoryPhoto(String path, ShareRecord shareRecord, List historyPhotos, CountDownLatch countDownLatch) {
        String code = shareRecord.getCode();
        // Subtracting a random 0–999 ms makes names from saves started in the same millisecond
        // unlikely to collide.
        long time = System.currentTimeMillis() - new Random().nextInt(1000);
        String savePath = PathConfig.rootPath + "history" + File.separator + code + File.separator + time + ".png";
        Bitmap bitmap = AppConfig.loadBitmap(path, 300, "png");
        AppConfig.saveBitmap(bitmap, savePath);
        AppConfig.recycleBitmap(bitmap);
        // Several background threads add to the same list, so access is synchronized on it; the
        // resulting order is completion order, not input order.
        synchronized (historyPhotos) {
            historyPhotos.add(savePath);
        }
        // Counted down only after the path is added, so once the latch opens the list holds every
        // saved path.
        countDownLatch.countDown();
    }

    public void saveSharedPhotos(ShareRecord shareRecord) {
        // Filled by the thumbnail tasks and then swapped in for the original paths.
        final List<String> sharePhotos = new ArrayList<>();

        // One count per photo; with no photos the latch starts at zero, await returns at once, and
        // the record is saved with an empty list.
        CountDownLatch countDownLatch = new CountDownLatch(shareRecord.photos.size());

        for (int i = 0; i < shareRecord.photos.size(); i++) {
            final String path = shareRecord.photos.get(i);
            ThreadUtil.runOnBackground(() -> saveHistoryPhoto(path, shareRecord, sharePhotos, countDownLatch));
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The record keeps the thumbnail paths rather than the edited originals.
        shareRecord.photos = sharePhotos;
        AlbumShareSaver.save(shareRecord);
    }

    /**
     * Subclasses return false to block sharing; startShare then logs an event and shows the limit
     * toast.
     */
    protected boolean canShare() {
        return true;
    }

    public void startShare() {
        if (!canShare()) {
            Analytics.logEvent("历史页_相册_云分享_上传_100上限", "3.5");
            ToastHelper.show(R.string.share_limit);
            return;
        }

        Analytics.logEvent("历史页_相册_云分享_分享", "3.5");

        // Cleared here so that a retry after an error or a cancel runs the pipeline again.
        cancelled = false;

        DownloadPhotoDialog progressDialog = getProgressDialog();

        progressDialog.show();
        progressDialog.setProgress("0%");

        Log.e("BaseShareActivity", "showShareDialog: publish");

        // The NSFW model must be available before photos can be scored.
        if (!AssetPackUtil.isDownloaded("asset_pack_nsfw_model_param") && !MyApplication.modelLoaded) {
            // Only starts the download; onPrepareShare is not called on this path, and the flow
            // continues when onMessage receives a type-7 event.
            ThreadUtil.runOnBackground(() -> AssetPackUtil.download());
        } else {
            onPrepareShare();
        }
    }

    /**
     * Builds one album entry. albumDirName is the project id as text, which matches the first
     * segment of the zip keys, and the remark is the album's dates and location serialized to
     * JSON. picParams starts empty for the callers to fill.
     */
    protected AlbumParamDto buildAlbumParam(Project project) {
        ProjectAlbum projectAlbum = project.projectAlbum;
        AlbumParamDto albumParamDto = new AlbumParamDto();
        albumParamDto.albumDirName = project.id + "";
        albumParamDto.albumName = projectAlbum.name;
        RequestAlbumRemark remark = new RequestAlbumRemark();
        remark.startDate = projectAlbum.startDate;
        remark.endDate = projectAlbum.endDate;
        remark.location = projectAlbum.location;
        albumParamDto.albumRemark = JsonUtil.serialize(remark);
        albumParamDto.picParams = new ArrayList<>();
        return albumParamDto;
    }

    /**
     * Asks the server which of picPaths it lacks; the callback runs before the latch is counted
     * down.
     */
    protected void checkFilesExist(List<String> picPaths, CountDownLatch latch, UploadManager.FileListCallback callback) {
        RequestCheckFile requestCheckFile = new RequestCheckFile();
        requestCheckFile.userId = UserManager.getInstance().getUserId();
        requestCheckFile.picPaths = picPaths;
        UploadManager.getInstance().checkFiles(JsonUtil.serialize(requestCheckFile), new UploadManager.CheckCallback() {
            @Override
            public void onResult(ResultCheckFile resultCheckFile) {
                // A null result or a null list falls back to the full request, so every file is
                // treated as missing and uploaded; onError does the same.
                if (resultCheckFile != null && resultCheckFile.notExistPicPaths != null) {
                    callback.onFilesChecked(resultCheckFile.notExistPicPaths);
                } else {
                    callback.onFilesChecked(requestCheckFile.picPaths);
                }
                // Counting down after the callback lets a thread waiting in uploadProjects or
                // uploadProjectPhotos see the callback's changes.
                latch.countDown();
            }

            @Override
            public void onError() {
                callback.onFilesChecked(requestCheckFile.picPaths);
                latch.countDown();
            }
        });
    }

    /**
     * Created once. Confirming marks the share cancelled and aborts the upload, so the background
     * loops stop at their next check; declining reopens the progress dialog.
     */
    public UploadFailDialog getCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new UploadFailDialog(this, R.string.cancel_download_tips,
                    new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            cancelled = true;
                            Analytics.logEvent("历史页_相册_云分享_取消", "3.5");
                            PostMan.getInstance().cancelUpload();
                        }

                        @Override
                        public void cancel() {
                            getProgressDialog().show();
                        }
                    });
        }
        return cancelDialog;
    }

    /**
     * Created once and reused across shares; its cancel button opens the cancel dialog rather than
     * stopping the share at once.
     */
    protected DownloadPhotoDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new DownloadPhotoDialog(this, R.string.upload_photo_tips,
                    new DownloadPhotoDialog.ProgressListener() {
                        @Override
                        public void onCancelClick() {
                            getCancelDialog().show();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
        }
        return progressDialog;
    }

    /**
     * Sets cancelled so later callbacks and loop checks stop. Then, on the main thread, it swaps
     * the progress dialog for the retry dialog, skipping this if the activity is finishing or
     * destroyed.
     */
    protected void onUploadError() {
        cancelled = true;

        ThreadUtil.runOnMainDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                getProgressDialog().dismiss();
                getUploadFailDialog().show();
            }
        }, 0);
    }

    /**
     * Can be called from any thread: it posts to the main thread and clamps the value, so 104
     * shows as 100%.
     */
    public void updateProgress(int p) {
        ThreadUtil.runOnMainDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                getProgressDialog().setProgress(Math.min(100, p) + "%");
            }
        }, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onMessage receive ShareStatusEvents; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ShareStatusEvent shareStatusEvent) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        int type = shareStatusEvent.type;
        // Only type 7 is handled; it resumes the flow deferred by startShare unless the share was
        // cancelled in the meantime.
        if (type == 7) {
            if (!cancelled) {
                onPrepareShare();
            }
        }
    }

    /**
     * Zips and uploads for uploadProjectPhotos on its background thread. It repeats the tail of
     * uploadProjects but uses the photo count as the total.
     */
    private void uploadShareData(List<AlbumPhoto> albumPhotos, UploadDataPayloadReq req, List<ZipItem> uploadPaths) {
        if (cancelled) {
            return;
        }

        String zipPath = null;

        if (uploadPaths.size() > 0) {
            zipPath = PathConfig.tempPath + File.separator + "ziporiginal.zip";
            FileUtil.deleteFile(zipPath);
            ZipUtil.zipFiles(uploadPaths, zipPath, p -> {
                updateProgress((int) (30 + p * 30));
            });
        } else {
            req.emptyFile = true;
        }

        if (cancelled) {
            return;
        }

        uploadCount++;
        UploadManager.getInstance().upload(uploadCount, albumPhotos.size(), zipPath,
                JsonUtil.serialize(req), new UploadManager.UploadCallback() {
                    @Override
                    public void onSuccess(ResultUpload resultUpload) {
                        if (cancelled) {
                            return;
                        }

                        if (resultUpload != null) {
                            ShareRecord shareRecord = new ShareRecord(resultUpload.createTime,
                                    resultUpload.shareCode);
                            // Takes up to the first three photos in list order, whether or not
                            // their files existed.
                            for (AlbumPhoto albumPhoto : albumPhotos) {
                                shareRecord.photos.add(albumPhoto.editPath);
                                if (shareRecord.photos.size() == 3) {
                                    break;
                                }
                            }
                            saveSharedPhotos(shareRecord);
                        }
                        onUploadFinished();
                    }

                    @Override
                    public void onError() {
                        if (cancelled) {
                            return;
                        }
                        onUploadError();
                    }

                    @Override
                    public void onProgress(float progress) {
                        updateProgress((int) (60 + progress * 40));
                    }
                });
    }
}
