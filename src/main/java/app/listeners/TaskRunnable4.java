/*
 * Runs one of many small deferred jobs, picked by an integer code, against a single target object
 * whose type depends on that code. A caller builds the runnable with a target and a code, then
 * hands it to a background thread, a main-thread handler or a view post. run casts the target and
 * does that job: laying out a crop frame, loading an enhancement project's bitmaps, clearing
 * caches and temp folders, or forwarding a success or error callback. Some jobs chain more work by
 * posting other runnables. Codes outside the listed cases fall to the default, which treats the
 * target as a pack name string.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.task.ShowAdTask;
import app.click.FaceAnimExportPanel;
import app.core.EditorResources;
import app.core.HistoryItem;
import app.cut.callback.CutTaskRunnable;
import app.dialog2.ConfirmDialog;
import app.editor.StatusBase;
import app.gl2.VideoTextureView2;
import app.util3.BitmapSaver;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.ModelPackManager;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.video.player.VideoPlayer2;
import analytics.AnalyticsHelper;
import audio.AudioPlayerTask;
import enhance.BasicEnhanceTask;
import enhance.EnhanceCallback;
import enhance.EnhanceCompleteCallback;
import enhance.EnhanceController;
import enhance.ImageEnhanceTask;
import enhance.ViewHolder;
import files.FileHelper;
import listener2.ValueReceiver;
import util.HandlerUtil;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.TestActivity;
import com.velnoza.enhancefox.activity.album.AlbumActivityCallback;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.bean.Circle;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.config.ConfigUtil;
import com.velnoza.enhancefox.config.FaceAnimConfig;
import com.velnoza.enhancefox.filter.GPUImageWatermarkFilter;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.manager.VideoExportManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ServerManager.MultiResultCallback;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.server.ServerManager.ToonCommitCallback;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.velnoza.enhancefox.view.CropEdge;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A single Runnable class shared by many unrelated jobs; the code chosen at construction fixes
 * which branch of run executes and what type the target must have.
 */
public final class TaskRunnable4 implements Runnable {
    /**
     * The object the job works on. Its runtime type must match the case chosen by taskType,
     * because the cases cast it without checking and a mismatch throws ClassCastException.
     */
    public final Object target;
    /**
     * Selects the job in run; codes 0 to 28 have their own cases, and any other value is handled
     * as a pack name request.
     */
    public final int taskType;

    /**
     * Only stores the pair; no work happens until run is called on whatever thread the caller
     * posts it to.
     */
    public TaskRunnable4(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case is independent and reads only its own target, so adding a job means adding a
        // code here and building the runnable with that code.
        switch (taskType) {
            case 0:
                androidx.appcompat.graphics.drawable.GeneralHelpers.throwNoObject(target);
                throw null;
            case 1: {
                TestActivity activity = (TestActivity) this.target;
                int i = TestActivity.DEFAULT_MODE;
                Objects.requireNonNull(activity);
                // The player and texture view are created here rather than in the activity so that
                // they exist before the posted UI task and the background task read them.
                activity.videoPlayer = new VideoPlayer2(activity);
                VideoPlayer2 player = activity.videoPlayer;
                // The activity becomes the player's listener before any playback starts, so no
                // player event is issued without a receiver.
                player.listener = activity;
                activity.textureView = new VideoTextureView2(activity);
                // Posting to the content layout queues the UI step on the main thread's message
                // queue, so it runs after the current layout work instead of inside it.
                activity.binding.contentLayout.post(new UiTask(activity, 2));
                // The background task is started only after the player, listener and texture view
                // fields are set, so it sees them already filled in.
                ThreadUtil.runInBackground(new TestTask(activity, 1));
                break;
            }
            case 2: {
                ToonPhotoCallback callback = (ToonPhotoCallback) this.target;
                Objects.requireNonNull(callback);
                // Does nothing itself; it moves the callback's work onto the main thread through
                // UiTask code 4.
                ThreadUtil.postToMain(new UiTask(callback, 4));
                break;
            }
            case 3: {
                AlbumCropActivity activity5 = (AlbumCropActivity) this.target;
                final Bitmap oriBitmap2 = activity5.sourceBitmap;
                // Without a source bitmap there is nothing to crop, so the screen closes instead
                // of showing an empty frame.
                if (oriBitmap2 == null) {
                    activity5.finish();
                    return;
                }
                activity5.binding.iv.setImageBitmap(oriBitmap2);
                activity5.cropWidth = oriBitmap2.getWidth();
                activity5.cropHeight = oriBitmap2.getHeight();
                // The card view's measured size is the area the image is fitted into, so this must
                // run after layout has measured it; before that both values are 0.
                activity5.offsetX = activity5.binding.cardView.getMeasuredWidth();
                activity5.offsetY = activity5.binding.cardView.getMeasuredHeight();
                // Compares the container's height-to-width ratio with the image's to find which
                // side limits the fit. Example: card 1000x2000 and image 1000x500 give 2.0 > 0.5,
                // so scaleY = (500/2000)/1000*1000 = 0.25. Card 1000x1000 and image 1000x2000 give
                // 1.0 > 2.0 false, so scaleX = (1000/1000)/2000*1000 = 0.5. Only one scale is
                // written; the other keeps its existing value.
                if (activity5.offsetY * 1.0f / activity5.offsetX > (activity5.cropHeight * 1.0f) / activity5.cropWidth) {
                    // height longer
                    activity5.scaleY = ((activity5.cropHeight * 1.0f) / activity5.offsetY) / activity5.cropWidth * activity5.offsetX;
                } else {
                    // width longer
                    activity5.scaleX = (1.0f * activity5.cropWidth / activity5.offsetX) / activity5.cropHeight * activity5.offsetY;
                }
                // The scale factors are the fraction of the view the fitted image covers on each
                // axis, and the four crop corners are placed inside that centred region.
                CropEdge cropEdge = activity5.binding.cropEdge;
                float[] cropPos = activity5.albumPhoto.cropPos;
                cropEdge.scaleX = activity5.scaleX;
                cropEdge.scaleY = activity5.scaleY;
                // With no saved crop, the corners cover the whole image area. With viewWidth 1000
                // and scaleX 0.5, left is (1-0.5)*1000/2 = 250 and right is (1+0.5)*1000/2 = 750.
                if (cropPos == null) {
                    cropEdge.pointOne.x = ((1.0f - cropEdge.scaleX) * cropEdge.viewWidth) / 2.0f;
                    cropEdge.pointOne.y = ((1.0f - cropEdge.scaleY) * cropEdge.viewHeight) / 2.0f;
                    cropEdge.pointThree.x = cropEdge.pointOne.x;
                    cropEdge.pointThree.y = ((1.0f + cropEdge.scaleY) * cropEdge.viewHeight) / 2.0f;
                    cropEdge.pointTwo.x = ((1.0f + cropEdge.scaleX) * cropEdge.viewWidth) / 2.0f;
                    cropEdge.pointTwo.y = cropEdge.pointOne.y;
                    cropEdge.pointFour.x = cropEdge.pointTwo.x;
                    cropEdge.pointFour.y = cropEdge.pointThree.y;
                } else {
                    cropEdge.pointOne.x = (((1.0f - cropEdge.scaleX) * cropEdge.viewWidth) / 2.0f) + cropPos[0] * cropEdge.viewWidth * cropEdge.scaleX;
                    cropEdge.pointOne.y = (((1.0f - cropEdge.scaleY) * cropEdge.viewHeight) / 2.0f) + cropPos[1] * cropEdge.viewHeight * cropEdge.scaleY;
                    cropEdge.pointTwo.x = (((1.0f - cropEdge.scaleX) * cropEdge.viewWidth) / 2.0f) + cropPos[2] * cropEdge.viewWidth * cropEdge.scaleX;
                    cropEdge.pointTwo.y = (((1.0f - cropEdge.scaleY) * cropEdge.viewHeight) / 2.0f) + cropPos[3] * cropEdge.viewHeight * cropEdge.scaleY;
                    cropEdge.pointFour.x = (((1.0f - cropEdge.scaleX) * cropEdge.viewWidth) / 2.0f) + cropPos[4] * cropEdge.viewWidth * cropEdge.scaleX;
                    cropEdge.pointFour.y = (((1.0f - cropEdge.scaleY) * cropEdge.viewHeight) / 2.0f) + cropPos[5] * cropEdge.viewHeight * cropEdge.scaleY;
                    cropEdge.pointThree.x = (((1.0f - cropEdge.scaleX) * cropEdge.viewWidth) / 2.0f) + cropPos[6] * cropEdge.viewWidth * cropEdge.scaleX;
                    cropEdge.pointThree.y = (((1.0f - cropEdge.scaleY) * cropEdge.viewHeight) / 2.0f) + cropPos[7] * cropEdge.viewHeight * cropEdge.scaleY;
                }
                // resultPos keeps the same corner order as the saved cropPos array (one, two,
                // four, three), so a value read back from it can be stored and fed into the branch
                // above again.
                cropEdge.resultPos[0] = cropEdge.pointOne.x;
                cropEdge.resultPos[1] = cropEdge.pointOne.y;
                cropEdge.resultPos[2] = cropEdge.pointTwo.x;
                cropEdge.resultPos[3] = cropEdge.pointTwo.y;
                cropEdge.resultPos[4] = cropEdge.pointFour.x;
                cropEdge.resultPos[5] = cropEdge.pointFour.y;
                cropEdge.resultPos[6] = cropEdge.pointThree.x;
                cropEdge.resultPos[7] = cropEdge.pointThree.y;
                // These bounds are the edges of the image area, truncated to int; with the example
                // above, minX is 250 and maxX is 750.
                cropEdge.minX = (int) (((1.0f - cropEdge.scaleX) * cropEdge.viewWidth) / 2.0f);
                cropEdge.minY = (int) (((1.0f - cropEdge.scaleY) * cropEdge.viewHeight) / 2.0f);
                cropEdge.maxX = (int) (((1.0f + cropEdge.scaleX) * cropEdge.viewWidth) / 2.0f);
                cropEdge.maxY = (int) (((1.0f + cropEdge.scaleY) * cropEdge.viewHeight) / 2.0f);
                // Forces a redraw so the new corner positions and bounds appear at once.
                cropEdge.invalidate();
                break;
            }
            case 4: {
                AlbumFaChooseActivity activity6 = (AlbumFaChooseActivity) this.target;
                int i6 = AlbumFaChooseActivity.DEFAULT_MODE;
                // An activity that is finishing or destroyed gets no toast; this runnable may
                // arrive after the screen is gone.
                if (activity6.isFinishing() || activity6.isDestroyed()) {
                    break;
                }
                ToastHelper.showNetworkError();
                break;
            }
            case 5: {
                AlbumFaFinishActivity activity9 = (AlbumFaFinishActivity) this.target;
                int i9 = AlbumFaFinishActivity.DEFAULT_MODE;
                // binding is also checked because the video view and mute button are reached
                // through it.
                if (activity9.isFinishing() || activity9.isDestroyed() || activity9.binding == null) {
                    break;
                }
                activity9.binding.videoView.start();
                // Muting is applied again after start, using the mute button's selected state, so
                // playback follows what the button shows.
                activity9.binding.videoView.setMuted(activity9.binding.muteButton.isSelected());
                break;
            }
            case 6: {
                AlbumGalleryActivity activity = (AlbumGalleryActivity) this.target;
                int i = AlbumGalleryActivity.INITIAL_MODE;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                // The flag and projectType tell the show screen that it was opened from the
                // gallery and which kind of project it lists.
                Intent intent3 = new Intent(activity, AlbumShowActivity.class);
                intent3.putExtra("isFromAlbumGallery", true);
                intent3.putExtra("projectType", activity.projectType);
                activity.startActivity(intent3);
                break;
            }
            case 7:
                androidx.appcompat.graphics.drawable.GeneralHelpers.throwNoObject(target);
                throw null;
            case 8: {
                AlbumSLEditActivity.SaveCallback saveCallback = (AlbumSLEditActivity.SaveCallback) this.target;
                Objects.requireNonNull(saveCallback);
                // The file name is the temp directory plus a timestamp, so repeated saves write
                // separate files.
                String pngName = MediaUtil.tempDir + BitmapSaver.timestampNow() + ".png";
                // savedImagePath changes only when the save reports success; on failure it keeps
                // its earlier value.
                if (BitmapSaver.saveAsPng(EnhanceController.getInstance().getOrBlankBitmap(), pngName)) {
                    saveCallback.activity.savedImagePath = pngName;
                }
                break;
            }
            case 9: {
                AlbumSLEditActivity.CancelCallback cancelCallback = (AlbumSLEditActivity.CancelCallback) this.target;
                Objects.requireNonNull(cancelCallback);
                Intent intent12 = new Intent();
                intent12.putExtra("hasResult", false);
                // The caller tells a cancel apart by hasResult being false.
                cancelCallback.activity.setResult(Activity.RESULT_OK, intent12);
                // setResult must come before finish so that the result is delivered to the caller.
                cancelCallback.activity.finish();
                break;
            }
            case 10: {
                AlbumShareActivity2 activity3 = (AlbumShareActivity2) this.target;
                int i3 = AlbumShareActivity2.uploadSeq;
                if (activity3.isFinishing() || activity3.isDestroyed()) {
                    break;
                }
                // The progress dialog is closed first so that the failure prompt is not shown
                // under it.
                activity3.progressDialog().dismiss();
                // The retry dialog is created once and kept in pendingDialog, so repeated failures
                // show the same dialog instead of stacking new ones.
                if (activity3.pendingDialog == null) {
                    activity3.pendingDialog = new ConfirmDialog(activity3, R.string.upload_fail_tips, R.string.retry, R.string.cancel, new AlbumActivityCallback(activity3));
                }
                activity3.pendingDialog.show();
                break;
            }
            case 11: {
                CutActivity CutActivity = (CutActivity) this.target;
                int i4 = CutActivity.frameSize;
                Objects.requireNonNull(CutActivity);
                // Clears the transcode output before the next cut step runs, so that step does not
                // find stale files.
                FileHelper.deleteDir(MediaUtil.transcodeDir);
                // A zero delay still posts through the handler, so the next step runs on a later
                // turn of its queue rather than inside this call.
                HandlerUtil.postDelayed(new CutTaskRunnable(CutActivity, 2), 0L);
                break;
            }
            case 12: {
                FrameRateActivity FrameRateActivity = (FrameRateActivity) this.target;
                int i5 = FrameRateActivity.DEFAULT_INDEX;
                Objects.requireNonNull(FrameRateActivity);
                // The credit is added before updateStartButton runs, so the button reflects the
                // new count.
                UserManager.getInstance().addAdTimes();
                ToastHelper.instance.showText(FrameRateActivity.getString(R.string.obtained_free_credit));
                FrameRateActivity.updateStartButton();
                break;
            }
            case 13: {
                FaceAnimExportPanel FaceAnimExportPanel = (FaceAnimExportPanel) this.target;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) FaceAnimExportPanel.imageBinding.maskExportProgress.getLayoutParams();
                // Makes the progress mask as wide as the export image; getWidth returns 0 until
                // the image has been laid out.
                layoutParams.width = FaceAnimExportPanel.imageBinding.ivExportImg.getWidth();
                FaceAnimExportPanel.imageBinding.maskExportProgress.setLayoutParams(layoutParams);
                break;
            }
            case 14:
                ValueReceiver valueReceiver = (ValueReceiver) this.target;
                // Each face animation's asset zip is unpacked into its own folder before any of
                // them is handed on, so the receiver gets a list whose files are already on disk.
                for (FaceAnim faceAnim : FaceAnimConfig.faceAnims) {
                    ConfigUtil.unzipAsset(faceAnim.getAssetZipPath(), faceAnim.getFileDir());
                }
                // The receiver is called on whatever thread runs this job, after all unpacking has
                // returned.
                valueReceiver.receive(FaceAnimConfig.faceAnims);
                break;
            case 15: {
                BasicEnhanceTask BasicEnhanceTask3 = (BasicEnhanceTask) this.target;
                // The server result is loaded only when no result bitmap exists yet; a missing
                // project, server task or remark path ends the job early without notifying the
                // callback.
                if (BasicEnhanceTask3.bitmapB == null) {
                    Project project = BasicEnhanceTask3.project;
                    if (project == null) {
                        return;
                    }
                    StatusBase statusBase = project.enhanceServerTask;
                    if (statusBase == null) {
                        return;
                    }
                    String remark = statusBase.remark;
                    if (TextUtils.isEmpty(remark)) {
                        return;
                    }
                    BasicEnhanceTask3.loadServerResult(remark);
                    // The loaded result and the original are saved with the project right after
                    // loading, so the server result need not be loaded again.
                    DataManager.getInstance().saveServerResultAndOrigin(BasicEnhanceTask3.project, BasicEnhanceTask3.bitmapB, BasicEnhanceTask3.original);
                }
                EnhanceCallback EnhanceCallback = BasicEnhanceTask3.callback;
                // Only callbacks of the completion type are told the job ended; any other callback
                // gets no call here.
                if (EnhanceCallback instanceof EnhanceCompleteCallback) {
                    ((EnhanceCompleteCallback) EnhanceCallback).onComplete();
                    break;
                }
                break;
            }
            case 16:
                ImageEnhanceTask ImageEnhanceTask = (ImageEnhanceTask) this.target;
                // -1 means the transparent pixels were not counted; only the PNG branch sets a
                // count, and the debug line at the end is sent only when the count is 0 or more.
                int transParentPixelCount = -1;
                Project project13 = ImageEnhanceTask.project;
                // A model project loads its fixed demo origin and results and skips all mode
                // handling below.
                if (project13.isModel) {
                    ImageEnhanceTask.original = BitmapUtil.decodeFileUpright(project13.demoOrigin);
                    ImageEnhanceTask.comicBitmap = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.demoResult);
                    ImageEnhanceTask.faceBitmap = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.demoResult2);
                } else {
                    final boolean fromCerPhoto = ImageEnhanceTask.fromCerPhoto;
                    if (fromCerPhoto) {
                        String originPath = ImageEnhanceTask.project.curOrigin;
                        ImageEnhanceTask.original = BitmapUtil.decodeFileUpright(originPath);
                    } else if (ImageEnhanceTask.original == null) {
                        if (ImageEnhanceTask.callback != null && !ImageEnhanceTask.cancelled) {
                            ImageEnhanceTask.callback.onLoaded(false, false);
                        }
                        ImageEnhanceTask.cancelled = true;
                        break;
                    } else {
                        // For PNG output, the image's transparent pixels are counted to decide
                        // whether PNG is needed. The pixel buffer holds width*height ints, so a
                        // 4000x3000 image takes 12,000,000 ints.
                        if ("png".equalsIgnoreCase(ImageEnhanceTask.project.saveMimeType)) {
                            final long start2 = System.currentTimeMillis();
                            final int width = ImageEnhanceTask.original.getWidth();
                            final int height = ImageEnhanceTask.original.getHeight();
                            int color;
                            final int[] pixels = new int[width * height];
                            ImageEnhanceTask.original.getPixels(pixels, 0, width, 0, 0, width, height);
                            transParentPixelCount = 0;
                            for (final int color2 : pixels) {
                                // An arithmetic shift by 24 leaves the top byte sign-extended, so
                                // the result is 0 only when the alpha byte is 0, meaning fully
                                // transparent pixels are counted.
                                color = color2 >> 24;
                                if (color == 0) {
                                    ++transParentPixelCount;
                                }
                                // Counting stops once the total passes 100, so the stored count is
                                // at most 101.
                                if (transParentPixelCount > 100) {
                                    break;
                                }
                            }
                            // Fewer than 100 transparent pixels switch the output to JPEG, for
                            // example 40 gives jpeg. A count of exactly 100 or more keeps PNG and
                            // logs an analytics event.
                            if (transParentPixelCount < 100) {
                                ImageEnhanceTask.project.saveMimeType = "jpeg";
                            } else {
                                AnalyticsHelper.logEventWithValue("\u900f\u660e\u8272\u4e2a\u6570\u8d85\u8fc7100\u7684png\u56fe", "1.6");
                            }
                            final long end2 = System.currentTimeMillis();
                        } else {
                            transParentPixelCount = -1;
                        }
                    }

                    int mode = ImageEnhanceTask.project.basicDeNoiseMode;
                    String path = null;
                    if (mode != -1) {
                        // Each de-noise mode from 0 to 3 picks a different stored result path; any
                        // other value leaves path null, so nothing is decoded.
                        switch (mode) {
                            case 0:
                                path = ImageEnhanceTask.project.noAnyDeNoiseCurWaifu;
                                break;
                            case 1:
                                path = ImageEnhanceTask.project.curHighWaifu;
                                break;
                            case 2:
                                path = ImageEnhanceTask.project.noDeNoiseCurWaifu;
                                break;
                            case 3:
                                path = ImageEnhanceTask.project.curWaifu;
                                break;
                        }
                        if (!TextUtils.isEmpty(path) && android.support.v4.media.MiscHelpers.fileExists(path)) {
                            ImageEnhanceTask.waifuBitmap = BitmapUtil.decodeFileUpright(path);
                            // A stored de-noise result upgrades an unset basicMode of 0 to 2.
                            if (ImageEnhanceTask.project.basicMode == 0) {
                                ImageEnhanceTask.project.basicMode = 2;
                            }
                        }
                    } else if (ImageEnhanceTask.project.basicMode == 0 && !TextUtils.isEmpty(ImageEnhanceTask.project.curWaifu) && new File(ImageEnhanceTask.project.curWaifu).exists()) {
                        path = ImageEnhanceTask.project.curWaifu;
                        ImageEnhanceTask.comicBitmap = BitmapUtil.decodeFileUpright(path);
                        ImageEnhanceTask.project.basicMode = 1;
                        ImageEnhanceTask.project.comicParam = ImageEnhanceTask.project.deNoiseWaifuParam;
                        ImageEnhanceTask.project.isComicOver = ImageEnhanceTask.project.isNormalOver;
                        ImageEnhanceTask.project.isComicVisible = ImageEnhanceTask.project.isNormalVisible;
                        ImageEnhanceTask.project.isNormalOver = false;
                        ImageEnhanceTask.project.isNormalVisible = false;
                        ImageEnhanceTask.project.curComic = path;
                        ImageEnhanceTask.project.curWaifu = null;
                    }
                    // Any project still in basicMode 0 defaults to 1 at this point.
                    if (ImageEnhanceTask.project.basicMode == 0) {
                        ImageEnhanceTask.project.basicMode = 1;
                    }

                    // Fallback loads only fill a bitmap that earlier steps left invalid, so a
                    // result chosen by mode is not replaced.
                    if (!BitmapUtil.isBitmapValid(ImageEnhanceTask.comicBitmap) && !TextUtils.isEmpty(ImageEnhanceTask.project.curComic) && new File(ImageEnhanceTask.project.curComic).exists()) {
                        ImageEnhanceTask.comicBitmap = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.curComic);
                    }
                    if (!BitmapUtil.isBitmapValid(ImageEnhanceTask.waifuBitmap) && !TextUtils.isEmpty(ImageEnhanceTask.project.curWaifu) && new File(ImageEnhanceTask.project.curWaifu).exists()) {
                        ImageEnhanceTask.waifuBitmap = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.curWaifu);
                    }
                    // Cancellation is checked between decode stages so that a cancelled load stops
                    // early; here the bitmaps already decoded are recycled first.
                    if (ImageEnhanceTask.cancelled) {
                        ImageEnhanceTask.recycleBitmaps();
                        break;
                    }

                    int faceMode = ImageEnhanceTask.project.portraitDeNoiseMode;
                    String path2 = null;
                    // Portrait results use the same 0 to 3 mapping as the basic de-noise modes,
                    // with face paths in place of waifu paths.
                    if (faceMode != -1) {
                        switch (faceMode) {
                            case 0:
                                path2 = ImageEnhanceTask.project.noAnyDeNoiseCurFace;
                                break;
                            case 1:
                                path2 = ImageEnhanceTask.project.curHighFace;
                                break;
                            case 2:
                                path2 = ImageEnhanceTask.project.noDeNoiseCurFace;
                                break;
                            case 3:
                                path2 = ImageEnhanceTask.project.curFace;
                                break;
                        }
                        if (!TextUtils.isEmpty(path2) && android.support.v4.media.MiscHelpers.fileExists(path2)) {
                            ImageEnhanceTask.faceBitmap = BitmapUtil.decodeFileUpright(path2);
                        }
                    }
                    if (!BitmapUtil.isBitmapValid(ImageEnhanceTask.faceBitmap) && !TextUtils.isEmpty(ImageEnhanceTask.project.curFace) && new File(ImageEnhanceTask.project.curFace).exists()) {
                        ImageEnhanceTask.faceBitmap = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.curFace);
                    }
                    if (ImageEnhanceTask.cancelled) {
                        ImageEnhanceTask.recycleBitmaps();
                        break;
                    }
                    String remark = null;
                    StatusBase statusBase = ImageEnhanceTask.project.enhanceServerTask;
                    if (statusBase != null) {
                        remark = statusBase.remark;
                        // The server task's remark is used as an image path only when it is
                        // non-empty, the task reports cancelled and the file exists.
                        if (!TextUtils.isEmpty(remark) && ImageEnhanceTask.project.enhanceServerTask.isCancelled() && android.support.v4.media.MiscHelpers.fileExists(remark)) {
                            ImageEnhanceTask.basicSecondary = BitmapUtil.decodeFileUpright(remark);
                        }
                    }
                    if (ImageEnhanceTask.cancelled) {
                        ImageEnhanceTask.recycleBitmaps();
                        break;
                    }
                    remark = null;
                    StatusBase statusBase2 = ImageEnhanceTask.project.enhanceDeScratchServerTask;
                    if (statusBase2 != null) {
                        remark = statusBase2.remark;
                        if (!TextUtils.isEmpty(remark) && ImageEnhanceTask.project.enhanceDeScratchServerTask.isCancelled() && android.support.v4.media.MiscHelpers.fileExists(remark)) {
                            ImageEnhanceTask.deScratchBitmap = BitmapUtil.decodeFileUpright(remark);
                        }
                    }
                    if (ImageEnhanceTask.cancelled) {
                        break;
                    }
                    // Each stored de-noise result is decoded into its own bitmap only when its
                    // path is set and the file exists; a missing file leaves that bitmap
                    // untouched.
                    if (ImageEnhanceTask.project.serverDeNoiseResult != null && new File(ImageEnhanceTask.project.serverDeNoiseResult).exists()) {
                        ImageEnhanceTask.portraitMask = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.serverDeNoiseResult);
                    }
                    if (ImageEnhanceTask.project.portraitDeNoiseResult != null && new File(ImageEnhanceTask.project.portraitDeNoiseResult).exists()) {
                        ImageEnhanceTask.portraitDeNoiseBitmap = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.portraitDeNoiseResult);
                    }
                    if (ImageEnhanceTask.project.basicW2DeNoiseResult != null && new File(ImageEnhanceTask.project.basicW2DeNoiseResult).exists()) {
                        ImageEnhanceTask.basicW2DeNoiseBitmap = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.basicW2DeNoiseResult);
                    }
                    if (ImageEnhanceTask.project.basicDeNoiseResult != null && new File(ImageEnhanceTask.project.basicDeNoiseResult).exists()) {
                        ImageEnhanceTask.basicDeNoiseBitmap = BitmapUtil.decodeFileUpright(ImageEnhanceTask.project.basicDeNoiseResult);
                    }
                    if (ImageEnhanceTask.cancelled) {
                        break;
                    }
                    if (ImageEnhanceTask.project.curServerResult != null) {
                        String curServerResult = ImageEnhanceTask.project.curServerResult;
                        if (new File(curServerResult).exists()) {
                            ImageEnhanceTask.curServerBitmap = BitmapUtil.decodeFileUpright(curServerResult);
                        }
                    }
                    if (ImageEnhanceTask.cancelled) {
                        break;
                    }
                }
                // Success is reported only when the load was not cancelled; a model project always
                // reaches this point.
                if (ImageEnhanceTask.callback != null && !ImageEnhanceTask.cancelled) {
                    ImageEnhanceTask.callback.onLoaded(true, false);
                }
                // The debug line carries the transparent pixel count, so it is sent only when the
                // count was taken.
                if (ImageEnhanceTask.callback != null && !ImageEnhanceTask.cancelled && transParentPixelCount >= 0) {
                    ImageEnhanceTask.callback.onDebugInfo("\n\u900f\u660e\u50cf\u7d20\u6570\uff1a" + transParentPixelCount);
                    break;
                }
                break;
            case 17: {
                ViewHolder ViewHolder = (ViewHolder) this.target;
                // Exactly one of onFinish and onCancelled is called, chosen by the cancelled flag;
                // with no callback neither is called.
                if (ViewHolder.callback != null && !ViewHolder.cancelled) {
                    ViewHolder.callback.onFinish(true);
                }
                if (ViewHolder.callback != null && ViewHolder.cancelled) {
                    ViewHolder.callback.onCancelled();
                }
                // Follow-up work for the holder runs on the main thread through DispatchRunnable
                // code 20, after the callback.
                ThreadUtil.postToMain(new DispatchRunnable(ViewHolder, 20));
                break;
            }
            case 18:
                // Hands the filter to its static texture setup; this job only chooses when that
                // setup runs.
                GPUImageWatermarkFilter.initWatermarkTexture((GPUImageWatermarkFilter) target);
                break;
            case 19:
                // Stops the task's audio player if it has one; with no player the job does
                // nothing.
                AudioPlayerTask AudioPlayerTask3 = ((ShowAdTask) this.target).player;
                if (AudioPlayerTask3 != null) {
                    AudioPlayerTask3.stop();
                    break;
                }
                break;
            case 20: {
                EditorResources EditorResources = (EditorResources) this.target;
                final ArrayList<HistoryItem> delList = EditorResources.items;
                // The list is swapped for a new empty one before the old entries are cleared, so
                // code reading items afterwards sees no history while old files are removed.
                EditorResources.items = new ArrayList<>();
                for (HistoryItem historyItem : delList) {
                    final String name = historyItem.name;
                    // Both the name and the value of each entry are passed to clearFolder as
                    // folder paths.
                    FileUtil.clearFolder(name);
                    String path = historyItem.value;
                    FileUtil.clearFolder(path);
                    List<Circle> circles = historyItem.circles;
                    // Circle lists are emptied in place and may be null, so they are checked
                    // first.
                    if (circles != null) {
                        circles.clear();
                    }
                }
                // The old list is emptied last, after every entry's files have been cleared.
                delList.clear();
                break;
            }
            case 21:
                ProCardPurchaseManager.PurchaseListener2 purchaseListener2 = (ProCardPurchaseManager.PurchaseListener2) this.target;
                purchaseListener2.onSuccess();
                break;
            case 22: {
                ((ProCardPurchaseManager.PurchaseCallback) target).manager.restoreInProgress = false;
                break;
            }
            case 23:
                VideoExportManager VideoExportManager = (VideoExportManager) this.target;
                VideoExportManager instance = VideoExportManager.instance;
                Objects.requireNonNull(VideoExportManager);
                // Resets the export transform: scale returns to 2.0, and the centre, offsets and
                // angle return to 0, along with the face detection flag.
                VideoExportManager.scale = 2.0f;
                VideoExportManager.centerXRatio = 0.0f;
                VideoExportManager.offsetX = 0.0f;
                VideoExportManager.offsetY = 0.0f;
                VideoExportManager.angle = 0.0f;
                VideoExportManager.centerYRatio = 0.0f;
                VideoExportManager.faceDetected = false;
                // Removes the export output folder and the app's DCIM folder under external files.
                FileHelper.deleteDir(VideoExportManager.outputPath);
                FileHelper.deleteDir(BaseApplication.appContext.getExternalFilesDir("DCIM") + "");
                if (VideoExportManager.templateCache != null) {
                    // The cached templates are copied into a list before their bitmaps are
                    // recycled, and the cache is cleared only after the loop.
                    ArrayList<VideoTemplate> templates = new ArrayList<>(VideoExportManager.templateCache.values());
                    for (int i2 = 0; i2 < templates.size(); i2++) {
                        VideoTemplate VideoTemplate2 = templates.get(i2);
                        if (VideoTemplate2 != null) {
                            for (int j = 0; j < VideoTemplate2.shaders.size(); j++) {
                                Shader Shader = VideoTemplate2.shaders.get(j);
                                for (int k = 0; k < Shader.textures.size(); k++) {
                                    Bitmap bitmap = Shader.textures.get(k).bitmap;
                                    // Sticker textures are always recycled. Other textures are
                                    // recycled only when valid and not one of the two media
                                    // bitmaps, which stay usable after this reset.
                                    if ("sticker".equals(Shader.textures.get(k).type)) {
                                        BitmapUtil.recycleBitmap(bitmap);
                                    } else if (BitmapUtil.isBitmapValid(bitmap)) {
                                        if (bitmap != VideoExportManager.mediaBitmap && bitmap != VideoExportManager.mediaBitmap2) {
                                            BitmapUtil.recycleBitmap(bitmap);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    VideoExportManager.templateCache.clear();
                }

                // The URI cache is emptied but not dropped, so later lookups find an empty map
                // rather than null.
                HashMap<String, Uri> hashMap = VideoExportManager.uriCache;
                if (hashMap != null) {
                    hashMap.clear();
                    break;
                }
                break;
            case 24:
                // The commit callback must be a ToonCommitCallback, or this cast throws.
                ToonCommitCallback ToonCommitCallback = (ToonCommitCallback) ((ServerManager.CommitCallback) this.target);
                ToonCommitCallback.onError();
                break;
            case 25:
                ServerManager.ResultCallback ResultCallback3 = (ServerManager.ResultCallback) this.target;
                // Error callbacks run on whatever thread posted this job.
                ResultCallback3.onError();
                break;
            case 26: {
                final EnhanceVideoQueueListener EnhanceVideoQueueListener = (EnhanceVideoQueueListener) ((VideoServerManager.StageCallback) target);
                Objects.requireNonNull(EnhanceVideoQueueListener);
                break;
            }
            case 27: {
                EnhanceVideoCallback EnhanceVideoCallback = (EnhanceVideoCallback) ((VideoServerManager.QueueCallback) target);
                Objects.requireNonNull(EnhanceVideoCallback);
                break;
            }
            case 28: {
                // Reports the multi-result request as failed.
                MultiResultCallback MultiResultCallback = (MultiResultCallback) this.target;
                MultiResultCallback.onError();
                break;
            }
            default:
                // Any code not listed above is a model pack request, and the target must be the
                // pack's name.
                String packName = (String) this.target;
                com.google.android.play.core.assetpacks.c_2 packManager = ModelPackManager.packManager;
                try {
                    // The name is wrapped in a one-element list and passed to the pack manager's b
                    // method; a NullPointerException from this call is printed and does not escape
                    // run.
                    ModelPackManager.getPackManager().b(Collections.singletonList(packName));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
