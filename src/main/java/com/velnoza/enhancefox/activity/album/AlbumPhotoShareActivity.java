/*
 * Shows the current project's album as a three-column grid where photos are picked for sharing,
 * and keeps the select-all icon and the share button in step with that selection. The project is
 * read from the PhotoCutManager singleton when the screen is created, and the screen closes if
 * there is none. The adapter holds the selection, and canShare, onBackPressed and
 * updateSelectionState all read from it. Upload work is handed to background and main-thread
 * tasks, while copyPhotos and waitForCopy pass the existence check and the upload on to the
 * inherited share flow.
 */
package com.velnoza.enhancefox.activity.album;

import android.os.Bundle;
import android.text.TextUtils;

import app.beauty.ListenerAdapter;
import app.listeners.TaskRunnable3;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.DispatchRunnable;
import app.listeners.TaskRunner2;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import screen.ScreenUtils;
import app.util.AppUtils;
import app.util3.LanguageUtil;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.ShareAlbumPhotoAdapter;
import com.velnoza.enhancefox.adapter.WrapContentGridLayoutManager;
import com.velnoza.enhancefox.databinding.ActivityAlbumPhotoShareBinding;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.dialog2.LoadingDialog4;
import dialog.UploadProgressDialog;

public class AlbumPhotoShareActivity extends AlbumShareActivity2 {

    public static final int DEFAULT_POSITION = 0;

    public ShareAlbumPhotoAdapter adapter;
    public ProjectAlbum projectAlbum;

    public ActivityAlbumPhotoShareBinding binding;

    public Project project;

    @Override
    public final boolean canShare() {
        // More than 100 selected photos blocks sharing, but exactly 100 is still allowed. If there
        // is no adapter yet, the answer is true.
        if (null != adapter && adapter.selectedPhotos.size() > 100) {
            return false;
        }

        return true;
    }

    @Override
    public final void onReadyToUpload() {
        // The upload work is queued on a background thread rather than run here on the caller's
        // thread.
        ThreadUtil.runInBackground(new TaskRunner2(this, 5));
    }

    @Override
    public final void onShareFinished() {
        // The flag is set before the main-thread task is posted, so that task and any late upload
        // step already see it.
        shareFinished = true;
        ThreadUtil.postToMain(new DispatchRunnable(this, 14));
    }

    @Override
    public final void onBackPressed() {
        // With any photo selected, Back clears the whole selection and disables the share button
        // instead of leaving. A second Back, with nothing selected, leaves the screen.
        if (null != adapter && adapter.selectedPhotos.size() > 0) {
            setActionsEnabled(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityAlbumPhotoShareBinding binding = ActivityAlbumPhotoShareBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());

        // Without a project there is no album to show. finish is called and onCreate returns
        // before any view reads projectAlbum.
        boolean noProject = false;
        project = PhotoCutManager.getInstance().project;
        if (null != project) {
            projectAlbum = project.projectAlbum;
        } else {
            noProject = true;
            finish();
        }

        if (noProject) {
            finish();
            return;
        }

        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(AlbumPhotoShareActivity.this, 3);
        adapter = new ShareAlbumPhotoAdapter(this, projectAlbum.albumPhotos, projectAlbum.selectPhotos);
        adapter.listener = new ListenerAdapter(this, 19);

        // The decoration gets the same column count, 3, as the layout manager, with 10dp gaps.
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(10.0F)));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        if (!TextUtils.isEmpty(projectAlbum.name)) {
            binding.secondLabel.setText(projectAlbum.name);
        }

        String photoString = getString(R.string.photo_count);

        // pluralize if needed
        String select_photo_string;

        // An 's' is added to the end of the string only when there is more than one photo and the
        // language type is 0. A single photo, or any other language, keeps the text as it is.
        if (projectAlbum.albumPhotos.size() > 1 && LanguageUtil.languageType == 0) {
            select_photo_string = AppUtils.concat(photoString, "s");
        } else {
            select_photo_string = photoString;
        }

        // Every '0' character in the string is replaced by the album size, so with 12 photos each
        // '0' becomes '12'.
        binding.firstLabel.setText(select_photo_string.replace("0", "" + projectAlbum.albumPhotos.size()));

        // Sets the select-all icon and the share button from the album's saved selection before
        // any click can change it.
        updateSelectionState(projectAlbum.selectPhotos);
        // Posted to the view, so the task runs on the main thread once the view is attached.
        binding.shareTipsDialog.post(new TaskRunnable3(this, 8));

        binding.thirdImage.setOnClickListener(new ClickRouter(this, 17));
        binding.secondImage.setOnClickListener(new ClickRouter2(this, 19));
        binding.secondLayout.setOnClickListener(new ViewClickDispatcher2(this, 18));
        binding.firstImage.setOnClickListener(new ClickHandler(this, 15));
        binding.firstText.setOnClickListener(new ViewClickDispatcher(this, 17));
    }

    public LoadingDialog4 loadingDialog;
    /** Set once the share code is made, so a late upload step adds nothing more. */
    public boolean shareFinished;

    /** Asks the server which of paths it already holds; the answer counts latch down. */
    public final void copyPhotos(ArrayList<String> paths, CountDownLatch latch, ShareCodeManager.MissingPathsListener listener) {
        checkPhotosExist(paths, latch, listener);
    }

    /** Waits for the existence check, then uploads what is missing. Blocks: call off the main thread. */
    public final void waitForCopy(CountDownLatch latch, ArrayList<Project> projects, int photoCount) {
        uploadAlbums(latch, projects, photoCount);
    }

    /**
     * The dialog is created on first use and reused after that, so show and dismiss act on the
     * same dialog.
     */
    public final LoadingDialog4 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog4(this);
        }
        return loadingDialog;
    }

    public final UploadProgressDialog getShareDialog() {
        return progressDialog();
    }

    /**
     * Hiding never creates the dialog. If it was never shown, there is nothing to dismiss.
     */
    public final void showProgress(boolean show) {
        if (show) {
            getLoadingDialog().show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * true selects every photo and enables the share button at full opacity. false clears the
     * selection, disables the button and sets it to half opacity.
     */
    public final void setActionsEnabled(boolean isSelectAll) {
        binding.secondLayout.setEnabled(isSelectAll);
        binding.firstImage.setSelected(isSelectAll);

        if (isSelectAll) {
            binding.secondLayout.setAlpha(1.0f);
            adapter.selectAll(true);
        } else {
            binding.secondLayout.setAlpha(0.5f);
            adapter.selectAll(false);
        }
    }

    public final void updateSelectionState(List<AlbumPhoto> photos) {
        // Check state of select all
        if (photos.size() == projectAlbum.albumPhotos.size()) {
            binding.firstImage.setSelected(true);
        } else {
            binding.firstImage.setSelected(false);
        }

        // check state of share button
        int selectCount = photos.size();
        int shareCount = ShareCodeManager.getInstance().items.size();
        // The share button stays enabled if photos are picked here or ShareCodeManager already
        // holds items. For example, 0 selected and 2 held sums to 2 and enables it.
        if ((selectCount + shareCount) != 0) {
            binding.secondLayout.setAlpha(1.0f);
            binding.secondLayout.setEnabled(true);
        } else {
            binding.secondLayout.setAlpha(0.5f);
            binding.secondLayout.setEnabled(false);
        }
    }
}
