/*
 * Presents a photo picker for colorizing, with a four-column photo grid fed by albums loaded off
 * the UI thread, a collapsible album list, a camera capture path, and tips and notice overlays
 * shown on early visits. Choosing a photo goes through startEditing. Demo photos go straight to
 * ColorizeEditActivity under request 101. Other photos are checked to exist, then processImage
 * decodes them in the background at a size capped by GPU texture and memory limits, caches the
 * bitmap and fills the intent extras before the editor starts. touchLocked swallows every touch
 * from the start of editing until onResume, a missing file or a failed decode. Camera captures
 * come back under request 103 and are both edited and inserted into the albums, and an OK result
 * from the editor finishes this activity.
 */
package com.velnoza.enhancefox.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.AlbumAdapter;
import com.velnoza.enhancefox.adapter.PhotoAdapter;
import com.velnoza.enhancefox.data.cache.ImageCache;
import com.velnoza.enhancefox.model.Album;
import com.velnoza.enhancefox.model.Photo;
import com.velnoza.enhancefox.util.DisplayUtils;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.GpuUtils;
import com.velnoza.enhancefox.util.ImageUtils;
import com.velnoza.enhancefox.util.PermissionUtils;
import com.velnoza.enhancefox.util.PreferenceUtils;
import com.velnoza.enhancefox.util.ThreadUtils;
import com.velnoza.enhancefox.view.AlbumNoticeView;
import com.velnoza.enhancefox.view.ColorizeAlbumTipsDialogView;
import com.velnoza.enhancefox.view.PreviewView;
import com.velnoza.enhancefox.view.dialog.LoadingDialog;
import com.velnoza.enhancefox.view.dialog.PermissionDialog;
import com.velnoza.enhancefox.view.dialog.ProcessingDialog;

import lib.tracking.analytics.AnalyticsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ColorizeAlbumActivity extends AppCompatActivity {

    private PhotoAdapter photoAdapter;
    private List<Album> albums;
    private GridLayoutManager gridLayoutManager;
    private AlbumAdapter albumAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Toggled only by the folder click listener, and drives the album list visibility, arrow
     * rotation and offset, and top bar background together.
     */
    private boolean albumListVisible = false;
    /**
     * Index into albums of the album shown in the grid; 0 matches the first loaded album, which
     * initView shows once loading finishes.
     */
    private int selectedAlbumIndex = 0;

    @BindView(R.id.iv_back)
    ImageView btnBack;
    @BindView(R.id.tv_folder)
    TextView tvFolder;
    @BindView(R.id.rl_folder)
    RelativeLayout rlFolder;
    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.rl_photo_list)
    RelativeLayout rlPhotoList;
    @BindView(R.id.rv_photo_list)
    RecyclerView rvPhotoList;
    @BindView(R.id.iv_folder)
    ImageView iconFolder;
    @BindView(R.id.rl_album_list)
    RelativeLayout rlAlbums;
    @BindView(R.id.rv_album_list)
    RecyclerView rvAlbumList;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    /**
     * Not bound from the layout: it stays null until showNoticeView creates it, and startEditing
     * removes it from rlMain.
     */
    AlbumNoticeView albumNoticeView;
    /**
     * Set only when onHidden makes the notice visible, so onPhotoShow reads albumNoticeView only
     * after it exists; startEditing clears it.
     */
    private boolean noticeShowing;

    @BindView(R.id.empty_view)
    View emptyView;

    private PermissionDialog permissionDialog;
    private LoadingDialog loadingDialog;
    private ProcessingDialog processingDialog;
    /**
     * Camera output target. Both fields are saved in onSaveInstanceState and restored in onCreate
     * so a 103 result can still find the capture if the activity was recreated meanwhile.
     */
    private Uri tempUri;
    private String tempPath;
    private PreviewView previewView;
    /**
     * While true, dispatchTouchEvent consumes every touch, which prevents a second photo tap
     * during a load.
     */
    private boolean touchLocked;
    @BindView(R.id.iv_query)
    ImageView ivQuery;
    @BindView(R.id.tips_dialog_view)
    ColorizeAlbumTipsDialogView colorizeAlbumTipsDialogView;

    private void requestCameraPermission() {
        // Request code 4 is the one onRequestPermissionsResult checks before it opens the camera.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
    }

    /**
     * Created lazily. onStart and onStop go through these getters, so a dialog may be built just
     * to be dismissed.
     */
    private ProcessingDialog getProcessingDialog() {
        if (processingDialog == null) {
            processingDialog = new ProcessingDialog(ColorizeAlbumActivity.this);
        }
        return processingDialog;
    }

    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    private PermissionDialog getPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this,
                    new PermissionDialog.OnSettingsClickListener() {
                        @Override
                        public void onSettingsClick() {
                            PermissionUtils.openAppSettings(ColorizeAlbumActivity.this);
                        }
                    });
        }
        return permissionDialog;
    }

    /**
     * Returns how much longer a shown processing dialog must stay up to reach 300 ms. For example,
     * 120 ms used gives 180, 400 ms used gives 0, and a dialog not showing gives the full 300.
     */
    private long computeRemainingDelay(long startTime) {
        long usedTime = System.currentTimeMillis() - startTime;
        final boolean isDialogShowing = getProcessingDialog().isShowing();
        return  isDialogShowing ? Math.max(300 - usedTime, 0) : 300;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // On Q and later only tempUri is set, from FileUtils.createMediaUri. Below Q a
        // millisecond-named .png path in cameraDir is used, as a file Uri before N and a
        // FileProvider content Uri from N on; onActivityResult repeats this SDK check to pick
        // tempUri or tempPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final String mimeType = "jpeg";
            tempUri = FileUtils.createMediaUri(this, "Camera", mimeType);
        } else {
            File outputDir = new File(FileUtils.cameraDir);
            if (!outputDir.exists()) outputDir.mkdirs();
            tempPath = FileUtils.cameraDir + System.currentTimeMillis() + ".png";
            File outputFile = new File(tempPath);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                tempUri = Uri.fromFile(outputFile);
            } else {
                tempUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", outputFile);
            }
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);

        // Request 103 is handled in onActivityResult.
        startActivityForResult(intent, 103);
    }

    /**
     * Runs only after albums finish loading, so until then tapping the folder label or calling
     * onFolderClick does nothing.
     */
    private void setupAlbumListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumListVisible = !albumListVisible;
                rlAlbums.setVisibility(albumListVisible ? View.VISIBLE : View.GONE);
                iconFolder.setRotation(albumListVisible ? 180f : 0f);
                iconFolder.setTranslationY(albumListVisible ? DisplayUtils.dpToPx(5.0f) : 0f);
                rlTopBar.setBackgroundResource(albumListVisible ? R.color.colorWhite : R.drawable.bg_nav_up);
            }
        };
        tvFolder.setOnClickListener(listener);
        iconFolder.setOnClickListener(listener);
        emptyView.setOnClickListener(new EmptyClickListener(this));

        albumAdapter.setOnAlbumSelectedListener(new AlbumAdapter.OnAlbumSelectedListener() {
            @Override
            public void onAlbumSelected(int position) {
                // Selecting a different album swaps the grid photos and the label, then
                // callOnClick runs the toggle to close the list; tapping the current album leaves
                // the list open.
                if (position != selectedAlbumIndex) {
                    selectedAlbumIndex = position;
                    photoAdapter.setPhotos(albums.get(selectedAlbumIndex).getPhotos());
                    tvFolder.setText(albums.get(selectedAlbumIndex).getName());
                    tvFolder.callOnClick();
                }

            }
        });
    }

    private void setupPhotoListeners() {

        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoShow(Photo photo) {
                // Previews are suppressed while the notice overlay is visible.
                if(noticeShowing && albumNoticeView.getVisibility() == View.VISIBLE) return;
                if (previewView == null) {
                    // Found lazily, so onKeyDown must null-check it before the first preview.
                    previewView = (PreviewView) findViewById(R.id.preview);
                }
                previewView.setPhoto(photo);
                previewView.setFocusable(true);
                previewView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPhotoClick(Photo photo) {
                if (photo.isModel()) {
                    AnalyticsUtils.onEvent("黑白上色_点击DEMO图", "1.7");
                }
                // Demo photos carry before and after ids; a camera capture passes -1 for both.
                startEditing(photo.getPath(), photo.isModel(), photo.getBeforeId(), photo.getAfterId());
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only after the permission result grants access.
                requestCameraPermission();
                AnalyticsUtils.onEvent("黑白上色_相机", "1.7");
            }
        });

        ivQuery.setOnClickListener(new QueryClickListener(this));

    }

    private void initView() {
        Log.e("ColorizeAlbumActivity", "initView: start " +System.currentTimeMillis() );
        // The adapters start on a placeholder "ALL" album while albums is an empty list filled by
        // FileUtils.loadAlbums on a background thread. The UI update is posted back and skipped if
        // the activity is ending.
        List<Album> initialAlbums = new ArrayList<>();
        initialAlbums.add(new Album("ALL"));
        albums = new ArrayList<>();

        gridLayoutManager = new GridLayoutManager(this, 4);
        photoAdapter = new PhotoAdapter(this, initialAlbums.get(0).getPhotos());
        rvPhotoList.setLayoutManager(gridLayoutManager);
        rvPhotoList.setAdapter(photoAdapter);

        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        albumAdapter = new AlbumAdapter(this, initialAlbums, 1);
        rvAlbumList.setLayoutManager(linearLayoutManager);
        rvAlbumList.setAdapter(albumAdapter);

        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                FileUtils.loadAlbums(ColorizeAlbumActivity.this, albums, 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) return;
                        albumAdapter.setAlbums(albums);
                        photoAdapter.setPhotos(albums.get(0).getPhotos());
                        setupAlbumListeners();
                    }
                });
            }
        });

        //初始化colorizeAlbumTipsDialogView
        int times = PreferenceUtils.getInt("times_into_album", 1);

        Log.e("ColorizeAlbumActivity", "initView: Times into album " + times);

        //不管怎么样都布局
        colorizeAlbumTipsDialogView.post(new TipsPostTask(this));

        // firstShow lives in this listener instance, so the notice overlay is revealed at most
        // once per creation, on the first hide of the tips, and only if showNoticeView already
        // built it.
        colorizeAlbumTipsDialogView.setListener(new ColorizeAlbumTipsDialogView.TipsListener() {

            boolean firstShow = true;

            @Override
            public void onShown() {

                AnalyticsUtils.onEvent("黑白上色_出现Tips弹窗", "1.7");


            }

            @Override
            public void onPreviewShown() {
                AnalyticsUtils.onEvent("黑白上色_点击大图预览", "1.7");

            }

            @Override
            public void onHidden() {
                AnalyticsUtils.onEvent("黑白上色_点击Tips_OK按钮", "1.7");
                if (isFinishing() || isDestroyed()) return;

                if (firstShow) {
                    FrameLayout frameLayout = albumNoticeView;
                    if (frameLayout != null){
                        frameLayout.setVisibility(View.VISIBLE);
                        noticeShowing = true;
                        firstShow = false;
                    }
                    AnalyticsUtils.onEvent("黑白上色_出现DEMO图引导", "1.7");

                }
            }
        });

        // times defaults to 1 when nothing is stored, so the tips are auto-shown only on the first
        // entry.
        if(1 == times){
            Log.e("ColorizeAlbumActivity", "initView: ready to post tips");

            Log.e("ColorizeAlbumActivity", "onFinish: ab " +System.currentTimeMillis() );

            colorizeAlbumTipsDialogView.post(new TipsShowTask(this));
        }
        // The counter goes 1→2→3→4 and then stops being written, so 1 never comes back.
        if (times <= 3) PreferenceUtils.putInt("times_into_album", times +1);

        Log.e("ColorizeAlbumActivity", "initView: end " +System.currentTimeMillis() );

    }

    /**
     * Arrays act as shared out-parameters. mimeType goes to decodeBitmap, then its first element
     * picks saveMimeType: "image/jpeg" gives jpeg and anything else, including the initial "png",
     * gives png. A null bitmap unlocks touch and returns false so the caller stops.
     */
    private boolean putBitmapInfo(Intent[] mIntent, String[] mimeType, String sPath, int maxSize) {
        Bitmap bitmap = ImageUtils.decodeBitmap(this, sPath, maxSize, mimeType) ;
        if (bitmap == null) {
            touchLocked = false;
            return false;
        }

        if(mimeType[0].equals("image/jpeg")){
            //将存储方式置为jpeg
            mIntent[0].putExtra("saveMimeType","jpeg");
        } else {
            //将存储方式置为png
            mIntent[0].putExtra("saveMimeType","png");
        }

        int resolution = bitmap.getWidth() * bitmap.getHeight();
        // The decoded pixel count is stored as a long extra, for example 4000×3000 gives 12000000.
        mIntent[0].putExtra("resolution", (long) resolution);

        // cache Bitmap
        ImageCache.getInstance().cacheBitmap(bitmap);
        // The bitmap is handed over through ImageCache rather than through the intent.
        return true;
    }

    private void startEditing(String photoPath, boolean isModel, int beforeID, int afterID) {
        // Touch is locked and the notice overlay removed before any branch, so even a failed
        // attempt drops the overlay.
        touchLocked = true;
        //执行跳转
        rlMain.removeView(albumNoticeView);
        noticeShowing = false;
        // The intent is wrapped in a one-element array so background tasks can add extras to this
        // same intent.
        Intent[] router = new Intent[1];
        router[0] = new Intent(this, ColorizeEditActivity.class);
        router[0].putExtra("fromPlace", "ALBUM");
        router[0].putExtra("photoPath", photoPath);
        router[0].putExtra("isModel", isModel);
        router[0].putExtra("beforeID", beforeID);
        router[0].putExtra("afterID", afterID);
        if(isModel) {
            // Demo photos skip decoding and always save as jpeg.
            router[0].putExtra("saveMimeType", "jpeg");
            startActivityForResult(router[0], 101);
        }else{
            if (!ImageUtils.isFileExists(ColorizeAlbumActivity.this, photoPath)) {
                String warningText = getApplicationContext().getString(R.string.file_not_exist);
                Toast.makeText(getApplicationContext(), warningText, Toast.LENGTH_SHORT).show();
                // A missing file shows a toast and unlocks touch before returning, since onResume
                // will not run.
                touchLocked = false;
                return;
            }
            String[] mimeType = new String[]{"png"};
            // startTime is taken at the tap so computeRemainingDelay measures the whole load.
            final long startTime = System.currentTimeMillis();
            ThreadUtils.runAsync(new LoadImageTask(this, photoPath, router, mimeType, startTime));
        }
    }

    private void addCapturedPhoto(String path, boolean isModel) {
        if (albums != null && albums.size() > 0) {
            Photo photo = new Photo(path, isModel);
            // A capture goes at index 4 of album 0 and at the front of the first later album named
            // "Camera", if any; the grid refreshes either way.
            albums.get(0).addPhoto(4,photo);
            for (int i = 1; i < albums.size(); ++i) {
                if ("Camera".equals(albums.get(i).getName())) {
                    albums.get(i).addPhoto(0,photo);
                    break;
                }
            }
        }
        photoAdapter.refresh();
    }

    //根据GPU支持的最大贴图和设备内存合理限制输入图像尺寸
    private int computeMaxImageSize() {

        int gpuSupportMaxSize = GpuUtils.getMaxTextureSize(false);
        // A reported size of 5 or less is replaced with 10000, leaving only the memory tier to
        // limit. For example, memTotal 8000 with GPU 4096 gives 4096, memTotal 5000 with GPU 16384
        // gives 4096, and memTotal 3000 gives 3072.
        if (gpuSupportMaxSize <= 5) {
            gpuSupportMaxSize = 10000;
        }
        Log.e("ColorizeAlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + gpuSupportMaxSize);
        long memTotal = ImageUtils.getMemInfo(this, "MemTotal");
        Log.e("ColorizeAlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal > 7000) {
            return Math.min(6000, gpuSupportMaxSize);
        } else if (memTotal > 3500) {
            return Math.min(4096, gpuSupportMaxSize);
        } else {
            return Math.min(3072, gpuSupportMaxSize);
        }
    }

    /**
     * Takes a View so it can act as a click handler, and reuses the tvFolder toggle.
     */
    public void onFolderClick(View view) {
        tvFolder.callOnClick();
    }

    public void onTipsHelpClick(View view){
        AnalyticsUtils.onEvent("黑白上色_点击Tips问号", "1.7");
        colorizeAlbumTipsDialogView.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Returning true consumes the event, so no child view sees it.
        if(touchLocked) return true;
        return super.dispatchTouchEvent(motionEvent);
    }

    public void showTipsAt() {
        // ivQuery coordinates are offset by rlTopBar's position so the tips view gets the icon's
        // place in the top bar's parent, plus its size.
        colorizeAlbumTipsDialogView.measureOffsets(ivQuery.getX() + rlTopBar.getX(),ivQuery.getY() + rlTopBar.getY(),
                ivQuery.getWidth(), ivQuery.getHeight());
    }

    public void showNoticeView() {
        // The notice hole sits 92dp below the top of the photo list's padded content. The overlay
        // is added INVISIBLE and only becomes visible in onHidden after the tips are dismissed.
        float holeY = rlPhotoList.getTop() + rlPhotoList.getPaddingTop() + DisplayUtils.dpToPx(92.0f);
        albumNoticeView = new AlbumNoticeView(this, holeY, DisplayUtils.getScreenHeight(), R.string.colorize_album_notice_view_content);
        albumNoticeView.setClickListener(new NoticeClickListener(this));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        albumNoticeView.setVisibility(View.INVISIBLE);
        rlMain.addView(albumNoticeView, params);

        Log.e("ColorizeAlbumActivity", "onFinish: ab " +System.currentTimeMillis() );
        Log.e("ColorizeAlbumActivity", "initView: ready to show tips dialog");

        colorizeAlbumTipsDialogView.show();
    }

    public void processImage(String sInputPath, Intent[] router, String[] mimeType, long startTime) {

        //获取输入图像的尺寸
        int[] widthAndHeight = new int[2];
        // The size is read before decoding so the decode limit and the large-photo check can use
        // it.
        ImageUtils.readImageSize(getApplicationContext(), sInputPath, widthAndHeight);
        router[0].putExtra("albumImageW", widthAndHeight[0]);
        router[0].putExtra("albumImageH", widthAndHeight[1]);

        //根据GPU支持的最大贴图和设备内存合理限制输入图像尺寸
        int maxSize = Math.min(Math.max(widthAndHeight[0], widthAndHeight[1]), computeMaxImageSize());

        final boolean isLargePhoto = Math.max(widthAndHeight[0], widthAndHeight[1]) > computeMaxImageSize() * 1.5f;

        if (isLargePhoto) {
            ThreadUtils.runSerial(new DialogShowTask(this));
        }

        // On decode failure putBitmapInfo has already unlocked touch and the editor never starts.
        if (!putBitmapInfo(router, mimeType, sInputPath, maxSize)) return;

        ThreadUtils.runSerial(new ProcessImageTask(this, isLargePhoto, startTime, router));

    }

    public void showProcessingDialog() {
        getProcessingDialog().show();
    }

    public void startEditActivity(Intent[] router) {
        startActivityForResult(router[0], 101);
    }

    public void postDelayedStart(boolean isLargePhoto, long startTime, Intent[] router) {
        // Ordinary photos start with no delay. Large ones wait out the rest of the 300 ms dialog
        // minimum.
        long delay = isLargePhoto ? computeRemainingDelay(startTime) : 0;
        ThreadUtils.runDelayed(new DelayedStartTask(this, router), delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101: {
                // An OK result from the editor closes this picker.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            }
            case 103: {
                if (resultCode == RESULT_OK) {
                    AnalyticsUtils.onEvent("黑白上色_拍照导入", "1.7");
                    // On Q and later the content Uri string serves as the path. Below Q the file
                    // path is used and scanned so other media readers see the new file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startEditing(tempUri.toString(), false, -1,-1);
                        addCapturedPhoto(tempUri.toString(), false);
                    } else {
                        startEditing(tempPath, false, -1,-1);
                        MediaScannerConnection.scanFile(this,
                                new String[]{tempPath}, null, null);
                        addCapturedPhoto(tempPath, false);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Log.e("ColorizeAlbumActivity", "onActivityResult: tempUri " + tempUri);
                    try {
                        getContentResolver().delete(tempUri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        AnalyticsUtils.onEvent("黑白上色导入页_返回", "1.7");
        // MainActivity is started before this activity finishes.
        startActivity(new Intent(ColorizeAlbumActivity.this, MainActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This restores the camera target from onSaveInstanceState, using the same keys.
        if(savedInstanceState != null) {
            String savedUri = savedInstanceState.getString("data_tempUri");
            if (savedUri != null) {
                tempUri = Uri.parse(savedUri);
            }
            tempPath = savedInstanceState.getString("data_tempPath");
        }

        setContentView(R.layout.activity_album_colorize);
        // Views must be bound before initView uses them.
        ButterKnife.bind(this);
        initView();
        // Must follow initView, which creates photoAdapter.
        setupPhotoListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open preview and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && previewView != null && previewView.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            // Any denial returns without opening the camera. If the system will not show a
            // rationale, the settings dialog is offered instead. An empty result, as when the
            // request is cancelled, also opens nothing.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean brc = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                        if (!brc) {
                            getPermissionDialog().show();
                        }
                    }
                    return;
                }
            }

            if(grantResults.length > 0){
                openCamera();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This unlocks touch on return, for example when the editor was cancelled.
        touchLocked = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempUri != null) {
            outState.putString("data_tempUri", tempUri.toString());
        }
        if (tempPath != null) {
            outState.putString("data_tempPath", tempPath);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both dialogs are dismissed on start and stop so none stays up across leaving and
        // returning.
        getProcessingDialog().dismiss();
        getLoadingDialog().dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getLoadingDialog().dismiss();
        getProcessingDialog().dismiss();
    }

}
