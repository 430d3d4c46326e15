/*
 * Carries out one small task, chosen by the integer kind, against a target object and an optional
 * payload. The constructor fixes all three values and run() switches on kind, casting target and
 * payload to the types that branch expects, so a mismatched pair fails with ClassCastException at
 * the cast. Kinds 0 to 15 each pick their own branch, and every other value, negative ones
 * included, falls to the default branch, which hands a copied MediaMetadata to a
 * MmdManager.MetadataCallback. Branches that touch views, dialogs or activities must run on the
 * Android UI thread, as Android requires. Only the kind 7 branch ends by throwing on purpose, when
 * its inflated layout lacks a view.
 */
package app.dispatch3;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.applovin.exoplayer2.a0_2;
import com.applovin.exoplayer2.b0_2;
import com.applovin.exoplayer2.c0_2;
import com.applovin.exoplayer2.a.o_2;
import com.applovin.exoplayer2.a.u_2;
import com.applovin.exoplayer2.a.z_2;
import com.applovin.exoplayer2.d.x_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.databinding.MainHistoryBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.play.core.assetpacks.VideoPlayerHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

import app.anim.PanelLayoutTask;
import app.anim.VideoGLView;
import app.anim.Transformation2;
import app.ad.AppOpenAdManager;
import app.beauty2.ImageDrawer;
import app.beauty3.ExportSession;
import app.beauty3.QuadFilter;
import app.cache.FrameSampler;
import app.click.FaceAnimExportController;
import app.click.FaceAnimExportPanel;
import app.dialog2.ExitConfirmDialog;
import app.enhance.dialog.DialogClickListener;
import download.DownloadListeners;
import history.HistoryManager;
import history.HistoryEntry;
import app.home.history.HistoryView;
import app.listeners.TaskRunnable3;
import app.listeners.TaskRunner2;
import app.listeners.UiTask;
import app.media.MediaMetadata;
import app.media.MmdManager;
import app.render2.GlVideoPlayer;
import app.util.ScreenUtils;
import app.shader.ShaderSourceHolder;
import app.util3.BitmapUtil;
import app.util3.ThreadUtil;
import app.video.export.SwitchTask;
import app.video.export.TaskRunnable;
import analytics.AnalyticsHelper;
import ads.RewardedAdManager;
import ads3.AdManager;
import adconfig.AdConfig;
import codec.VideoPlayer;
import player.DecoderVideoPlayer;
import preview.CallbackAdapter;
import preview.PreviewController;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind},
 * on a target object with an optional payload.
 */
public final class TaskDispatcher implements Runnable {
    /** Identifies which task to run. */
    public final int kind;

    /** Object the task works on. */
    public final Object target;

    /** Extra argument for the task. */
    public final Object payload;

    // The following switch branches run when this dispatcher executes.
    // target/payload are cast to their expected runtime types.
    @Override
    public final void run() {
        // Every case ends in a return or a throw, so no branch falls through into the next. The
        // fields are final and nothing here changes them, so running the same dispatcher twice
        // repeats the same task with the same objects.
        switch (kind) {
            case 0:
                // Kind 0 expects a FrameRateActivity target and an ExportOptions payload, and
                // forwards the payload to selectResult unchanged. No null check is made, so a null
                // target throws NullPointerException at the call.
                FrameRateActivity frameRateActivity =
                        (FrameRateActivity) target;
                ExportOptions option = (ExportOptions) payload;
                int i = FrameRateActivity.DEFAULT_INDEX;
                frameRateActivity.selectResult(option);
                return;
            case 1:
                // Kind 1 expects a FaceAnimExportController target; the payload is ignored. The
                // requireNonNull below makes a null target fail there, before any Intent is built.
                FaceAnimExportController faceAnimExportController =
                        (FaceAnimExportController) target;
                Objects.requireNonNull(faceAnimExportController);
                // The controller's activity serves both as the Intent's context and as the
                // activity that starts it, and the controller's photo travels under the extra key
                // "AlbumPhoto".
                Intent intent = new Intent(faceAnimExportController.activity,
                        AlbumFaFinishActivity.class);
                intent.putExtra("AlbumPhoto", faceAnimExportController.photo);
                faceAnimExportController.activity.startActivity(intent);
                // The analytics event and hidePanel both run only after startActivity has
                // returned, so the panel is still shown while the new screen is being requested.
                AnalyticsHelper.logEventWithValue("FA编辑页_处理成功", "2.7");
                faceAnimExportController.hidePanel();
                return;
            case 2:
                // Kind 2 expects a FaceAnimExportPanel target and a String payload, and shows a
                // dialog offering retry or exit after a failed export.
                FaceAnimExportPanel faceAnimExportPanel =
                        (FaceAnimExportPanel) target;
                String str = (String) payload;
                Objects.requireNonNull(faceAnimExportPanel);
                // The three strings are read from the panel's activity resources: the failure
                // message, then the retry label, then the exit label, in the order the dialog
                // constructor takes them.
                ExitConfirmDialog dialog = new ExitConfirmDialog(faceAnimExportPanel.activity,
                        (faceAnimExportPanel.activity).getString(
                                R.string.Processing_failed_Retry_export)
                        , (faceAnimExportPanel.activity).getString(R.string.Retry),
                        (faceAnimExportPanel.activity).getString(R.string.Exit));
                dialog.show();
                // Listeners are stored on the dialog object itself. The exit listener gets the
                // panel, the dialog and the constant 8; the retry listener gets the panel, the
                // dialog and the payload string, so only the retry path sees that string.
                dialog.exitListener = new u_2(faceAnimExportPanel, dialog, 8);
                dialog.retryListener = new o_2(faceAnimExportPanel, dialog, str);
                return;
            case 3:
                // Kind 3 expects a HistoryManager target and a Stack of HistoryEntry as payload,
                // and deletes the project of each entry through DataManager.
                HistoryManager historyCleaner = (HistoryManager) target;
                Stack<HistoryEntry> stack = (Stack<HistoryEntry>) payload;
                HistoryManager historyCleaner2 = HistoryManager.instance;
                Objects.requireNonNull(historyCleaner);
                // A Stack iterator walks from the bottom element to the top one, the order items
                // were pushed, not the order pop would return them. For pushes A, B, C the
                // projects are deleted A, then B, then C. The stack is only read, never emptied,
                // so the entries stay in it afterwards.
                Iterator<HistoryEntry> it = stack.iterator();
                while (it.hasNext()) {
                    HistoryEntry next = it.next();
                    // Entries without a project are skipped. onHistoryChanged runs once per deleted
                    // project, not once after the loop.
                    if (next.project != null) {
                        DataManager.getInstance().deleteProject(next.project);
                        historyCleaner.onHistoryChanged();
                    }
                }
                return;
            case 4:
                // Kind 4 expects a ColorMaskView target and a Bitmap payload, and writes that
                // bitmap to the view's overlayPath, passing "png" as the format string. The save
                // runs on whatever thread runs this dispatcher.
                ColorMaskView colorMaskView = (ColorMaskView) target;
                Bitmap bitmap = (Bitmap) payload;
                BitmapUtil.saveBitmap(bitmap, colorMaskView.overlayPath, "png");
                return;
            case 5:
                // Kind 5 expects a OneMorePanel target and a Context payload. It starts three
                // preview videos, sizes every module card to the same dimensions, and scrolls the
                // panel back to its start; the context is used only to check for
                // EhVideoShareActivity.
                OneMorePanel oneMorePanel = (OneMorePanel) target;
                Context context = (Context) payload;
                // Android throws IllegalStateException when a view that already has a parent is
                // added again, so each loader is added to its container only when it has none.
                // This lets the branch run again on the same panel without that exception.
                if (oneMorePanel.loaderOne.getParent() == null) {
                    oneMorePanel.videoContainer.addView(oneMorePanel.loaderOne);
                }
                oneMorePanel.loaderOne.setOnPreparedListener(x_2.PANEL_BANNER_PREPARED);
                oneMorePanel.loaderOne.setOnCompletionListener(
                        a0_2.PANEL_BANNER_COMPLETION);
                // Each prepareAndPlay call sits in its own try block, so a failure on one asset is
                // printed and the other two videos still start.
                try {
                    oneMorePanel.loaderOne.prepareAndPlay("banner.mp4");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (oneMorePanel.loaderTwo.getParent() == null) {
                    oneMorePanel.videoContainer2.addView(
                            oneMorePanel.loaderTwo);
                }
                oneMorePanel.loaderTwo.setOnPreparedListener(
                        b0_2.PANEL_ENHANCE_PREPARED);
                oneMorePanel.loaderTwo.setOnCompletionListener(
                        c0_2.PANEL_ENHANCE_COMPLETION);
                try {
                    oneMorePanel.loaderTwo.prepareAndPlay("enhance_video_750.mp4");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (oneMorePanel.loaderThree.getParent() == null) {
                    oneMorePanel.videoContainer3.addView(
                            oneMorePanel.loaderThree);
                }
                oneMorePanel.loaderThree.setOnPreparedListener(
                        z_2.INSTANCE_17);
                oneMorePanel.loaderThree.setOnCompletionListener(
                        x_2.PANEL_FRAME_COMPLETION);
                try {
                    oneMorePanel.loaderThree.prepareAndPlay("home_banner_frame.mp4");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Card width is the screen width less 80 dp, and height keeps a 250:334 ratio on
                // that width plus 60 dp. If getScreenWidth returns 1080 and dp2px gives 240 for 80
                // and 180 for 60, width is 840 and height is 180 + (int)(840 * 250 / 334) = 180 +
                // 628 = 808; the int cast truncates 628.74 down.
                int dimensionPixelSize = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80.0f);
                int moduleHeight = ScreenUtils.dp2px(60.0f) + ((int) ((((float) dimensionPixelSize) * 250.0f) / 334.0f));
                // Removing and then adding at index 0 moves rlEnhanceVideoModule to the first slot
                // of llModule. Android's removeView does nothing for a view that is not a child,
                // so the add still works on a first run.
                if (context instanceof EhVideoShareActivity) {
                    oneMorePanel.llModule.removeView(oneMorePanel.rlEnhanceVideoModule);
                    oneMorePanel.llModule.addView(oneMorePanel.rlEnhanceVideoModule, 0);
                }
                View rlEnhanceModule = oneMorePanel.rlEnhanceModule;
                if (rlEnhanceModule != null) {
                    // The cast needs the module's parent to give it LinearLayout.LayoutParams, or
                    // it throws ClassCastException. The params object is changed and then set
                    // back, so the new width and height take effect on the next layout pass.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlEnhanceModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlEnhanceModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlEnhanceModule.requestLayout();
                }
                View rlToonPhotoModule = oneMorePanel.rlToonPhotoModule;
                if (rlToonPhotoModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlToonPhotoModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlToonPhotoModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlToonPhotoModule.requestLayout();
                    // post queues PanelLayoutTask on the view's message queue, so it runs later on
                    // the UI thread, after this run() has returned and after the resize has been
                    // requested.
                    oneMorePanel.rlToonPhotoModule.post(new PanelLayoutTask(oneMorePanel));
                }
                View rlDeScratchModule = oneMorePanel.rlDeScratchModule;
                if (rlDeScratchModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlDeScratchModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlDeScratchModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlDeScratchModule.requestLayout();
                    // Like the toon card, the de-scratch card gets a follow-up task queued after
                    // its resize, here a VideoGLView built from the panel.
                    oneMorePanel.rlDeScratchModule.post(
                            new VideoGLView(oneMorePanel));
                }
                View rlDeHazeModule = oneMorePanel.rlDeHazeModule;
                if (rlDeHazeModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlDeHazeModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlDeHazeModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlDeHazeModule.requestLayout();
                    oneMorePanel.rlDeHazeModule.post(
                            new Transformation2(oneMorePanel));
                }
                View rlColorizeModule = oneMorePanel.rlColorizeModule;
                if (rlColorizeModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlColorizeModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlColorizeModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlColorizeModule.requestLayout();
                    // The colorize, selfie, adjust, retouch and blur cards each queue a different
                    // task type built from the panel and an integer; those integers are passed as
                    // given and are not read here.
                    oneMorePanel.rlColorizeModule.post(new UiTask(oneMorePanel,
                            26));
                }
                View rlSelfieModule = oneMorePanel.rlSelfieModule;
                if (rlSelfieModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlSelfieModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlSelfieModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlSelfieModule.requestLayout();
                    oneMorePanel.rlSelfieModule.post(new TaskRunnable3(
                            oneMorePanel,
                            24));
                }
                View rlAdjustModule = oneMorePanel.rlAdjustModule;
                if (rlAdjustModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlAdjustModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlAdjustModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlAdjustModule.requestLayout();
                    oneMorePanel.rlAdjustModule.post(
                            new TaskRunner2(oneMorePanel, 24));
                }
                View rlRetouchModule = oneMorePanel.rlRetouchModule;
                if (rlRetouchModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlRetouchModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlRetouchModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlRetouchModule.requestLayout();
                    oneMorePanel.rlRetouchModule.post(
                            new TaskRunnable(oneMorePanel, 2));
                }
                View rlBlurModule = oneMorePanel.rlBlurModule;
                if (rlBlurModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlBlurModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlBlurModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlBlurModule.requestLayout();
                    oneMorePanel.rlBlurModule.post(new SwitchTask(
                            oneMorePanel,
                            3));
                }
                // The animator, enhance-video and frame-rate cards are resized like the others but
                // get no follow-up task.
                View rlAnimatorModule = oneMorePanel.rlAnimatorModule;
                if (rlAnimatorModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlAnimatorModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlAnimatorModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlAnimatorModule.requestLayout();
                }
                View rlEnhanceVideoModule = oneMorePanel.rlEnhanceVideoModule;
                if (rlEnhanceVideoModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlEnhanceVideoModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlEnhanceVideoModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlEnhanceVideoModule.requestLayout();
                }
                View rlFrameRateModule = oneMorePanel.rlFrameRateModule;
                if (rlFrameRateModule != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlFrameRateModule.getLayoutParams();
                    layoutParams.width = dimensionPixelSize;
                    layoutParams.height = moduleHeight;
                    oneMorePanel.rlFrameRateModule.setLayoutParams(layoutParams);
                    oneMorePanel.rlFrameRateModule.requestLayout();
                }
                // Scrolling to 0,0 after moving and resizing cards makes the panel open at its
                // first card whatever its scroll position was before.
                oneMorePanel.scrollView.scrollTo(0, 0);
                return;
            case 6:
                // Kind 6 expects a SuperContrastView target and a TotalTutorial payload; a null
                // view fails at the requireNonNull below.
                SuperContrastView superContrastView =
                        (SuperContrastView) target;
                TotalTutorial totalTutorial = (TotalTutorial) payload;
                int i2 = SuperContrastView.INITIAL_STATE;
                Objects.requireNonNull(superContrastView);
                // A null tutorial ends the branch before anything is posted or downloaded.
                if (totalTutorial == null) {
                    return;
                }
                // Both paths post the same task. The only difference is that a missing file also
                // starts a download, whose result is not reported back because the callback is
                // DownloadListeners.DEFAULT.
                if (!totalTutorial.isFileExists()) {
                    ThreadUtil.postToMain(
                            new SwitchTask(superContrastView,
                                    7));
                    totalTutorial.downloadFile(DownloadListeners.DEFAULT);
                    return;
                }
                ThreadUtil.postToMain(
                        new SwitchTask(superContrastView,
                                7));
                return;
            case 7:
                // Kind 7 expects a HistoryView target and a List payload. It inflates main_history
                // into the view, builds its binding, registers the tab views and click listeners,
                // then hands the list on.
                HistoryView historyView = (HistoryView) target;
                List list = (List) payload;
                // historyView.context must be a MainActivity or the cast throws
                // ClassCastException. A finishing or destroyed activity ends the branch before any
                // view is inflated or added.
                if (((MainActivity) historyView.context).isFinishing() ||
                        ((MainActivity) historyView.context).isDestroyed()) {
                    return;
                }
                // With attachToRoot false, inflate returns the layout's own root rather than
                // historyView, which is why it is added explicitly here and can later be cast to
                // RelativeLayout for the binding.
                View historyRoot = historyView.activity.getLayoutInflater().inflate(R.layout.main_history,
                        historyView, false);
                historyView.addView(historyRoot);
                // Each lookup records its id first so that a missing view can be reported below.
                int missingId = R.id.bt_all;
                ImageView btAll = (ImageView) ViewBindings.findChildViewById(historyRoot, R.id.bt_all);
                if (btAll != null) {
                    missingId = R.id.iv_cancel;
                    ImageView ivCancel = (ImageView) ViewBindings.findChildViewById(historyRoot, R.id.iv_cancel);
                    if (ivCancel != null) {
                        missingId = R.id.iv_no_history;
                        // iv_no_history, rl_history, rl_no_history, tv_no_history and tv_oops must
                        // exist for the chain to go on, but they are only tested and are not
                        // passed to the binding.
                        if ((ImageView) ViewBindings.findChildViewById(historyRoot, R.id.iv_no_history) != null) {
                            missingId = R.id.ll_history;
                            LinearLayout llHistory = (LinearLayout) ViewBindings.findChildViewById(historyRoot,
                                    R.id.ll_history);
                            if (llHistory != null) {
                                missingId = R.id.rl_history;
                                if ((RelativeLayout) ViewBindings.findChildViewById(historyRoot, R.id.rl_history)
                                        != null) {
                                    missingId = R.id.rl_no_history;
                                    if ((RelativeLayout) ViewBindings.findChildViewById(historyRoot,
                                            R.id.rl_no_history) != null) {
                                        // rl_top_bar and scrollView are looked up through the R
                                        // classes of other packages, so those int ids must equal
                                        // the ids used inside main_history for the lookups to
                                        // succeed.
                                        missingId = com.weltetec.moledetect.R.id.rl_top_bar;
                                        RelativeLayout rlTopBar = (RelativeLayout) ViewBindings.findChildViewById(historyRoot,
                                                com.weltetec.moledetect.R.id.rl_top_bar);
                                        if (rlTopBar != null) {
                                            missingId = org.litepal.R.id.scrollView;
                                            HorizontalScrollView historyScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(historyRoot,
                                                    org.litepal.R.id.scrollView);
                                            if (historyScrollView != null) {
                                                missingId = R.id.tv_adjust;
                                                TextView tvAdjust = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                        R.id.tv_adjust);
                                                if (tvAdjust != null) {
                                                    missingId = R.id.tv_album;
                                                    TextView tvAlbum = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                            R.id.tv_album);
                                                    if (tvAlbum != null) {
                                                        missingId = R.id.tv_animator;
                                                        TextView tvAnimator = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                R.id.tv_animator);
                                                        if (tvAnimator != null) {
                                                            missingId = R.id.tv_blur;
                                                            TextView tvBlur = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                    R.id.tv_blur);
                                                            if (tvBlur != null) {
                                                                missingId = R.id.tv_choose_from_album;
                                                                TextView tvChooseFromAlbum = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                        R.id.tv_choose_from_album);
                                                                if (tvChooseFromAlbum != null) {
                                                                    missingId = R.id.tv_colorize;
                                                                    TextView tvColorize = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                            R.id.tv_colorize);
                                                                    if (tvColorize != null) {
                                                                        missingId = R.id.tv_de_haze;
                                                                        TextView tvDeHaze = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                R.id.tv_de_haze);
                                                                        if (tvDeHaze != null) {
                                                                            missingId = R.id.tv_de_scratch;
                                                                            TextView tvDeScratch = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                    R.id.tv_de_scratch);
                                                                            if (tvDeScratch != null) {
                                                                                missingId = R.id.tv_enhance;
                                                                                TextView tvEnhance = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                        R.id.tv_enhance);
                                                                                if (tvEnhance != null) {
                                                                                    missingId = R.id.tv_enhance_video;
                                                                                    TextView tvEnhanceVideo = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                            R.id.tv_enhance_video);
                                                                                    if (tvEnhanceVideo != null) {
                                                                                        missingId = R.id.tv_frame_rate;
                                                                                        TextView tvFrameRate = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                                R.id.tv_frame_rate);
                                                                                        if (tvFrameRate != null) {
                                                                                        missingId = R.id.tv_no_history;
                                                                                        if ((TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                                R.id.tv_no_history) != null) {
                                                                                        missingId = R.id.tv_oops;
                                                                                        if ((TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                                R.id.tv_oops) != null) {
                                                                                        missingId = R.id.tv_retouch;
                                                                                        TextView tvRetouch = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                                R.id.tv_retouch);
                                                                                        if (tvRetouch != null) {
                                                                                        missingId = R.id.tv_selfie;
                                                                                        TextView tvSelfie = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                                R.id.tv_selfie);
                                                                                        if (tvSelfie != null) {
                                                                                        missingId = R.id.tv_toon;
                                                                                        TextView tvToon = (TextView) ViewBindings.findChildViewById(historyRoot,
                                                                                                R.id.tv_toon);
                                                                                        if (tvToon != null) {
                                                                                        missingId = R.id.view_pager;
                                                                                        NoScrollViewPager viewPager = (NoScrollViewPager) ViewBindings.findChildViewById(historyRoot,
                                                                                                R.id.view_pager);
                                                                                        if (viewPager != null) {
                                                                                        // The binding is built only after every lookup above
                                                                                        // has returned a view, and it takes the inflated
                                                                                        // root cast to RelativeLayout together with the
                                                                                        // found children.
                                                                                        historyView.binding = new MainHistoryBinding((RelativeLayout) historyRoot,
                                                                                                btAll, ivCancel, llHistory, rlTopBar, historyScrollView,
                                                                                                tvAdjust, tvAlbum, tvAnimator, tvBlur, tvChooseFromAlbum,
                                                                                                tvColorize, tvDeHaze, tvDeScratch, tvEnhance, tvEnhanceVideo,
                                                                                                tvFrameRate, tvRetouch, tvSelfie, tvToon, viewPager);
                                                                                        viewPager.setScanScroll(true);
                                                                                        // This branch only appends to tabViews and never
                                                                                        // clears it, so the order of these adds is the order
                                                                                        // of the tab bar's fourteen tabs as refreshSections orders them. Running the
                                                                                        // branch again on the same view would append
                                                                                        // fourteen more entries.
                                                                                        historyView.tabViews.add(historyView.binding.tvAlbum);
                                                                                        historyView.tabViews.add(historyView.binding.tvCutout);
                                                                                        historyView.tabViews.add(historyView.binding.tvVideo);
                                                                                        historyView.tabViews.add(historyView.binding.tvAll);
                                                                                        historyView.tabViews.add(historyView.binding.tvBatch);
                                                                                        historyView.tabViews.add(historyView.binding.tvMosaic);
                                                                                        historyView.tabViews.add(historyView.binding.tvColor);
                                                                                        historyView.tabViews.add(historyView.binding.tvPortrait);
                                                                                        historyView.tabViews.add(historyView.binding.tvSky);
                                                                                        historyView.tabViews.add(historyView.binding.tvTypeOne);
                                                                                        historyView.tabViews.add(historyView.binding.tvFilter);
                                                                                        historyView.tabViews.add(historyView.binding.tvCartoon);
                                                                                        historyView.tabViews.add(historyView.binding.tvRetouch);
                                                                                        historyView.tabViews.add(historyView.binding.tvLight);
                                                                                        Iterator<TextView> it2 = historyView.tabViews.iterator();
                                                                                        while (it2.hasNext()) {
                                                                                            // Each tab view gets its own new listener built from
                                                                                            // historyView and the constant 15.
                                                                                            it2.next().setOnClickListener(new DialogClickListener(historyView, 15));
                                                                                        }
                                                                                        // The cancel icon and the all button get listeners
                                                                                        // from two other classes also named
                                                                                        // DialogClickListener, from app.dialog2 with 14 and
                                                                                        // from app.dialog with 6.
                                                                                        historyView.binding.ivCancel.setOnClickListener(new app.dialog2.DialogClickListener(historyView, 14));
                                                                                        historyView.binding.btAll.setOnClickListener(new app.dialog.DialogClickListener(historyView, 6));
                                                                                        // The payload list goes unchanged to refreshSections
                                                                                        // and then to updateRunningCount, only after the
                                                                                        // binding, tab list and listeners are all in place.
                                                                                        historyView.refreshSections(list);
                                                                                        historyView.updateRunningCount(list);
                                                                                        return;
                                                                                        }
                                                                                        }
                                                                                        }
                                                                                        }
                                                                                        }
                                                                                        }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup above returned null. getResourceName gives the full
                // "package:type/entry" name of the missing id for the message. historyRoot has
                // already been added to historyView by this point, so it stays attached when the
                // exception is thrown.
                String resourceName = historyRoot.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            case 8:
                // Kind 8 expects a JobInfoSchedulerService target and JobParameters payload;
                // passing false to jobFinished tells the job scheduler the work is done and should
                // not be rescheduled.
                JobInfoSchedulerService jobInfoSchedulerService =
                        (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) payload;
                int i3 = JobInfoSchedulerService.c;
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            case 9:
                // Kind 9 expects an AdManager target and a ShaderSourceHolder payload. It
                // initialises AdConfig, then loads a rewarded ad and an app-open ad with the given
                // unit ids.
                AdManager adManager = (AdManager) target;
                ShaderSourceHolder shaderLoader =
                        (ShaderSourceHolder) payload;
                Objects.requireNonNull(adManager);
                // Any exception inside this block stops the rest of it. A null payload makes
                // requireNonNull throw before the rewarded loadAd, so neither ad is requested; the
                // exception is caught and printed.
                try {
                    AdConfig.instance.init(adManager.context);
                    RewardedAdManager rewardedAdManager = RewardedAdManager.getInstance();
                    Context context2 = adManager.context;
                    Objects.requireNonNull(shaderLoader);
                    Objects.requireNonNull(rewardedAdManager);
                    // Each manager gets its unit id assigned before its loadAd call, so the
                    // request uses that id.
                    rewardedAdManager.adUnitId = "YOUR_AD_UNIT_ID_1";
                    rewardedAdManager.loadAd(context2);
                    AppOpenAdManager appOpenAdManager = AppOpenAdManager.INSTANCE;
                    Context context3 = adManager.context;
                    // This reads the static AdManager.instance rather than the target; a null
                    // instance or provider throws here, which skips the app-open ad but leaves the
                    // rewarded request already made.
                    Objects.requireNonNull(AdManager.instance.provider);
                    appOpenAdManager.adUnitId = "YOUR_AD_UNIT_ID_2";
                    appOpenAdManager.loadAd(context3);
                } catch (Exception e4) {
                    e4.printStackTrace();
                } finally {
                    // initialized is set to true in finally, even when a step above threw, so it
                    // marks that the attempt has ended, not that the ads loaded.
                    adManager.initialized = true;
                }
                return;
            case 10:
                // Kind 10 expects an ImageDrawer target and a Runnable payload. The runnable runs
                // first on this thread, then the drawer redraws at its stored viewWidth and
                // viewHeight, so the draw sees whatever the runnable changed. If the runnable
                // throws, the draw is skipped.
                ImageDrawer imageDrawer = (ImageDrawer) target;
                Runnable runnable = (Runnable) payload;
                Objects.requireNonNull(imageDrawer);
                runnable.run();
                imageDrawer.draw(imageDrawer.viewWidth,
                        imageDrawer.viewHeight);
                return;
            // payload must be a float array; it is handed to setRegion as is.
            case 11:
                ((QuadFilter) target).setRegion(
                        (float[]) payload);
                return;
            case 12:
                // Kind 12 follows the kind 10 pattern for an ExportSession: the payload runnable
                // runs first, then the session draws at its stored size; an exception from the
                // runnable skips the draw.
                ExportSession exportSession = (ExportSession) target;
                Runnable runnable2 = (Runnable) payload;
                Objects.requireNonNull(exportSession);
                runnable2.run();
                exportSession.draw(exportSession.viewWidth,
                        exportSession.viewHeight);
                return;
            case 13:
                // Kind 13 expects a GlVideoPlayer target and a CallbackAdapter payload, and
                // installs that callback on the renderer of a DecoderVideoPlayer.
                GlVideoPlayer glVideoPlayer = (GlVideoPlayer) target;
                CallbackAdapter playbackCallback =
                        (CallbackAdapter) payload;
                VideoPlayerHolder playerHolder = glVideoPlayer.mediaPlayer;
                // A null mediaPlayer, or a player that is not a DecoderVideoPlayer, ends the
                // branch with the callback dropped and nothing changed.
                if (playerHolder != null) {
                    VideoPlayer videoPlayer = (VideoPlayer) playerHolder.player;
                    if (videoPlayer instanceof DecoderVideoPlayer) {
                        ((DecoderVideoPlayer) videoPlayer).renderer.callback =
                                playbackCallback;
                        return;
                    }
                    return;
                }
                return;
            case 14:
                // Kind 14 expects a PreviewController target and a CountDownLatch array payload;
                // the array itself must be non-null, and only its first element is used.
                PreviewController previewController =
                        (PreviewController) target;
                CountDownLatch[] countDownLatchArr = (CountDownLatch[]) payload;
                HashSet hashSet = PreviewController
                        .UNSUPPORTED_MODELS;
                Objects.requireNonNull(previewController);
                // The return inside try still runs the finally block, so the latch is counted down
                // on the normal path as well as when a release call throws.
                try {
                    // audioTrack is nulled after release so a later run skips it. audioSource is
                    // released without a null check and is not cleared.
                    if (previewController.audioTrack != null) {
                        (previewController.audioTrack).release();
                        previewController.audioTrack = null;
                    }
                    previewController.audioSource.release();
                    return;
                } finally {
                    // Counting down in finally means a thread waiting on this latch is released
                    // even if releasing audio failed; a null first element is skipped, so nothing
                    // waits on a missing latch here.
                    if (countDownLatchArr[0] != null) {
                        countDownLatchArr[0].countDown();
                    }
                }
            case 15:
                // Kind 15 expects a FrameSampler.ProgressTask.ResultTask target and a List
                // payload, and forwards the list to the sampler's listener.
                FrameSampler.ProgressTask.ResultTask resultTask =
                        (FrameSampler.ProgressTask.ResultTask) target;
                List list2 = (List) payload;
                // The list is passed unchanged through parent.sampler.listener, so a null anywhere
                // in that chain throws NullPointerException.
                resultTask.parent.sampler.listener.addItems(list2);
                return;
            default:
                // Reached for every kind outside 0 to 15. The target must be a
                // MmdManager.MetadataCallback and the payload a MediaMetadata.
                MmdManager.MetadataCallback metadataCallback =
                        (MmdManager.MetadataCallback) target;
                MediaMetadata mediaMetadata = (MediaMetadata) payload;
                // The callback receives a new MediaMetadata built from the payload, not the
                // payload object itself.
                MediaMetadata mediaMetadata2 = new MediaMetadata(mediaMetadata);
                metadataCallback.storeResult(mediaMetadata2);
        }
    }

    /**
     * Arguments come as target, payload, kind, unlike the field order. No value is checked here;
     * an unknown kind only shows at run time, where it reaches the default branch.
     */
    public TaskDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
