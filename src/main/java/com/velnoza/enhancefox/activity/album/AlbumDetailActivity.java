/*
 * Shows one project's album as a three-column photo grid and runs its bulk actions: picking photos
 * for a module, sharing, moving, making a collage, and building a music-album video from clips.
 * The project comes from the shared PhotoCutManager, and the screen finishes at once if none is
 * set. The field selectMode ties the flow together: enterSelectionMode sets it and slides in a
 * panel, and resetSelectionMode reads it to know which panel to slide out before clearing it to
 * -1. onBackPressed and onActivityResult also call resetSelectionMode. Model-pack download
 * progress and upload triggers arrive as EventBus events on the main thread. Collage export and
 * video generation run on background tasks that read this activity's public fields.
 */
package com.velnoza.enhancefox.activity.album;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;
import com.velnoza.enhancefox.adapter.WrapContentGridLayoutManager;
import com.velnoza.enhancefox.bean.collage.CollageGroup;
import com.velnoza.enhancefox.bean.collage.CollageLayout;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;
import com.prilaren.vavcomposition.audio.AudioMixer;

import app.util.AppUtils;
import app.util3.AssetCopier;
import app.util3.ImageUtil;
import app.util3.LanguageUtil;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.NetworkUtil;
import app.util3.PermissionHelper;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.click.AlbumPhotoEditPanel;
import app.click.AlbumPhotoMorePanel;
import app.click.AlbumMovePanel;
import app.click.AlbumSharePanel;
import app.dialog2.AlbumDetailDialog;
import app.dialog2.AnimatorDownloadDialog;
import app.dialog2.CollageLoadingDialog;
import app.listeners.ViewClickDispatcher2;
import app.dialog2.ConfirmDialog;
import app.dialog2.GenerateDialog;
import app.dialog2.LoadingDialog5;
import app.dialog2.ModelDownloadDialog;
import app.dialog2.UpgradeDialog;
import app.dispatch2.DualClip;
import app.dispatch2.SplitClip;
import app.dispatch2.VideoExporter;
import app.event.model.AppEvent;
import app.event.model.IntHolder;
import app.event.model.IntPair;
import app.event.model.IntValueHolder;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.util3.FileUtil;
import app.time.FormatUtil;
import screen.ScreenUtils;
import app.AppContext;
import analytics.AnalyticsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumDetailActivity extends AlbumShareActivity2 implements VideoExporter.ExportCallback {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;

    /**
     * Inflated first in onCreate; all four panels and the adapter are built with this same
     * binding, so it must exist before they are.
     */
    public ActivityAlbumDetailBinding binding;

    /**
     * Read from PhotoCutManager in onCreate rather than from the intent, and handed to
     * DataManager's save queue when back leaves the screen.
     */
    public Project project;
    /**
     * The album on screen; its albumPhotos list feeds the adapter and the photo count shown by
     * refreshAlbumInfo.
     */
    public ProjectAlbum projectAlbum;

    /**
     * Bottom panels sharing the binding: albumPanel's layout slides up in mode 4, animatorPanel's
     * panel in mode 3, and photoPanel slides back in whenever selection ends.
     */
    public AlbumPhotoEditPanel photoPanel;
    public AlbumPhotoMorePanel albumPanel;
    public AlbumMovePanel enhancePanel;
    public AlbumSharePanel animatorPanel;

    /**
     * Set true when the IntValueHolder event with value 5 is handled; nothing in this class sets
     * it back to false.
     */
    public boolean modelDownloading = false;

    public static final int DEFAULT_POSITION = 0;
    /**
     * -1 means no selection mode; 0 to 4 are the SELECT_MODE_ constants below.
     */
    public int selectMode = -1;
    public int pageIndex = DEFAULT_POSITION;
    public SavedDialogView savedDialogViewTwo;
    public SavedDialogView savedDialogView;

    public LoadingDialog5 moveDialog;
    public ModelDownloadDialog modelDownloadDialog;
    public AnimatorDownloadDialog loadingDialog;
    public UpgradeDialog shareDialog;
    public AlbumDetailDialog pendingDialog2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without a current project there is nothing to show, so the activity finishes and returns
        // before any panel, adapter or listener is created.
        PhotoCutManager cutManager = PhotoCutManager.getInstance();
        project = cutManager.project;
        if (project == null) {
            finish();
            return;
        }
        projectAlbum = project.projectAlbum;
        cutManager.setProject(project);

        photoPanel = new AlbumPhotoEditPanel(this, binding);
        albumPanel = new AlbumPhotoMorePanel(this, binding);
        animatorPanel = new AlbumSharePanel(this, binding);
        enhancePanel = new AlbumMovePanel(this, binding);

        photoAdapter = new AlbumPhotoAdapter(this, projectAlbum.albumPhotos);
        photoAdapter.listener = new AlbumDetailPhotoCallback(this);
        binding.rvPhotoList.addOnScrollListener(new ParamToggleListener(this));
        // Three columns with 10 dp gaps; the decoration's column count has to match the 3 given to
        // the layout manager below, or the gaps fall out of line.
        binding.rvPhotoList.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dp2px(10.0F)));
        binding.rvPhotoList.setHasFixedSize(true);
        binding.rvPhotoList.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        binding.rvPhotoList.setAdapter(photoAdapter);

        // Caps the name at the screen width minus 90 dp in pixels; e.g. on a 1080 px screen at
        // density 3, 90 dp is 270 px, leaving 810 px.
        binding.tvName.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(90.0F));

        // The notice shows only on the first visit, because the flag is stored as true right away;
        // later onCreate calls skip this block even if the notice was never tapped.
        if (!MmkvPrefs.getBoolean2("SHOW_ALBUM_EDIT_NOTICE", false)) {
            MmkvPrefs.putBoolean2("SHOW_ALBUM_EDIT_NOTICE", true);
            binding.noticeView.setVisibility(View.VISIBLE);

            // With both features off, the first notice row is hidden but keeps its space and the
            // second row is shown instead. With only the animator off, the animator module is
            // removed from the layout and the first notice gets alternate text. With both on, the
            // layout stays as inflated.
            if (!BaseApplication.animatorEnabled && !BaseApplication.editEnabled) {
                binding.llEdit.setVisibility(View.INVISIBLE);
                binding.tvNotice1.setVisibility(View.INVISIBLE);

                binding.llEdit2.setVisibility(View.VISIBLE);
                binding.tvNotice2.setVisibility(View.VISIBLE);

            } else if (!BaseApplication.animatorEnabled) {
                binding.rlAnimatorModule.setVisibility(View.GONE);
                binding.tvNotice1.setText(R.string.album_detail_notice_2);
            }
        }

        // Each listener class takes this activity and a kind number that picks its action, so one
        // class serves two views using kinds 0 and 1.
        binding.ivBack.setOnClickListener(new AlbumDetailClickListener(this, 0));
        binding.ivCancel.setOnClickListener(new AlbumDetailSelectListener(this, 0));
        binding.btAll.setOnClickListener(new AlbumDetailActionListener(this, 0));
        binding.ivRename.setOnClickListener(new ClickRouter(this, 13));
        binding.tvName.setOnClickListener(new ClickRouter2(this, 14));
        binding.tvLocation.setOnClickListener(new AlbumDetailClickListener(this, 1));
        binding.tvDate.setOnClickListener(new AlbumDetailSelectListener(this, 1));
        binding.noticeView.setOnClickListener(new AlbumDetailActionListener(this, 1));

        UserManager.getInstance().fetchTrialConfig();
        // Released in onDestroy; it stays null if onCreate finished early for lack of a project.
        audioMixer = new AudioMixer();
    }

    public AlbumPhotoAdapter photoAdapter;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntValueHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // An upload starts only while cancelled is unset.
        if (event.value == 7) {
            if (!cancelled) {
                onReadyToUpload();
            }
        } else if (event.value == 5) {
            if (modelDownloadDialog != null && modelDownloadDialog.isShowing()) {
                modelDownloadDialog.dismiss();
            }

            modelDownloading = true;
            MmkvPrefs.putBoolean2("ModelIsDownloading", false);
            if (!ModelPackManager.isPackReady("asset_pack_enhance_model_param") && !BaseApplication.debugMode) {
                ModelPackManager.requestPackRemove("asset_pack_enhance_model_param");
            }
            if (!ModelPackManager.isPackReady("asset_pack_colorize_model_param") && !BaseApplication.debugMode) {
                ModelPackManager.requestPackRemove("asset_pack_colorize_model_param");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntPair event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (event.first == 5) {
            if (modelDownloadDialog != null) {
                modelDownloadDialog.tvProgress.setText(new StringBuilder().append("").append(FormatUtil.format(event.second)).toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event.value == 5) {
            if (!NetworkUtil.isNetworkConnected()) {
                ToastHelper.showNetworkToast();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
            case 6:
                resetSelectionMode();
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        if (selectMode == SELECT_MODE_ALBUM_MORE
                || selectMode == SELECT_MODE_SHARE
                || selectMode == 0
                || selectMode == 1
                || selectMode == 2
        ) {
            resetSelectionMode();
        } else {
            AppContext.needRefresh = true;
            DataManager.getInstance().queueProjectSave(project);
            finish();
        }
    }

    /**
     * Undoes enterSelectionMode. selectMode must still hold the old mode at the top, because that
     * value chooses which panel slides down; it is set to -1 only after the animation starts.
     */
    public final void resetSelectionMode() {
        binding.ivCancel.setVisibility(View.INVISIBLE);
        binding.ivBack.setVisibility(View.VISIBLE);
        if (selectMode == SELECT_MODE_SHARE) {
            View panelView = animatorPanel.panel;
            if (panelView != null) {
                panelView.clearAnimation();
                float translationY = animatorPanel.panel.getTranslationY();
                View target = animatorPanel.panel;
                // Slides from the panel's current offset down by its own height, e.g. a 300 px
                // panel resting at 0 moves from 0 to 300 over 500 ms, so an interrupted slide
                // continues from where it stopped.
                ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY",
                        translationY, (float) target.getHeight());
                animator.setDuration(500L);
                animator.start();
            }
        } else if (selectMode == SELECT_MODE_ALBUM_MORE) {
            View panelView = albumPanel.layout;
            if (panelView != null) {
                panelView.clearAnimation();
                float translationY = albumPanel.layout.getTranslationY();
                View target = albumPanel.layout;
                ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY",
                        translationY, (float) target.getHeight());
                animator.setDuration(500L);
                animator.start();
            }
        }
        selectMode = -1;
        // selectedPosition mirrors selectMode for modes 3 and 4 and goes back to -1 here, together
        // with an empty selection and a full redraw.
        photoAdapter.selectedPosition = -1;
        photoAdapter.selectedPhotos.clear();
        photoAdapter.notifyDataSetChanged();
        binding.btAll.setVisibility(View.INVISIBLE);
        binding.tvContent.setVisibility(View.INVISIBLE);
        photoPanel.slideIn();
    }

    /**
     * Modes 0 to 2 pick a photo for a module and only show a hint text; modes 3 and 4 are
     * multi-select modes with a slide-up panel. onBackPressed tests the first three as the
     * literals 0, 1 and 2.
     */
    private final static int SELECT_MODE_ENHANCE = 0;
    private final static int SELECT_MODE_COLOURIZE = 1;
    private final static int SELECT_MODE_FACE_ANIMATOR = 2;
    private final static int SELECT_MODE_SHARE = 3;
    private final static int SELECT_MODE_ALBUM_MORE = 4;

    /**
     * For modes 0 to 2 only the hint text changes and the adapter is left alone. For 3 and 4 the
     * adapter gets the mode in selectedPosition, its selection is cleared, and selectAll(false)
     * disables the panel buttons before the matching panel slides from its current offset to 0.
     */
    public final void enterSelectionMode(int mode) {
        selectMode = mode;
        binding.ivBack.setVisibility(View.INVISIBLE);
        binding.ivCancel.setVisibility(View.VISIBLE);

        boolean isModuleMode = false;
        if (mode == SELECT_MODE_ENHANCE || mode == SELECT_MODE_COLOURIZE || mode == SELECT_MODE_FACE_ANIMATOR) {
            isModuleMode = true;
        }
        if (isModuleMode) {
            binding.tvContent.setVisibility(View.VISIBLE);
            if (mode == SELECT_MODE_ENHANCE) {
                binding.tvContent.setText(R.string.select_photo_enhance);
            } else if (mode == SELECT_MODE_COLOURIZE) {
                binding.tvContent.setText(R.string.select_photo_colorize);
            } else if (mode == SELECT_MODE_FACE_ANIMATOR) {
                binding.tvContent.setText(R.string.select_photo_fa);
            }
        } else {
            photoAdapter.selectedPosition = selectMode;
            photoAdapter.selectedPhotos.clear();
            photoAdapter.notifyDataSetChanged();
            if (selectMode == SELECT_MODE_SHARE) {
                // In this class only selectAll(true) turns the share and more buttons back on.
                selectAll(false);
                binding.btAll.setVisibility(View.VISIBLE);
                if (animatorPanel.panel != null) {
                    animatorPanel.setShareEnabled(false);
                    animatorPanel.panel.setVisibility(View.VISIBLE);
                    animatorPanel.panel.clearAnimation();
                    float translationY = animatorPanel.panel.getTranslationY();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(animatorPanel.panel, "translationY",
                            translationY, 0.0F);
                    animator.setDuration(500L);
                    animator.start();
                }
            } else if (selectMode == SELECT_MODE_ALBUM_MORE) {
                selectAll(false);
                binding.btAll.setVisibility(View.VISIBLE);
                if (albumPanel.layout != null) {
                    albumPanel.setButtonsEnabled(false);
                    albumPanel.layout.setVisibility(View.VISIBLE);
                    albumPanel.layout.clearAnimation();
                    float translationY = albumPanel.layout.getTranslationY();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(albumPanel.layout, "translationY",
                            translationY, 0.0F);
                    animator.setDuration(500L);
                    animator.start();
                }
            }
        }
    }

    /**
     * The single flag drives the check-all icon, the label (which switches between unselect all
     * and check all), both panels' action buttons and the adapter's selection, so they always
     * agree after a call.
     */
    public final void selectAll(boolean selectAll) {
        if (selectAll) {
            albumPanel.setButtonsEnabled(true);
            animatorPanel.setShareEnabled(true);
            binding.ivAll.setSelected(true);
            binding.tvAll.setText(R.string.unselect_all);
            photoAdapter.selectAll(true);
        } else {
            albumPanel.setButtonsEnabled(false);
            animatorPanel.setShareEnabled(false);
            binding.ivAll.setSelected(false);
            binding.tvAll.setText(R.string.check_all);
            photoAdapter.selectAll(false);
        }
    }

    /**
     * No extra is passed. On return, onResume calls refreshAlbumInfo, so any change made meanwhile
     * to projectAlbum's name is shown.
     */
    public final void openRenameAlbum() {
        AnalyticsHelper.logEventWithValue("照片扫描_相册页_修改名称", "3.1");
        Intent intent = new Intent(AlbumDetailActivity.this, AlbumRenameActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onShareFinished() {
        ThreadUtil.postToMain(new AlbumDetailTask(this, 1));
    }

    @Override
    public final boolean canShare() {
        return photoAdapter == null || photoAdapter.selectedPhotos.size() <= 100;
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshAlbumInfo();
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    public final void refreshAlbumInfo() {
        // An empty name falls back to the placeholder string, and an empty location removes its
        // row from the layout.
        if (!TextUtils.isEmpty(projectAlbum.name)) {
            binding.tvName.setText(projectAlbum.name);
        } else {
            binding.tvName.setText(getString(R.string.modify_album_name));
        }

        if (!TextUtils.isEmpty(projectAlbum.location)) {
            binding.tvLocation.setVisibility(View.VISIBLE);
            binding.tvLocation.setText(projectAlbum.location);
        } else {
            binding.tvLocation.setVisibility(View.GONE);
        }

        // When both dates are present they are joined with a hyphen, one alone is shown as it is,
        // and when neither is present the row is hidden.
        if (TextUtils.isEmpty(projectAlbum.startDate) && TextUtils.isEmpty(projectAlbum.endDate)) {
            binding.tvDate.setVisibility(View.GONE);
        } else {
            binding.tvDate.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(projectAlbum.startDate) && !TextUtils.isEmpty(projectAlbum.endDate)) {
                binding.tvDate.setText(new StringBuilder().append(projectAlbum.startDate).append("-").append(projectAlbum.endDate).toString());
            } else if (!TextUtils.isEmpty(projectAlbum.startDate)) {
                binding.tvDate.setText(projectAlbum.startDate);
            } else if (!TextUtils.isEmpty(projectAlbum.endDate)) {
                binding.tvDate.setText(projectAlbum.endDate);
            }
        }

        // The count text is built from a format holding a literal 0. With more than one photo,
        // languageType 0 and a non-Chinese locale, an s is added to the end of the format first.
        // Then every 0 in the text is replaced by the count, e.g. 5 photos turn each 0 into 5.
        String format = getString(R.string.photo_count);
        String photos = format;
        if (projectAlbum.albumPhotos.size() > 1 && LanguageUtil.languageType == 0 && !LanguageUtil.isChineseLocale()) {
            photos = AppUtils.concat(format, "s");
        }
        photos = photos.replace("0", new StringBuilder().append("").append(projectAlbum.albumPhotos.size()).toString());
        binding.tvCount.setText(photos);

        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionHelper != null && grantResults.length > 0) {
            permissionHelper.onRequestResult(grantResults);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new AppEvent());

        if (audioMixer != null) {
            audioMixer.release();
        }
    }

    public PermissionHelper permissionHelper;

    /**
     * Rapid repeat taps are ignored. The four model packs are fetched. A single download dialog
     * is reused and shown only if it is not already showing.
     */
    public final void checkModelsAndShowDownload() {
        if (ScreenUtils.isFastClick()) {
            return;
        }

        if (NetworkUtil.isNetworkConnected()) {
            ModelPackManager.requestPackFetch("asset_pack_colorize_model_param");
            ModelPackManager.requestPackFetch("asset_pack_enhance_model_param");
            ModelPackManager.requestPackFetch("asset_pack_nsfw_model_param");
            ModelPackManager.requestPackFetch("asset_pack_faceanim_model_param");

            // The other loading dialog is dismissed first, so it never stays up behind the
            // download dialog.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (modelDownloadDialog == null) {
                modelDownloadDialog = new ModelDownloadDialog(this);
            }
            if (!modelDownloadDialog.isShowing()) {
                modelDownloadDialog.show();
            }

        } else {
            // When offline, no pack is requested and only the toast appears.
            ToastHelper.showNetworkToast();
        }
    }

    /**
     * Cleared at the start of every collage.
     */
    public boolean sortNeeded = false;

    public final void moveSelectedPhotos(Project destinationProject) {
        // The same list object the adapter holds, so the confirm callback acts on the selection as
        // it stands when the user answers.
        final ArrayList<AlbumPhoto> selectedPhotos = photoAdapter.selectedPhotos;
        String countFormat = getString(R.string.confirm_move_photo);
        String photos = countFormat;
        // With languageType 0 and more than one photo, every "photo" in the text becomes "photos";
        // then every 0 becomes the count, e.g. 3.
        if (selectedPhotos.size() > 1 && LanguageUtil.languageType == 0) {
            photos = photos.replace("photo", "photos");
        }
        photos = photos.replace("0", new StringBuilder().append("").append(selectedPhotos.size()).toString());
        ConfirmDialog dialog = new ConfirmDialog(AlbumDetailActivity.this, photos);
        dialog.show();
        dialog.callback = new AlbumMoveConfirmCallback(AlbumDetailActivity.this, dialog, selectedPhotos, destinationProject);
    }

    /**
     * Editor sizes used with the literal 720 in the clip transforms below. Each clip lasts 1.5
     * seconds, and that amount is added to progress for every clip.
     */
    private static final int SPLIT_EDITOR_IMAGE_SIZE = 1280;
    private static final int SPLIT_SINGLE_EDITOR_IMAGE_HEIGHT = 615;
    private static final float SPLIT_SINGLE_DURATION = 1.5f;
    public AudioMixer audioMixer;
    public CollageLoadingDialog collageLoadingDialog;
    /** Set when the collage being made is cancelled; its result then opens nothing. */
    public boolean collageCancelled;
    public GenerateDialog generateDialog;
    public String tempName;
    /**
     * cancelGeneration sets this task's cancelled flag, and its encoder's finishing flag when an
     * encoder exists.
     */
    public VideoExporter generationTask;
    /**
     * Raw list filled with SplitClip and DualClip objects by the two piece builders below.
     */
    public ArrayList pieces = new ArrayList<>();
    public Random random;
    /**
     * Sum of the durations of the clips added, growing by 1.5 for each one; cancelGeneration
     * resets it to 0.
     */
    public float progress;
    /**
     * Parsed from the collage asset on the first collage and kept for later ones.
     */
    public List<CollageGroup> collageGroups;

    /**
     * Reorders the selection in place, requires 2 to 10 photos, picks the first layout of the
     * group whose layerCount equals the photo count, shows the loading dialog and runs
     * CollageExportTask in the background. collageCancelled is reset before the task starts, so an
     * earlier cancel does not suppress this result.
     */
    public final void startCollage() {
        AnalyticsHelper.logEventWithValue("照片扫描_相册页_更多_拼图", "3.4");
        sortNeeded = false;
        ArrayList<AlbumPhoto> selectedPhotos = photoAdapter.selectedPhotos;
        final int origin = selectedPhotos.size();

        // photos whose height/width ratio is below 1.2 are moved to the end
        int count = selectedPhotos.size();
        // Only bounds are decoded, so no pixels load. A 1000x1500 photo gives 1.5 and stays;
        // 1500x1000 gives 0.67 and moves to the end. i and count then drop by one, so the photo
        // that slid into slot i is checked next and moved photos are not checked again.
        for (int i = 0; i < count; i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedPhotos.get(i).editPath, options);
            if (options.outHeight * 1.0F / options.outWidth < 1.2) {
                AlbumPhoto photo = selectedPhotos.get(i);
                selectedPhotos.remove(photo);
                selectedPhotos.add(photo);
                i--;
                count--;
            }
        }

        final String asset = "collage/cfg_collage_categories.json";
        // Uses the size taken before reordering, which reordering does not change; e.g. 1 or 11
        // photos show the tip and stop here.
        if (origin < 2 || origin > 10) {
            ToastHelper.showToast(R.string.collage_count_tips);
            return;
        }

        if (collageGroups == null) {
            try {
                collageGroups = JsonUtil.readValue(FileUtil.readAsString(AssetCopier.INSTANCE.openAsset(asset)), new TypeReference<List<CollageGroup>>() {
                });
                // Each layout is initialised with its index within its group, and each layer with
                // its index within its layout.
                for (CollageGroup group : collageGroups) {
                    for (int j = 0; j < group.items.size(); j++) {
                        CollageLayout layout = group.items.get(j);
                        layout.init(j);
                        for (int k = 0; k < layout.layers.size(); k++) {
                            layout.layers.get(k).init(k);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        CollageGroup selectedCollageGroup = null;

        // The first group whose layerCount equals the photo count wins, and its first layout is
        // the one the export starts with.
        for (CollageGroup group : collageGroups) {
            if (group.layerCount == origin) {
                selectedCollageGroup = group;
                break;
            }
        }
        final CollageGroup collageGroup = selectedCollageGroup;
        CollageLayout selectedCollageLayout = selectedCollageGroup.items.get(0);
        collageCancelled = false;
        getCollageLoadingDialog().show();
        ThreadUtil.runInBackground(new CollageExportTask(this, collageGroup, origin, selectedCollageLayout, selectedPhotos));
    }

    /**
     * Built once. The cancel button and back both call cancelGeneration, and back also dismisses
     * the dialog, but only while it is showing.
     */
    public final GenerateDialog getGenerateDialog() {
        if (generateDialog == null) {
            generateDialog = new GenerateDialog(this, R.string.dialog_ms_generate_content, new GenerateDialog.Callback() {
                @Override
                public void onCancelClick() {
                    AnalyticsHelper.logEventWithValue("照片扫描_相册页_管理_音乐影集_制作取消", "3.3");
                    cancelGeneration(AlbumDetailActivity.this);
                }

                @Override
                public void onBackPressed() {
                    if (generateDialog.isShowing()) {
                        generateDialog.dismiss();
                        cancelGeneration(AlbumDetailActivity.this);
                    }
                }
            });
        }
        return generateDialog;
    }

    /**
     * Static and given the activity. It does not stop the task itself: it sets the flags on the
     * task and its encoder, and zeroes the progress total.
     */
    public static void cancelGeneration(AlbumDetailActivity activity) {
        Log.d("AlbumDetailActivity", "cancelGeneration: ");
        activity.generationTask.cancelled = true;
        if (activity.generationTask.encoder != null) {
            activity.generationTask.encoder.finishing = true;
        }
        activity.progress = 0;
    }

    @Override
    public final void onReadyToUpload() {
        ThreadUtil.runInBackground(new AlbumMusicAlbumGenerator(this, 0));
    }

    /**
     * Takes up to pairCount random pairs out of selected, emptying it as it goes, and puts each
     * pair into one SplitClip. If fewer than two remain, the rest go to addSinglePhotoPieces and
     * the method returns. E.g. 5 bitmaps with pairCount 2 give two split clips and one single
     * clip, and progress rises by 4.5.
     */
    public final void addRandomPairPieces(List<Bitmap> selected, int pairCount) {
        for (int i = 0; i < pairCount; i++) {
            if (selected.size() < 2) {
                addSinglePhotoPieces(selected);
                return;
            } else {
                SplitClip clip = new SplitClip();
                if (random == null) {
                    random = new Random();
                }
                // Each index is drawn from the size after the previous removal, so the two images
                // in a pair are always different bitmaps.
                int index1 = random.nextInt(selected.size());
                Bitmap img1 = selected.get(index1);
                selected.remove(index1);
                clip.bitmap = img1;
                // The box fitted by ImageUtil.fitRectMin is stored as its width over 720 and its
                // height over 615, followed by 0.5, 0.5 and 0.
                RectF rectF = new RectF(0, 0, 720.0F, SPLIT_SINGLE_EDITOR_IMAGE_HEIGHT);
                ImageUtil.fitRectMin(rectF, img1.getWidth(), img1.getHeight());
                clip.transform = new float[]{
                        rectF.width() / 720.0F,
                        rectF.height() / SPLIT_SINGLE_EDITOR_IMAGE_HEIGHT,
                        0.5f,
                        0.5f,
                        0.0F
                };

                int index2 = random.nextInt(selected.size());
                Bitmap img2 = selected.get(index2);
                selected.remove(index2);
                clip.bitmap2 = img2;
                RectF rectF2 = new RectF(0, 0, 720.0F, SPLIT_SINGLE_EDITOR_IMAGE_HEIGHT);
                ImageUtil.fitRectMin(rectF2, img2.getWidth(), img2.getHeight());
                clip.transform2 = new float[]{
                        rectF2.width() / 720.0F,
                        rectF2.height() / SPLIT_SINGLE_EDITOR_IMAGE_HEIGHT,
                        0.5f,
                        0.5f,
                        0.0F
                };

                clip.duration = SPLIT_SINGLE_DURATION;
                pieces.add(clip);
                progress += SPLIT_SINGLE_DURATION;
            }
        }

        // Bitmaps left over after pairCount pairs become single clips.
        if (selected.size() != 0) {
            addSinglePhotoPieces(selected);
        }
    }

    /**
     * One DualClip per bitmap, with the same image under two transforms whose scale factors are
     * reciprocals. E.g. 1000 wide by 1500 high gives 1.5*720/1280 = 0.84375 for the first
     * transform and (1000/1500)*1280/720 ≈ 1.185 for the second.
     */
    public final void addSinglePhotoPieces(List<Bitmap> selected) {
        for (Bitmap bitmap : selected) {
            float editorTransformRatio = 1.0F * bitmap.getHeight() / bitmap.getWidth() * 720.0F / (float) SPLIT_EDITOR_IMAGE_SIZE;
            DualClip clip = new DualClip();
            clip.duration = SPLIT_SINGLE_DURATION;
            clip.bitmap = bitmap;
            float ratio = 1.0F * bitmap.getWidth() / bitmap.getHeight() * (float) SPLIT_EDITOR_IMAGE_SIZE / 720.0F;
            float[] transformParam = {1.0F, editorTransformRatio, 0.5F, 0.5F, 0.0F};
            float[] transform2Param = {ratio, 1.0F, 0.5F, 0.5F, 0.0F};
            clip.transform = transformParam;
            clip.transform2 = transform2Param;
            pieces.add(clip);
            progress += SPLIT_SINGLE_DURATION;
        }
    }

    /**
     * The music album of the selected photos: what the more panel's music-album button does
     * (ViewClickDispatcher2 kind 26: 4 to 15 photos start the generation, else the count tip).
     */
    public final void openMusicAlbum() {
        new ViewClickDispatcher2(albumPanel, 26).onClick(binding.getRoot());
    }

    /**
     * Built once and reused; startCollage shows it before the background export starts.
     */
    public final CollageLoadingDialog getCollageLoadingDialog() {
        if (collageLoadingDialog == null) {
            collageLoadingDialog = new CollageLoadingDialog(this, new CollageLoadingDialog.LoadingCallback() {
            });
        }
        return collageLoadingDialog;
    }

}
