/*
 * Shows an exported video for sharing, loaded from intent extras and tied to a stored project.
 * onCreate finishes the activity at once if no project matches the id. Otherwise it configures the
 * player and panel, extracts one still frame with MediaMetadataRetriever on the main thread and
 * hands it to a background task, then wires the click listeners. The extracted bitmap belongs to
 * this activity and is recycled in onDestroy.
 */
package com.velnoza.enhancefox.activity.frameconvert;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import app.dialog2.FrameRateShareTask;
import app.dispatch3.SharePanelListener;
import app.dispatch3.ShareTaskRunnable;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.UiTask;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import util.BitmapUtil;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.databinding.ActivityEhVideoShareBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

public class FrameRateShareActivity extends BaseActivity {
    /**
     * Frame time used when the project has no frame-rate data, which means the start of the video.
     */
    public static final int DEFAULT_POSITION = 0;
    public ActivityEhVideoShareBinding binding;
    public Project project;
    public boolean autoPlay = true;
    public String videoPath;
    public Uri videoUri;
    public Bitmap frameBitmap;
    public FrameRateShareTask shareTask;
    public SavedDialogView savedDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityEhVideoShareBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);

        // A missing extra yields -1; whenever the lookup returns null, the activity finishes
        // before any view is configured.
        long projectId = getIntent().getLongExtra("curProjectId", -1);
        videoUri = getIntent().getParcelableExtra("videoShareUri");
        videoPath = getIntent().getStringExtra("videoPath");
        project = DataManager.getInstance().findProjectById(projectId);
        if (project == null) {
            finish();
            return;
        }
        binding.videoResult.setVideoPath(videoPath);
        binding.videoResult.setBgVisibility(true);
        binding.panelOneMore.init();
        // The share task is posted 100 ms later through the back button's handler rather than run
        // inline.
        binding.ivBack.postDelayed(new ShareTaskRunnable(this, 0), 100);

        String videoPath = this.videoPath;
        Bitmap bitmap = null;
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds; the project's createdAt value is passed through
            // unchanged.
            long timeUs = DEFAULT_POSITION;
            if (project != null && project.projectFrameRate != null) {
                timeUs = project.projectFrameRate.createdAt;
            }
            // OPTION_PREVIOUS_SYNC: the frame returned is the nearest sync frame at or before
            // timeUs and can be earlier than requested.
            bitmap = mediaMetadataRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } catch (IllegalArgumentException ignored) {
        } finally {
            // A bad path makes setDataSource throw IllegalArgumentException, which is swallowed
            // and leaves bitmap null; release runs either way, and its own exceptions are ignored.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        this.frameBitmap = bitmap;
        // The background task starts only for a usable frame; when extraction failed, nothing is
        // scheduled.
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            Runnable mSetVideoThumb = new UiTask(this, 14);
            ThreadUtil.runInBackground(mSetVideoThumb);
        }

        binding.videoResult.btnFullScreen.setOnClickListener(new ClickHandler(this, 21));
        binding.ivBack.setOnClickListener(new ViewClickDispatcher(this, 22));

        binding.rlShare.setOnClickListener(new ClickRouter(this, 23));
        binding.panelOneMore.setCallback(new SharePanelListener(this));
        binding.ivHome.setOnClickListener(new ViewClickDispatcher2(this, 24));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the frame that onCreate extracted and stored.
        BitmapUtil.recycleBitmap(frameBitmap);
    }


}
