/*
 * Shows album projects in a two-column grid so the user can pick albums to share. onCreate copies
 * the stored album projects into the adapter, attaches a selection listener and wires each button
 * to a numbered click action. canShare caps how many photos one share may hold. onReadyToUpload
 * moves the upload work off the main thread, and onShareFinished posts the follow-up back to the
 * main thread.
 */
package com.velnoza.enhancefox.activity.album;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.velnoza.enhancefox.adapter.ShareAlbumListAdapter;
import com.velnoza.enhancefox.databinding.ActivityAlbumShareBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.LoadingDialog4;
import dialog.UploadProgressDialog;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.DispatchRunnable;
import app.listeners.TaskRunnable3;
import app.listeners.TaskRunner2;
import app.listeners.ViewClickDispatcher2;
import app.util3.ThreadUtil;

/**
 * Picks whole albums (album projects) and shares them through the cloud: the upload runs in
 * TaskRunnable3 action 10 and ends by opening ShareCodeActivity (DispatchRunnable action 15).
 */
public class AlbumShareActivity extends AlbumShareBaseActivity {
    /** At most this many photos go into one share. */
    private static final int MAX_SHARE_PHOTOS = 100;

    public ActivityAlbumShareBinding binding;
    public ShareAlbumListAdapter adapter;
    public ShareAlbumListAdapter projectAdapter;
    public ShareAlbumListAdapter shareAdapter;
    public List<Project> shareProjects = new ArrayList<>();
    public LoadingDialog4 loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new ShareAlbumListAdapter(this);
        // The list is copied, so changes to adapter.projects leave the list returned by
        // DataManager untouched.
        adapter.projects = new ArrayList<>(DataManager.getInstance().getAlbumProjects());
        adapter.listener = new ShareAlbumSelectionListener(this);
        // Nothing is picked yet: share starts as the selection listener leaves it for an empty
        // selection, dimmed and disabled.
        adapter.listener.onSelectionChanged(adapter.selectedProjects);
        // Both fields refer to the same adapter as adapter, so a change through any of them is
        // seen by all three.
        projectAdapter = adapter;
        shareAdapter = adapter;
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        binding.recyclerView.setAdapter(adapter);
        binding.btnBack.setOnClickListener(new ClickHandler(this, 18));
        binding.selectAllButton.setOnClickListener(new ClickRouter(this, 19));
        binding.btnShare.setOnClickListener(new ClickRouter2(this, 22));
        binding.btnHistory.setOnClickListener(new ViewClickDispatcher2(this, 21));
        // Queued on the tip view, so it runs on the main thread after onCreate returns.
        binding.shareTipsView.post(new TaskRunner2(this, 6));
    }

    @Override
    public boolean canShare() {
        // Counts the selected photos of every listed project that has an album; projects without
        // one add 0. For example, albums with 60 and 50 selected photos give 110, which is over
        // 100, so the result is false; exactly 100 is allowed.
        int photoCount = 0;
        for (Project project : adapter.projects) {
            if (project.projectAlbum != null) {
                photoCount += project.projectAlbum.selectPhotos.size();
            }
        }
        return photoCount <= MAX_SHARE_PHOTOS;
    }

    @Override
    public void onReadyToUpload() {
        // The upload work runs off the main thread.
        ThreadUtil.runInBackground(new TaskRunnable3(this, 10));
    }

    @Override
    public void onShareFinished() {
        // Posted to the main thread so the follow-up can touch views.
        ThreadUtil.postToMain(new DispatchRunnable(this, 15));
    }

    public void share() {
        startShare();
    }

    public void setAllSelected(boolean selected) {
        binding.selectAllButton.setSelected(selected);
        // The button's selected state mirrors the choice, and notifyDataSetChanged redraws every
        // cell with its new state.
        adapter.selectAll(selected);
        adapter.notifyDataSetChanged();
    }

    public LoadingDialog4 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog4(this);
        }
        return loadingDialog;
    }

    public UploadProgressDialog getShareDialog() {
        return progressDialog();
    }

    public void showProgress(boolean show) {
        if (show) {
            getLoadingDialog().show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showShareTip() {
        binding.shareTipsView.setVisibility(View.VISIBLE);
        // The tip becomes visible even when no show animation is set; the animation plays only if
        // one exists.
        if (binding.shareTipsView.showAnimation != null) {
            binding.shareTipsView.startAnimation(binding.shareTipsView.showAnimation);
        }
    }
}
