/*
 * Drives the face-animation export panel, which holds a two-page pager with a still image and a
 * looping preview video, and runs the export itself. The constructor builds both pages and starts
 * on the image tab. showPanel and hidePanel slide the panel in and out, and hiding also pauses the
 * video. startExport creates an exporter that reports back through onProgress and onTime, which
 * repost to the UI thread, while exportState and previewReady gate finishExport. confirmExit and
 * cancelExport handle leaving while the panel is open.
 */
package app.click;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.beauty.EventRelay;
import app.dialog2.ExitConfirmDialog;
import app.dispatch.FaceAnimExporter;
import app.dispatch3.TaskDispatcher;
import app.face.task.UiCallbackTask;
import app.face.task.UiDispatchTask;
import app.listeners.ClickRouter;
import app.listeners.TaskRunnable4;
import app.listeners.ViewClickDispatcher;
import app.util.AppUtils;
import app.util3.ThreadUtil;
import analytics.AnalyticsHelper;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.applovin.exoplayer2.a.v_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.activity.album.MediaTaskRunnable;
import com.velnoza.enhancefox.bean.faceAnim.Music;
import com.velnoza.enhancefox.databinding.ActivityEditFaceAnimBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportImageBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FaceAnimExportPanel implements FaceAnimExporter.ProgressListener {
    public final FaceAnimActivity activity;
    public final ActivityEditFaceAnimBinding rootBinding;

    public final PanelFaceAnimExportBinding panelBinding;
    @Nullable
    public PanelFaceAnimExportImageBinding imageBinding;
    @Nullable
    public PanelFaceAnimExportVideoBinding videoBinding;

    public final RelativeLayout panelLayout;

    public boolean panelShown;          // 导出面板是否显示
    /**
     * Must be true, along with exportState 3, before finishExport does anything; it starts false.
     */
    public boolean previewReady = false;
    public boolean paused;
    public boolean exportDone;
    @Nullable
    public FaceAnimExporter exporter;
    /**
     * States 1 and 3 also block a new startExport; states 0, 2 and 4 allow one.
     */
    public int exportState = 0;  // 1: processing, 2: failed, 3: done, 4: cancelled

    public FaceAnimExportPanel(FaceAnimActivity activity, ActivityEditFaceAnimBinding rootBinding) {
        this.activity = activity;
        this.rootBinding = rootBinding;

        panelBinding = PanelFaceAnimExportBinding.inflate(activity.getLayoutInflater(),
                rootBinding.panelContainer);
        panelLayout = panelBinding.rootLayout;
        panelLayout.setVisibility(View.INVISIBLE);
        panelBinding.exportBackView.setOnClickListener(new ClickRouter(this, 29));

        // Pages are added in order, so pager index 0 is the image and index 1 is the video;
        // selectTab and playVideo rely on index 1 being the video.
        List<View> views = new ArrayList<>();

        imageBinding = PanelFaceAnimExportImageBinding.inflate(activity.getLayoutInflater(),
                panelBinding.exportViewPager);
        imageBinding.ivExportImg.setImageBitmap(activity.getSourceBitmap());
        imageBinding.ivExportImg.post(new TaskRunnable4(this, 13));
        views.add(imageBinding.root);

        videoBinding = PanelFaceAnimExportVideoBinding.inflate(activity.getLayoutInflater(),
                panelBinding.exportViewPager);
        // One-element array so the delayed task and the completion listener share a flag they can
        // both change.
        final boolean[] loadedFirstVideo = new boolean[1];
        // Runs the shared-flag task once, 5000 ms after construction.
        videoBinding.vvExportVideo.postDelayed(new UiCallbackTask(this, loadedFirstVideo, 28),
                5000L);
        final int[] playTimes = new int[1];
        videoBinding.vvExportVideo.setOnCompletionListener(new VideoLoopListener(this, playTimes, loadedFirstVideo, videoBinding));
        videoBinding.vvExportVideo.setVideoPath(activity.getFaceAnim().getPreviewPath());
        videoBinding.vvExportVideo.setOnPreparedListener(new MediaPreparedListener(videoBinding, 0));
        // The mute button is shown and wired only when the animation has music.
        if (activity.getFaceAnim().music == null) {
            videoBinding.ivExportMute.setVisibility(View.GONE);
        } else {
            videoBinding.ivExportMute.setVisibility(View.VISIBLE);
            videoBinding.ivExportMute.setOnClickListener(new ViewClickDispatcher(videoBinding, 27));
        }
        views.add(videoBinding.root);

        panelBinding.exportViewPager.addOnPageChangeListener(new ExportPageChangeListener(this, views));
        panelBinding.exportViewPager.setAdapter(new ExportPagerAdapter(views));

        // Starting on tab 0 selects the first tab child and pauses the video.
        selectTab(0);
    }

    /**
     * Slides the panel up from the container's full height to 0 and returns the pager to the image
     * page.
     */
    public void showPanel() {
        panelShown = true;
        if (panelLayout != null) {
            panelLayout.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(panelLayout, "translationY",
                    rootBinding.panelContainer.getHeight(), 0.0F);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        }
        if (panelBinding != null) {
            panelBinding.exportViewPager.setCurrentItem(0);
        }
    }

    /**
     * Slides the panel down by the container's height and makes it invisible only when the
     * animation ends, so it stays visible during the slide; the video is paused right away.
     */
    public void hidePanel() {
        panelShown = false;
        if (panelLayout != null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(panelLayout, "translationY", 0.0F,
                    rootBinding.panelContainer.getHeight());
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    panelLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
        pauseVideo();
    }

    /**
     * Returns true after showing an exit confirmation dialog whose callback holds this panel, but
     * only when the panel is open; when it is closed, returns false and does nothing.
     */
    public boolean confirmExit() {
        if (panelShown) {
            ExitConfirmDialog tipDialog2 = new ExitConfirmDialog(activity,
                    activity.getString(R.string.export_exit_progress_not_retained),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.Exit));
            tipDialog2.show();
            tipDialog2.callback = new v_2(this, tipDialog2, 4);
            return true;
        }
        return false;
    }

    /**
     * The cancelled flag and state 4 are set only when an exporter exists; the panel hides either
     * way.
     */
    public void cancelExport() {
        if (exporter != null) {
            exporter.cancelled = true;
            exportState = 4;
        }
        hidePanel();
    }

    public void startExport(String outputPath) {
        // Ignores the call while an export is processing or already done; after a failure (state
        // 2), a new call restarts from progress 0.
        if (exportState != 1 && exportState != 3) {
            exportState = 1;
            exportDone = false;
            onProgress(0f);
            panelBinding.exportWaitText.setText(R.string.Please_wait_for_moment);

            exporter = new FaceAnimExporter(rootBinding.surfaceView, this);
            String mp = activity.getFaceAnim().getMusicPath();
            if (mp != null) {
                Music music = new Music(mp);
                exporter.addAudioTrack(music.path, music.startTimeUs,
                        music.startInVideoUs, music.durationInVideoUs, music.volume);
            }
            // Writes to the output path with ".temp" appended; ExportCallback gets both paths and
            // the start time.
            File tmpOut = new File(AppUtils.concat(outputPath, ".temp"));
            long startTime = System.currentTimeMillis();
            exporter.start(tmpOut, activity.getSourceBitmap(), activity.getFaceAnim(),
                    (FaceInfoAnimBean) activity.project.projectFaceAnim.faceInfoBean,
                    new ExportCallback(this, tmpOut, outputPath, startTime));
        }
    }

    /**
     * Records the failure state immediately, then hands the message to the UI thread.
     */
    public void onExportFailed(String msg) {
        AnalyticsHelper.logEventWithValue("FA编辑页_处理失败", "2.7");
        exportState = 2;
        activity.runOnUiThread(new TaskDispatcher(this, msg, 2));
    }

    public void finishExport() {
        // Needs both a ready preview and state 3; with no project the relay receives null
        // directly, otherwise the task runs through ThreadUtil.
        if (previewReady && exportState == 3) {
            FaceAnimActivity activity = this.activity;
            EventRelay relay = new EventRelay(this, 15);
            if (activity.project == null) {
                relay.receive(null);
            } else {
                ThreadUtil.execute(new UiDispatchTask(activity, relay, 13));
            }
        }
    }

    /**
     * Marks only the tab child at index as selected; index 1 plays the video and any other index
     * pauses it.
     */
    public void selectTab(int index) {
        for (int i = 0; i < panelBinding.tabPageLayout.getChildCount(); i++) {
            panelBinding.tabPageLayout.getChildAt(i).setSelected(index == i);
        }
        if (index == 1) {
            playVideo();
        } else {
            pauseVideo();
        }
    }

    public void playVideo() {
        // Plays only when the pager is actually on the video page.
        if (videoBinding != null && panelBinding != null
                && panelBinding.exportViewPager.getCurrentItem() == 1) {
            videoBinding.vvExportVideo.start();
        }
    }

    public void pauseVideo() {
        // Pauses only when the video view reports that it can pause.
        if (videoBinding != null && videoBinding.vvExportVideo.canPause()) {
            videoBinding.vvExportVideo.pause();
        }
    }

    @Override
    public void onProgress(float progress) {
        // Posting to the image page's root runs the update on the UI thread; without the image
        // binding the progress is dropped.
        if (imageBinding == null) {
            return;
        }
        imageBinding.root.post(new ProgressUpdateRunnable(this, progress, 0));
    }

    @Override
    public void onTime(long time) {
        // Time updates are likewise posted through the wait text view and dropped when the panel
        // binding is null.
        if (panelBinding == null) {
            return;
        }
        panelBinding.exportWaitText.post(new MediaTaskRunnable(this, time, 2));
    }
}
