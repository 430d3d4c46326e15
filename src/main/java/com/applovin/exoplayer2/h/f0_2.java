/*
 * Bundles several unrelated posted tasks into one Runnable, selected by an integer. run() casts
 * the target and three payloads to the types the branch expects. The branches do four jobs:
 * forwarding a load event; routing an imported album video to the enhance screen after logging
 * duration and resolution buckets; saving two preview frames and tearing down the thumbnail
 * pipeline; and building and uploading a shared album. The upload branch scores photos, waits on a
 * latch, zips the selected files and uploads them, checking a cancel flag between steps. The last
 * branch arms a render filter to capture its next frame.
 */
package com.applovin.exoplayer2.h;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.activity.album.AlbumUploadCallback;
import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.bean.share.AlbumParamDto;
import com.velnoza.enhancefox.bean.share.UploadDataPayloadReq;
import com.velnoza.enhancefox.bean.share.UploadPicParam;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.VideoPreServerEngine;
import com.prilaren.utils.JsonUtil;
import app.concurrent.PriorityRunnable;
import app.dialog2.VideoImportHintDialog;
import files.FileUtil;
import filter.FilterRunner;
import app.listeners.EnhanceVideoResultCallback;
import app.media.MediaMetadata;
import nsfw.NsfwResult;
import app.beauty2.BitmapRenderFilter;
import threads.ThreadFactories;
import app.cache.FrameSampler;
import app.cache.Thumb;
import app.cache.ThumbManager;
import app.util3.AssetCopier;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import util.NsfwDetector;
import app.util3.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class f0_2 implements Runnable {
    /**
     * Branch selector; each value fixes the concrete types run() expects in the four Object
     * fields.
     */
    public final int taskType;

    /**
     * Untyped slots: target is the object acted on, and payload3, payload2 and payload1 are the
     * branch's arguments.
     */
    public final Object target, payload1, payload2, payload3;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Same forwarding as in the sibling runnable, but through the dispatcher's helper
                // b.
                MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher) this.target, (MediaSourceEventListener) this.payload3, (LoadEventInfo) this.payload2, (MediaLoadData) this.payload1);
                return;
            case 1:
                AlbumVideoActivity albumVideoActivity = (AlbumVideoActivity) this.target;
                String str = (String) this.payload3;
                Video videoRes = (Video) this.payload2;
                MediaMetadata mediaMetadata = (MediaMetadata) this.payload1;
                int i = AlbumVideoActivity.sessionCount;
                // Nothing happens once the activity is finishing or destroyed, so no dialog or
                // activity start targets a dead window.
                if (!albumVideoActivity.isFinishing() && !albumVideoActivity.isDestroyed()) {
                    // A non-empty message is shown in a hint dialog instead of opening the enhance
                    // screen, and no import analytics are logged.
                    if (!TextUtils.isEmpty(str)) {
                        VideoImportHintDialog videoImportHintDialog = new VideoImportHintDialog(albumVideoActivity, str);
                        videoImportHintDialog.show();
                    } else {
                        // Each bucket excludes its lower bound. A duration of 25000 fails the
                        // first test and logs the 20_30 event, and anything at or below 10000
                        // lands in the last bucket.
                        if (videoRes.getDuration() > 30000) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频时长30_60", "3.7");
                        } else if (videoRes.getDuration() > 20000) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频时长20_30", "3.7");
                        } else if (videoRes.getDuration() > 10000) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频时长10_20", "3.7");
                        } else {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频时长1_10", "3.7");
                        }
                        // The longer display side picks the bucket. For example, 1000x1920 gives
                        // 1920, which falls in the final event, and that event covers every value
                        // from 1560 upward.
                        int max = Math.max(mediaMetadata.getDisplayWidth(), mediaMetadata.getDisplayHeight());
                        if (max < 480) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频分辨率长边_0_480", "4.6");
                        } else if (max < 720) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频分辨率长边_480_720", "4.6");
                        } else if (max < 1080) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频分辨率长边_720_1080", "4.6");
                        } else if (max < 1280) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频分辨率长边_1080_1280", "4.6");
                        } else if (max < 1560) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频分辨率长边_1280_1560", "4.6");
                        } else {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_导入视频分辨率长边_1560_2048", "4.6");
                        }
                        if (videoRes.isModel()) {
                            AnalyticsHelper.logEventWithValue("视频增强_导入页_Try", "4.8");
                        }
                        // The Video object itself travels as the intent extra to the enhance
                        // screen.
                        Intent intent = new Intent(albumVideoActivity, EnhanceVideoActivity.class);
                        intent.putExtra("video", videoRes);
                        albumVideoActivity.startActivity(intent);
                    }
                }
                return;
            case 2:
                EnhanceVideoResultCallback enhanceVideoResultCallback = (EnhanceVideoResultCallback) this.target;
                List<Thumb> thumbList = (List<Thumb>) this.payload3;
                ThumbManager thumbManager = (ThumbManager) this.payload2;
                FrameSampler frameSampler = (FrameSampler) this.payload1;
                Objects.requireNonNull(enhanceVideoResultCallback);
                // With fewer than two thumbnails nothing is done, including no release of the
                // thumb manager or the frame sampler.
                if (thumbList.size() >= 2) {
                    MmkvPrefs.putBoolean("VIDEO_ENHANCE_SHOW_PREVIEW", false);
                    DataManager.getInstance().queueProjectSave(enhanceVideoResultCallback.activity.project);
                    Bitmap bitmap = thumbList.get(0).getBitmap();
                    Bitmap bitmap2 = thumbList.get(1).getBitmap();
                    // Rotation is applied only when the angle is not a multiple of 180. An angle
                    // of 90 or 270 rotates the frame, while 0 or 180 leaves it as decoded.
                    if (thumbList.get(0).ratio % 180.0f != 0.0f) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(thumbList.get(0).ratio);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    if (thumbList.get(1).ratio % 180.0f != 0.0f) {
                        Matrix matrix2 = new Matrix();
                        matrix2.setRotate(thumbList.get(1).ratio);
                        bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix2, false);
                    }
                    // Each frame is saved as preview 0 or 1, and its matching pre-enhance server
                    // task is dispatched only if that bitmap is valid, so one bad frame does not
                    // stop the other.
                    if (BitmapUtil.isBitmapValid(bitmap)) {
                        EnhanceVideoActivity.savePreviewFrame(enhanceVideoResultCallback.activity, bitmap, 0);
                        VideoPreServerEngine.VideoPreServerEngineHolder.instance.dispatchTask(enhanceVideoResultCallback.activity.projectVideoEnhance.preVideoEnhanceServerTask1);
                    }
                    if (BitmapUtil.isBitmapValid(bitmap2)) {
                        EnhanceVideoActivity.savePreviewFrame(enhanceVideoResultCallback.activity, bitmap2, 1);
                        VideoPreServerEngine.VideoPreServerEngineHolder.instance.dispatchTask(enhanceVideoResultCallback.activity.projectVideoEnhance.preVideoEnhanceServerTask2);
                    }
                    // Both bitmaps are recycled as soon as the save calls return, so nothing may
                    // hold on to them after that.
                    BitmapUtil.recycleBitmap(bitmap);
                    BitmapUtil.recycleBitmap(bitmap2);
                    Objects.requireNonNull(thumbManager);
                    Log.e("ThumbManager", "release: ");
                    // Release runs only on an initialized manager. It ends by clearing the looper
                    // and handler, so the manager cannot be reused without setting up again.
                    if (thumbManager.isInitialized()) {
                        Looper.myLooper();
                        // A one-element array used as a shared mutable counter by every queued
                        // release task and by the final switch task. It starts at the number of
                        // pending samplers.
                        final int[] remaining = new int[]{thumbManager.pendingRequests.size()};
                        for (FrameSampler nextClient : thumbManager.pendingRequests) {
                            nextClient.stop();
                            // Each sampler is stopped, its release work is queued at the lowest
                            // priority with a timestamp and a debug label, and it is flagged
                            // released.
                            thumbManager.executor.execute(new PriorityRunnable(new ActivityActionRunnable(nextClient, remaining, 16), Integer.MIN_VALUE, System.currentTimeMillis(), "ThumbManager_release client->" + nextClient));
                            nextClient.released = true;
                        }
                        thumbManager.pendingRequests.clear();
                        final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT);
                        // shutdown() lets the queued release tasks finish but refuses new ones.
                        // The switch task then runs on its own thread with the same counter, and
                        // that executor is shut down right after submission so its thread ends
                        // when the task does.
                        thumbManager.executor.shutdown();
                        singleThreadExecutor.execute(new SwitchTaskRunnable(thumbManager, remaining, 18));
                        singleThreadExecutor.shutdown();
                        thumbManager.looper = null;
                        thumbManager.handler = null;
                    }
                    try {
                        // A failure to release the sampler is only logged and does not undo the
                        // steps before it.
                        frameSampler.release();
                    } catch (Exception e) {
                        Log.e("EnhanceVideoActivity", "release: ", e);
                    }
                }
                return;
            case 3:
                AlbumShareActivity2 albumShareActivity2 = (AlbumShareActivity2) this.target;
                Project project = (Project) this.payload3;
                List<AlbumPhoto> list = (List<AlbumPhoto>) this.payload2;
                CountDownLatch countDownLatch = (CountDownLatch) this.payload1;
                // The cancel flag is checked before each phase and inside both loops; a cancelled
                // share stops with no upload and no callback.
                if (!albumShareActivity2.cancelled) {
                    UploadDataPayloadReq uploadDataPayloadReq = new UploadDataPayloadReq();
                    uploadDataPayloadReq.userId = UserManager.getInstance().getUserUuid();
                    uploadDataPayloadReq.albumParams = new ArrayList<>();
                    AlbumParamDto buildAlbumParam = albumShareActivity2.buildAlbumParam(project);
                    uploadDataPayloadReq.albumParams.add(buildAlbumParam);
                    ArrayList<ZipUtils.ZipItem> arrayList = new ArrayList<>();
                    int i2 = 0;
                    for (AlbumPhoto albumPhoto : list) {
                        if (albumShareActivity2.cancelled) {
                            return;
                        }
                        File file = new File(albumPhoto.editPath);
                        if (file.exists()) {
                            UploadPicParam uploadPicParam = new UploadPicParam();
                            uploadPicParam.picName = file.getName();
                            buildAlbumParam.picParams.add(uploadPicParam);
                            // A score of 0 counts as not yet computed. The file is decoded scaled
                            // with 500 passed and run through the detector, and the score is
                            // stored on the photo so the second pass and later shares reuse it. A
                            // null result leaves both scores unset.
                            if (albumPhoto.nsfwScore != 0.0f) {
                                uploadPicParam.nsfwScore = albumPhoto.nsfwScore;
                            } else {
                                Bitmap decodeFileScaled = BitmapUtil.decodeFileScaled(albumPhoto.editPath, 500, new String[]{"png"});
                                NsfwResult result = NsfwDetector.INSTANCE.detect(decodeFileScaled);
                                BitmapUtil.recycleBitmap(decodeFileScaled);
                                if (result != null) {
                                    uploadPicParam.nsfwScore = result.score;
                                    albumPhoto.nsfwScore = result.score;
                                }
                            }
                            i2++;
                            // Progress fills the first 30 points. For example, the 3rd existing
                            // file out of 10 gives 3/10*30 = 9. Missing files do not advance the
                            // count, so progress can stop short of 30.
                            albumShareActivity2.updateProgress((int) (((((float) i2) * 1.0f) / ((float) list.size())) * 30.0f));
                        }
                    }
                    project.saveProjectInfo();
                    boolean checked = false;
                    try {
                        // Waits up to 5 seconds. checked is true only if the latch reached zero in
                        // time, and an interrupt leaves it false.
                        checked = countDownLatch.await((long) 5000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    if (albumShareActivity2.cancelled) {
                        return;
                    }
                    for (AlbumPhoto albumPhoto2 : list) {
                        if (albumShareActivity2.cancelled) {
                            return;
                        }
                        File file2 = new File(albumPhoto2.editPath);
                        if (file2.exists()) {
                            // The zip entry name and lookup key is projectId/fileName.
                            String str2 = project.id + File.separator + file2.getName();
                            // If the wait timed out, every existing file is included; otherwise
                            // only keys already present in existingPaths are.
                            if (!checked || albumShareActivity2.existingPaths.contains(str2)) {
                                // Photos scoring 0.7 or more are zipped as a placeholder under
                                // their original entry name, and lower scores keep their edited
                                // file.
                                if (albumPhoto2.nsfwScore < 0.7f) {
                                    arrayList.add(new ZipUtils.ZipItem(str2, albumPhoto2.editPath));
                                } else {
                                    // flagged photos are replaced by a placeholder image
                                    String str3 = file2.getParent() + "/error" + file2.getName();
                                    // The placeholder is copied from the assets next to the photo
                                    // as error plus the file name, and only when that file is not
                                    // already there.
                                    if (!android.support.v4.media.MiscHelpers.fileExists(str3)) {
                                        AssetCopier.INSTANCE.copyAssets("shareCode/error.jpg", str3);
                                    }
                                    arrayList.add(new ZipUtils.ZipItem(str2, str3));
                                }
                            }
                        }
                    }
                    if (albumShareActivity2.cancelled) {
                        return;
                    }
                    String str4 = null;
                    if (arrayList.size() > 0) {
                        // Any earlier zip at the fixed path is deleted before zipping, and the
                        // callback passed to zipFiles is bound to the activity.
                        str4 = MediaUtil.projectsDir + File.separator + "ziporiginal.zip";
                        FileUtil.deleteFile(str4);
                        ZipUtils.zipFiles(arrayList, str4, new com.applovin.exoplayer2.a.x_2(albumShareActivity2, 10));
                    } else {
                        // With nothing to zip, the request is flagged empty and the zip path sent
                        // to the upload stays null.
                        uploadDataPayloadReq.emptyFile = true;
                    }
                    if (albumShareActivity2.cancelled) {
                        return;
                    }
                    // The static sequence number goes up on every upload attempt and is passed
                    // with the photo count, the zip path and the serialized request.
                    AlbumShareActivity2.uploadSeq++;
                    ShareCodeManager.getInstance().uploadAlbum(AlbumShareActivity2.uploadSeq, list.size(), str4, JsonUtil.serialize(uploadDataPayloadReq), new AlbumUploadCallback(albumShareActivity2, list));
                    return;
                }
                return;
            default:
                BitmapRenderFilter bitmapRenderFilter = (BitmapRenderFilter) this.target;
                BitmapRenderFilter.ResultListener resultListener = (BitmapRenderFilter.ResultListener) this.payload3;
                Rect rect = (Rect) this.payload2;
                Runnable runnable = (Runnable) this.payload1;
                // The renderer is created only on first use.
                if (bitmapRenderFilter.renderer2 == null) {
                    bitmapRenderFilter.renderer2 = new FilterRunner();
                }
                bitmapRenderFilter.resultListener = resultListener;
                // Clears the pending-render flag and sets the pending-capture flag, so the next
                // pass captures into the listener using the given crop rect.
                bitmapRenderFilter.renderPending = false;
                bitmapRenderFilter.capturePending = true;
                bitmapRenderFilter.cropRect = rect;
                // The optional runnable runs only after all capture state is set, so anything it
                // triggers sees the armed filter.
                if (runnable != null) {
                    runnable.run();
                }
                return;
        }
    }

    /**
     * Arguments come as target, payload3, payload2, payload1, then the selector, reversed relative
     * to the field numbering.
     */
    public f0_2(Object target, Object payload3, Object payload2, Object payload1, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload3 = payload3;
        this.payload2 = payload2;
        this.payload1 = payload1;
    }
}
