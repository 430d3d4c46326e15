/*
 * Shows the device's photos in a grid, with a folder list and a face-only tab, and hands the
 * chosen picture to one of several editor screens picked by the integer mode from the launching
 * intent. A tap goes through selectPhoto, which blocks touches and then either waits for a demo
 * file to download or calls openEditorForPhoto. openEditorForPhoto builds the editor's Intent and
 * starts a background task. The loadAndAttachBitmap and loadEnhanceParams helpers decode an image
 * and attach its size, face count and enhancement strategies as extras. A background scan,
 * detectFaces, fills facePhotos and stops when isPendingFlag is set by onPause or a selection.
 * Face detection runs under the class-wide decodeLock, which also guards the shared faceScale.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchRunnable2;

import app.dialog.AlbumFaceTipsDialogView;
import app.dialog.AlbumRetouchTipsDialogView;
import app.dialog.AlbumSelfieTipsDialogView;
import app.dialog.ColorizeAlbumTipsDialogView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.exoplayer2.m.q_2;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.PhotoManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;
import com.velnoza.enhancefox.view.PreviewView;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.event.model.IntItemHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.listeners.ActivityClickListener;
import app.listeners.AlbumActionRunnable;
import app.listeners.AlbumCallback;
import app.listeners.AlbumCancelCallback;
import app.listeners.AlbumClickListener;
import app.listeners.AlbumPhotoTask;
import app.listeners.AlbumPhotoTask2;
import app.listeners.AlbumRunnable2;
import app.listeners.AlbumTask;
import app.listeners.AlbumTask2;
import app.listeners.AlbumTask3;
import app.listeners.ClickDispatcher2;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter2;
import app.listeners.ImageScaleTask;
import app.listeners.NoOpCallback;
import app.listeners.NoopListener;
import app.listeners.PremiumAwareBase;
import app.listeners.SaveExportTask;
import app.listeners.TaskRunner;
import app.listeners.ViewClickDispatcher2;

import app.util3.BitmapCache;
import app.util3.BitmapUtil;
import app.util3.DehazeBitmapCache;
import app.util3.GlUtils;
import app.util3.ImageProcessor;
import app.util3.LanguageUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.PermissionHelper;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;
import app.util3.ToonBitmapCache;
import app.util3.UriUtil;
import app.util3.EditSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import enhance.EnhanceController;

import app.dialog2.AlbumDetailDialog;
import com.velnoza.enhancefox.view.dialog.LoadingDialog;
import app.dialog2.ModelDownloadDialog;
import app.dialog2.WaitDialog;
import app.dialog2.TipDialog;

import analytics.AnalyticsHelper;
import app.vision.VnnFaceDetector;
import app.util.ScreenUtils;
import app.AppContext;
import engine.ImageEngine;

/**
 * Every field is public, and each helper task below is built with a reference to this activity, so
 * the state here can be read and changed from outside the class as well as by its own methods.
 */
public class AlbumActivity extends PremiumAwareBase {
    /**
     * Three-column layout for rvPhotoList, created in onCreate.
     */
    public GridLayoutManager photoGridLayoutManager;
    public AlbumFolderAdapter albumFolderAdapter;
    public PhotoListAdapter photoListAdapter;
    public PhotoListAdapter faceListAdapter;
    public LinearLayoutManager albumLinearLayoutManager;
    /**
     * Raw list of AlbumFolder that starts empty in onCreate. Index 0 is treated as the folder
     * holding every photo: showFaceList scans it, and addCapturedPhoto inserts into it first.
     */
    public ArrayList albumFolders;

    /**
     * Chooses the editor the album feeds, read from the "mode" extra: 0 EnhanceEditActivity, 1
     * ColorizeEditActivity, 2 BlurActivity, 3 RetouchActivity, 4 BeautyEditActivity, 6
     * AdjustEditActivity, 9 DeScratchActivity, 10 DeHazeActivity, 11 ToonPhotoActivity and 13
     * CompositeEditActivity, with 5 using the FaceAnim template.
     */
    public int mode = 0;
    /**
     * Downscale factor of the last detection, 1 or 2, written by detectFaceRects. Multiply
     * detected coordinates by it to get full-bitmap pixels. Read it only inside decodeLock
     * together with the detection, as loadEnhanceParams does, or a detection on another thread may
     * already have replaced it.
     */
    public int faceScale;
    /**
     * Cleared by selectPhoto just before a demo file download starts.
     */
    public boolean isModelLoading;
    /**
     * Target of a camera capture on Android Q and later. It is saved in onSaveInstanceState and
     * read in onActivityResult for request 103.
     */
    public Uri tempUri;

    @BindView(R.id.swipe_target)
    public RecyclerView rvFaceList;
    @BindView(R.id.swipeToLoadLayout)
    public SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rl_face_list)
    public RelativeLayout rlFaceList;
    @BindView(R.id.rl_photo_list)
    public RelativeLayout rlPhotoList;
    @BindView(R.id.tv_scan)
    public TextView tvScan;

    /**
     * Photos that detectFaces found to contain a face, in scan order. It is appended from a
     * background thread, duplicates are skipped through contains, and its size is compared with
     * the 50-photo threshold in updateFaceScan.
     */
    public ArrayList<Photo> facePhotos = new ArrayList<>();
    public AlbumTipsDialogView imageEnhanceTipView;
    public AlbumSelfieTipsDialogView selfieTipView;
    public AlbumRetouchTipsDialogView retouchTipView;
    public AlbumFaceTipsDialogView faceAnimTipView;
    public LoadingDialog progressDialog;
    public WaitDialog waitDialog;
    public TipDialog tipDialog;
    public AlbumDetailDialog extraDialog;
    /**
     * Created in selectPhoto for the first missing demo file and reused after that; its cancel
     * action goes to AlbumCancelCallback.
     */
    public ModelDownloadDialog modelDownloadDialog;
    public ColorizeAlbumTipsDialogView colorizeTipView;
    /**
     * Receives grant results only for request code 110; see onRequestPermissionsResult.
     */
    public PermissionHelper permissionCallback;
    @BindView(R.id.dialog_view_container)
    public FrameLayout dialogViewContainer;
    @BindView(R.id.preview)
    public PreviewView previewView;
    @BindView(R.id.bt_face)
    public RelativeLayout btFace;
    @BindView(R.id.iv_back)
    public ImageView btnBack;
    @BindView(R.id.rl_folder)
    public RelativeLayout rlFolder;
    @BindView(R.id.rl_album_list)
    public RelativeLayout rlAlbums;
    @BindView(R.id.iv_folder)
    public ImageView iconFolder;
    @BindView(R.id.tv_folder)
    public TextView tvFolder;
    @BindView(R.id.ll_folder)
    public LinearLayout llFolder;
    @BindView(R.id.rv_album_list)
    public RecyclerView rvAlbumList;
    @BindView(R.id.loading_view)
    public RelativeLayout loadingView;
    @BindView(R.id.empty_view)
    public View emptyView;
    @BindView(R.id.iv_camera)
    public ImageView ivCamera;
    @BindView(R.id.iv_query)
    public ImageView ivQuery;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.tv_face)
    public TextView tvFace;
    @BindView(R.id.rv_photo_list)
    public RecyclerView rvPhotoList;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.rl_top_bar)
    public RelativeLayout rlTopBar;
    @BindView(R.id.rl_allow_access)
    public RelativeLayout rlAllowAccess;

    /**
     * Whether the folder dropdown rlAlbums is open. showFaceList closes it and keeps iconFolder's
     * selected state equal to this value.
     */
    public boolean isAlbumListShown = false;
    public int sampleIndex = 0;
    /**
     * Only chooses which analytics event showFaceList logs on its first call.
     */
    public boolean isFaceLoaded = false;
    /**
     * File path of a camera capture before Android Q, saved and restored together with tempUri.
     */
    public String tempPath;
    /**
     * Makes showFaceList log its load-state event only once per activity instance.
     */
    public boolean hasShownFaceTip = false;
    /**
     * Template from the "FaceAnim" extra. It is also given to albumFolderAdapter, and
     * addDemoPhotos builds the mode 5 demo paths from it.
     */
    public FaceAnim faceAnim;
    /**
     * Set by selectPhoto and cleared by onResume and onFileNotExist. While it is set,
     * dispatchTouchEvent swallows every touch, so a second photo can't be chosen while one is
     * loading.
     */
    public boolean isTouchBlocked;
    /**
     * From the "isFromNewYear" extra; it is passed on only to EnhanceEditActivity in mode 0.
     */
    public boolean fromNewYear;
    /**
     * Guards the one-time grid setup and face scan in showFaceList.
     */
    public boolean faceTabShown;
    /**
     * Static, so detection is serialized across every instance of this activity, not just this
     * one. detectFaceRects takes the lock, and loadEnhanceParams takes it again around that call
     * and its faceScale read; this nesting works because Java monitors are reentrant.
     */
    public static final Object decodeLock = new Object();

    /**
     * Asks for full image access on API 34 and later, where rlAllowAccess can be visible; below
     * API 34 a click does nothing. Request code 111 is not forwarded to permissionCallback, and
     * onResume reads both permissions again to decide whether the bar stays.
     */
    @OnClick(R.id.rl_allow_access)
    public void onClickRlAllowAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestPermissions(new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
            }, 111);
        }
    }

    /**
     * Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
     * this activity after it is destroyed and would keep delivering events to it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returning true consumes the event before any view sees it, which is how the touch block
     * works.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTouchBlocked) return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back closes an open full-size preview first; only when no preview is visible does the key go
     * on to the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.previewView != null && this.previewView.getVisibility() == View.VISIBLE) {
                this.previewView.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stop signal for the background detectFaces loop. It is set by onPause and selectPhoto and
     * cleared in onResume. The loop checks it before each photo and again after each detection.
     */
    public boolean isPendingFlag = false;
    /**
     * Set once detectFaces has visited every photo; after that, updateFaceScan posts no matter how
     * many faces were found.
     */
    public boolean isFaceScanDone = false;
    /** True while the list is being refreshed; the face-list refresh then leaves the adapter alone. */
    public boolean isRefreshing;
    /**
     * From the "isOneMore" extra; it only decides which entry analytics event onCreate logs.
     */
    public boolean isOneMore = false;

    /**
     * Points the colorize tip at the centre of the query icon in the top bar, as the other album
     * tips do: the icon's position is relative to rlTopBar, so the bar's offset is added, and the
     * offsets are the tip's shared statics.
     */
    public static void updateTopBarLayout(AlbumActivity activity) {
        ColorizeAlbumTipsDialogView tipView = activity.getColorizeTipView();
        float queryX = activity.ivQuery.getX() + activity.rlTopBar.getX();
        float queryY = activity.ivQuery.getY() + activity.rlTopBar.getY();
        // Example: the query icon at y 40 in a bar at y 60, an icon height of 48 and tipsLayout at
        // y 10 give translationY 40 + 60 - 10 + 24 = 114.
        ColorizeAlbumTipsDialogView.translationY = queryY - tipView.tipsLayout.getY() + activity.ivQuery.getHeight() / 2f;
        ColorizeAlbumTipsDialogView.translationX = queryX - tipView.tipsLayout.getX() - tipView.tipsLayout.getWidth() + activity.ivQuery.getWidth() / 2f;
    }

    /**
     * With the face button gone, the folder label may take the whole folder row minus 20 dp. It
     * must run after layout, because rlFolder.getWidth() returns 0 before the first measure.
     */
    public static void hideFaceButton(AlbumActivity activity) {
        activity.btFace.setVisibility(View.GONE);
        activity.tvFolder.setMaxWidth(activity.rlFolder.getWidth() - ScreenUtils.dp2px(20.0F));
    }

    /**
     * Switches to the face tab: it closes the folder dropdown, selects the face button, unselects
     * the folder label and swaps the photo grid for the face grid. rlPhotoList is made INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    public static void showFaceList(AlbumActivity activity) {
        if (!activity.hasShownFaceTip) {
            activity.hasShownFaceTip = true;
            if (activity.isFaceLoaded) {
                AnalyticsHelper.logEventWithValue("导入页_人脸增强_Face_已完成加载", "2.1");
            } else {
                AnalyticsHelper.logEventWithValue("导入页_人脸增强_Face_正在加载", "2.1");
            }
        }

        if (activity.isAlbumListShown) {
            activity.isAlbumListShown = false;
            activity.rlAlbums.setVisibility(View.GONE);
            activity.iconFolder.setSelected(activity.isAlbumListShown);
        }

        activity.btFace.setSelected(true);
        // Resources.getFont exists only from API 26. On older devices the default fonts stay, and
        // only the selected states change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface font_medium = activity.getResources().getFont(R.font.mavenpro_medium);
            Typeface font_bold = activity.getResources().getFont(R.font.mavenpro_bold);
            activity.tvFace.setTypeface(font_bold);
            activity.tvFolder.setTypeface(font_medium);
        }

        activity.tvFolder.setSelected(false);
        activity.rlFaceList.setVisibility(View.VISIBLE);
        activity.rlPhotoList.setVisibility(View.INVISIBLE);
        // The first choice of the tab sets up its grid and scans the "ALL" folder's photos for
        // faces in the background; the scan posts the grid's refresh when it ends.
        if (!activity.faceTabShown) {
            activity.faceTabShown = true;
            new AlbumTask3(activity, 0).run();
            // When no folders are loaded yet, nothing is scanned. faceTabShown is already true by
            // then, so a later call will not start the scan.
            if (activity.albumFolders.size() > 0) {
                // The photos are copied first, so the background iterator walks a snapshot and not
                // the folder's live list, which may change during the scan.
                List<Photo> photos = new ArrayList<>(((AlbumFolder) activity.albumFolders.get(0)).getPhotos());
                ThreadUtil.runInBackground(() -> activity.detectFaces(photos.iterator()));
            }
        }
    }

    /**
     * Entry point for a chosen photo, reached from both click listeners and from a camera result.
     * Before any work starts, it blocks touches and stops the face scan. onResume undoes both
     * after the editor returns, and onFileNotExist unblocks touches on failure.
     */
    public final void selectPhoto(Photo photo) {
        this.isTouchBlocked = true;
        this.isPendingFlag = true;
        this.loadingView.setVisibility(View.VISIBLE);

        // A demo photo whose file is not on disk yet is downloaded first. The dialog shows while
        // AlbumPhotoTask runs in the background, and the editor is not opened from here.
        if (photo.isModel() && !photo.isFileExists()) {
            this.isModelLoading = false;
            if (modelDownloadDialog == null) {
                modelDownloadDialog = new ModelDownloadDialog(this, new AlbumCancelCallback(this));
            }
            modelDownloadDialog.show();

            ThreadUtil.runInBackground(new AlbumPhotoTask(this, photo, 0));
            return;
        }

        openEditorForPhoto(photo);
    }

    /**
     * Builds the Intent for the editor that matches mode and hands it, with the photo, to a
     * background task. Only the demo branch of mode 0 starts an editor directly. Modes without a
     * branch here start no task.
     */
    public final void openEditorForPhoto(Photo photo) {
        Intent intent;
        if (this.mode == 0) {
            // One-shot flag: the event is logged for the first selection after the flag is set,
            // and then the flag is cleared.
            if (com.google.android.play.core.assetpacks.StatFlags.albumFromHomeContrast) {
                AnalyticsHelper.logEventWithValue("导入页_图片增强_选中", "1.2");
                com.google.android.play.core.assetpacks.StatFlags.albumFromHomeContrast = false;
            }

            intent = new Intent(this, EnhanceEditActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("isFromNewYear", fromNewYear);
            intent.putExtra("photoPath", photo.getPath());
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            intent.putExtra("after2", photo.getDemoAfter2());

            // Demo photos skip decoding and start the editor now with request code 101; RESULT_OK
            // from it finishes this activity in onActivityResult. The editor's own "mode" extra is
            // 0 only when demoBefore contains demo_enhance1_before_ja, and 1 otherwise, including
            // when demoBefore is empty.
            if (photo.isModel()) {
                intent.putExtra("saveMimeType", "jpeg");
                String demoBefore = photo.getDemoBefore();
                if (TextUtils.isEmpty(demoBefore) || !demoBefore.contains("demo_enhance1_before_ja")) {
                    intent.putExtra("mode", 1);
                } else {
                    intent.putExtra("mode", 0);
                }
                startActivityForResult(intent, 101);
            } else {
                // A user photo is decoded off the main thread by DispatchRunnable, which receives
                // the path and the prepared intent.
                String path = photo.getPath();
                ThreadUtil.runInBackground(new DispatchRunnable(this, path, intent, 1));
            }
        } else if (this.mode == 2) {
            Intent intent2 = new Intent(this, BlurActivity.class);
            intent2.putExtra("imagePath", photo.getPath());
            intent2.putExtra("fromPlace", "ALBUM");
            intent2.putExtra("isModel", photo.isModel());

            // One-element array seeded with "png". loadAndAttachBitmap and loadEnhanceParams read
            // element 0 after the decode to choose saveMimeType, and only "image/jpeg" there gives
            // jpeg.
            String[] types = new String[]{"png"};
            long startTime = System.currentTimeMillis();

            ThreadUtil.runInBackground(new ImageScaleTask(this, photo, intent2, types, startTime));
        } else if (this.mode == 13) {
            intent = new Intent(this, CompositeEditActivity.class);
            intent.putExtra("fromPlace", "ALBUM");
            intent.putExtra("photoPath", photo.getPath());
            intent.putExtra("isModel", photo.isModel());
            intent.putExtra("before", photo.getDemoBefore());
            intent.putExtra("after", photo.getDemoAfter());
            intent.putExtra("after2", photo.getDemoAfter2());

            ThreadUtil.runInBackground(new DispatchRunnable2(this, photo, intent, 2));
        } else if (this.mode == 1) {
            Intent intent3 = new Intent(this, ColorizeEditActivity.class);
            intent3.putExtra("fromPlace", "ALBUM");
            intent3.putExtra("photoPath", photo.getPath());
            intent3.putExtra("isModel", photo.isModel());
            intent3.putExtra("before", photo.getDemoBefore());
            intent3.putExtra("after", photo.getDemoAfter());
            intent3.putExtra("after2", photo.getDemoAfter2());

            ThreadUtil.runInBackground(new q_2(this, photo, intent3, 1));
        } else if (this.mode == 3) {
            Intent intent4 = new Intent(this, RetouchActivity.class);
            intent4.putExtra("imagePath", photo.getPath());
            intent4.putExtra("fromPlace", "ALBUM");
            intent4.putExtra("isModel", photo.isModel());

            String[] types = new String[]{"png"};
            long startTime = System.currentTimeMillis();

            ThreadUtil.runInBackground(new SaveExportTask(this, photo, intent4, types, startTime));
        } else if (this.mode == 4) {
            Intent intent5 = new Intent(this, BeautyEditActivity.class);
            intent5.putExtra("imagePath", photo.getPath());
            intent5.putExtra("fromPlace", "ALBUM");
            intent5.putExtra("isModel", photo.isModel());
            intent5.putExtra("before", photo.getDemoBefore());
            intent5.putExtra("after", photo.getDemoAfter());
            intent5.putExtra("after2", photo.getDemoAfter2());

            String[] types = new String[]{"png"};
            long startTime = System.currentTimeMillis();

            ThreadUtil.runInBackground(new AlbumRunnable2(this, photo, intent5, types, startTime, 0));
        } else if (this.mode == 5) {
            // Mode 5 builds no intent here. AlbumPhotoTask gets the photo and 1, whereas the
            // download path in selectPhoto passes 0.
            ThreadUtil.runInBackground(new AlbumPhotoTask(this, photo, 1));
        } else if (this.mode == 6) {
            Intent intent6 = new Intent(this, AdjustEditActivity.class);
            intent6.putExtra("fromPlace", "ALBUM");
            intent6.putExtra("photoPath", photo.getPath());

            // AdjustEditActivity and ToonPhotoActivity share AlbumPhotoTask2, told apart by its
            // last argument: 1 here and 0 for the toon branch.
            ThreadUtil.runInBackground(new AlbumPhotoTask2(this, photo, intent6, 1));
        } else if (this.mode == 9) {
            Intent intent7 = new Intent(this, DeScratchActivity.class);
            intent7.putExtra("fromPlace", "ALBUM");
            intent7.putExtra("photoPath", photo.getPath());
            intent7.putExtra("isModel", photo.isModel());
            intent7.putExtra("before", photo.getDemoBefore());
            intent7.putExtra("after", photo.getDemoAfter());

            ThreadUtil.runInBackground(new TaskRunner(this, photo, intent7, 0));
        } else if (this.mode == 10) {
            Intent intent8 = new Intent(this, DeHazeActivity.class);
            intent8.putExtra("fromPlace", "ALBUM");
            intent8.putExtra("photoPath", photo.getPath());
            intent8.putExtra("isModel", photo.isModel());
            intent8.putExtra("before", photo.getDemoBefore());
            intent8.putExtra("after", photo.getDemoAfter());

            String[] types = new String[]{"png"};
            long startTime = System.currentTimeMillis();

            // Beauty and dehaze share AlbumRunnable2; the last argument is 0 for mode 4 and 1 for
            // mode 10.
            ThreadUtil.runInBackground(new AlbumRunnable2(this, photo, intent8, types, startTime, 1));
        } else if (this.mode == 11) {
            Intent intent9 = new Intent(this, ToonPhotoActivity.class);
            intent9.putExtra("fromPlace", "ALBUM");
            intent9.putExtra("photoPath", photo.getPath());
            intent9.putExtra("isModel", photo.isModel());
            intent9.putExtra("before", photo.getDemoBefore());
            intent9.putExtra("after", photo.getDemoAfter());

            ThreadUtil.runInBackground(new AlbumPhotoTask2(this, photo, intent9, 0));
        }
    }


    /**
     * Decodes path within maxSize and sets saveMimeType and resolution on the intent. It then
     * stores the bitmap where the current mode's editor reads it: EnhanceController for modes 1
     * and 13, ImageProcessor and ImageEngine for 6, EditSession for 4, and the named caches for 9,
     * 10 and 11. It returns false only when the decode fails, and then saveMimeType is the only
     * extra set. It decodes and detects faces synchronously, so it belongs on a background thread.
     */
    public final boolean loadAndAttachBitmap(Intent intent, String[] mimeTypes, String path, int maxSize) {
        Bitmap bmp = BitmapUtil.decodeUriScaled(path, maxSize, mimeTypes);
        // saveMimeType is chosen before the null check, so a failed decode still leaves it on the
        // intent.
        if ("image/jpeg".equals(mimeTypes[0])) {
            intent.putExtra("saveMimeType", "jpeg");
        } else {
            intent.putExtra("saveMimeType", "png");
        }

        if (bmp != null) {
            int width = bmp.getWidth();
            // Pixel count of the decoded bitmap; for example, 4000 x 3000 gives 12000000.
            intent.putExtra("resolution", (long) (bmp.getHeight() * width));

            int mode = this.mode;
            // Modes 2 and 3 only need measurements, so their bitmap is recycled here. In mode 2
            // the faces are counted first, because the bitmap can't be used once it is recycled.
            if (mode == 2) {
                int[] faceInfo = this.detectFaceRects(bmp);
                BitmapUtil.recycleBitmap(bmp);
                intent.putExtra("faceCount", faceInfo[0]);
            } else if (mode == 1) {
                EnhanceController.getInstance().setTempBitmap(bmp);
            } else if (mode == 13) {
                EnhanceController.getInstance().setTempBitmap(bmp);
            } else if (mode == 6) {
                ImageProcessor.getInstance().setOriginal(bmp);
                // The preview is a separate immutable copy, so ImageProcessor's original and
                // preview are different bitmaps, while ImageEngine shares the original.
                ImageProcessor.getInstance().setPreview(bmp.copy(bmp.getConfig(), false));
                ImageEngine.getInstance().setBitmap(bmp);
            } else if (mode == 3) {
                BitmapUtil.recycleBitmap(bmp);
            } else if (mode == 4) {
                int[] faceInfo = this.detectFaceRects(bmp);
                EditSession.getInstance().previewBitmap = bmp;
                intent.putExtra("faceCount", faceInfo[0]);
                // Counts above 6 share one event; for example, 9 faces logs the over-6 event,
                // while 0 to 6 each log their own.
                if (faceInfo[0] > 6) {
                    AnalyticsHelper.logEventWithValue("人像美颜_选中_人脸数大于6", "2.8");
                } else {
                    AnalyticsHelper.logEventWithValue("人像美颜_选中_人脸数为" + faceInfo[0], "2.8");
                }
            } else if (mode == 9) {
                BitmapCache.getInstance().setPrimaryBitmap(bmp);
            } else if (mode == 10) {
                DehazeBitmapCache.getInstance().setOriginBitmap(bmp);
            } else if (mode == 11) {
                ToonBitmapCache.getInstance().setOriginBitmap(bmp);
                ImageEngine.getInstance().setBitmap(bmp);
            }

            return true;
        }
        return false;
    }

    /**
     * Enhance-mode counterpart of loadAndAttachBitmap. It decodes within maxSize while timing the
     * decode. For mode 0 it measures every face and picks the basic and portrait strategies from
     * total memory, longSide and the largest face, then puts the results on the intent and the
     * bitmap into EnhanceController. longSide comes from the caller, not from the decoded bitmap.
     * It returns false only when the decode yields null.
     */
    public final boolean loadEnhanceParams(Intent intent, String[] mimeTypes, String path, int maxSize, int longSide) {
        String saveMimeType;

        long cur = System.currentTimeMillis();
        Bitmap bitmap = BitmapUtil.decodeUriScaled(path, maxSize, mimeTypes);
        // Holds whole seconds, because the millisecond difference is divided by 1000. For example,
        // 7400 ms gives 7, which falls in the 6–10 s bucket, and anything under 1000 ms gives 0.
        long totalMs = (System.currentTimeMillis() - cur) / 1000;
        if (totalMs <= 5) {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间0_5s", "1.1");
        } else if (totalMs <= 10) {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间6_10s", "1.1");
        } else if (totalMs <= 15) {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间11_15s", "1.1");
        } else if (totalMs <= 20) {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间16_20s", "1.1");
        } else if (totalMs <= 30) {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间21_30s", "1.1");
        } else if (totalMs <= 40) {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间31_40s", "1.1");
        } else if (totalMs <= 50) {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间41_50s", "1.1");
        } else if (totalMs <= 60) {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间51_60s", "1.1");
        } else {
            AnalyticsHelper.logEventWithValue("导入页图片压缩时间60s以上", "1.1");
        }

        saveMimeType = mimeTypes[0];
        if ("image/jpeg".equals(saveMimeType)) {
            intent.putExtra("saveMimeType", "jpeg");
        } else {
            intent.putExtra("saveMimeType", "png");
        }

        if (bitmap != null) {
            int[] faceRects;
            int scale;
            // Detection and the faceScale read happen in one lock hold, so the scale matches these
            // rectangles even if another thread runs a detection right afterwards.
            synchronized (decodeLock) {
                faceRects = this.detectFaceRects(bitmap);
                scale = this.faceScale;
            }
            int currentMode = this.mode;
            if (currentMode == 0) {
                // faceSizes[0] holds the face count, and faceSizes[1] onwards hold each face's
                // size in rectangle order.
                ScreenUtils.faceSizes[0] = faceRects[0];
                int maxFaceSize = 0;
                int sizeIndex = 1;

                // After the count, faceRects holds four ints per face; the first and third values
                // give one extent and the second and fourth the other. Each extent is multiplied
                // by scale to undo the thumbnail shrink. Example: scale 2 and the values 100, 200,
                // 300, 260 give extents 400 and 120, so that face's size is 400.
                for (int rectIndex = 1; rectIndex < faceRects.length; rectIndex += 4) {
                    int maxFace = Math.max(Math.abs(faceRects[rectIndex] - faceRects[rectIndex + 2]) * scale,
                            Math.abs(faceRects[rectIndex + 1] - faceRects[rectIndex + 3]) * scale);
                    maxFaceSize = Math.max(maxFaceSize, maxFace);
                    ScreenUtils.faceSizes[sizeIndex] = maxFace;
                    sizeIndex++;
                }

                // Counts 0 to 5 each log their own event; 6 or more share the default event.
                switch (faceRects[0]) {
                    case 0:
                        AnalyticsHelper.logEventWithValue("人脸数量为0", "1.5");
                        break;
                    case 1:
                        AnalyticsHelper.logEventWithValue("人脸数量为1", "1.5");
                        break;
                    case 2:
                        AnalyticsHelper.logEventWithValue("人脸数量为2", "1.5");
                        break;
                    case 3:
                        AnalyticsHelper.logEventWithValue("人脸数量为3", "1.5");
                        break;
                    case 4:
                        AnalyticsHelper.logEventWithValue("人脸数量为4", "1.5");
                        break;
                    case 5:
                        AnalyticsHelper.logEventWithValue("人脸数量为5", "1.5");
                        break;
                    default:
                        AnalyticsHelper.logEventWithValue("人脸数量大于5", "1.5");
                        break;
                }

                boolean hasFace = faceRects[0] > 0;
                // portraitStrategy starts at 8 and keeps that value wherever a branch below leaves
                // it unset, for example a face over 650 px on a small image.
                int portraitStrategy = 8;
                boolean supported = true;
                EnhanceController.getInstance().setTempBitmap(bitmap);
                this.getApplicationContext();
                float memTotal = BitmapUtil.getTotalMemoryGb();
                int basicStrategy = 0;
                // Strategies depend on device memory, the longest image side and the largest face size.
                if ((double) memTotal >= 7.0D) {
                    // At 7 GB or more, images longer than 1920 get basic 3, with portrait 3 for a
                    // face over 650 px and 4 otherwise. Images up to 1920 get basic 6, with
                    // portrait 7 for faces up to 650 px. Example: 8 GB, longSide 3000 and a 700 px
                    // face give basic 3 and portrait 3.
                    if (longSide > 4096) {
                        basicStrategy = 3;
                        if (maxFaceSize > 650) {
                            portraitStrategy = 3;
                        } else {
                            portraitStrategy = 4;
                        }
                    } else if (longSide > 1920 && longSide <= 4096) {
                        basicStrategy = 3;
                        if (maxFaceSize > 650) {
                            portraitStrategy = 3;
                        } else {
                            portraitStrategy = 4;
                        }
                    } else if (longSide > 1920) {
                        supported = false;
                    } else {
                        basicStrategy = 6;
                        if (maxFaceSize <= 650) {
                            portraitStrategy = 7;
                        }
                    }
                } else if ((double) memTotal >= 3.5D) {
                    // From 3.5 GB to under 7 GB, images up to 2160 get basic 6, with portrait 7
                    // for faces up to 650 px and 8 otherwise. Longer images get basic 3, with
                    // portrait 3 or 4 by the same 650 px threshold. Example: 4 GB, longSide 1500
                    // and a 300 px face give basic 6 and portrait 7.
                    basicStrategy = 6;
                    if (longSide <= 2160) {
                        if (longSide < 1280 || longSide > 2160) {
                            if (longSide >= 1280) {
                                supported = false;
                            } else if (maxFaceSize <= 650) {
                                portraitStrategy = 7;
                            }
                        } else if (maxFaceSize <= 650) {
                            portraitStrategy = 7;
                        }
                    } else {
                        basicStrategy = 3;
                        if (maxFaceSize > 650) {
                            portraitStrategy = 3;
                        } else {
                            portraitStrategy = 4;
                        }
                    }
                } else {
                    // Under 3.5 GB the cut-off is 1280: up to it, basic 6 with portrait 7 for
                    // faces up to 650 px; above it, basic 3 with portrait 3 or 4. Example: 2 GB,
                    // longSide 1000 and an 800 px face keep the default portrait 8.
                    basicStrategy = 6;
                    if (longSide <= 1280) {
                        if (longSide >= 720 && longSide <= 1280) {
                            if (maxFaceSize <= 650) {
                                portraitStrategy = 7;
                            }
                        } else if (longSide >= 720) {
                            supported = false;
                        } else if (maxFaceSize <= 650) {
                            portraitStrategy = 7;
                        }
                    } else {
                        basicStrategy = 3;
                        if (maxFaceSize > 650) {
                            portraitStrategy = 3;
                        } else {
                            portraitStrategy = 4;
                        }
                    }
                }

                int portraitFilter;
                int basicFilter;
                // When supported is false, both strategies and both filter parameters become 0.
                // Otherwise the filters are fixed at 2 for portrait and 1 for basic.
                if (supported) {
                    portraitFilter = 2;
                    basicFilter = 1;
                } else {
                    portraitFilter = 0;
                    portraitStrategy = 0;
                    basicStrategy = 0;
                    basicFilter = 0;
                }

                int faceCount = faceRects[0];
                // Memory is read a second time for the analytics buckets, whose thresholds of 7.5
                // and 3.5 GB differ from the 7 GB threshold used for the strategy choice.
                float memTotalGb = BitmapUtil.getTotalMemoryGb();
                if ((double) memTotalGb >= 7.5D) {
                    if (longSide > 4320) {
                        AnalyticsHelper.logEventWithValue("内存大于等于8G_大于4320", "1.5");
                    } else if (longSide > 1920) {
                        AnalyticsHelper.logEventWithValue("内存大于等于8G_1920_4320", "1.5");
                    } else {
                        AnalyticsHelper.logEventWithValue("内存大于等于8G_小于等于1920", "1.5");
                    }
                } else if ((double) memTotalGb >= 3.5D) {
                    if (longSide > 3072) {
                        AnalyticsHelper.logEventWithValue("内存4G_8G_大于3072", "1.5");
                    } else if (longSide > 2160) {
                        AnalyticsHelper.logEventWithValue("内存4G_8G_2160_3072", "1.5");
                    } else if (longSide > 1280) {
                        AnalyticsHelper.logEventWithValue("内存4G_8G_1280_2160", "1.5");
                    } else {
                        AnalyticsHelper.logEventWithValue("内存4G_8G_小于等于1280", "1.5");
                    }
                } else if (longSide > 1200) {
                    AnalyticsHelper.logEventWithValue("内存小于4G_大于1200", "1.5");
                } else if (longSide > 600) {
                    AnalyticsHelper.logEventWithValue("内存小于4G_600_1200", "1.5");
                } else {
                    AnalyticsHelper.logEventWithValue("内存小于4G_小于等于600", "1.5");
                }

                String faceSizeTag;
                // Strategies 4 and 7 are the ones picked above for faces up to 650 px; together
                // with 5 they tag "128", and all others, including the default 8, tag "650".
                if (portraitStrategy != 4 && portraitStrategy != 5 && portraitStrategy != 7) {
                    faceSizeTag = "650";
                } else {
                    faceSizeTag = "128";
                }

                // The size buckets are half-open: 1080 is not under 1080, so it logs the
                // under-1920 event.
                if (longSide < 360) {
                    AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于360", "1.2");
                    if (faceCount > 0) {
                        AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于360_人像" + faceSizeTag, "1.5");
                    }
                } else if (longSide < 720) {
                    AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于720", "1.2");
                    if (faceCount > 0) {
                        AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于720_人像" + faceSizeTag, "1.5");
                    }
                } else if (longSide < 1080) {
                    AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于1080", "1.2");
                    if (faceCount > 0) {
                        AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于1080_人像" + faceSizeTag, "1.5");
                    }
                } else if (longSide < 1920) {
                    AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于1920", "1.2");
                    if (faceCount > 0) {
                        AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于1920_人像" + faceSizeTag, "1.5");
                    }
                } else if (longSide < 2048) {
                    AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于2048", "1.2");
                    if (faceCount > 0) {
                        AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于2048_人像" + faceSizeTag, "1.5");
                    }
                } else if (longSide < 3072) {
                    AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于3072", "1.2");
                    if (faceCount > 0) {
                        AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于3072_人像" + faceSizeTag, "1.5");
                    }
                } else if (longSide < 4096) {
                    AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于4096", "1.2");
                    if (faceCount > 0) {
                        AnalyticsHelper.logEventWithValue("增强图片尺寸最长边小于4096_人像" + faceSizeTag, "1.5");
                    }
                } else {
                    AnalyticsHelper.logEventWithValue("增强图片尺寸最长边大于等于4096", "1.2");
                    if (faceCount > 0) {
                        AnalyticsHelper.logEventWithValue("增强图片尺寸最长边大于等于4096_人像" + faceSizeTag, "1.5");
                    }
                }

                // faceMaxSize is in full-bitmap pixels because the loop scaled it. resolution is
                // the decoded bitmap's width times height, not the source file's.
                intent.putExtra("basicEnhanceStrategy", basicStrategy);
                intent.putExtra("basicFilterParameter", basicFilter);
                intent.putExtra("portraitEnhanceStrategy", portraitStrategy);
                intent.putExtra("portraitFilterParameter", portraitFilter);
                intent.putExtra("faceMaxSize", maxFaceSize);
                intent.putExtra("faceCount", faceRects[0]);
                int width = bitmap.getWidth();
                intent.putExtra("resolution", (long) (bitmap.getHeight() * width));
                if (hasFace) {
                    AnalyticsHelper.logEventWithValue("主页_图片增强_选中_人像", "1.5");
                } else {
                    AnalyticsHelper.logEventWithValue("主页_图片增强_选中_非人像", "1.5");
                }

                // The editor mode is 1 when at least one face was found and 0 otherwise.
                intent.putExtra("mode", hasFace ? 1 : 0);
            } else if (currentMode == 2) {
                intent.putExtra("faceCount", faceRects[0]);
            }

            return true;
        }
        return false;
    }


    /**
     * Runs the face detector and returns its int array, whose element 0 is the face count; a null
     * bitmap gives {0} and leaves faceScale untouched. When both sides exceed 800 px, it detects
     * on a half-size thumbnail and sets faceScale to 2. Otherwise it uses the bitmap as it is and
     * sets faceScale to 1. Example: 3000 x 2000 is detected at 1500 x 1000, while 3000 x 700 is
     * detected at full size.
     */
    public final int[] detectFaceRects(Bitmap bitmap) {
        synchronized (decodeLock) {
            if (bitmap == null) {
                return new int[]{0};
            } else {
                int[] result = {0};
                int maxSize = 800;
                if (bitmap.getWidth() <= maxSize || bitmap.getHeight() <= maxSize) {
                    this.faceScale = 1;
                    result = VnnFaceDetector.detectFaces(bitmap);
                } else {
                    this.faceScale = 2;
                    Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap,
                            bitmap.getWidth() / this.faceScale,
                            bitmap.getHeight() / this.faceScale);
                    // If no thumbnail is made, the result stays {0}, read as no faces, while
                    // faceScale is still 2.
                    if (thumbnail != null) {
                        result = VnnFaceDetector.detectFaces(thumbnail);
                        // The thumbnail is created here, so it is recycled here; the caller's
                        // bitmap is left alone.
                        if (!thumbnail.isRecycled()) {
                            thumbnail.recycle();
                        }
                    }
                }

                return result;
            }
        }
    }

    /**
     * Restores the camera targets, registers for events, binds views, reads mode and the other
     * extras, logs the entry event, sets up both lists and the first-visit tips, and wires the
     * click listeners. setContentView and ButterKnife.bind must run before any bound view is used.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored so that a camera result arriving after the activity was recreated can still
        // find its file.
        if (savedInstanceState != null) {
            String tempPathStr = savedInstanceState.getString("data_tempUri");
            if (tempPathStr != null) {
                this.tempUri = Uri.parse(tempPathStr);
            }
            this.tempPath = savedInstanceState.getString("data_tempPath");
        }

        EventBus.getDefault().register(this);

        this.setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        // mode defaults to 0 when the extra is missing.
        this.mode = this.getIntent().getIntExtra("mode", 0);
        this.isOneMore = this.getIntent().getBooleanExtra("isOneMore", false);
        // May be null. addDemoPhotos dereferences it in mode 5, so that mode needs the extra.
        this.faceAnim = (FaceAnim) this.getIntent().getSerializableExtra("FaceAnim");
        this.fromNewYear = this.getIntent().getBooleanExtra("isFromNewYear", false);

        if (this.isOneMore) {
            if (this.mode == 0) {
                AnalyticsHelper.logEventWithValue("图片增强_进入导入页_再来一张", "2.4");
            } else if (this.mode == 1) {
                AnalyticsHelper.logEventWithValue("黑白上色_进入导入页_再来一张", "2.4");
            } else if (this.mode == 4) {
                AnalyticsHelper.logEventWithValue("人脸增强_进入导入页_再来一张", "2.4");
                AnalyticsHelper.logEventWithValue("人像美颜_再来一张进入", "2.8");
            } else if (this.mode == 3) {
                AnalyticsHelper.logEventWithValue("杂物擦除_进入导入页_再来一张", "2.4");
            } else if (this.mode == 2) {
                AnalyticsHelper.logEventWithValue("背景虚化_进入导入页_再来一张", "2.4");
            } else if (this.mode == 6) {
                AnalyticsHelper.logEventWithValue("照片调整_再来一张进入", "2.9");
            } else if (this.mode == 9) {
                AnalyticsHelper.logEventWithValue("划痕修复_再来一张进入", "3.8");
            } else if (this.mode == 11) {
                AnalyticsHelper.logEventWithValue("漫画滤镜_再来一张进入", "4.1");
            }
        } else {
            // AppContext.backFromEdit is not cleared here. onResume, which follows onCreate, logs
            // its own back-from-edit event and then clears the flag.
            if (AppContext.backFromEdit) {
                if (this.mode == 0) {
                    AnalyticsHelper.logEventWithValue("图片增强_进入导入页_编辑页返回", "2.4");
                } else if (this.mode == 1) {
                    AnalyticsHelper.logEventWithValue("黑白上色_进入导入页_编辑页返回", "2.4");
                } else if (this.mode == 4) {
                    AnalyticsHelper.logEventWithValue("人脸增强_进入导入页_编辑页返回", "2.4");
                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页返回", "2.8");
                } else if (this.mode == 3) {
                    AnalyticsHelper.logEventWithValue("杂物擦除_进入导入页_编辑页返回", "2.4");
                } else if (this.mode == 2) {
                    AnalyticsHelper.logEventWithValue("背景虚化_进入导入页_编辑页返回", "2.4");
                } else if (this.mode == 6) {
                    AnalyticsHelper.logEventWithValue("照片调整_编辑页返回", "2.9");
                } else if (this.mode == 9) {
                    AnalyticsHelper.logEventWithValue("划痕修复_编辑页返回", "3.8");
                } else if (this.mode == 11) {
                    AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页返回", "4.1");
                }
            } else {
                if (this.mode == 0) {
                    AnalyticsHelper.logEventWithValue("图片增强_进入导入页_主页", "2.4");
                } else if (this.mode == 1) {
                    AnalyticsHelper.logEventWithValue("黑白上色_进入导入页_主页", "2.4");
                } else if (this.mode == 4) {
                    AnalyticsHelper.logEventWithValue("人脸增强_进入导入页_主页", "2.4");
                    AnalyticsHelper.logEventWithValue("人像美颜_应用主页进入", "2.8");
                } else if (this.mode == 3) {
                    AnalyticsHelper.logEventWithValue("杂物擦除_进入导入页_主页", "2.4");
                } else if (this.mode == 2) {
                    AnalyticsHelper.logEventWithValue("背景虚化_进入导入页_主页", "2.4");
                } else if (this.mode == 5) {
                    AnalyticsHelper.logEventWithValue("FA导入页_进入_模板选择页", "2.7");
                    AnalyticsHelper.logEventWithValue("FA导入页_进入", "2.7");
                } else if (this.mode == 6) {
                    AnalyticsHelper.logEventWithValue("照片调整_应用主页进入", "2.9");
                } else if (this.mode == 9) {
                    AnalyticsHelper.logEventWithValue("划痕修复_应用主页进入", "3.8");
                } else if (this.mode == 10) {
                    AnalyticsHelper.logEventWithValue("照片去雾_应用主页进入", "3.9");
                } else if (this.mode == 11) {
                    AnalyticsHelper.logEventWithValue("漫画滤镜_应用主页进入", "4.1");
                } else if (this.mode == 13) {
                    AnalyticsHelper.logEventWithValue("导入照片_进入", "5.2");
                }
            }
        }


        // Both adapters start on a single placeholder "ALL" folder, while albumFolders starts
        // empty.
        ArrayList<AlbumFolder> folders = new ArrayList<>();
        folders.add(new AlbumFolder("ALL"));
        this.albumFolders = new ArrayList<>();
        // Three columns, matching the span count given to the 10 dp spacing decoration.
        this.photoGridLayoutManager = new GridLayoutManager(this, 3);
        this.photoListAdapter = new PhotoListAdapter(this, folders.get(0).getPhotos());
        this.rvPhotoList.setHasFixedSize(true);
        this.rvPhotoList.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(10.0F)));
        this.rvPhotoList.setLayoutManager(this.photoGridLayoutManager);
        this.rvPhotoList.setAdapter(this.photoListAdapter);
        this.albumLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.albumFolderAdapter = new AlbumFolderAdapter(this, folders, this.mode);
        this.albumFolderAdapter.faceAnim = this.faceAnim;
        this.rvAlbumList.setLayoutManager(this.albumLinearLayoutManager);
        this.rvAlbumList.setAdapter(this.albumFolderAdapter);

        if (this.mode == 0) {
            // First-visit counter, with a separate key for each mode, starting at 1. A value of 1
            // shows the tip. The count is raised only while it is 3 or less, so it stops at 4.
            // Example: successive visits read 1, 2, 3, 4, 4, and only the first shows the tip.
            int times = MmkvPrefs.getInt2("times_into_album", 1);
            Log.e("AlbumActivity", "initView: Times into album " + times);
            // The getter creates the tip view and adds it to the container. The tasks are posted
            // to that view, so they run later on the main thread, not inside onCreate.
            this.getImageEnhanceTipView().post(new AlbumTask2(this, 1));
            if (times == 1) {
                Log.e("AlbumActivity", "initView: ready to post tips");
                Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                this.getImageEnhanceTipView().post(new AlbumTask3(this, 1));
                AnalyticsHelper.logEventWithValue("图片增强_出现Tips弹窗", "1.1");
            }
            if (times <= 3) {
                MmkvPrefs.putInt2("times_into_album", times + 1);
            }
        } else if (this.mode == 1) {
            // Same counter scheme as mode 0, under the colorize key; the colorize tip also gets
            // AlbumCallback.
            int times = MmkvPrefs.getInt2("times_into_album_colorize", 1);
            Log.e("AlbumActivity", "initView: Times into album " + times);
            this.getColorizeTipView().post(new AlbumTask(this, 0));
            this.getColorizeTipView().setCallback(new AlbumCallback(this));
            if (times == 1) {
                Log.e("AlbumActivity", "initView: ready to post tips");
                Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                this.getColorizeTipView().post(new AlbumTask(this, 3));
            }
            if (times <= 3) {
                MmkvPrefs.putInt2("times_into_album_colorize", times + 1);
            }
        } else if (this.mode == 3) {
            int times = MmkvPrefs.getInt2("times_into_album_retouch", 1);
            Log.e("AlbumActivity", "initView: Times into album " + times);
            this.getRetouchTipView().post(new AlbumTask3(this, 2));
            this.getRetouchTipView().setCallback(new NoOpCallback());
            if (times == 1) {
                Log.e("AlbumActivity", "initView: ready to post tips");
                Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                this.getRetouchTipView().post(new AlbumActionRunnable(this, 0));
            }
            if (times <= 3) {
                MmkvPrefs.putInt2("times_into_album_retouch", times + 1);
            }
        } else if (this.mode == 4) {
            int times = MmkvPrefs.getInt2("times_into_album_selfie", 1);
            Log.e("AlbumActivity", "initView: Times into album " + times);
            this.getSelfieTipView().post(new AlbumTask3(this, 3));
            if (times == 1) {
                Log.e("AlbumActivity", "initView: ready to post tips");
                Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                this.getSelfieTipView().post(new AlbumActionRunnable(this, 2));
            }
            if (times <= 3) {
                MmkvPrefs.putInt2("times_into_album_selfie", times + 1);
            }
        } else if (this.mode == 5) {
            int times = MmkvPrefs.getInt2("times_into_album_faceanim", 1);
            Log.e("AlbumActivity", "initView: Times into album " + times);
            this.getFaceAnimTipView().post(new AlbumTask(this, 2));
            this.getFaceAnimTipView().setCallback(new NoopListener());
            if (times == 1) {
                Log.e("AlbumActivity", "initView: ready to post tips");
                Log.e("AlbumActivity", "onFinish: ab " + System.currentTimeMillis());
                this.getFaceAnimTipView().post(new AlbumTask2(this, 2));
            }
            if (times <= 3) {
                MmkvPrefs.putInt2("times_into_album_faceanim", times + 1);
            }
        } else {
            // Modes without a tip hide the query icon.
            ivQuery.setVisibility(View.GONE);
        }

        Log.e("AlbumActivity", "initView: end " + System.currentTimeMillis());
        // Setting a click listener makes these overlays clickable, so touches on them stop there
        // instead of reaching the views underneath.
        this.loadingView.setOnClickListener(ClickDispatcher2.albumClick);
        this.topLoading.setOnClickListener(ActivityClickListener.INSTANCE_0);
        // The grid starts with the default listener; getPhotoListener(true) returns the other
        // cached one.
        this.photoListAdapter.listener = this.getPhotoListener(false);
        this.btnBack.setOnClickListener(new AlbumClickListener(this, 0));
        this.btFace.setOnClickListener(new ClickRouter2(this, 0));
        this.ivCamera.setOnClickListener(new ViewClickDispatcher2(this, 0));
        this.ivQuery.setOnClickListener(new ClickHandler(this, 1));
        this.llFolder.post(new AlbumTask(this, 0));

        // The trial configuration is fetched only for modes 0, 1, 9, 11 and 13.
        if (mode == 0 || this.mode == 1 || this.mode == 9 || this.mode == 11 || this.mode == 13) {
            UserManager.getInstance().fetchTrialConfig();
        }
    }

    /**
     * Saves only the camera targets and leaves null values out; onCreate reads a missing key as
     * null.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Uri savedUri = this.tempUri;
        if (savedUri != null) {
            outState.putString("data_tempUri", savedUri.toString());
        }
        if (this.tempPath != null) {
            outState.putString("data_tempPath", this.tempPath);
        }

    }

    /**
     * Appends the current mode's demo photos to list. Modes 0 and 4 load a JSON asset list, using
     * the "_ja" file when LanguageUtil.languageType is 1. Mode 5 adds one or two Photo objects
     * built from the FaceAnim template's directory. Other modes add nothing. Mode 5 needs faceAnim
     * to be non-null.
     */
    public final void addDemoPhotos(List<Photo> list) {
        int mode = this.mode;
        if (mode == 0) {
            if (LanguageUtil.languageType == 1) {
                list.addAll(AssetConfigManager.getInstance().loadDemoPhotos("demo_enhance_ja.json"));
            } else {
                list.addAll(AssetConfigManager.getInstance().loadDemoPhotos("demo_enhance.json"));
            }
        } else if (mode == 4) {
            if (LanguageUtil.languageType == 1) {
                list.addAll(AssetConfigManager.getInstance().loadDemoPhotos("demo_selfie_ja.json"));
            } else {
                list.addAll(AssetConfigManager.getInstance().loadDemoPhotos("demo_selfie.json"));
            }
        } else if (mode == 5) {
            FaceAnim model = this.faceAnim;
            // demo1 is always added and demo2 only when it is set; each path is the template
            // directory followed by the file name.
            list.add(new Photo(model.getFileDir() + model.albumDemoImg.demo1, true, true));
            if (model.albumDemoImg.demo2 != null) {
                list.add(new Photo(model.getFileDir() + model.albumDemoImg.demo2, true, true));
            }
        }
    }

    /**
     * Posts AlbumActionRunnable with 1 to the main thread once the scan has finished or at least
     * 50 face photos are known. While topLoading shows, detectFaces calls this after every scanned
     * photo, so every call past the threshold posts again.
     */
    public final void updateFaceScan() {
        if (this.isFaceScanDone || this.facePhotos.size() >= 50) {
            ThreadUtil.postToMain(new AlbumActionRunnable(this, 1));
        }
    }

    /**
     * Background face scan. For each photo that is not already in facePhotos and is not a demo, it
     * either reuses the face flag that PhotoManager.photos caches by path, or decodes the file
     * within 800 px, runs detectFaceRects and caches the outcome. Face photos are appended to
     * facePhotos. When isPendingFlag is set, it returns early without setting isFaceScanDone.
     */
    public final void detectFaces(Iterator<Photo> photoIterator) {
        while (photoIterator.hasNext()) {
            if (this.isPendingFlag) return;

            long startTime = System.currentTimeMillis();
            Photo photo = photoIterator.next();

            // contains compares with Photo.equals, so repeated photos and photos found by an
            // earlier scan are skipped.
            if (facePhotos.contains(photo) || photo.isModel()) {
                continue;
            }

            PhotoManager photoManager = PhotoManager.getInstance();
            String path = photo.getPath();
            Photo cachedPhoto = photoManager.photos.get(path);
            // A cache hit costs no decode: the photo is added only if it is cached as a face, and
            // it is not detected again.
            if (cachedPhoto != null) {
                Log.e("AlbumActivity", "detectFace: " + cachedPhoto.isFace());
                if (cachedPhoto.isFace()) {
                    facePhotos.add(photo);
                }
                continue;
            }

            Bitmap bitmap = BitmapUtil.decodeUriScaled(photo.getPath(), 800, new String[]{"png"});
            int[] faceRects = this.detectFaceRects(bitmap);

            Log.e("===fff", "ut:" + (System.currentTimeMillis() - startTime));

            // An empty array carries no count, so the photo is skipped and not cached, and it will
            // be detected again by the next scan.
            if (faceRects.length == 0) {
                continue;
            }

            // The cache gets its own Photo object with just the path and the face flag, not the
            // album's instance.
            Photo facePhoto = new Photo(photo.getPath(), false, false);

            if (faceRects[0] > 0) {
                this.facePhotos.add(photo);
                facePhoto.setFace(true);
            } else {
                facePhoto.setFace(false);
            }

            PhotoManager manager = PhotoManager.getInstance();
            String facePath = facePhoto.getPath();
            // An existing entry for the path is kept, so the first result cached for a path stays.
            if (!manager.photos.containsKey(facePath)) {
                manager.photos.put(facePath, facePhoto);
            }

            BitmapUtil.recycleBitmap(bitmap);
            // Checked again after the slow decode and detection, so a pause or a selection stops
            // the scan without waiting for another photo.
            if (this.isPendingFlag) {
                return;
            }

            // Partial results are posted only while the top loading view is not GONE, or when it
            // is not bound.
            if (this.topLoading == null || this.topLoading.getVisibility() != View.GONE) {
                this.updateFaceScan();
            }
        }

        // Reached only after every photo was visited, which lets updateFaceScan post even with
        // fewer than 50 faces.
        this.isFaceScanDone = true;
        this.updateFaceScan();
    }

    /**
     * Created on first use by getPhotoListener and then reused, so all callers share one instance
     * of each kind.
     */
    public PhotoListAdapter.PhotoClickListener defaultPhotoListener;
    public PhotoListAdapter.PhotoClickListener modelPhotoListener;

    /**
     * Returns one of two cached listeners. Both open the full-size preview on onPhotoClick and
     * call selectPhoto on onPreviewClick. They differ only in the analytics events they log: for
     * example, mode 4 logs a different selection event in each, and only the default one logs for
     * modes 5 and 6 on selection.
     */
    public final PhotoListAdapter.PhotoClickListener getPhotoListener(boolean isModelMode) {
        PhotoListAdapter.PhotoClickListener photoClickListener;
        if (isModelMode) {
            if (this.modelPhotoListener == null) {
                this.modelPhotoListener = new PhotoListAdapter.PhotoClickListener() {
                    @Override
                    public final void onPhotoClick(Photo photo) {
                        if (mode == 1) {
                            AnalyticsHelper.logEventWithValue("黑白上色_点击大图预览", "1.7");
                        } else if (mode == 2) {
                            AnalyticsHelper.logEventWithValue("导入页_背景虚化_预览", "1.9");
                        } else if (mode == 0) {
                            AnalyticsHelper.logEventWithValue("导入页_图片增强_预览", "1.0");
                        }

                        // While the preview is visible, the back key closes it through onKeyDown.
                        previewView.setVisibility(View.VISIBLE);
                        previewView.setData(photo);
                        previewView.setFocusable(true);
                    }

                    @Override
                    public final void onPreviewClick(Photo photo) {
                        if (photo.isModel()) {
                            if (mode == 1) {
                                AnalyticsHelper.logEventWithValue("黑白上色_点击DEMO图", "1.7");
                            } else if (mode == 3) {
                                AnalyticsHelper.logEventWithValue("导入页_杂物擦除_点击DEMO图", "2.0");
                            } else if (mode == 4) {
                                AnalyticsHelper.logEventWithValue("人像美颜_点击DEMO图", "2.8");
                            } else if (mode == 5) {
                                AnalyticsHelper.logEventWithValue("FA导入页_点击DEMO图", "2.7");
                            }
                        }

                        if (mode == 2) {
                            AnalyticsHelper.logEventWithValue("导入页_背景虚化_选中", "1.9");
                        } else if (mode == 3) {
                            AnalyticsHelper.logEventWithValue("导入页_杂物擦除_选中", "2.0");
                        } else if (mode == 4) {
                            AnalyticsHelper.logEventWithValue("人像美颜_Face_选中", "2.8");
                            AnalyticsHelper.logEventWithValue("完成页_人脸增强_再来一张_选中图片", "2.1");
                        }
                        // The events are logged before selectPhoto, which then blocks further
                        // touches until onResume.
                        selectPhoto(photo);

                    }
                };
            }
            photoClickListener = this.modelPhotoListener;
        } else {
            if (this.defaultPhotoListener == null) {
                this.defaultPhotoListener = new PhotoListAdapter.PhotoClickListener() {
                    @Override
                    public final void onPhotoClick(Photo photo) {
                        if (mode == 1) {
                            AnalyticsHelper.logEventWithValue("黑白上色_点击大图预览", "1.7");
                        } else if (mode == 2) {
                            AnalyticsHelper.logEventWithValue("导入页_背景虚化_预览", "1.9");
                        } else if (mode == 0) {
                            AnalyticsHelper.logEventWithValue("导入页_图片增强_预览", "1.0");
                        }

                        previewView.setVisibility(View.VISIBLE);
                        previewView.setData(photo);
                        previewView.setFocusable(true);
                    }

                    @Override
                    public final void onPreviewClick(Photo photo) {
                        if (photo.isModel()) {
                            if (mode == 1) {
                                AnalyticsHelper.logEventWithValue("黑白上色_点击DEMO图", "1.7");
                            } else if (mode == 3) {
                                AnalyticsHelper.logEventWithValue("导入页_杂物擦除_点击DEMO图", "2.0");
                            } else if (mode == 4) {
                                AnalyticsHelper.logEventWithValue("人像美颜_点击DEMO图", "2.8");
                            } else if (mode == 5) {
                                AnalyticsHelper.logEventWithValue("FA导入页_点击DEMO图", "2.7");
                                AnalyticsHelper.logEventWithValue("FA导入页_选择照片", "2.7");
                            }
                        }

                        if (mode == 2) {
                            AnalyticsHelper.logEventWithValue("导入页_背景虚化_选中", "1.9");
                        } else if (mode == 3) {
                            AnalyticsHelper.logEventWithValue("导入页_杂物擦除_选中", "2.0");
                        } else if (mode == 4) {
                            AnalyticsHelper.logEventWithValue("人像美颜_普通_选中", "2.8");
                            AnalyticsHelper.logEventWithValue("完成页_人脸增强_再来一张_选中图片", "2.1");
                        } else if (mode == 5) {
                            AnalyticsHelper.logEventWithValue("FA导入页_选择照片", "2.7");
                        } else if (mode == 6) {
                            AnalyticsHelper.logEventWithValue("照片调整_普通_选中", "2.9");
                        }

                        selectPhoto(photo);


                    }
                };
            }
            photoClickListener = this.defaultPhotoListener;
        }

        return photoClickListener;
    }

    /**
     * Dismisses both dialogs on every start. The getters create them when they don't exist yet, so
     * neither is ever null here.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.getWaitDialog().dismiss();
        this.getProgressDialog().dismiss();
    }

    /**
     * Dismisses only dialogs that already exist and are showing, including the model download
     * dialog.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.getProgressDialog().dismiss();
        }

        if (this.waitDialog != null && this.waitDialog.isShowing()) {
            this.getWaitDialog().dismiss();
        }

        if (this.modelDownloadDialog != null && this.modelDownloadDialog.isShowing()) {
            if (this.modelDownloadDialog == null) {
                this.modelDownloadDialog = new ModelDownloadDialog(this, new AlbumCancelCallback(this));
            }

            this.modelDownloadDialog.dismiss();
        }

    }

    /**
     * Runs when returning from an editor or a permission dialog. It hides the loading overlay,
     * logs and clears the back-from-edit flag, unblocks touches, clears the scan stop flag and
     * runs AlbumTask2 with 0 in the background.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.INVISIBLE);
        }

        if (AppContext.backFromEdit) {
            if (this.mode == 0) {
                AnalyticsHelper.logEventWithValue("图片增强_进入导入页_编辑页返回", "2.4");
            } else if (this.mode == 1) {
                AnalyticsHelper.logEventWithValue("黑白上色_进入导入页_编辑页返回", "2.4");
            } else if (this.mode == 4) {
                AnalyticsHelper.logEventWithValue("人脸增强_进入导入页_编辑页返回", "2.4");
            } else if (this.mode == 3) {
                AnalyticsHelper.logEventWithValue("杂物擦除_进入导入页_编辑页返回", "2.4");
            } else if (this.mode == 2) {
                AnalyticsHelper.logEventWithValue("背景虚化_进入导入页_编辑页返回", "2.4");
            } else if (this.mode == 5) {
                AnalyticsHelper.logEventWithValue("FA导入页_进入", "2.7");
            } else if (this.mode == 9) {
                AnalyticsHelper.logEventWithValue("划痕修复_编辑页返回", "3.8");
            } else if (this.mode == 10) {
                AnalyticsHelper.logEventWithValue("照片去雾_编辑页返回", "3.9");
            }
            // Cleared so the event is logged once per return from an editor.
            AppContext.backFromEdit = false;
        }

        // Touches blocked by selectPhoto come back here once the editor returns.
        this.isTouchBlocked = false;
        if (!this.isPendingFlag) {
            boolean scanDone = this.isFaceScanDone;
        }

        // Cleared only after the check above, so a scan started after this point can run.
        this.isPendingFlag = false;
        ThreadUtil.runInBackground(new AlbumTask2(this, 0));
        // The allow-access bar shows only on API 34+ when just selected-photo access is granted:
        // READ_MEDIA_VISUAL_USER_SELECTED granted and READ_MEDIA_IMAGES denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && this.checkSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED
                && this.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_DENIED) {
            this.rlAllowAccess.setVisibility(View.VISIBLE);
        } else {
            this.rlAllowAccess.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Largest decode size for this device. It starts from the GPU's maximum texture size, or 10000
     * when that reads 5 or less, and caps it at 6000 above 7.5 GB, at 4096 above 3.5 GB and at
     * 3072 otherwise. Example: a texture limit of 8192 on a 6 GB device gives 4096; a limit of
     * 2048 on a 12 GB device gives 2048.
     */
    public final int getMaxSizeByMemoryHigh() {
        int fullSizeLimit = 10000;
        int result = GlUtils.getMaxTextureSize();
        // A reading of 5 or less is treated as unusable; every getMaxSize method in this class
        // uses this fallback.
        if (result <= 5) {
            result = fullSizeLimit;
        }

        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + result);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal > 7.5F) {
            result = Math.min(6000, result);
        } else if (memTotal > 3.5F) {
            result = Math.min(4096, result);
        } else {
            result = Math.min(3072, result);
        }

        return result;
    }

    /**
     * Created on first use, hidden, added to dialogViewContainer to fill it, and returned on every
     * later call; the other tip getters follow the same pattern.
     */
    public final AlbumSelfieTipsDialogView getSelfieTipView() {
        if (this.selfieTipView == null) {
            this.selfieTipView = new AlbumSelfieTipsDialogView(this);
            this.selfieTipView.setVisibility(View.INVISIBLE);
            this.dialogViewContainer.addView(this.selfieTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        return this.selfieTipView;
    }

    public final AlbumRetouchTipsDialogView getRetouchTipView() {
        if (this.retouchTipView == null) {
            this.retouchTipView = new AlbumRetouchTipsDialogView(this);
            this.retouchTipView.setVisibility(View.INVISIBLE);
            this.dialogViewContainer.addView(this.retouchTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        return this.retouchTipView;
    }

    public final AlbumTipsDialogView getImageEnhanceTipView() {
        if (this.imageEnhanceTipView == null) {
            this.imageEnhanceTipView = new AlbumTipsDialogView(this);
            this.imageEnhanceTipView.setVisibility(View.INVISIBLE);
            this.dialogViewContainer.addView(this.imageEnhanceTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        return this.imageEnhanceTipView;
    }

    public final TipDialog getTipDialog() {
        if (this.tipDialog == null) {
            this.tipDialog = new TipDialog(this);
        }
        return this.tipDialog;
    }

    public final WaitDialog getWaitDialog() {
        if (this.waitDialog == null) {
            this.waitDialog = new WaitDialog(this);
        }

        return this.waitDialog;
    }

    public final LoadingDialog getProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(this);
        }

        return this.progressDialog;
    }

    public final AlbumFaceTipsDialogView getFaceAnimTipView() {
        if (this.faceAnimTipView == null) {
            this.faceAnimTipView = new AlbumFaceTipsDialogView(this);
            this.faceAnimTipView.setVisibility(View.INVISIBLE);
            this.dialogViewContainer.addView(this.faceAnimTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        return this.faceAnimTipView;
    }

    /**
     * Same lazy pattern; updateTopBarLayout reads the position of this view's tipsLayout.
     */
    public final ColorizeAlbumTipsDialogView getColorizeTipView() {
        if (this.colorizeTipView == null) {
            this.colorizeTipView = new ColorizeAlbumTipsDialogView(this);
            this.colorizeTipView.setVisibility(View.INVISIBLE);
            this.dialogViewContainer.addView(this.colorizeTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        return this.colorizeTipView;
    }

    /**
     * Same texture fallback as getMaxSizeByMemoryHigh, one tier lower: 4096 above 7.5 GB, 3072
     * above 3.5 GB and 2048 otherwise, each capped by the texture limit.
     */
    public final int getMaxSizeByMemoryMid() {
        int fullSizeLimit = 10000;
        int result = GlUtils.getMaxTextureSize();
        if (result <= 5) {
            result = fullSizeLimit;
        }

        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + result);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal > 7.5F) {
            result = Math.min(4096, result);
        } else if (memTotal > 3.5F) {
            result = Math.min(3072, result);
        } else {
            result = Math.min(2048, result);
        }

        return result;
    }

    /**
     * The thresholds here are inclusive, at 5.5 and 3.5 GB. Below 3.5 GB the result is 2048
     * without any comparison to the texture limit; for example, a 1024 limit still gives 2048.
     */
    public final int getMaxSizeByMemoryLow() {
        int fullSizeLimit = 10000;
        int result = GlUtils.getMaxTextureSize();
        if (result <= 5) {
            result = fullSizeLimit;
        }

        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + result);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal >= 5.5F) {
            result = Math.min(4096, result);
        } else if (memTotal >= 3.5F) {
            result = Math.min(2048, result);
        } else {
            result = 2048;
        }

        return result;
    }

    /**
     * Only two tiers: 4096 above 7.5 GB and 2048 for everything else, both capped by the texture
     * limit.
     */
    public final int getMaxSizeByMemory4096() {
        int fullSizeLimit = 10000;
        int result = GlUtils.getMaxTextureSize();
        if (result <= 5) {
            result = fullSizeLimit;
        }

        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + result);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal > 7.5F) {
            result = Math.min(4096, result);
        } else {
            result = Math.min(2048, result);
        }

        return result;
    }

    /**
     * Inclusive thresholds: 3072 at 7.5 GB or more, 2048 at 3.5 GB or more and 1024 below, each
     * capped by the texture limit.
     */
    public final int getMaxSizeByMemoryTiers1024() {
        int fullSizeLimit = 10000;
        int result = GlUtils.getMaxTextureSize();
        if (result <= 5) {
            result = fullSizeLimit;
        }

        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + result);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        if (memTotal >= 7.5F) {
            result = Math.min(3072, result);
        } else if (memTotal >= 3.5F) {
            result = Math.min(2048, result);
        } else {
            result = Math.min(1024, result);
        }

        return result;
    }

    /**
     * Memory does not affect the result, which is the texture limit capped at 2048; the memory
     * reading is only logged.
     */
    public final int getMaxSizeCapped2048() {
        int fullSizeLimit = 10000;
        int result = GlUtils.getMaxTextureSize();
        if (result <= 5) {
            result = fullSizeLimit;
        }

        Log.e("AlbumActivity", "simpleSizeLimitRule: gpuSupportMaxSize " + result);
        float memTotal = BitmapUtil.getTotalMemoryGb();
        Log.e("AlbumActivity", "simpleSizeLimitRule: memTotal " + memTotal);
        result = Math.min(2048, result);
        return result;
    }

    /**
     * Inserts a photo that was just captured into the "ALL" folder and the "Camera" folder, then
     * refreshes the grid. In folder 0 it goes at the index of the first non-demo photo, so the
     * demo photos stay on top, and the same index is used in the first "Camera" folder found.
     * Example: with two demo photos at the front, the new photo goes to index 2 in both folders.
     */
    public final void addCapturedPhoto(String photo) {
        int albumIndex = 0;
        // With no folders loaded, nothing is inserted, but the grid is still refreshed.
        if (this.albumFolders != null && this.albumFolders.size() > 0) {
            Photo photoRef = new Photo(photo, false, false);
            int photoIndex = 0;

            AlbumFolder folder;
            Photo albumPhoto;
            while (photoIndex < ((AlbumFolder) this.albumFolders.get(0)).getPhotos().size()) {
                albumPhoto = ((AlbumFolder) this.albumFolders.get(0)).getPhotos().get(photoIndex);
                if (!albumPhoto.isModel()) {
                    ((AlbumFolder) this.albumFolders.get(0)).addPhotoToFront(photoIndex, photoRef);
                    // If folder 0 holds only demo photos, it gets nothing, and albumIndex stays 0
                    // for the Camera folder.
                    albumIndex = photoIndex;
                    break;
                }
                ++photoIndex;
            }

            // Index 0 is skipped because the ALL folder is handled above; folders are matched by
            // the exact name "Camera".
            for (int folderIndex = 1; folderIndex < this.albumFolders.size(); ++folderIndex) {
                folder = (AlbumFolder) this.albumFolders.get(folderIndex);
                if ("Camera".equals(folder.getAlbumName())) {
                    ((AlbumFolder) this.albumFolders.get(folderIndex)).addPhotoToFront(albumIndex, photoRef);
                    break;
                }
            }
        }

        this.photoListAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the background face scan at its next check; onResume clears the flag.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.isPendingFlag = true;
    }

    /**
     * An open tip is closed first, checked in a fixed order: enhance, colorize, selfie, retouch,
     * face animation. Each getter creates its view when it is absent, so a back press adds every
     * tip view to the container. When no tip is open, it logs a per-mode event, opens MainActivity
     * and finishes.
     */
    @Override
    public final void onBackPressed() {
        if (this.getImageEnhanceTipView().isShown) {
            this.getImageEnhanceTipView().hideAnimated();
        } else if (this.getColorizeTipView().isShown) {
            this.getColorizeTipView().hide();
        } else if (this.getSelfieTipView().isShown) {
            this.getSelfieTipView().hide();
        } else if (this.getRetouchTipView().isShown) {
            this.getRetouchTipView().hide();
        } else if (this.getFaceAnimTipView().isShown) {
            this.getFaceAnimTipView().hide();
        } else {
            if (this.mode == 1) {
                AnalyticsHelper.logEventWithValue("黑白上色导入页_返回", "1.7");
            } else if (this.mode == 0) {
                AnalyticsHelper.logEventWithValue("导入页_图片增强_返回", "1.0");
            } else if (this.mode == 2) {
                AnalyticsHelper.logEventWithValue("导入页_背景虚化_返回", "1.9");
            } else if (this.mode == 3) {
                AnalyticsHelper.logEventWithValue("导入页_杂物擦除导入页_返回", "2.0");
            } else if (this.mode == 4) {
                AnalyticsHelper.logEventWithValue("人像美颜导入页_返回", "2.8");
            } else if (this.mode == 5) {
                AnalyticsHelper.logEventWithValue("FA导入页_返回", "2.7");
                AnalyticsHelper.logEventWithValue("FA模板选择页_进入_导入页返回", "2.7");
                AnalyticsHelper.logEventWithValue("FA模板选择页_进入", "2.7");
            } else if (this.mode == 6) {
                AnalyticsHelper.logEventWithValue("照片调整导入页_返回", "2.9");
            } else if (this.mode == 9) {
                AnalyticsHelper.logEventWithValue("划痕修复_导入页_返回", "3.8");
            } else if (this.mode == 10) {
                AnalyticsHelper.logEventWithValue("照片去雾_导入页_返回", "3.9");
            } else if (this.mode == 11) {
                AnalyticsHelper.logEventWithValue("漫画滤镜_导入页_返回", "4.1");
            } else if (this.mode == 13) {
                AnalyticsHelper.logEventWithValue("导入照片_返回", "5.2");
            }

            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            this.finish();
        }
    }

    /**
     * Finishes on any IntItemHolder event, whatever it holds. Events arrive on the main thread and
     * are ignored once the activity is finishing or destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(IntItemHolder event) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            this.finish();
        }
    }

    /**
     * Handles a selected file that can't be found: it shows a toast, unblocks touches and, when
     * the loading view is bound, runs AlbumTask2 with 4 on the UI thread.
     */
    public final void onFileNotExist() {
        ToastUtil.showToastWithDuration(this.getString(R.string.file_not_exist), 0);
        this.isTouchBlocked = false;
        if (this.loadingView != null) {
            this.runOnUiThread(new AlbumTask2(this, 4));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the demo-photo editor launch, and RESULT_OK from it closes the album. 103 is
        // the camera capture.
        if (requestCode != 101) {
            if (requestCode == 103) {
                if (resultCode == RESULT_OK) {
                    if (this.mode == 1) {
                        AnalyticsHelper.logEventWithValue("黑白上色_拍照导入", "1.7");
                    } else if (this.mode == 2) {
                        AnalyticsHelper.logEventWithValue("导入页_背景虚化_相机选中", "1.9");
                    } else if (this.mode == 0) {
                        AnalyticsHelper.logEventWithValue("图片增强_拍照导入", "1.1");
                    } else if (this.mode == 3) {
                        AnalyticsHelper.logEventWithValue("导入页_杂物擦除_拍照导入", "2.0");
                    } else if (this.mode == 4) {
                        AnalyticsHelper.logEventWithValue("人像美颜_拍照导入", "2.8");
                    } else if (this.mode == 5) {
                        AnalyticsHelper.logEventWithValue("FA导入页_相机导入", "2.7");
                    } else if (this.mode == 6) {
                        AnalyticsHelper.logEventWithValue("照片调整_拍照导入", "2.9");
                    }

                    // From Android Q the capture is addressed by tempUri, which is why it is kept
                    // across recreation. Earlier versions use tempPath plus a scan of that file so
                    // the new picture reaches the media store.
                    if (UriUtil.isAndroidQ()) {
                        // The Uri string serves as the photo's path. selectPhoto runs first, so
                        // loading for the editor starts before the photo is inserted into the
                        // grid.
                        this.selectPhoto(new Photo(this.tempUri.toString(), false, (String) null, (String) null, (String) null));
                        this.addCapturedPhoto(this.tempUri.toString());
                    } else {
                        this.selectPhoto(new Photo(this.tempPath, false, (String) null, (String) null, (String) null));
                        MediaScannerConnection.scanFile(this, new String[]{this.tempPath}, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
                        this.addCapturedPhoto(this.tempPath);
                    }
                } else if (UriUtil.isAndroidQ()) {
                    Log.e("AlbumActivity", "onActivityResult: tempUri " + this.tempUri);

                    try {
                        this.getContentResolver().delete(this.tempUri, (String) null, (String[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (resultCode == RESULT_OK) {
                this.finish();
            }

        }
    }

    /**
     * Only request code 110 with at least one result reaches permissionCallback. An empty result
     * array, which the platform delivers when a request is interrupted, is dropped.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper permissionHelper = this.permissionCallback;
        if (permissionHelper != null && grantResults.length >= 1 && requestCode == 110) {
            permissionHelper.onRequestResult(grantResults);
        }

    }

    /**
     * Delay that keeps the wait dialog on screen for at least 300 ms from startTime. While the
     * dialog is showing, it returns what is left of the 300 ms, never less than 0; otherwise it
     * returns the full 300. Example: a start 120 ms ago gives 180, and a start 450 ms ago gives 0.
     */
    public final long getMinDisplayDelay(long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        long delay;
        if (this.getWaitDialog().isShowing()) {
            delay = Math.max(300L - elapsed, 0L);
        } else {
            delay = 300L;
        }

        return delay;
    }
}
