/*
 * Drives the export sheet of the face-animation edit screen. The constructor inflates the sheet
 * with two pager pages: an image page that shows the source bitmap and a preview video page. It
 * links tab selection to page changes. startExport runs a FaceAnimExporter that reports progress
 * and elapsed time back through this class's ProgressListener methods, which post UI updates onto
 * the views. showPanel and hidePanel slide the sheet in and out, and exportState tracks the run so
 * that exports cannot overlap.
 */
package app.click;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import analytics.AnalyticsHelper;
import app.beauty.ListenerAdapter;
import app.dialog2.ExitConfirmDialog;
import app.dispatch.FaceAnimExporter;
import app.face.task.UiCallbackTask;
import app.listeners.ClickRouter;
import app.listeners.TaskRunnable3;
import app.listeners.ViewClickDispatcher2;
import app.util.AppUtils;
import app.util3.ThreadUtil;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.bean.faceAnim.Music;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaEditBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportImageBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FaceAnimExportController implements FaceAnimExporter.ProgressListener {
    public final AlbumFaEditActivity activity;
    public final ActivityAlbumFaEditBinding binding;
    public final RelativeLayout panelLayout;
    public final PanelFaceAnimExportBinding exportPanel;
    @Nullable
    public PanelFaceAnimExportImageBinding imagePanel;
    @Nullable
    public PanelFaceAnimExportVideoBinding videoPanel;
    /**
     * Run state: 0 at first, 1 while an export runs, 2 after onExportFailed and 4 after
     * cancelExport. startExport refuses to start at 1 or 3, and finishExport acts only at 3.
     */
    public int exportState;
    public boolean exportFinished;
    public boolean videoPageShown;
    public AlbumPhoto photo;
    @Nullable
    public FaceAnimExporter exporter;
    /**
     * Must be true, together with exportState 3, for finishExport to do anything.
     */
    public boolean pendingFinish;

    /**
     * Set by showPanel and cleared by hidePanel; confirmExit reads it to decide whether to show
     * the exit dialog.
     */
    public boolean panelVisible;
    /** Hears about the export; the edit screen sets its own when it creates the controller. */
    public ExportListener listener;

    public interface ExportListener {
    }

    public FaceAnimExportController(AlbumFaEditActivity activity, ActivityAlbumFaEditBinding binding) {
        this.activity = activity;
        this.binding = binding;
        // The sheet is inflated into binding.h, and the height of binding.h later sets the slide
        // distance in showPanel and hidePanel.
        exportPanel = PanelFaceAnimExportBinding.inflate(activity.getLayoutInflater(), binding.h);
        panelLayout = exportPanel.rootLayout;
        panelLayout.setVisibility(View.INVISIBLE);

        exportPanel.exportBackView.setOnClickListener(new ClickRouter(this, 24));

        // Page order matters: index 0 is the image page and index 1 is the video page, which is
        // what selectTab and playVideo test for.
        List<View> pages = new ArrayList<>();
        imagePanel = PanelFaceAnimExportImageBinding.inflate(activity.getLayoutInflater(), exportPanel.exportViewPager);
        PanelFaceAnimExportImageBinding listExportImage = imagePanel;
        listExportImage.ivExportImg.setImageBitmap(activity.getSourceBitmap());
        listExportImage.ivExportImg.post(new TaskRunnable3(this, 14));
        pages.add(listExportImage.root);


        videoPanel = PanelFaceAnimExportVideoBinding.inflate(activity.getLayoutInflater(), exportPanel.exportViewPager);
        PanelFaceAnimExportVideoBinding listExportVideo = videoPanel;
        // One-element arrays let the delayed runnable and the completion listener share mutable
        // values across callbacks.
        boolean[] flagPlayVideo = new boolean[]{false};
        listExportVideo.vvExportVideo.postDelayed(new com.velnoza.enhancefox.activity.album.SwitchTaskRunnable(this, flagPlayVideo, 2), 5000);
        int[] playTime = new int[]{0};
        listExportVideo.vvExportVideo.setOnCompletionListener(new LoopCompletionListener(this, playTime, flagPlayVideo, listExportVideo));
        String videoPath = activity.getFaceAnim().getPreviewPath();
        listExportVideo.vvExportVideo.setVideoPath(videoPath);
        listExportVideo.vvExportVideo.setOnPreparedListener(new com.velnoza.enhancefox.activity.album.FaChoosePreparedListener(listExportVideo, 1));
        // The mute button is shown and wired only when the animation has music.
        if (activity.getFaceAnim().music == null) {
            listExportVideo.ivExportMute.setVisibility(View.GONE);
        } else {
            listExportVideo.ivExportMute.setVisibility(View.VISIBLE);
            listExportVideo.ivExportMute.setOnClickListener(new ViewClickDispatcher2(listExportVideo, 25));
        }
        pages.add(listExportVideo.root);

        exportPanel.exportViewPager.addOnPageChangeListener(new PanelPageChangeListener(this, pages));

        ViewPagerAdapter exportViewPagerAdapter = new ViewPagerAdapter(pages);
        exportPanel.exportViewPager.setAdapter(exportViewPagerAdapter);

        // Starting on tab 0 also pauses the video, because selectTab pauses for any index other
        // than 1.
        selectTab(0);
    }

    @Override
    public void onProgress(float progress) {
        // Posting to a view runs the update on the UI thread, whichever thread the exporter
        // reports from.
        if (imagePanel == null) {
            return;
        }
        imagePanel.root.post(new LayoutUpdateRunnable(this, progress, 0));
    }

    @Override
    public void onTime(long time) {
        if (exportPanel == null) {
            return;
        }
        exportPanel.exportWaitText.post(new TaskRunnable(this, time, 0));
    }

    /**
     * Cancelling only sets the exporter's cancelled flag. The state becomes 4 only when an
     * exporter exists, but the sheet is hidden either way.
     */
    public void cancelExport() {
        if (exporter != null) {
            exporter.cancelled = true;
            exportState = 4;
        }
        hidePanel();
    }

    /**
     * Without a project the listener receives null at once; otherwise the activity and the
     * listener are handed to ThreadUtil.execute.
     */
    public void finishExport() {
        if (!pendingFinish || exportState != 3) {
            return;
        }
        ListenerAdapter listener = new ListenerAdapter(this, 22);
        if (activity.project == null) {
            listener.receive(null);
        } else {
            ThreadUtil.execute(new com.applovin.exoplayer2.b.c0_2(activity, listener, 29));
        }
    }

    public void hidePanel() {
        panelVisible = false;
        if (panelLayout != null) {
            // Slides the sheet down by the height of binding.h and makes it invisible only when
            // the animation ends, so it stays visible while it moves.
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, "translationY", 0, binding.h.getHeight());
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    panelLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
        // The video is paused at once, not at the end of the slide.
        pauseVideo();
    }

    /**
     * Returns false when the sheet is hidden, so the caller handles the exit itself. Otherwise it
     * shows the confirmation dialog, sets its callback through dialog.j and returns true to report
     * that it handled the event.
     */
    public boolean confirmExit() {
        if (!panelVisible) {
            return false;
        } else {
            ExitConfirmDialog dialog = new ExitConfirmDialog(activity,
                    activity.getString(R.string.export_exit_progress_not_retained),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.Exit)
            );
            dialog.show();
            dialog.j = new com.applovin.exoplayer2.a.v_2(this, dialog, 3);
            return true;
        }
    }

    public void onExportFailed(String reason) {
        AnalyticsHelper.logEventWithValue("FA编辑页_处理失败", "2.7");

        // State 2 lets startExport run again, since it refuses only states 1 and 3.
        exportState = 2;
        // The rest of the failure handling is moved to the UI thread with runOnUiThread.
        activity.runOnUiThread(new UiCallbackTask(this, reason, 27));
    }

    /**
     * Marks only the tab child at the given index as selected; an index past the tab count selects
     * none. It then plays the video for index 1 and pauses it for any other index.
     */
    public void selectTab(int selectPageIndex) {
        for (int i = 0, length = exportPanel.tabPageLayout.getChildCount(); i < length; i++) {
            exportPanel.tabPageLayout.getChildAt(i).setSelected(selectPageIndex == i);
        }
        if (selectPageIndex == 1) {
            playVideo();
        } else {
            pauseVideo();
        }
    }

    public void pauseVideo() {
        if (videoPanel != null) {
            if (videoPanel.vvExportVideo.canPause()) {
                videoPanel.vvExportVideo.pause();
            }
        }
    }

    public void playVideo() {
        if (videoPanel == null) {
            return;
        }
        // Playback starts only if the pager is really on the video page, so a call while the image
        // page is showing does nothing.
        if (exportPanel != null && exportPanel.exportViewPager.getCurrentItem() == 1) {
            videoPanel.vvExportVideo.start();
        }
    }

    public void showPanel() {
        panelVisible = true;
        if (panelLayout != null) {
            panelLayout.setVisibility(View.VISIBLE);
            // The sheet is made visible first and then slides from the height of binding.h up to
            // 0, the reverse of hidePanel.
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, "translationY", binding.h.getHeight(), 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        //进入默认先显示图片展示页
        if (exportPanel != null) {
            exportPanel.exportViewPager.setCurrentItem(0);
        }
    }

    public void startExport(String saveOutput) {
        // A call while exporting (1) or in state 3 is ignored; states 0, 2 and 4 start a new run.
        if (exportState == 1 || exportState == 3) {
            return;
        }
        exportState = 1;
        exportFinished = false;
        onProgress(0.0f);
        this.exportPanel.exportWaitText.setText(R.string.Please_wait_for_moment);
        // A new exporter is created for every run and replaces the reference that cancelExport
        // flags.
        this.exporter = new FaceAnimExporter(binding.j, this);
        String musicPath = activity.getFaceAnim().getMusicPath();
        // An audio track is added only when the animation has a music path.
        if (musicPath != null) {
            Music music = new Music(musicPath);
            this.exporter.addAudioTrack(music.path, music.startTimeUs, music.startInVideoUs, music.durationInVideoUs, music.volume);
        }

        // Output goes to a file whose name AppUtils.concat builds from saveOutput and ".temp".
        // ProcessCallback receives both paths and the start time.
        File outputFile = new File(AppUtils.concat(saveOutput, ".temp"));
        long startMillis = System.currentTimeMillis();
        // Precondition: activity.project and its projectFaceAnim must be set, because they are
        // read here without a check.
        this.exporter.start(outputFile, activity.getSourceBitmap(), activity.getFaceAnim(), (FaceInfoAnimBean) activity.project.projectFaceAnim.faceInfoBean, new ProcessCallback(this, outputFile, saveOutput, startMillis));
    }
}
