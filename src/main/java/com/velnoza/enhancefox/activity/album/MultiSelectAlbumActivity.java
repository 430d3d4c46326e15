package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.databinding.ActivityMultiSelectAlbumBinding;
import com.velnoza.enhancefox.manager.PhotoCutManager;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.CountProgressDialog;
import app.dialog2.LoadingDialog4;
import app.listeners.ClickRouter;
import app.listeners.TaskRunner2;
import app.util3.BitmapUtil;
import app.util3.ThreadUtil;
import com.applovin.exoplayer2.a.o_2;

/**
 * Gallery import for the photo scan: lists the device's photo folders, lets several photos be
 * picked, and hands them through PhotoCutManager back to ScanPhotoActivity (request code 1001).
 */
public class MultiSelectAlbumActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1001;
    public static int instanceCount;

    public ActivityMultiSelectAlbumBinding binding;
    public AlbumFolderAdapter folderAdapter;
    public MultiPhotoListAdapter photoAdapter;
    public MultiPhotoListAdapter adapter;
    public List<AlbumFolder> folders = new ArrayList<>();
    public List<AlbumFolder> albumFolders = folders;
    /** Demo set passed to MediaUtil.searchAllPhotos; -1 adds no demo photos. */
    public int allPhotos = -1;
    public ArrayList<Photo> selectedPhotos = new ArrayList<>();
    public int selectedFolderIndex;
    public boolean folderListShown;
    public boolean cancelled;
    public boolean isCanceled;
    public LoadingDialog4 loadingDialog;
    public CountProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        binding = ActivityMultiSelectAlbumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        folderAdapter = new AlbumFolderAdapter(this, folders, 0);
        photoAdapter = new MultiPhotoListAdapter(this, new ArrayList<>());
        adapter = photoAdapter;
        binding.folderListView.setLayoutManager(new LinearLayoutManager(this));
        binding.folderListView.setAdapter(folderAdapter);
        binding.photoList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.photoList.setAdapter(photoAdapter);
        photoAdapter.listener = new MultiSelectSelectionListener(this);
        binding.btnImport.setOnClickListener(new ClickRouter(this, 20));
        ThreadUtil.runInBackground(new MultiSelectLoadTask(this, 0));
    }

    @Override
    protected void onDestroy() {
        instanceCount--;
        super.onDestroy();
    }

    public LoadingDialog4 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog4(this);
        }
        return loadingDialog;
    }

    /** The dialog shown while model photos of the selection download. */
    public LoadingDialog4 getProgressDialog() {
        return getLoadingDialog();
    }

    /** All model photos of the selection are on disk now: go on with the import. */
    public void onLoadFinished() {
        if (!isCanceled) {
            importPhotos();
        }
    }

    /**
     * Hands the selection (PhotoCutManager.photoList, from index -1) back to the scan screen, which
     * cuts each photo as it shows it.
     */
    public void importPhotos() {
        setResult(RESULT_OK, new android.content.Intent());
        finish();
    }

    private void cutNext() {
        PhotoCutManager manager = PhotoCutManager.getInstance();
        if (cancelled || manager.index >= selectedPhotos.size()) {
            runOnUiThread(new MultiSelectUpdateTask(this, 1));
            return;
        }
        Photo photo = selectedPhotos.get(manager.index);
        ThreadUtil.runInBackground(() -> {
            Bitmap bitmap = BitmapUtil.decodeFile(photo.getPath());
            if (bitmap == null) {
                onPhotoCutDone();
                return;
            }
            o_2 done = new o_2(this, photo, bitmap);
            manager.cutPhoto(bitmap, done);
        });
    }

    /** One photo is cut: count it and go on with the next. */
    public void onPhotoCutDone() {
        PhotoCutManager.getInstance().index++;
        runOnUiThread(new TaskRunner2(this, 8));
        cutNext();
    }
}
