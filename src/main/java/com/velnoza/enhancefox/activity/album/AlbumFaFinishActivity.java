package com.velnoza.enhancefox.activity.album;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaFinishBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectFaceAnim;

import app.dialog2.ConfirmDialog;
import app.listeners.ClickRouter2;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import app.vision.FaceUtils;

/**
 * Result of the album face animation: plays the exported video of the photo's face animation
 * project, and offers save, share and delete. Started with the "AlbumPhoto" extra.
 */
public class AlbumFaFinishActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public static final int REQUEST_CODE = 2001;
    public static int sRequestCode = REQUEST_CODE;

    public ActivityAlbumFaFinishBinding binding;
    public AlbumPhoto albumPhoto;
    /** The face animation project of albumPhoto. */
    public Project project;
    public ProjectFaceAnim faProject;
    public ConfirmDialog deleteDialog;
    public View tipView;
    public SaveResult saveResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumFaFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The photo AlbumShowActivity (or the editor before it) left in PhotoCutManager.
        albumPhoto = PhotoCutManager.getInstance().albumPhoto;
        if (!loadProject()) {
            return;
        }
        binding.ivSave.setOnClickListener(new AlbumFaSaveClickListener(this, 0));
        binding.ivShare.setOnClickListener(new AlbumFaSaveClickListener(this, 1));
        binding.ivReplace.setOnClickListener(new AlbumFaClickListener(this, 0));
        binding.muteButton.setOnClickListener(new AlbumFaClickListener(this, 1));
        binding.ivDelete.setOnClickListener(new ClickRouter2(this, 17));
        binding.ivBack.setOnClickListener(new ViewClickDispatcher2(this, 17));
        binding.ivFullScreen.setOnClickListener(new ViewClickDispatcher(this, 16));
        binding.videoView.setOnPreparedListener(new AlbumFaPreparedListener(this));
        binding.videoView.setOnCompletionListener(new VideoCompletionListener(this, 0));
        binding.videoView.setVideoPath(getVideoPath());
    }

    /** Finds the face animation project recorded on the photo; without one the screen closes. */
    public boolean loadProject() {
        if (albumPhoto != null && albumPhoto.faProjectID != -1L) {
            project = DataManager.getInstance().findProjectById(albumPhoto.faProjectID);
        }
        if (project == null || project.projectFaceAnim == null) {
            finish();
            return false;
        }
        faProject = project.projectFaceAnim;
        return true;
    }

    /** Saves the result video to the gallery (looped as its template says); the tip shows where. */
    public void prepareResult() {
        saveResult = new SaveResult(FaceUtils.exportLoopVideo(this, faProject).second);
    }

    public FaceAnim getProject() {
        return faProject.faceAnim;
    }

    public String getVideoPath() {
        return faProject.resultPath;
    }

    /** Outcome of a save to the gallery; message is shown in the tip view. */
    public static final class SaveResult {
        public final String message;

        public SaveResult(String message) {
            this.message = message;
        }
    }
}
