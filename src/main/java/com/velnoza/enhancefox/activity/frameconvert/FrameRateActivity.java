/*
 * Runs the frame-rate conversion screen: the user picks a target fps and a mode (optical flow or
 * frame blending), previews the source or an earlier result, and exports a new file. onCreate
 * builds frameRateModel either from a saved Project or from intent extras, fills the fps tables,
 * wires the listeners and builds the preview player. Picking a rate goes through selectFrameRate,
 * which plays a stored result through convertFrameRate or the source through applyConvertResult. A
 * new export goes from onConvertClick through the credit and plan checks to confirmConvert and,
 * once the player is released, to startConversion. The player is built by initPlayer and torn down
 * by releasePlayer, whose follow-up runnable runs only after the old player is gone;
 * saveProjectState writes the cover and the result map back to the project.
 */
package com.velnoza.enhancefox.activity.frameconvert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.TextHelpers;
import android.support.v4.media.session.BuilderAppends;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.trusted.d_2;

import display.ScreenUtils;
import common.AppContext;

import com.applovin.exoplayer2.a.x_2;
import com.applovin.exoplayer2.b.d0_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.album.MediaTaskRunnable;
import com.velnoza.enhancefox.databinding.ActivityVideoFrameRateBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.FpsConfig;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.google.android.material.snackbar.Snackbar;

import app.editor.ModelCache;

import handler.HandlerHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.listeners.ClickRouter2;
import app.listeners.RunnableFinishCallback;
import app.listeners.TaskRunnable4;
import app.listeners.TaskRunner2;
import app.listeners.ViewClickDispatcher;

import app.dispatch3.AdLoadCallback;
import app.dispatch3.ClipTimeline;
import app.dispatch3.CreditCallback;
import app.dispatch3.ExportClickListener;
import app.dispatch3.ExportOptions;
import app.dispatch3.ExportResultHandler;
import app.dispatch3.ExporterTask;
import app.dispatch3.FrameRateClickListener;
import app.dispatch3.FrameRateInitRunnable;
import app.dispatch3.FrameRatePlayListener;
import app.dispatch3.FrameRateRunnable;
import app.dispatch3.FrameRateStartListener;
import app.dispatch3.ProgressSeekListener;
import app.dispatch3.ProgressTextUpdater;
import app.dispatch3.RewardAdCallback;
import app.dispatch3.TimelineEntry;

import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.SnackbarCallback;
import app.util3.ToastHelper;
import app.util3.ToastUtil;

import dates.DateFormatUtils;

import app.export.EndCause;
import app.export.ExportCallback;
import app.export.VideoExporter;

import export.input.CutAudioPcmInput;
import export.input.SimpleVideoRender;

import com.prilaren.vavcomposition.export.ExportParams;

import app.dialog2.ActionDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.LoadingDialog3;
import app.dialog2.NoCreditDialog;

import app.beauty.EventRelay;
import app.media.MediaMetadata;
import app.media.MediaType2;
import preview.PreviewController;
import ads.RewardedAdManager;
import ads3.AdManager;
import analytics.AnalyticsHelper;
import app.event.model.AppEvent;
import files.ShaderAssets;
import org.greenrobot.eventbus.EventBus;
import gl.GlUtil;

public class FrameRateActivity extends BaseActivity{
    /** Read by the screen's tasks when they first touch the class. */
    public static int sRequestCode;
    /**
     * Static counter kept on the class; nothing in this class reads or writes it.
     */
    public static int sessionCount;
    private static final String TAG = "FrameRateActivity";
    public ActivityVideoFrameRateBinding binding;
    public ExporterTask exportTask;
    /**
     * True when the intent's fromPlace extra is "HISTORY"; the project is then loaded by id
     * instead of being created, and onBackPressed leaves AppContext.backFromEditor untouched.
     */
    public boolean fromHistory;
    /**
     * Path of the source video; when needTranscode is set it is replaced by the copy inside the
     * project folder.
     */
    public String videoPath;
    /**
     * Latest preview surface and its size, kept so initPlayer can attach a player built after the
     * surface callbacks have fired; cleared to null, 0, 0 when the surface is destroyed.
     */
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public static final int DEFAULT_INDEX = 0;
    public Project project;
    /**
     * The project's saved frame-rate record: key holds the video path, createdAt and updatedAt
     * hold the trim start and end in microseconds, models maps each result file path to its
     * options, and loaded and running record which mode has been paid for.
     */
    public ModelCache frameRateInfo;
    /**
     * Timeline of the source plus its converted results: entries maps each ExportOptions to a
     * TimelineEntry, first is the option the preview plays, last is the option picked on screen,
     * current carries the quality that counts as choosing the source, and enabled selects optical
     * flow over blending.
     */
    public ClipTimeline frameRateModel;
    public FrameConvertVideoPlayer playerController;
    public int targetFrameRate = 30;           //默认目标帧率
    /**
     * Parallel to frameRateLabelIds: index i of each list describes the same rate, and a label id
     * of -1 means that rate has no hint text.
     */
    public ArrayList<Integer> frameRateValues = new ArrayList<>();
    public ArrayList<Integer> frameRateLabelIds = new ArrayList<>();

    public long startTime;
    public long endTime;

    public LoadingDialog3 loadingDialog;
    public ActionDialog actionDialog;
    /** Asks before a running conversion is cancelled; built on first use by the cancel click. */
    public app.dialog2.ConfirmCancelDialog cancelDialog;

    /**
     * Preview speed factor set by initPlayer: 0.25 for 120 and 240 fps, otherwise 1.
     */
    public float playbackSpeed = 1f;
    /**
     * Range the preview plays and loops over, in microseconds: the trim range for the source, or 0
     * to the result's length for a converted file.
     */
    public long playbackStart;
    public long playbackEnd;

    /**
     * Trimmed length in microseconds; it sets the seek bar range and the duration bucket logged by
     * startConversion.
     */
    public long durationMicros;
    /**
     * Trim range read by startConversion: the exported clip starts at trimStart and lasts trimEnd
     * - trimStart.
     */
    public long trimStart;
    public long trimEnd;

    public QueryFrameRateDialogView queryDialog;

    /**
     * While true, onStart skips building the player; selectResult clears it.
     */
    public boolean needsRefresh;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is inflated first because both load branches below write to binding views.
        super.onCreate(savedInstanceState);
        binding = ActivityVideoFrameRateBinding.inflate(getLayoutInflater());
        binding.getRoot().setKeepScreenOn(true);
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        boolean createSuccess;
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        // History branch: every value comes from the saved record, and the clip fails to load when
        // the id has no project or the stored file no longer reads as a valid video.
        if (fromHistory) {
            long curProjectId = intent.getLongExtra("curProjectId", -1);
            project = DataManager.getInstance().findProjectById(curProjectId);
            if (project == null) {
                createSuccess = false;
            } else {
                frameRateInfo = project.projectFrameRate;

                videoPath = frameRateInfo.key;
                MediaMetadata mediaMetadata = MediaMetadata.create(MediaType2.VIDEO, videoPath);

                createSuccess = mediaMetadata.isValid();
                if (createSuccess) {
                    frameRateModel = new ClipTimeline(mediaMetadata);
                    ModelCache info = frameRateInfo;
                    // Each stored result file becomes a timeline entry again under the options
                    // saved for it, so results made in an earlier session can be selected without
                    // re-exporting.
                    if (info.models != null) {
                        for (String key : info.models.keySet()) {
                            MediaMetadata metadata = MediaMetadata.create(MediaType2.VIDEO, key);
                            frameRateModel.addEntry(metadata, info.models.get(key));
                        }
                    }
                    // The record's createdAt and updatedAt hold the trim range, as written by the
                    // new-video branch below.
                    startTime = frameRateInfo.createdAt;
                    endTime = frameRateInfo.updatedAt;

                    playbackStart = startTime;
                    trimStart = startTime;
                    playbackEnd = endTime;
                    trimEnd = endTime;

                    binding.ivPlay.setSelected(true);
                    durationMicros = trimEnd - startTime;
                }
            }
        } else {
            // New-video branch: the trim range comes from startTime and endTime extras, with
            // endTime defaulting to the clip length.
            videoPath = intent.getStringExtra("videoPath");

            MediaMetadata mediaMetadata = MediaMetadata.create(MediaType2.VIDEO, videoPath);
            createSuccess = mediaMetadata.isValid();
            if (createSuccess) {
                frameRateModel = new ClipTimeline(mediaMetadata);
                startTime = intent.getLongExtra("startTime", 0);
                endTime = intent.getLongExtra("endTime", mediaMetadata.durationUs);

                boolean needTranscode = intent.getBooleanExtra("needTranscode", false);
                project = new Project(Project.TYPE_FRAME_RATE);
                frameRateInfo = project.projectFrameRate;
                // When needTranscode is set, the source is copied into the project folder with its
                // extension switched to mp4 (clip.mov becomes clip.mp4; a name with no dot is
                // kept), and the copy is used from here on.
                if (needTranscode) {
                    File targetFile = new File(videoPath);
                    String targetFileName = targetFile.getName();
                    String[] split = targetFileName.split("\\.");
                    if (split.length > 1) {
                        targetFileName = targetFileName.replace(split[split.length - 1], "mp4");
                    }
                    String path = MediaUtil.projectsDir
                            + File.separator
                            + project.id
                            + File.separator
                            + targetFileName;
                    FileUtil.copyFile(videoPath, path);
                    videoPath = path;
                }

                // An explicit endTime extra of 0 also means the whole clip, since getLongExtra
                // only uses its default when the extra is absent.
                if (endTime == 0) {
                    endTime = mediaMetadata.durationUs;
                }

                playbackStart = startTime;
                trimStart = startTime;
                playbackEnd = endTime;
                trimEnd = endTime;

                // Writes the clip path, trim range and source frame rate into the record so a
                // later history load can rebuild the same state.
                frameRateInfo.key = videoPath;
                frameRateInfo.createdAt = startTime;
                frameRateInfo.updatedAt = endTime;
                frameRateInfo.timeoutSeconds = (int) mediaMetadata.frameRate;

                binding.ivPlay.setSelected(true);
                durationMicros = trimEnd - startTime;
            }
        }

        // Both branches report failure here; the screen closes before any listener or player is
        // set up.
        if (!createSuccess) {
            finish();
            return;
        }

        //存储帧率数值和帧率提示语资源id
        frameRateValues.addAll(FpsConfig.getInstance().fpsValues);
        frameRateLabelIds.addAll(FpsConfig.getInstance().fpsLabels);

        // Logs the entry event, then a second event telling whether the screen was opened from
        // history or from the trim screen.
        AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_进入","4.9");
        if (fromHistory) {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_进入_历史页","4.9");
        }else {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_进入_裁剪页","4.9");
        }

        // Registered before the player exists, so the surface fields are already filled when
        // initPlayer attaches to them.
        binding.surfaceView.getHolder().addCallback(surfaceCallback);

        // Queued on the edit area's view, so it runs on the UI thread after onCreate returns.
        binding.rlEditVideo.post(new FrameRateInitRunnable(this, 0));

        binding.ivPlay.setSelected(true);

        // The seek bar counts milliseconds, so an int holds any length of video.
        binding.seekBarProgress.setMax((int) (durationMicros / 1000L));
        // The total time label gets the same millisecond count as the seek bar maximum.
        binding.tvTimeWhole.setText("" + formatTime(durationMicros / 1000));
        binding.seekBarProgress.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        binding.ivQueryModel.setOnClickListener(new FrameRateClickListener(this,0));
        binding.btnOriginal.setOnClickListener(new FrameRateStartListener(this,0));
        binding.btnEnhanced.setOnClickListener(new ViewClickDispatcher(this, 21));
        binding.btnCancel.setOnClickListener(new FrameRatePlayListener(this,0));
        binding.rlCustomize.setOnClickListener(new ClickRouter2(this, 23));
        binding.rlBlend.setOnClickListener(new FrameRateClickListener(this,1));
        binding.rlOptical.setOnClickListener(new FrameRateStartListener(this,1));
        binding.chooseFrameRateView.setFormatRateListener(new x_2(this, 11));
        binding.btnSave.setOnClickListener(new ExportClickListener(this));
        binding.rlEditVideo.setOnClickListener(new FrameRatePlayListener(this,1));

        // Builds the first player here; the onStart that follows then finds playerController set
        // and returns.
        initPlayer();

        MediaMetadata originalMediaMetadata = frameRateModel.currentMedia();
        binding.chooseFrameRateView.setOriginalFrameRate((long)originalMediaMetadata.frameRate);
        // With no saved choice, or a saved choice at the source quality, the screen shows the
        // source frame rate and hides the save button; otherwise it restores the saved mode and
        // slider position.
        boolean isFirst = frameRateInfo.currentModel == null ||
                frameRateInfo.currentModel.quality == frameRateModel.current.quality;
        if (isFirst) {
            updateFrameRateLabel();
            binding.btnSave.setVisibility(View.GONE);
            int frameRate = (int) originalMediaMetadata.frameRate;
            boolean isOptical = frameRateModel.enabled;
            String tvTitle = frameRate + "fps";
            binding.tvFrameRate.setText(tvTitle);
            frameRate = (int) originalMediaMetadata.frameRate;
            binding.tvFrameRate.setText(frameRate + "fps");
            updateViewsForMode();
        } else {
            ExportOptions option = frameRateInfo.currentModel;
            boolean optical = option.enabled;
            if (!optical) {
                switchToBlend();
            } else {
                switchToOptical();
            }
            // Moves the slider to the saved rate on a 0 to 1000 scale: with 7 rates and the saved
            // one at index 3, the position is 3 / 6 * 1000 = 500. With a single rate lastIndex is
            // 0 and the slider is left alone.
            int lastIndex = frameRateValues.size() - 1;
            if (lastIndex > 0) {
                binding.chooseFrameRateView.updateFrameRate(frameRateValues.indexOf(option.quality) / (lastIndex * 1f) * 1000, true);
            }
        }
    }

    /**
     * enabled is set before the follow-up calls because updateStartButton and selectFrameRate
     * (through updateViewsForMode) read it; last keeps its quality and takes the new mode.
     */
    public final void switchToBlend() {
        frameRateModel.enabled = false;
        frameRateModel.last = new ExportOptions(frameRateModel.last.quality, false);
        updateStartButton();
        updateViewsForMode();
        showTutorialIfNeeded();
    }

    public final void switchToOptical() {
        frameRateModel.enabled = true;
        frameRateModel.last = new ExportOptions(frameRateModel.last.quality, true);
        updateStartButton();
        updateViewsForMode();
        showTutorialIfNeeded();
    }

    /**
     * Shows the mode tutorial once per install, opening on page 1 for optical flow or page 0 for
     * blending; returns whether it was shown this time.
     */
    public final boolean showTutorialIfNeeded() {
        boolean firstShow = !MmkvPrefs.getBoolean2("KEY_FRAME_RATE_SHOW_TUTORIAL", false);
        if (firstShow) {
            MmkvPrefs.putBoolean2("KEY_FRAME_RATE_SHOW_TUTORIAL", true);
            showQueryTutorial(frameRateModel.enabled ? 1 : 0);
        }
        return firstShow;
    }

    /**
     * Shows the marks and icon of the selected mode, then reapplies the current rate so the
     * preview and labels follow the new mode's results.
     */
    public final void updateViewsForMode() {
        if (frameRateModel.last.enabled) {
            binding.ivOpticalSelect.setVisibility(View.VISIBLE);
            binding.ivIconOptical.setVisibility(View.VISIBLE);
            binding.ivIconBlend.setVisibility(View.GONE);
            binding.ivBlendSelect.setVisibility(View.INVISIBLE);
        } else {
            binding.ivBlendSelect.setVisibility(View.VISIBLE);
            binding.ivIconBlend.setVisibility(View.VISIBLE);
            binding.ivIconOptical.setVisibility(View.GONE);
            binding.ivOpticalSelect.setVisibility(View.INVISIBLE);
        }
        selectFrameRate(frameRateModel.last.quality);
    }

    /**
     * Keeps the surface fields in step with the SurfaceView and passes each change to the live
     * player, if there is one.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            FrameRateActivity.this.surface = holder.getSurface();
            surfaceWidth = binding.surfaceView.getWidth();
            surfaceHeight = binding.surfaceView.getHeight();
            BuilderAppends.appendAndLogError(TextHelpers.startBuilder("surfaceCreated: ").append(surface).append(" ").append(playerController).append(" ")
                    .append(surfaceWidth).append(" "), surfaceHeight, TAG);
            if (playerController != null) {
                playerController.player.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            FrameRateActivity.this.surface = holder.getSurface();
            surfaceWidth = width;
            surfaceHeight = height;
            BuilderAppends.appendAndLogError(TextHelpers.startBuilder("surfaceChanged: ").append(surface).append(" ").append(playerController).append(" ")
                    .append(width).append(" "), height, TAG);
            if (playerController != null) {
                playerController.player.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e(TAG, "surfaceDestroyed: ");
            FrameRateActivity.this.surface = null;
            surfaceWidth = 0;
            surfaceHeight = 0;
            if (playerController != null) {
                playerController.player.setPreviewSurface(null, 0, 0);
            }
        }
    };

    /** The preview player's listener: the progress step it posts reaches this screen through outer. */
    public abstract class PlayCallback implements PreviewController.PreviewListener {
        public final FrameRateActivity outer = FrameRateActivity.this;
    }

    public final PreviewController.PreviewListener playerListener = new PlayCallback() {
        @NonNull
        @Override
        public Handler getNotifyHandler() {
            // Listener callbacks are delivered on the shared HandlerHolder handler.
            return HandlerHolder.handler;
        }

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayStop() {
        }

        // Loops the preview: when playback ends it restarts from playbackStart, but only while
        // player.getAudioFormat() is false. The end is stretched by the speed factor: start 0, end
        // 10,000,000 µs at speed 0.25 gives a stop at 40,000,000 µs.
        @Override
        public void onPlayEnd() {
            if (playerController != null && !playerController.player.getAudioFormat()) {
                playerController.player.startPlay(playbackStart, playbackStart + (long)((playbackEnd - playbackStart) / playbackSpeed),0, 0, false);
            }
        }

        @Override
        public void onProgressChanged(final long time) {
            // Each progress value is posted to HandlerHolder inside a MediaTaskRunnable that
            // carries this listener and the time.
            HandlerHolder.post(new MediaTaskRunnable(this, time, 1));
        }
    };


    /**
     * Picks fps in the current mode. A rate other than the source's that already has a stored
     * result switches the preview to that file; otherwise the preview returns to the source and
     * the change-video overlay is hidden. Afterwards last holds the choice, and the convert label
     * reads Converted only when a result was found.
     */
    public final void selectFrameRate(int fps) {
        boolean selOld = fps == frameRateModel.current.quality;
        ExportOptions option = new ExportOptions(fps, frameRateModel.enabled);
        boolean hadResult = !selOld && frameRateModel.getEntry(option) != null;
        if (!selOld && hadResult) {
            convertFrameRate(option);
        } else {
            applyConvertResult(selOld);
            binding.rlChangeVideo.setVisibility(View.INVISIBLE);
        }
        frameRateModel.last = option;

        updateStartButton();
        binding.rlCustomize.setSelected(selOld);
        updateFrameRateLabel();

        binding.tvConvert.setText(hadResult ? R.string.Converted : R.string.Convert);
    }

    /**
     * Switches the preview to the stored result for option; it starts no export. A converted file
     * starts at 0 and lasts its own length, so the range changes unless the timeline holds only
     * the source. The player is released first and FrameRateRunnable runs only after that.
     */
    public final void convertFrameRate(ExportOptions option) {
        binding.rlChangeVideo.setVisibility(View.VISIBLE);

        showProgressPanel(true);
        resetProgressUi();

        frameRateModel.first = option;
        if (frameRateModel.isSingleEntry()) {
            playbackStart = startTime;
            playbackEnd = endTime;
        } else {
            playbackStart = 0;
            playbackEnd = frameRateModel.firstEntry().media.durationUs;
        }
        releasePlayer(new FrameRateRunnable(this, 0));
    }


    /**
     * Exports the trimmed clip of media at option's rate and mode into the project folder, then
     * hands the outcome to ExportResultHandler on the UI thread. Any early exit passes finish to
     * d_2 on the UI thread instead.
     */
    public final void startConversion(MediaMetadata media, ExportOptions option, boolean saveToEnd, Runnable finish) {
        long duration = trimEnd - trimStart;
        int w = media.getDisplayWidth();
        int h = media.getDisplayHeight();
        int fps = option.quality;
        boolean optical = option.enabled;
        // Output name from display size, mode and rate: a 1920x1080 optical-flow export at 60 fps
        // becomes FrameCovert_Video_1920x1080_RifeResult_60fps.mp4, so a repeat of the same
        // settings writes over the earlier file.
        String outputFileName = "FrameCovert_Video_" + w + "x" + h + "_" + (optical ? "RifeResult" : "FrameBlending") + "_" + fps + "fps.mp4";
        String folderPath = MediaUtil.projectsDir + File.separator + project.id;
        String outputPath = folderPath + File.separator + outputFileName;
        // Any earlier file with the same name is deleted and an empty one created; if that fails
        // no export is started.
        try {
            if (ShaderAssets.exists(outputPath) && !TextUtils.isEmpty(outputPath)) {
                new File(outputPath).delete();
            }
            ShaderAssets.createFile(outputPath);
        } catch (IOException e) {
            runOnUiThread(new d_2(this, finish, 23));
            return;
        }
        ExportParams exportParams = ExportParams.Factory.create(
                ExportParams.alignSize(media.getDisplayWidth()),
                ExportParams.alignSize(media.getDisplayHeight()),
                outputPath,
                duration,
                option.quality,
                media.hasAudio);

        // The check runs after alignment because the aligned size is what the GL side must hold.
        // Oversized output is logged, the empty file removed, and no export starts.
        int maxTextureSize = GlUtil.getMaxTextureSize(false);
        if (exportParams.width > maxTextureSize || exportParams.height > maxTextureSize) {
            Log.e(TAG, "onEnd: " + new EndCause(1003, "超出最大纹理大小限制", null));
            new File(outputPath).delete();
            runOnUiThread(new d_2(this, finish, 23));
            return;
        }

        // Analytics: one event for the dialog, one for the mode, and one for the rate when it is
        // one of 5, 12, 24, 30, 60, 120 or 240 fps.
        String tagName = "插帧补帧_编辑页_convert_弹窗";
        AnalyticsHelper.logEventWithValue(tagName,"4.9");

        if(frameRateModel.enabled) {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_光流法","4.9");
            int quality = option.quality;
            if (quality == 5) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_光流法_5fps","4.9");
            }else if (quality == 12) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_光流法_12fps","4.9");
            }else if (quality == 24) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_光流法_24fps","4.9");
            }else if (quality == 30) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_光流法_30fps","4.9");
            }else if (quality == 60) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_光流法_60fps","4.9");
            }else if (quality == 120) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_光流法_120fps","4.9");
            }else if (quality == 240) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_光流法_240fps","4.9");
            }
        }else {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_帧混合","4.9");
            int quality = option.quality;
            if (quality == 5) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_帧混合_5fps","4.9");
            }else if (quality == 12) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_帧混合_12fps","4.9");
            }else if (quality == 24) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_帧混合_24fps","4.9");
            }else if (quality == 30) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_帧混合_30fps","4.9");
            }else if (quality == 60) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_帧混合_60fps","4.9");
            }else if (quality == 120) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_帧混合_120fps","4.9");
            }else if (quality == 240) {
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_帧混合_240fps","4.9");
            }
        }

        // The local holds whole seconds, not microseconds: 25,000,000 µs becomes 25 and logs the
        // 20_30 bucket; clips of 600 s or more log no bucket.
        long durationMicros = this.durationMicros / 1000000;
        if (durationMicros < 10) {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_处理视频时长_1_10","4.9");
        }else if (durationMicros < 20) {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_处理视频时长_10_20","4.9");
        }else if (durationMicros < 30) {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_处理视频时长_20_30","4.9");
        }else if (durationMicros < 60) {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_处理视频时长_30_60","4.9");
        }else if (durationMicros < 120) {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_处理视频时长_60_120","4.9");
        }else if (durationMicros < 600) {
            AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_处理视频时长_120_600","4.9");
        }

        // Shows the loading dialog at 0% only when it is not already up.
        if (!getLoadingDialog().isShowing()) {
            getLoadingDialog().show();
            String title = getString(R.string.video_converting_title) + "0%";
            TextView titleView = getLoadingDialog().titleView;
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        // The renderer starts at trimStart and gets mode 0 for optical flow and 1 for blending;
        // audio is read from the same start point.
        VideoExporter exporter = new VideoExporter();
        exportTask = new ExporterTask(exporter, 0);
        exporter.setInputs(new SimpleVideoRender(media, trimStart, option.enabled ? 0 : 1), new CutAudioPcmInput(media, trimStart));
        exporter.export(exportParams, new ExportCallbackImpl(this) {
            long lastUpdate;

            @Override
            public void onProgress(final long progress, final long duration) {
                // Negative progress values are dropped, and the UI is updated at most once per 40
                // ms: with lastUpdate at 0, calls at t, t+10 and t+45 ms update at t and at t+45
                // only.
                if (progress <= -1) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (now - lastUpdate > 40) {
                    runOnUiThread(new ProgressTextUpdater(this, progress, duration));

                    lastUpdate = now;
                }
            }

            @Override
            public void onEnd(ExportParams params, EndCause cause) {
                // Everything the result handler needs is passed along: the exporter, the end
                // cause, the output path, the options, saveToEnd, the source media and finish.
                FrameRateActivity.this.runOnUiThread(new ExportResultHandler(this, exporter, cause, outputPath, option, saveToEnd, media, finish));
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the convert button, whose colour depends on plan and credit state that can
        // change while the screen is hidden.
        updateStartButton();
    }

    /**
     * The loading dialog is built on first use and reused afterwards.
     */
    public final LoadingDialog3 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog3(this, new EventRelay(this, 14));
        }
        return loadingDialog;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!needsRefresh) {
            initPlayer();
        }
    }

    /**
     * Drops the player when the screen is hidden and resets the play controls; onStart builds a
     * new player unless needsRefresh is set.
     */
    @Override
    public final void onStop() {
        super.onStop();
        releasePlayer(null);

        showProgressPanel(true);
    }

    /**
     * Always puts the play controls in their stopped state; the seek bar and time label go back to
     * zero only when visible is true.
     */
    public final void showProgressPanel(boolean visible) {
        binding.ivPlay.setSelected(true);
        binding.ivPause.setVisibility(View.VISIBLE);
        if (visible) {
            binding.seekBarProgress.setProgress(0);
            binding.tvTimePlay.setText("" + formatTime(0));
        }
    }

    /**
     * The save button shows only when showIcon is true and no export is running; the fps text then
     * shows the option the preview is playing.
     */
    public final void updateBlendIcon(boolean showIcon, boolean exporting) {
        TimelineEntry entry = frameRateModel.firstEntry();
        if (exporting) {
            binding.btnSave.setVisibility(View.GONE);
        } else if (showIcon) {
            binding.btnSave.setVisibility(View.VISIBLE);
        } else {
            binding.btnSave.setVisibility(View.GONE);
        }
        updateFrameRateLabel();

        ExportOptions option = frameRateModel.first;
        updateFpsText(option);
    }

    public final void updateFpsText(ExportOptions option) {
        int fps = option.quality;
        String tvTitle = fps + "fps";
        binding.tvFrameRate.setText(tvTitle);
    }

    /**
     * Does nothing while a player exists, so callers must release the old one first. The speed
     * drops to 0.25 for 120 and 240 fps results, matching the 4x preview label in
     * updateFrameRateLabel.
     */
    public final void initPlayer() {
        if (playerController != null) {
            return;
        }
        float speed = 1f;
        float fps = frameRateModel.first.quality;
        if (fps == 120) {
            speed = 0.25f;
        } else if (fps == 240) {
            speed = 0.25f;
        }
        playbackSpeed = speed;
        TimelineEntry entry = frameRateModel.firstEntry();
        playerController = new FrameConvertVideoPlayer(entry.media, speed, new PreviewListener(this));
        // refresh interval in ms, never below 16
        if (entry.media.frameIntervalUs != 0) {
            // A frame interval of 33,333 µs gives 33 ms; 4,166 µs at 240 fps gives 4 ms, which is
            // raised to 16.
            playerController.player.refreshIntervalMs = Math.max(entry.media.frameIntervalUs / 1000, 16L);
        } else {
            playerController.player.refreshIntervalMs = Math.max(1000L / entry.duration, 16L);
        }
        playerController.player.addListener(playerListener);
        playerController.player.setPreviewSurface(surface, surfaceWidth, surfaceHeight);
        // The source plays from the trim start and a converted file from 0, in line with the
        // playback range.
        playerController.seek(frameRateModel.isSingleEntry() ? startTime : 0);
    }

    /**
     * Releases the player and runs finish afterwards; release5 gets finish and the shared handler,
     * and with no player finish runs at once on this thread. The listener is removed first so the
     * old player sends no more progress, and the field is cleared so initPlayer will build again.
     */
    public final void releasePlayer(Runnable finish) {
        if(finish != null) { binding.topLoadingView.setVisibility(View.VISIBLE); }
        if (playerController != null) {
            playerController.player.removeListener(playerListener);
            playerController.player.release5(HandlerHolder.handler, finish);
            playerController = null;
            return;
        }
        if (finish != null) {
            finish.run();
        }
    }

    /**
     * The button first gets its normal background; it turns yellow only when an option is set, the
     * timeline is not a single segment, the user has no one-time plan and no remaining total
     * times, and the current mode's flag has not been set yet.
     */
    public final void updateStartButton() {
        binding.rlCustomize.setBackgroundResource(R.drawable.selector_btn_start_bg);
        boolean resetBg = frameRateModel.last == null
                || frameRateModel.isSingleSegment()
                || PurchaseManager.isOneTimePlan()
                || UserManager.getInstance().getTotalTimes() != 0;
        if (resetBg) {
            return;
        }
        // By this point the plan and times checks are false, so for each mode the result rests on
        // its own flag: running for optical flow, loaded for blending.
        if (frameRateModel.enabled) {
            //光流法
            resetBg = frameRateInfo.running
                    || PurchaseManager.isOneTimePlan()
                    || UserManager.getInstance().getTotalTimes() != 0;
        } else {
            //帧混合
            resetBg = frameRateInfo.loaded
                    || PurchaseManager.isOneTimePlan()
                    || UserManager.getInstance().getTotalTimes() != 0;
        }
        if (!resetBg) {
            binding.rlCustomize.setBackgroundResource(R.drawable.shape_yellow_btn);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Posts an AppEvent on the default EventBus when the screen is destroyed.
        EventBus.getDefault().post(new AppEvent());
    }

    /**
     * Chooses the hint text under the slider: the plain tip at the source rate, the 4x preview
     * note at 120 or 240 fps when a result exists for the picked option, otherwise the first
     * matching rate's label. When no rate matches or its label is -1, the text stays as it was and
     * only the colour is reset.
     */
    public final void updateFrameRateLabel() {
        int presentFrameRate = (int) binding.chooseFrameRateView.getPresentFrameRate();
        boolean isCurrent = presentFrameRate == frameRateModel.current.quality;
        if(isCurrent) {
            binding.tvContent.setText(R.string.video_convert_tip1);
            binding.tvContent.setTextColor(Color.parseColor("#777B8C"));
        } else if(((presentFrameRate == 120 || presentFrameRate == 240)
                && frameRateModel.getEntry(frameRateModel.last) != null)) {
            binding.tvContent.setText(R.string.video_previewed_4x);
            binding.tvContent.setTextColor(Color.parseColor("#007CFF"));
        } else {
            binding.tvContent.setTextColor(Color.parseColor("#777B8C"));
            for (int i = 0; i < frameRateValues.size(); ++i) {
                if (presentFrameRate == frameRateValues.get(i) && frameRateLabelIds.get(i) != -1) {
                    binding.tvContent.setText(frameRateLabelIds.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Switches the preview back to the source. With only the source in the timeline the player is
     * just rebuilt if missing; otherwise first becomes current, playback goes back to the trim
     * range, and d0_2 runs once the player is released.
     */
    public final void applyConvertResult(boolean selOld) {
        if (frameRateModel.isSingleEntry()) {
            if (playerController == null) { initPlayer(); }
            updateBlendIcon(false, selOld);
            return;
        }
        frameRateModel.first = frameRateModel.current;

        playbackStart = trimStart;
        playbackEnd = trimEnd;
        releasePlayer(new d0_2(this, selOld, 6));
    }

    @Override
    public final void onBackPressed() {
        // An open tutorial closes first and the back press goes no further.
        if (queryDialog != null && queryDialog.animating) {
            queryDialog.hide();
            return;
        }
        if (!fromHistory) { AppContext.backFromEditor = true; }

        // State is saved before the player is released; FrameRateInitRunnable runs after the
        // release.
        saveProjectState();
        releasePlayer(new FrameRateInitRunnable(this, 1));
    }

    /**
     * Saves only once a conversion mode has been confirmed (loaded or running). It makes a cover
     * when the project has none on disk, then stores the picked option and the map of result
     * files.
     */
    public final void saveProjectState() {
        ModelCache info = frameRateInfo;
        if (!(info.loaded || info.running)) {
            return;
        }

        boolean hasBitmap = (TextUtils.isEmpty(project.coverPath) || !new File(project.coverPath).exists()) && !TextUtils.isEmpty(videoPath);
        if (hasBitmap) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Grabs the sync frame at or before the trim start (in microseconds) and scales it to
            // width 300 with the aspect kept: 1920x1080 becomes 300x168.
            Bitmap bitmap = retriever.getFrameAtTime(startTime, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            if (BitmapUtil.isBitmapValid(bitmap)) {
                int max = 300;
                int min = (int) ((float) (bitmap.getHeight() * max) / bitmap.getWidth());
                Bitmap scaledBitmap = BitmapUtil.resizeBitmap(bitmap, max, min);
                if (BitmapUtil.isBitmapValid(scaledBitmap)) {
                    String coverDstPath = MediaUtil.projectsDir + File.separator + project.id + File.separator + "frame_rate_cover.jpg";
                    boolean result = BitmapUtil.saveBitmap(scaledBitmap, coverDstPath, project.saveMimeType);
                    // The project's cover path changes only when the file was written; both
                    // bitmaps are recycled either way.
                    if (result) {
                        project.coverPath = coverDstPath;
                    }
                }
                BitmapUtil.recycleBitmap(bitmap);
                BitmapUtil.recycleBitmap(scaledBitmap);
            }
            try {
                retriever.release();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            DataManager.getInstance().queueProjectSave(project);
        }

        // Rebuilds the record's models map from the timeline, keyed by result file path;
        // onCreate's history branch reads this map back into entries.
        ClipTimeline model = frameRateModel;
        Project project = this.project;
        if (project != null && model.entries != null) {
            ModelCache frameRate = project.projectFrameRate;
            frameRate.currentModel = model.last;
            frameRate.models = new HashMap<>();
            for (ExportOptions option : model.entries.keySet()) {
                TimelineEntry entry = model.entries.get(option);
                if (entry != null) {
                    frameRate.models.put(entry.media.filePath, option);
                }
            }
            DataManager.getInstance().queueProjectSave(project);
        }
    }

    /**
     * Marks the enhanced view as selected and leaves original as the one button that can be
     * pressed.
     */
    public final void resetProgressUi() {
        binding.btnOriginalSel.setVisibility(View.INVISIBLE);
        binding.btnEnhancedSel.setVisibility(View.VISIBLE);
        binding.btnOriginal.setEnabled(true);
        binding.btnEnhanced.setEnabled(false);
    }

    /**
     * Shows an interstitial that runs action through RunnableFinishCallback; if it cannot be
     * shown, action runs at once so the flow still goes on.
     */
    public final void showInterstitialThen(Runnable action) {
        boolean success = AdManager.instance.showInterstitialFromView(binding.getRoot(), new RunnableFinishCallback(action, 3));
        Log.e(TAG, "showInnerAd: " + success);
        if (!success && action != null) { action.run(); }
    }

    /**
     * Low-end devices, or no loaded rewarded ad, fall back to the interstitial path; a rewarded ad
     * that fails to show runs action directly.
     */
    public final void showRewardThen(Runnable action) {
        boolean adLowDevice = AnalyticsHelper.isLowEndDevice();
        if (!adLowDevice && RewardedAdManager.getInstance().isLoaded()) {
            boolean showSuccess = RewardedAdManager.getInstance().show(this, new RewardAdCallback(this, action));
            Log.e(TAG, "RewardedLoadFailed: ");
            if (!showSuccess && action != null) {
                action.run();
            }
        } else {
            showInterstitialThen(action);
        }
    }

    /** The preview player's listener: its progress reaches this screen through activity. */
    public static final class PreviewListener implements FrameConvertVideoPlayer.PlayerListener {
        public final FrameRateActivity activity;

        public PreviewListener(FrameRateActivity activity) {
            this.activity = activity;
        }
    }

    /** The tutorial dialog's link back to this screen (its OK button applies the chosen mode). */
    public static final class QueryDialogCallback implements QueryFrameRateDialogView.FrameRateCallback {
        public final FrameRateActivity activity;

        public QueryDialogCallback(FrameRateActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Adds the tutorial overlay to the root layout once at full size and reuses it later. Each
     * call opens it on the given page, marks it animating (which makes back presses close it),
     * starts the show animation and scrolls every cached tutorial page to the top.
     */
    public final void showQueryTutorial(int quality) {
        if (queryDialog == null) {
            queryDialog = new QueryFrameRateDialogView(this);
            queryDialog.setCallback(new QueryDialogCallback(this));
            binding.rlRoot.addView(queryDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        queryDialog.animating = true;
        queryDialog.viewPager.setCurrentItem(quality);
        queryDialog.setCurrent(quality);
        queryDialog.canHide = true;
        queryDialog.rootView.findViewById(R.id.rl_query).startAnimation(queryDialog.showAnimation);
        queryDialog.setVisibility(View.VISIBLE);
        for (TutorialView tutorialView : queryDialog.tutorialCache) {
            tutorialView.scrollToTop();
        }
    }

    /**
     * Records that the current mode has been confirmed, which turns the yellow button off and
     * skips the payment dialogs next time; TaskRunner2 runs once the player is released.
     */
    public final void confirmConvert() {
        if (frameRateModel.enabled) {
            ModelCache info = frameRateInfo;
            if (!info.running) { info.running = true; }
        } else {
            ModelCache info = frameRateInfo;
            if (!info.loaded) { info.loaded = true; }
        }
        releasePlayer(new TaskRunner2(this, 10));
    }

    /**
     * Handles the convert button. A single-segment timeline only gets a toast. When the picked
     * option has no result yet and the mode is not confirmed, users without a one-time plan go
     * through the no-credit dialog (no times left), straight to confirmConvert (lifetime plan) or
     * the create-task dialog. Other cases confirm at once.
     */
    public final void onConvertClick() {
        boolean resetBg = frameRateModel.entries.containsKey(frameRateModel.last);
        if (!resetBg || frameRateModel.isSingleSegment()) {
            if (frameRateModel.isSingleSegment()) {
                ToastUtil.showToastWithDuration(getString(R.string.frame_rate_original_convert_tip), Toast.LENGTH_SHORT);
                return;
            } else if (!PurchaseManager.isOneTimePlan()) {
                boolean forceShowDialog = frameRateModel.enabled
                        ? !frameRateInfo.running
                        : !frameRateInfo.loaded;
                if (forceShowDialog) {
                    if (UserManager.getInstance().getTotalTimes() == 0) {
                        TaskRunnable4 action = new TaskRunnable4(this, 12);
                        NoCreditDialog dialog2 = new NoCreditDialog(this, new CreditCallback(this, action));
                        dialog2.paragraphMode = 0;
                        dialog2.show();
                    } else if (PurchaseManager.isLifetimePlan()) {
                        confirmConvert();
                    } else {
                        FrameRateRunnable action = new FrameRateRunnable(this, 1);
                        CreateTaskDialog dialog2 = new CreateTaskDialog(this, new AdLoadCallback(this, action));
                        dialog2.show();
                    }
                    return;
                }
            }
            confirmConvert();
            return;
        }
        // An existing result gets an already-done snackbar, restyled to screen width minus 40 dp
        // at the bottom, raised 100 dp and with a rounded dark text background.
        String tip = getString(R.string.frame_rate_already_complete_tip);
        Context context = ToastHelper.context;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), tip, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        view.setPadding(0, 0, 0, ScreenUtils.dp2px(100));
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.transparent);
        TextView textView = view.findViewById(R.id.snackbar_text);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(5);
        textView.setBackgroundResource(R.drawable.shape_bg_80000000_5dp);
        textView.setPadding(ScreenUtils.dp2px(5f), ScreenUtils.dp2px(5f), ScreenUtils.dp2px(5f),ScreenUtils.dp2px(5f));
        snackbar.addCallback(new SnackbarCallback());
        snackbar.show();
        // With only the source on the timeline, the preview then switches to the picked option's
        // result.
        if (frameRateModel.isSingleEntry()) {
            selectResult(frameRateModel.last);
        }
    }


    /**
     * Plays option's stored result if there is one, otherwise the source, then sets the convert
     * label by checking for a result at option's rate in the current mode.
     */
    public final void selectResult(ExportOptions option) {
        needsRefresh = false;
        boolean hasEntry = frameRateModel.getEntry(option) != null;
        if (hasEntry) {
            convertFrameRate(option);
        } else {
            applyConvertResult(false);
        }
        boolean selOld = option.quality == frameRateModel.current.quality;
        boolean hadResult = !selOld && frameRateModel.getEntry(new ExportOptions(option.quality, frameRateModel.enabled)) != null;
        binding.tvConvert.setText(hadResult ? R.string.Converted : R.string.Convert);
    }

    /**
     * Formats a millisecond count as minutes and seconds through a date pattern.
     */
    public final String formatTime(long time) {
        return DateFormatUtils.getDateFormat("mm:ss").format(new Date(time));
    }
}
