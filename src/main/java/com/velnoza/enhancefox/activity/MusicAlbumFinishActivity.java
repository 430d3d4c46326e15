package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityMusicAlbumFinishBinding;

import app.dialog2.ConfirmDialog;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.MusicAlbumFinishTask;
import app.listeners.MusicAlbumTask;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.SavedDialogs;
import app.util3.ThreadUtil;
import app.listeners.ViewClickDispatcher;
import listener2.CancellableTask;

/**
 * Result of the photo-scan music album: plays the generated video over a blurred cover, saves it
 * to the gallery and shares it. Started with "videoPath" and, optionally, "coverPath".
 */
public class MusicAlbumFinishActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public static int requestCode = 5;

    public ActivityMusicAlbumFinishBinding binding;
    /** The generated album video, handed to the export dialog. */
    public String musicAlbum;
    public String videoPath;
    public String coverPath;
    public Bitmap coverBitmap;
    public View loadingView;
    public ConfirmDialog exitDialog;
    public boolean isSaved;
    public boolean videoSaved;
    public boolean exitAllowed;
    public boolean selectState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMusicAlbumFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        videoPath = getIntent().getStringExtra("videoPath");
        coverPath = getIntent().getStringExtra("coverPath");
        musicAlbum = videoPath;
        findViewById(R.id.iv_back).setOnClickListener(new ViewClickDispatcher(this, 7));
        findViewById(R.id.btn_save).setOnClickListener(new ClickRouter(this, 8));
        findViewById(R.id.btn_share).setOnClickListener(new ClickRouter2(this, 9));
        ThreadUtil.runInBackground(new MusicAlbumFinishTask(this, 0));
    }

    /** Decodes the cover, then sizes the player and blurs the cover behind it on the UI thread. */
    public void prepareInBackground() {
        if (coverPath != null) {
            coverBitmap = BitmapUtil.decodeFile(coverPath);
        }
        binding.getRoot().post(new MusicAlbumTask(this, 0));
    }

    /** Copies the video into the gallery; runs on a background thread. */
    public void saveProject() {
        String fileName = System.currentTimeMillis() + ".mp4";
        videoSaved = MediaUtil.saveVideo(this, videoPath, FileUtil.videoDir, fileName) != null;
        isSaved = videoSaved;
    }

    /** Called once the saving dialog is gone. */
    public void afterDialogDismiss() {
        if (isSaved) {
            exitAllowed = true;
            showSavedTip();
        } else {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void showSavedTip() {
        SavedDialogs.showSavedDialog(this, binding.rootLayout);
    }

    /** Asks before leaving an unsaved album: confirm saves first, cancel leaves without saving. */
    public ConfirmDialog getExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, R.string.back_confirm_tips, new FinishCallback(this));
        }
        return exitDialog;
    }

    public void onExit() {
        setResult(isSaved ? RESULT_OK : RESULT_CANCELED);
    }

    /** Saves (on confirm) and then leaves through UiDispatchTask action 17. */
    public static final class FinishCallback implements CancellableTask {
        public final MusicAlbumFinishActivity outer;

        public FinishCallback(MusicAlbumFinishActivity outer) {
            this.outer = outer;
        }

        @Override
        public void execute() {
            CollageFinishActivity.saveThenDispatch(outer, outer::saveProject, this, 17);
        }

        @Override
        public void cancel() {
            outer.onExit();
            outer.finish();
        }
    }
}
