package com.velnoza.enhancefox.activity.album;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaFinishBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectFaceAnim;

import app.dialog2.ConfirmDialog;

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
    public View loadingView;
    public View tipView;
    public SaveResult saveResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumFaFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        albumPhoto = (AlbumPhoto) getIntent().getSerializableExtra("AlbumPhoto");
        prepareResult();
    }

    /** Finds the face animation project recorded on the photo; without one the screen closes. */
    public void prepareResult() {
        if (albumPhoto != null && albumPhoto.faProjectID != -1L) {
            project = DataManager.getInstance().findProjectById(albumPhoto.faProjectID);
        }
        if (project == null || project.projectFaceAnim == null) {
            finish();
            return;
        }
        faProject = project.projectFaceAnim;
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
