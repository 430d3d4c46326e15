/*
 * Uploads the selected photos of one or more project albums as a cloud share and records the
 * resulting share code. startShare opens the progress dialog and reaches onReadyToUpload either
 * directly, when the NSFW model pack is ready or in debug mode, or later through onMessage.
 * checkPhotosExist posts the photo paths to an existence check whose callback reports paths
 * through a listener and counts down a latch that uploadAlbums waits on. uploadAlbums scores, zips
 * and uploads the photos, AlbumShareUploadListener reports progress and the result, and
 * saveShareCode stores the code. The cancelled flag is checked between these steps, so a cancel
 * stops the work at the next check.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.share.AlbumParamDto;
import com.velnoza.enhancefox.bean.share.RequestAlbumRemark;
import com.velnoza.enhancefox.bean.share.RequestCheckFile;
import com.velnoza.enhancefox.bean.share.UploadDataPayloadReq;
import com.velnoza.enhancefox.bean.share.UploadPicParam;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.FileCheckResponseCallback;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.server.HttpClientHelper;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsHelper;
import listener2.CancellableTask;
import dialog.CancelUploadDialog;
import app.dialog2.ConfirmDialog;
import dialog.UploadProgressDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.event.model.IntValueHolder;
import files.FileUtil;
import app.listeners.ActivityTaskRunnable;
import app.listeners.TaskRunnable4;
import app.listeners.MultiCallbackAdapter;
import app.listeners.PreloadTask;
import nsfw.NsfwResult;
import app.editor.ShareCode;
import app.util3.AssetCopier;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.ModelPackManager;
import util.NsfwDetector;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ZipUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;

public class AlbumShareActivity2 extends BaseActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static int sPageState;
    public static final int DEFAULT_MODE = 0;
    /**
     * Static, so the sequence number keeps rising across instances; it is incremented just before
     * each upload and passed along with it.
     */
    public static int uploadSeq;
    /**
     * Set by the cancel dialog and by cancelUpload, and reset only by startShare.
     */
    public boolean cancelled = false;
    public CancelUploadDialog cancelDialog;
    public ConfirmDialog pendingDialog;
    public UploadProgressDialog progressDialog;
    /**
     * Holds paths reported by the existence check, each in the form project id, separator, file
     * name. uploadAlbums zips a photo only if its path is in here, unless the check timed out.
     */
    public List<String> existingPaths = new ArrayList<>();

    /**
     * Sends the current user's id and the given paths as JSON. If serialization yields nothing,
     * the error path runs at once: it reports every path and counts down the latch, so
     * uploadAlbums does not wait out its timeout.
     */
    public final void checkPhotosExist(List<String> list, CountDownLatch countDownLatch, ShareCodeManager.MissingPathsListener missingPathsListener) {
        RequestCheckFile requestCheckFile = new RequestCheckFile();
        requestCheckFile.userId = UserManager.getInstance().getUserUuid();
        requestCheckFile.picPaths = list;
        ShareCodeManager.getInstance();
        String serialize = JsonUtil.serialize(requestCheckFile);
        AlbumShareCheckCallback checkCallback = new AlbumShareCheckCallback(missingPathsListener, requestCheckFile, countDownLatch);
        if (TextUtils.isEmpty(serialize)) {
            checkCallback.onError();
        } else {
            HttpClientHelper.Holder.INSTANCE.postJson("https://service.example/api/pic/check/exist",
                    serialize, new FileCheckResponseCallback(checkCallback));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister in onDestroy, so a destroyed screen receives no further
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only a value of 7 starts the upload, and only while the screen
     * is alive and the share was not cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntValueHolder intValueHolder) {
        if (!isFinishing() && !isDestroyed() && intValueHolder.value == 7 && !this.cancelled) {
            onReadyToUpload();
        }
    }

    /**
     * Does nothing here; startShare and onMessage call it once uploading may begin.
     */
    public void onReadyToUpload() {
    }

    /**
     * Does nothing here; it is called after an uncancelled upload reports its result, whether or
     * not that result is null.
     */
    public void onShareFinished() {
    }

    /**
     * Always allows sharing here. When it returns false, startShare logs an event and shows the
     * share-limit toast instead of uploading.
     */
    public boolean canShare() {
        return true;
    }

    /**
     * Created once and reused. Its download button opens the cancel dialog, and its back-press
     * callback does nothing.
     */
    public final UploadProgressDialog progressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new UploadProgressDialog(this, R.string.upload_photo_tips, new UploadProgressDialog.DialogListener() {
                @Override
                public final void onDownload() {
                    AlbumShareActivity2.this.cancelDialog().show();
                }

                @Override
                public final void onBackPressed() {
                }
            });
        }
        return this.progressDialog;
    }

    /**
     * Created once. Declining the cancel shows the progress dialog again; confirming sets
     * cancelled, logs an event, and cancels and clears the HTTP call in flight, if there is one.
     */
    public final CancelUploadDialog cancelDialog() {
        if (this.cancelDialog == null) {
            this.cancelDialog = new CancelUploadDialog(this, new CancellableTask() {
                @Override
                public final void cancel() {
                    AlbumShareActivity2.this.progressDialog().show();
                }

                @Override
                public final void execute() {
                    AlbumShareActivity2.this.cancelled = true;
                    AnalyticsHelper.logEventWithValue("历史页_相册_云分享_取消", "3.5");
                    ShareCodeManager.getInstance();
                    HttpClientHelper httpClientHelper = HttpClientHelper.Holder.INSTANCE;
                    Call call = httpClientHelper.currentCall;
                    if (call != null) {
                        call.cancel();
                        httpClientHelper.currentCall = null;
                    }
                }
            });
        }
        return this.cancelDialog;
    }

    /**
     * Blocks on decoding, detection, up to five seconds of waiting and zipping. The first pass
     * covers 0 to 30 percent: with photoCount 10, the fourth scored photo reports 12. Photos whose
     * edit file is missing are skipped in both passes and are not counted. Any failed cancel check
     * returns without uploading.
     */
    public final void uploadAlbums(CountDownLatch countDownLatch, List<Project> list, int photoCount) {
        if (!this.cancelled) {
            int i;
            UploadDataPayloadReq uploadDataPayloadReq = new UploadDataPayloadReq();
            uploadDataPayloadReq.userId = UserManager.getInstance().getUserUuid();
            uploadDataPayloadReq.albumParams = new ArrayList<>();
            ArrayList<ZipUtils.ZipItem> arrayList = new ArrayList<>();
            int i2 = 0;
            // First pass: describe every photo and compute missing NSFW scores.
            for (Project project : list) {
                // Only albums with selected photos get an AlbumParamDto entry in the request.
                if (project.projectAlbum != null && project.projectAlbum.selectPhotos.size() > 0) {
                    AlbumParamDto buildAlbumParam = buildAlbumParam(project);
                    uploadDataPayloadReq.albumParams.add(buildAlbumParam);
                    for (int i3 = 0; i3 < project.projectAlbum.selectPhotos.size(); i3++) {
                        AlbumPhoto albumPhoto = project.projectAlbum.selectPhotos.get(i3);
                        if (!this.cancelled) {
                            File file = new File(albumPhoto.editPath);
                            if (file.exists()) {
                                UploadPicParam uploadPicParam = new UploadPicParam();
                                uploadPicParam.picName = file.getName();
                                buildAlbumParam.picParams.add(uploadPicParam);
                                // A score of 0 is taken as not yet computed, so such photos are
                                // scored again on every share. If detection returns null, the
                                // score stays unset.
                                if (albumPhoto.nsfwScore != 0.0f) {
                                    uploadPicParam.nsfwScore = albumPhoto.nsfwScore;
                                } else {
                                    Bitmap decodeFileScaled = BitmapUtil.decodeFileScaled(albumPhoto.editPath, 500, new String[]{"png"});
                                    NsfwResult detect = NsfwDetector.INSTANCE.detect(decodeFileScaled);
                                    BitmapUtil.recycleBitmap(decodeFileScaled);
                                    if (detect != null) {
                                        albumPhoto.nsfwScore = detect.score;
                                        uploadPicParam.nsfwScore = albumPhoto.nsfwScore;
                                    }
                                }
                                i2++;
                                updateProgress((int) (((((float) i2) * 1.0f) / ((float) photoCount)) * 30.0f));
                            }
                        } else {
                            return;
                        }
                    }
                }
                // Saved for every project, so newly computed scores persist even if the upload
                // later fails or is cancelled.
                project.saveProjectInfo();
            }
            boolean checked = false;
            try {
                // Waits at most 5 s for the existence check. On timeout or interrupt every photo
                // is zipped, as after a failed check.
                checked = countDownLatch.await(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (this.cancelled) {
                return;
            }
            // Second pass: zip the photos the server does not have yet; NSFW ones are replaced by a placeholder image.
            for (i = 0; i < list.size(); i++) {
                Project project2 = list.get(i);
                if (project2.projectAlbum != null && project2.projectAlbum.selectPhotos.size() > 0) {
                    for (i2 = 0; i2 < project2.projectAlbum.selectPhotos.size(); i2++) {
                        AlbumPhoto albumPhoto2 = project2.projectAlbum.selectPhotos.get(i2);
                        if (!this.cancelled) {
                            File file2 = new File(albumPhoto2.editPath);
                            if (file2.exists()) {
                                // Same form as the existingPaths entries: on Android, project id
                                // 42 and photo a.png give 42/a.png.
                                String str = project2.id + File.separator + file2.getName();
                                if (!checked || this.existingPaths.contains(str)) {
                                    // Traced: a score of 0.69 is zipped as is, while 0.7 and above
                                    // are swapped for the placeholder.
                                    if (albumPhoto2.nsfwScore < 0.7f) {
                                        arrayList.add(new ZipUtils.ZipItem(str, albumPhoto2.editPath));
                                    } else {
                                        // The placeholder sits beside the photo with an error
                                        // prefix. It is copied from assets only when absent, then
                                        // reused by later shares.
                                        String str2 = file2.getParent() + "/error" + file2.getName();
                                        if (!android.support.v4.media.MiscHelpers.fileExists(str2)) {
                                            AssetCopier.INSTANCE.copyAssets("shareCode/error.jpg", str2);
                                        }
                                        arrayList.add(new ZipUtils.ZipItem(str, str2));
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
            if (!this.cancelled) {
                String str3 = null;
                // When nothing needs sending, no zip is built, a null path is passed, and the
                // request is flagged emptyFile.
                if (arrayList.size() > 0) {
                    str3 = MediaUtil.projectsDir + File.separator + "ziporiginal.zip";
                    FileUtil.prepare(str3);
                    ZipUtils.zipFiles(arrayList, str3, new MultiCallbackAdapter(this, 16));
                } else {
                    uploadDataPayloadReq.emptyFile = true;
                }
                if (!this.cancelled) {
                    uploadSeq++;
                    ShareCodeManager.getInstance().uploadAlbum(uploadSeq, photoCount, str3, JsonUtil.serialize(uploadDataPayloadReq), new AlbumShareUploadListener(this, list));
                }
            }
        }
    }

    /**
     * Describes one album for the upload request: the project id as directory name, the album
     * name, and a JSON remark holding its dates and location. picParams starts empty and is filled
     * per photo by uploadAlbums.
     */
    public final AlbumParamDto buildAlbumParam(Project project) {
        ProjectAlbum projectAlbum = project.projectAlbum;
        AlbumParamDto albumParamDto = new AlbumParamDto();
        albumParamDto.albumDirName = project.id + "";
        albumParamDto.albumName = projectAlbum.name;
        RequestAlbumRemark requestAlbumRemark = new RequestAlbumRemark();
        requestAlbumRemark.startDate = projectAlbum.startDate;
        requestAlbumRemark.endDate = projectAlbum.endDate;
        requestAlbumRemark.location = projectAlbum.location;
        albumParamDto.albumRemark = JsonUtil.serialize(requestAlbumRemark);
        albumParamDto.picParams = new ArrayList<>();
        return albumParamDto;
    }

    /**
     * Runs one background task per preview photo and blocks until each has counted down; the list
     * given to the tasks then replaces shareCode.photos. With no photos the latch starts at zero
     * and await returns at once.
     */
    public final void saveShareCode(ShareCode shareCode) {
        ArrayList<String> arrayList = new ArrayList<>();
        CountDownLatch countDownLatch = new CountDownLatch(shareCode.photos.size());
        for (int i = 0; i < shareCode.photos.size(); i++) {
            String photoPath = shareCode.photos.get(i);
            ThreadUtil.runInBackground(new com.applovin.exoplayer2.h.g0_2(photoPath, shareCode, arrayList, countDownLatch, 2));
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        shareCode.photos = arrayList;
        ShareCodeConfigUtil.shareCodeRef = shareCode;
        ShareCodeConfigUtil.ensureProjectLoaded();
        // Removing before inserting at index 0 keeps a single copy at the front, newest first,
        // when an equal code is already stored.
        ShareCodeConfigUtil.project.generateShareCodes.remove(shareCode);
        ShareCodeConfigUtil.project.generateShareCodes.add(0, shareCode);
        ShareCodeConfigUtil.saveProject();
    }

    public final void startShare() {
        if (canShare()) {
            AnalyticsHelper.logEventWithValue("历史页_相册_云分享_分享", "3.5");
            // Reset before the dialog shows at 0 percent, so a cancel left over from a previous
            // share cannot stop this one.
            this.cancelled = false;
            progressDialog().show();
            progressDialog().setProgressText("0%");
            Log.e("BaseShareActivity", "showShareDialog: publish");
            // Otherwise the asset-pack check runs in the background, and onMessage is the other
            // path that reaches onReadyToUpload.
            if (ModelPackManager.isPackReady("asset_pack_nsfw_model_param") || BaseApplication.debugMode) {
                onReadyToUpload();
            } else {
                ThreadUtil.runInBackground(PreloadTask.ASSET_PACK_CHECK);
            }
            return;
        }
        AnalyticsHelper.logEventWithValue("历史页_相册_云分享_上传_100上限", "3.5");
        ToastHelper.showToast(R.string.share_limit);
    }

    /**
     * Sets cancelled before posting to the main thread, so every step still running sees it at its
     * next check.
     */
    public final void cancelUpload() {
        this.cancelled = true;
        ThreadUtil.postToMain(new TaskRunnable4(this, 10));
    }

    /**
     * Posts to the main thread, so callers on any thread can report progress.
     */
    public final void updateProgress(int i) {
        ThreadUtil.postToMain(new ActivityTaskRunnable(this, i, 6));
    }

    /**
     * Hands the project, photo list and latch to a background task and returns at once.
     */
    public final void preparePhotos(Project project, List<AlbumPhoto> list, CountDownLatch countDownLatch) {
        ThreadUtil.runInBackground(new com.applovin.exoplayer2.h.f0_2(this, project, list, countDownLatch, 3));
    }
}
