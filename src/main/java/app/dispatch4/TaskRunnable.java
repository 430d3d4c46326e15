/*
 * Dispatches one small unit of work, chosen by an integer type code fixed at construction, against
 * an untyped target object that each branch casts to the type it expects. The branches cover view
 * sizing to aspect ratios, dialog star animation and dismissal, face-detection setup in the beauty
 * editor, export teardown, opening a video track for frame decoding, a blocking audio pump, and
 * signalling steps such as latch countdown and EGL release. The code and the target must match, or
 * the cast in that branch throws ClassCastException when run executes. Any code with no case of
 * its own goes to the default branch, which treats the target as a CountDownLatch.
 */
package app.dispatch4;

import android.animation.ObjectAnimator;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.VPlayVideoView;
import com.velnoza.enhancefox.view.contrast.ContrastTextView;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.BaseTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.IdGenerator;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.concurrent.CountDownLatch;

import app.detect.video.VideoDetectDecoder;
import app.detect.video.VideoFrameDecoder;
import app.dialog2.ScanDialog;
import app.dialog2.VideoHolder;
import video.edit.ExportModule;
import egl.EglCore;
import app.util3.LanguageUtil;
import pipeline.TimedStage;
import app.beauty3.ExportSession;
import app.video.VideoDecoder;
import app.video.VideoDecoder2;
import preview.CallbackAdapter;
import preview.PreviewController;
import app.enhance.dialog.DialogClickListener;
import app.enhance.dialog.VideoProcessDialog;
import app.render.RenderStage;
import app.beauty.selfie.SelfieDetectModule;
import task.StageTask;
import app.dialog.AlbumFaceTipsDialogView;
import app.dialog.AlbumSelfieTipsDialogView;
import app.dialog.ColorizeAlbumTipsDialogView;
import util.ScreenUtils;

/**
 * Runs one of several small tasks, chosen by the type code, on the given target.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run: values 0 to 24 have their own cases, and every other value,
     * negative ones included, counts down a latch.
     */
    public final int taskType;
    /**
     * The object the chosen branch casts and acts on. Its runtime type must match what that branch
     * expects.
     */
    public final Object target;

    /**
     * The target comes first and the type code second. Nothing is checked here, so a mismatched
     * pair only fails when run executes.
     */
    public TaskRunnable(Object runnable, int type) {
        this.taskType = type;
        this.target = runnable;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // Fits the renderer inside the content view while keeping the video's aspect
                // ratio, centred in its parent.
                VPlayVideoView playVideoView = (com.velnoza.enhancefox.view.VideoView.VPlayVideoView) target;
                int w = playVideoView.contentView.getWidth();
                int h = playVideoView.contentView.getHeight();
                float sr = 1.0f * playVideoView.videoWidth / playVideoView.videoHeight;
                float cr = 1.0f * w / h;
                // A video relatively wider than the container keeps the full width and shrinks the
                // height; otherwise the height is kept and the width shrinks. Example: a 1000x1000
                // container with 1920x1080 video gives sr of about 1.78, which is above 1.0, so
                // the renderer becomes 1000x562.
                if (sr > cr) {
                    h = (int) (w / sr);
                } else {
                    w = (int) (h * sr);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                playVideoView.renderer.setLayoutParams(lp);
                break;
            case 1:
                com.velnoza.enhancefox.view.contrast.ContrastTextView contrastTextView = (ContrastTextView) target;
                contrastTextView.setupClipBounds();
                break;
            case 2:
                com.velnoza.enhancefox.view.contrast.OneMoreContrastView moreContrastView = (OneMoreContrastView) target;
                // The card is the screen width minus 80dp of margin, and its height keeps a
                // 334:250 width-to-height ratio. Example: a 1080px screen at 3x density gives 1080
                // - 240 = 840px wide and 840 * 250 / 334 = 628px tall.
                int availW = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80);
                ViewGroup.LayoutParams mp = moreContrastView.getLayoutParams();
                mp.width = availW;
                mp.height = (int) (availW * 250f / 334f);
                moreContrastView.setLayoutParams(mp);
                moreContrastView.requestLayout();
                // A resource id of 0 means that side has no image yet, so the animation starts
                // only once both sides are set.
                if (moreContrastView.leftResId != 0 && moreContrastView.rightResId != 0) {
                    moreContrastView.animateTo(moreContrastView.leftResId, moreContrastView.rightResId);
                }
                break;
            case 3:
                com.velnoza.enhancefox.view.contrast.ScanContrastView scanContrastView = (ScanContrastView) target;
                scanContrastView.prepareReveal();
                break;
            case 4:
                com.velnoza.enhancefox.view.contrast.TutorialContrastView tutorialContrastView = (TutorialContrastView) target;
                TotalTutorial tutorial = tutorialContrastView.totalTutorial;
                if (tutorial != null) {
                    String beforePath;
                    String afterPath;

                    // Language type 1 selects the alternate before and after images; any other
                    // value uses the default pair.
                    if (LanguageUtil.languageType == 1) {
                        beforePath = tutorial.beforeImgJa;
                        afterPath = tutorial.afterImgJa;
                    } else {
                        beforePath = tutorial.beforeImg;
                        afterPath = tutorial.afterImg;
                    }

                    // An empty alternate path falls back to the default image. If the default is
                    // empty too, that side is left unchanged by the checks below, which also skip
                    // a side whose image view is null.
                    if (android.text.TextUtils.isEmpty(beforePath)) {
                        beforePath = tutorial.beforeImg;
                    }
                    if (android.text.TextUtils.isEmpty(afterPath)) {
                        afterPath = tutorial.afterImg;
                    }
                    if (tutorialContrastView.ivLeft != null && !android.text.TextUtils.isEmpty(beforePath)) {
                        tutorialContrastView.setIvLeft(beforePath);
                    }
                    if (tutorialContrastView.ivRight != null && !android.text.TextUtils.isEmpty(afterPath)) {
                        tutorialContrastView.setIvRight(afterPath);
                    }
                }
                break;
            case 5:
                VideoHolder videoHolder = (VideoHolder) target;
                // One active flag drives both the image's selected state and the video's mute
                // state, so the two always change together.
                videoHolder.binding.imageView.setSelected(videoHolder.active);
                videoHolder.binding.videoView.setMuted(videoHolder.active);
                // The secondary frame is bound to the video view before playback starts.
                videoHolder.binding.secondaryFrame.bindVideoView(videoHolder.binding.videoView);
                videoHolder.binding.videoView.start();
                break;
            case 6:
                ScanDialog scanDialog = (ScanDialog) target;

                // Returns early if either list is missing. Both lists are then indexed in step, so
                // lottieViews must be at least as long as starViews.
                if (scanDialog.lottieViews == null || scanDialog.starViews == null) {
                    return;
                }

                // Swaps each placeholder animation for its star and preselects it.
                for (int i = 0; i < scanDialog.starViews.size(); i++) {
                    scanDialog.lottieViews.get(i).setVisibility(View.GONE);
                    scanDialog.starViews.get(i).setVisibility(View.VISIBLE);
                    scanDialog.starViews.get(i).setSelected(true);
                }
                // The score is fixed at 5, so the loop selects every star up to index 4 and the
                // button gets the store-rating text, since 5 >= 4. A score of 0 would disable the
                // button.
                scanDialog.score = 5;
                for (int i = 0; i < scanDialog.starViews.size(); i++) {
                    scanDialog.starViews.get(i).setSelected(i <= (scanDialog.score - 1));
                }
                scanDialog.rateButton.setText(
                        scanDialog.score >= 4
                                ? scanDialog.getContext().getString(R.string.rate_play_store)
                                : scanDialog.getContext().getString(R.string.rate)
                );
                scanDialog.rateButton.setEnabled(scanDialog.score != 0);

                // endless wiggle of the last star
                View topStar = scanDialog.starViews.get(4);
                // Index 4 needs at least five stars. The rotation goes from the current angle to
                // +15 degrees, back, to -15 degrees and back within 500 ms, so each repeat begins
                // and ends at the base angle without a jump.
                float baseRotation = topStar.getRotation();
                ObjectAnimator oa = ObjectAnimator.ofFloat(topStar, "rotation", baseRotation, 15f, baseRotation, -15f, baseRotation);
                oa.setDuration(500);
                oa.start();
                oa.setRepeatCount(ObjectAnimator.INFINITE);
                oa.setRepeatMode(ObjectAnimator.RESTART);
                break;
            case 7:
                VideoProcessDialog videoProcessDialog = (VideoProcessDialog) target;
                videoProcessDialog.advanceStep();
                break;
            case 8:
                AlbumFaceTipsDialogView faceTipsDialogView = (AlbumFaceTipsDialogView) target;

                // two sample images per row, 50dp of padding and spacing in total
                int imageWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50)) / 2;
                // The samples are square, two per row. Example: a 1080px screen at 3x density
                // gives (1080 - 150) / 2 = 465px per side, using integer division.
                int imageHeight = imageWidth;

                // Each sample is resized only when present, so a layout without some samples still
                // works. The cast requires each sample's parent to be a RelativeLayout.
                if (faceTipsDialogView.rightSample1 != null) {
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) faceTipsDialogView.rightSample1.getLayoutParams();
                    params1.width = imageWidth;
                    params1.height = imageHeight;
                    faceTipsDialogView.rightSample1.setLayoutParams(params1);
                    faceTipsDialogView.rightSample1.requestLayout();
                }
                if (faceTipsDialogView.rightSample2 != null) {
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) faceTipsDialogView.rightSample2.getLayoutParams();
                    params2.width = imageWidth;
                    params2.height = imageHeight;
                    faceTipsDialogView.rightSample2.setLayoutParams(params2);
                    faceTipsDialogView.rightSample2.requestLayout();
                }
                if (faceTipsDialogView.mistakeSample1 != null) {
                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) faceTipsDialogView.mistakeSample1.getLayoutParams();

                    params3.width = imageWidth;
                    params3.height = imageHeight;
                    faceTipsDialogView.mistakeSample1.setLayoutParams(params3);
                    faceTipsDialogView.mistakeSample1.requestLayout();
                }
                if (faceTipsDialogView.mistakeSample2 != null) {
                    RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) faceTipsDialogView.mistakeSample2.getLayoutParams();
                    params4.width = imageWidth;
                    params4.height = imageHeight;
                    faceTipsDialogView.mistakeSample2.setLayoutParams(params4);
                    faceTipsDialogView.mistakeSample2.requestLayout();
                }

                // Logs the computed size next to the first sample's width. That width comes from
                // the last finished layout, not the size just requested.
                android.util.Log.e("AlbumTipsDialogView", "initView: " + imageWidth + " " + ScreenUtils.getScreenWidth() + " " + faceTipsDialogView.rightSample1.getWidth());
                // Requesting layout on the container lets it measure again around the resized
                // samples.
                if (faceTipsDialogView.tipsLayout != null) {
                    faceTipsDialogView.tipsLayout.requestLayout();
                }
                break;
            case 9:
                AlbumSelfieTipsDialogView selfieTipsDialogView = (AlbumSelfieTipsDialogView) target;

                // The same square sizing as the face tips branch, applied to the four sample views
                // of the selfie dialog.
                int imageWidth1 = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50)) / 2;

                if (selfieTipsDialogView.rightSample1View != null) {
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) selfieTipsDialogView.rightSample1View.getLayoutParams();
                    lp1.width = imageWidth1;
                    lp1.height = imageWidth1;
                    selfieTipsDialogView.rightSample1View.setLayoutParams(lp1);
                    selfieTipsDialogView.rightSample1View.requestLayout();
                }
                if (selfieTipsDialogView.rightSample2View != null) {
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) selfieTipsDialogView.rightSample2View.getLayoutParams();
                    lp2.width = imageWidth1;
                    lp2.height = imageWidth1;
                    selfieTipsDialogView.rightSample2View.setLayoutParams(lp2);
                    selfieTipsDialogView.rightSample2View.requestLayout();
                }
                if (selfieTipsDialogView.mistakeSample1View != null) {
                    RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) selfieTipsDialogView.mistakeSample1View.getLayoutParams();
                    lp3.width = imageWidth1;
                    lp3.height = imageWidth1;
                    selfieTipsDialogView.mistakeSample1View.setLayoutParams(lp3);
                    selfieTipsDialogView.mistakeSample1View.requestLayout();
                }
                if (selfieTipsDialogView.mistakeSample2View != null) {
                    RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) selfieTipsDialogView.mistakeSample2View.getLayoutParams();
                    lp4.width = imageWidth1;
                    lp4.height = imageWidth1;
                    selfieTipsDialogView.mistakeSample2View.setLayoutParams(lp4);
                    selfieTipsDialogView.mistakeSample2View.requestLayout();
                }

                android.util.Log.e("TipsDialogView", "initView: " + imageWidth1 + " " + ScreenUtils.getScreenWidth() + " " + selfieTipsDialogView.rightSample1View.getWidth());
                if (selfieTipsDialogView.tipsLayout != null) {
                    selfieTipsDialogView.tipsLayout.requestLayout();
                }

                break;
            case 10:
                // The variable has the base type, but the cast requires the target to be an
                // AlbumTipsDialogView.
                BaseTipsDialogView albumTipsDialogView = (AlbumTipsDialogView) target;

                // hide the dialog and mark it as not shown
                albumTipsDialogView.rootView.setVisibility(View.GONE);
                albumTipsDialogView.isShown = false;

                // The finish callback runs only after the dialog is hidden and flagged as not
                // shown, so the listener already sees it closed. A null callback just skips the
                // notification.
                if (albumTipsDialogView.callback != null) {
                    albumTipsDialogView.callback.onFinish();
                }
                break;
            case 11:
                ColorizeAlbumTipsDialogView colorizeAlbumTipsDialogView = (ColorizeAlbumTipsDialogView) target;

                // The same square sizing again, this time for the colorize dialog's samples.
                int imageWidthc = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50)) / 2;

                if (colorizeAlbumTipsDialogView.rightSample1View != null) {
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) colorizeAlbumTipsDialogView.rightSample1View.getLayoutParams();
                    lp1.width = imageWidthc;
                    lp1.height = imageWidthc;
                    colorizeAlbumTipsDialogView.rightSample1View.setLayoutParams(lp1);
                    colorizeAlbumTipsDialogView.rightSample1View.requestLayout();
                }
                if (colorizeAlbumTipsDialogView.rightSample2View != null) {
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) colorizeAlbumTipsDialogView.rightSample2View.getLayoutParams();
                    lp2.width = imageWidthc;
                    lp2.height = imageWidthc;
                    colorizeAlbumTipsDialogView.rightSample2View.setLayoutParams(lp2);
                    colorizeAlbumTipsDialogView.rightSample2View.requestLayout();
                }
                if (colorizeAlbumTipsDialogView.mistakeSample1View != null) {
                    RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) colorizeAlbumTipsDialogView.mistakeSample1View.getLayoutParams();
                    lp3.width = imageWidthc;
                    lp3.height = imageWidthc;
                    colorizeAlbumTipsDialogView.mistakeSample1View.setLayoutParams(lp3);
                    colorizeAlbumTipsDialogView.mistakeSample1View.requestLayout();
                }
                if (colorizeAlbumTipsDialogView.mistakeSample2View != null) {
                    RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) colorizeAlbumTipsDialogView.mistakeSample2View.getLayoutParams();
                    lp4.width = imageWidthc;
                    lp4.height = imageWidthc;
                    colorizeAlbumTipsDialogView.mistakeSample2View.setLayoutParams(lp4);
                    colorizeAlbumTipsDialogView.mistakeSample2View.requestLayout();
                }

                android.util.Log.e("AlbumTipsDialogView", "initView: " + imageWidthc + " " + ScreenUtils.getScreenWidth() + " " + colorizeAlbumTipsDialogView.rightSample1View.getWidth());
                if (colorizeAlbumTipsDialogView.tipsLayout != null) {
                    colorizeAlbumTipsDialogView.tipsLayout.requestLayout();
                }

                break;
            case 12:
                // keep the card at a fixed width/height ratio of 0.835
                QueryFrameRateDialogView queryFrameRateDialogView = (QueryFrameRateDialogView) target;

                if (queryFrameRateDialogView.cardView != null) {
                    android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) queryFrameRateDialogView.cardView.getLayoutParams();
                    // The height comes from the card's current laid-out width, so this must run
                    // after layout; before that the width reads 0 and so does the height. Example:
                    // a 334px-wide card becomes 334 / 0.835 = 400px tall.
                    lp1.width = queryFrameRateDialogView.cardView.getWidth();
                    lp1.height = (int) ((float) queryFrameRateDialogView.cardView.getWidth() / 0.835f);
                    queryFrameRateDialogView.cardView.setLayoutParams(lp1);
                    queryFrameRateDialogView.cardView.requestLayout();
                }

                break;

            case 13:
                MutableVideoView videoView = (MutableVideoView) target;
                videoView.seekTo(0); // 始终从首帧开始
                videoView.start();
                break;
            case 14:
                com.prilaren.prettyo.activity.BeautyEditActivity activity = (BeautyEditActivity) target;

                // 从布局中移除遮罩
                activity.surfaceLayout.removeView(activity.surfaceMaskView);

                // For the detection phase, the start button is disabled and both the mask and the
                // face loading indicator are shown.
                activity.tvStart.setEnabled(false);

                activity.ivMask3.setVisibility(View.VISIBLE);

                activity.faceLoading.setVisibility(View.VISIBLE);
                // The onCreate cover gives way to the face loader.
                activity.setTopLoading(false);
                // A new detection module is made on each run and takes the activity's image drawer
                // as its renderer. It must be assigned before getDetectStage is read below.
                activity.selfieDetectModule = new SelfieDetectModule(activity);
                activity.selfieDetectModule.renderer = activity.imageDrawer;
                // Face selection resets to index 0, and the module gets a new id, which tags the
                // detection task posted next.
                EditStatus.selectedFace = 0;

                activity.selfieDetectModule.faceId = IdGenerator.genId();
                activity.selfieDetectModule.activity.transformView.faceMode = true;
                RenderStage detectStage = activity.selfieDetectModule.renderer.getDetectStage();
                int faceId = activity.selfieDetectModule.faceId;
                // Posts a stage task with code 11 and the face id to the detect stage, then starts
                // detection over all faces.
                detectStage.post(new StageTask(detectStage, faceId, 11));
                activity.selfieDetectModule.detectAll(null);
                // Wires the multi-face button and the rectangle selector to the module.
                // ensureAnimatedRectView is called for each setting, and the face state check runs
                // last, after the rectangle view is visible and in face mode.
                activity.selfieDetectModule.activity.multiFaceIv.setOnClickListener(new DialogClickListener(activity.selfieDetectModule, 17));
                activity.selfieDetectModule.activity.ensureAnimatedRectView().setRectSelectListener(new CallbackAdapter(activity.selfieDetectModule));
                activity.selfieDetectModule.activity.ensureAnimatedRectView().setVisibility(View.VISIBLE);
                activity.selfieDetectModule.activity.ensureAnimatedRectView().setFace(true);
                activity.selfieDetectModule.checkFaceState();
                break;
            case 15:
                // nothing to do for this type
                break;
            case 16: {
                ExportModule.ExportTaskImpl exportTask = (ExportModule.ExportTaskImpl) target;
                // Teardown runs only while the owner is not gone. It releases the owner if an
                // exporter exists, stops playback and audio, dismisses the progress UI, drops this
                // task's exporter reference and clears the exporting flag last.
                if (!exportTask.owner.isGone()) {
                    app.render.VideoExportDrawer exporter = exportTask.owner.exporter;
                    if (exporter != null) {
                        exportTask.owner.release();
                    }
                    exportTask.owner.engine.stopPlayback();
                    exportTask.owner.engine.releaseAudio();
                    ExportModule.dismissProgress(exportTask.owner);
                    exportTask.clearExporter();
                    exportTask.owner.exporting = false;
                }
                break;
            }
            case 17: {
                VideoFrameDecoder frameDecoder = (VideoFrameDecoder) target;
                // Stays -1 when no track's mime type starts with "video/".
                int trackIndex = -1;
                try {
                    frameDecoder.extractor = new MediaExtractor();
                    // A non-empty path is read directly. Otherwise a descriptor from the content
                    // resolver is used, and a null descriptor becomes an exception so that the
                    // failure callback below runs.
                    if (!TextUtils.isEmpty(frameDecoder.path)) {
                        frameDecoder.extractor.setDataSource(frameDecoder.path);
                    } else {
                        ParcelFileDescriptor descriptor = BaseApplication.context.getContentResolver()
                                .openFileDescriptor(null, "r");
                        if (descriptor == null) {
                            throw new IllegalArgumentException("Uri is invalid");
                        }
                        frameDecoder.fileDescriptor = descriptor;
                        frameDecoder.extractor.setDataSource(descriptor.getFileDescriptor());
                        frameDecoder.fileDescriptor.close();
                    }
                    MediaExtractor extractor = frameDecoder.extractor;
                    int trackCount = extractor.getTrackCount();
                    // Takes the first track whose mime type starts with "video/"; later video
                    // tracks are ignored.
                    for (int t = 0; t < trackCount; t++) {
                        if (extractor.getTrackFormat(t).getString("mime").startsWith("video/")) {
                            trackIndex = t;
                            break;
                        }
                    }
                    frameDecoder.extractor.selectTrack(trackIndex);
                    MediaFormat trackFormat = frameDecoder.extractor.getTrackFormat(trackIndex);
                    String mime = trackFormat.getString("mime");
                    // The source size is saved before the format's width and height are
                    // overwritten with 256, and the decoder is later configured with that changed
                    // format.
                    frameDecoder.sourceWidth = trackFormat.getInteger("width");
                    frameDecoder.sourceHeight = trackFormat.getInteger("height");
                    trackFormat.setInteger("width", 256);
                    trackFormat.setInteger("height", 256);
                    frameDecoder.durationUs = trackFormat.getLong("durationUs");
                    if (trackFormat.containsKey("frame-rate")) {
                        frameDecoder.frameRate = trackFormat.getInteger("frame-rate");
                    }
                    // The frame count is the rate times the duration rounded up to whole seconds.
                    // Example: 30 fps and 2,500,000 us give 30 * ceil(2.5) = 90. A rate of 0 or
                    // less would use 24 instead, giving 72.
                    int frameRate = frameDecoder.frameRate;
                    // fall back to 24 fps when the track reports no frame rate
                    frameDecoder.frameCount = (int) ((frameRate <= 0 ? 24 : frameRate) * Math.ceil(frameDecoder.durationUs / 1E06F));
                    // For a rotation of 90 or 270 degrees the stored width and height are swapped
                    // so they describe the upright frame; width holds the original value for the
                    // swap.
                    int width = frameDecoder.sourceWidth;
                    int rotation = frameDecoder.rotation;
                    if (rotation == 90 || rotation == 270) {
                        frameDecoder.sourceWidth = frameDecoder.sourceHeight;
                        frameDecoder.sourceHeight = width;
                    }
                    // configure(1.0f, 1.0f) runs before the codec exists. The codec then renders
                    // into the detector's surface, and decoding starts only after the codec is
                    // created and configured.
                    frameDecoder.configure(1.0f, 1.0f);
                    (frameDecoder.decoder = MediaCodec.createDecoderByType(mime)).configure(trackFormat, frameDecoder.detector.surface, null, 0);
                    frameDecoder.startDecode();
                } catch (Exception e) {
                    // Any failure while opening the source, choosing the track or setting up the
                    // codec is logged and reported once through the listener, if one is set.
                    e.printStackTrace();
                    VideoFrameDecoder.FrameListener listener = frameDecoder.listener;
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
                break;
            }
            // Only sets the running flag; no work starts in this branch.
            case 18:
                ((VideoDetectDecoder) target).running = true;
                break;
            case 19: {
                VideoDecoder2 audioPlayer = (VideoDecoder2) target;
                // A pump that blocks this thread. Each pass waits on notifyLock, streams mixed
                // audio from the decoder's last seek time to the range end, then wakes waiters on
                // waitLock. It repeats until waitEnabled is cleared, and returns if the mixer is
                // gone or has no audio, or if the decoder is null.
                if (audioPlayer.audioMixer != null && audioPlayer.decoder != null) {
                    audioPlayer.waitEnabled = true;
                    while (audioPlayer.waitEnabled) {
                        synchronized (audioPlayer.notifyLock) {
                            try {
                                // An interruption is logged and does not end the loop; the flag
                                // checks after the wait decide whether to go on.
                                audioPlayer.notifyLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!audioPlayer.waitEnabled) {
                            return;
                        }
                        AudioMixer mixer = audioPlayer.audioMixer;
                        if (mixer == null || mixer.getAudioCount() <= 0) {
                            return;
                        }
                        VideoDecoder clock = audioPlayer.decoder;
                        if (clock == null) {
                            return;
                        }
                        try {
                            // Each pass starts from the decoder's last seek position. The mixer is
                            // seeked under audioLock and the sample counter reset, so timestamps
                            // count from that point.
                            long startTimeUs = clock.lastSeekTimeUs;
                            int samples;
                            synchronized (audioPlayer.audioLock) {
                                AudioMixer current = audioPlayer.audioMixer;
                                if (current == null) {
                                    return;
                                }
                                current.seek(startTimeUs);
                                samples = 0;
                            }
                            // Each read holds audioLock and checks the mixer again, since another
                            // thread may clear it. The loop also ends when waitEnabled or
                            // dispatching is cleared or the decoder becomes null.
                            while (audioPlayer.waitEnabled && audioPlayer.dispatching && audioPlayer.audioMixer != null && audioPlayer.decoder != null) {
                                // 44.1 kHz sample clock
                                long timeUs = samples * 1000000L / 44100L + startTimeUs;
                                // Timestamps come from the sample count: after 44100 samples
                                // timeUs is startTimeUs plus 1,000,000, and reaching rangeEndUs
                                // ends the pass.
                                if (timeUs >= audioPlayer.rangeEndUs) {
                                    break;
                                }
                                byte[] frame;
                                synchronized (audioPlayer.audioLock) {
                                    AudioMixer current = audioPlayer.audioMixer;
                                    if (current == null) {
                                        break;
                                    }
                                    frame = current.readFrame(timeUs);
                                }
                                // A null or empty frame adds no samples, so the same timestamp is
                                // read again. Example: a 4096-byte frame adds 1024 samples, which
                                // moves timeUs ahead by 1024 * 1000000 / 44100 = 23219 us.
                                if (frame != null && frame.length > 0) {
                                    int retries = 20;
                                    boolean accepted;
                                    VideoDecoder2.Listener callback;
                                    // Frames out of range, or read while there is no listener,
                                    // count as accepted and are not delivered. A rejected frame is
                                    // offered up to 19 more times while both flags stay set, with
                                    // a 5 ms pause after each try when sleepOnRetry is set; the
                                    // count then advances either way.
                                    if (!audioPlayer.isOutOfRange(timeUs) && (callback = audioPlayer.listener) != null) {
                                        accepted = callback.onAudioData(frame, timeUs);
                                    } else {
                                        accepted = true;
                                    }
                                    while (!accepted && --retries > 0 && audioPlayer.waitEnabled && audioPlayer.dispatching) {
                                        accepted = audioPlayer.listener.onAudioData(frame, timeUs);
                                        if (audioPlayer.sleepOnRetry) {
                                            Thread.sleep(5L);
                                        }
                                    }
                                    // 4 bytes per sample frame
                                    samples += frame.length / 4;
                                }
                            }
                        } catch (Exception e) {
                            // An exception ends only the current pass. Waiters are still notified,
                            // and the outer loop goes back to waiting.
                            e.printStackTrace();
                        }
                        synchronized (audioPlayer.waitLock) {
                            // Runs after every pass that did not return early, whether it ended at
                            // the range end, through a cleared flag or with an exception.
                            audioPlayer.waitLock.notifyAll();
                        }
                    }
                }
                break;
            }
            case 20: {
                ExportSession videoExporter = (ExportSession) target;
                // Clears the playback flag, then gives every timed stage the player's range end so
                // they all stop at that time. With no player the end time is 0.
                videoExporter.setPlaybackFlag(false);
                try {
                    VideoDecoder2 audioPlayer = videoExporter.player;
                    long endTimeUs = audioPlayer != null ? audioPlayer.rangeEndUs : 0L;
                    for (RenderStage stage : videoExporter.stages) {
                        if (stage instanceof TimedStage) {
                            ((TimedStage) stage).endTimeUs = endTimeUs;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 21:
                ((EglCore) target).release();
                break;
            case 22:
                // Rethrows the target throwable, wrapped in a RuntimeException, on whatever thread
                // runs this task.
                throw new RuntimeException((Throwable) target);
            case 23: {
                PreviewController previewController = (PreviewController) target;
                // Requests a render three times in a row, each with the current position and the
                // same two false flags.
                previewController.requestRender(previewController.position, false, false);
                previewController.requestRender(previewController.position, false, false);
                previewController.requestRender(previewController.position, false, false);
                break;
            }
            case 24:
                ((PreviewController.PreviewListener) target).onPlayStop();
                break;
            default:
                ((CountDownLatch) target).countDown();
                break;
        }
    }
}
