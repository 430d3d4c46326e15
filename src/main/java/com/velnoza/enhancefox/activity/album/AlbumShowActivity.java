/*
 * Shows the photos of the current project's album in a view pager and lets the user run repair,
 * colorize, scratch repair, adjust, selfie, crop and face-animation flows on the shown photo,
 * writing each result back into the album. onCreate takes the project from PhotoCutManager,
 * decodes the photo chosen by the "selectPos" extra into `bitmap`, and wires the buttons to
 * listener classes that call back into these public methods. Editors start through
 * startEditForResult; onActivityResult or onNewIntent swaps `bitmap` for the editor's result and
 * passes it to saveEditAsync. `mode` is shared state that picks the editor, request code, ad flag
 * and enhance task type, so it must be set first.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.AlbumShowAdapter;
import com.velnoza.enhancefox.databinding.ActivityAlbumShowBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

import ads.RewardedAdManager;
import ads3.AdManager;
import analytics.AnalyticsHelper;
import app.dialog2.AnimatorDownloadDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.ExitConfirmDialog2;
import app.dialog2.LoadingDialog5;
import app.dialog2.ModelDownloadDialog;
import app.dialog2.ProcessingDialog;
import app.dialog2.UpgradeDialog;
import app.editor.StatusBase;
import app.enhance.dialog.CancelConfirmDialog;
import enhance.EnhanceController;
import app.enhance.dialog.CardProcessDialog;
import app.enhance.dialog.PreProcessDialog;
import app.event.model.IntHolder;
import app.event.model.IntPair;
import app.event.model.IntValueHolder;
import app.event.model.TimedItem;
import app.listeners.MultiCallbackAdapter;
import app.listeners.NavUtil;
import app.task.ConfigSyncTask;
import app.task.RunnableTask;
import app.task.ShowAdTask;
import app.util3.BitmapCache;
import app.util3.BitmapUtil;
import app.util3.EditSession;
import app.util3.FileUtil;
import app.util3.ImageProcessor;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.NetworkUtil;
import app.util3.SavedDialogs;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;
import screen.ScreenUtils;
import engine.ImageEngine;
import chain.AudioPlayerTask;
import org.greenrobot.eventbus.Subscribe;
import format.DateFormatUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AlbumShowActivity extends BaseProjectDialogActivity {
    /** Read by the screen's tasks when they first touch the class. */
    public static int requestCode;
    public static final int REQUEST_CODE = 0;

    public static final int DEFAULT_INDEX = 0;
    public ActivityAlbumShowBinding binding;

    /**
     * Reset to false by saveEditAsync before each background save.
     */
    public boolean processing = false;
    /**
     * Model-download progress dialog, created lazily; IntPair kind 5 events write its text and
     * IntValueHolder kind 5 events close it.
     */
    public ModelDownloadDialog progressDialog2;

    /**
     * Album of localProject; its updatePath rewrites a photo's edit path in place.
     */
    public ProjectAlbum projectAlbum;

    /**
     * Prompt shown by enterFaceAnim when the face-animation model is missing and no download is
     * running; showModelDownloadDialog closes it once fetching starts.
     */
    public AnimatorDownloadDialog downloadDialog;

    /**
     * Selects the flow for the shown photo: 0 repair, 1 colorize, 5 face animation, 6 adjust, 9
     * scratch repair, and 4 takes the EditSession path with request 109.
     */
    public int mode = 0;

    /**
     * The intent's "action" extra; onCreate starts the matching flow at once.
     */
    public String action;

    /**
     * Decoded shown photo; replaced by each editor's result and written to disk by PhotoSaveTask,
     * so it must stay unrecycled until that task has run.
     */
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    /**
     * Set by enterFaceAnim from the pack check and forced true once an IntValueHolder kind 5 event
     * arrives.
     */
    public boolean modelReady = false;
    /**
     * Index of the shown photo in photos; most methods check it against photos.size() before
     * reading.
     */
    public int currentPos = 0;
    /**
     * Same list as projectAlbum.albumPhotos and adapter.photos, so path changes made through the
     * album show in the pager.
     */
    public List<AlbumPhoto> photos;
    public AlbumShowAdapter adapter;
    /**
     * Edit path of the photo at pendingIndex, recorded when the user picks the watch-ad choice.
     */
    public String editPath;

    /**
     * Built lazily by getServerCardDialog; set back to null when the server task pauses so the
     * next call rebuilds it from the task's current state.
     */
    public CardProcessDialog serverCardDialog;
    public LoadingDialog5 resultDialog;
    public CancelConfirmDialog cancelDialog2;
    /**
     * Reset by startServerTrial; while true, updateServerResult returns without starting another
     * result fetch.
     */
    public volatile boolean serverTaskDone = false;
    public boolean cancelled2 = false;
    public boolean trialPending = false;
    /**
     * Set by startServerTrial and cleared by showProcessingWatchAd; updateServerResult only
     * fetches a result while it is true.
     */
    public volatile boolean waitingServer = false;
    /**
     * Album index whose edit path is copied into editPath when the watch-ad choice is taken.
     */
    public int pendingIndex;
    public ConfirmDialog firstTipDialog;
    public ConfirmDialog secondTipDialog;
    public UpgradeDialog popupDialog;
    public ExitConfirmDialog2 rewardDialog;
    /**
     * Set when the user opens the remove-ad screen; onResume consumes it once on return.
     */
    public boolean pendingRateDialog = false;
    /**
     * Project taken from PhotoCutManager in onCreate; returned by getProject and queued for saving
     * after each edit.
     */
    public Project localProject;
    /**
     * Project tracked for server enhancement; its id filters server events and its task state
     * seeds the card dialog, so it must be set before those run.
     */
    public Project currentProject;
    /**
     * File of the shown photo as handed to editors; the crop result replaces it and PhotoSaveTask
     * updates it when it saves the shown position.
     */
    public String currentPath;
    public PreProcessDialog taskDialog;
    public SavedDialogView savedView;
    public ConfirmDialog deleteConfirmDialog;
    /** The shown photo is already in the gallery, so saving again only shows the tip. */
    public boolean saved;
    /** Closed, and hasProcessed set, once the first shown photo has been laid out (AlbumShowTask 0). */
    public ProcessingDialog processingDialog;
    public boolean hasProcessed;

    @Override
    public final Project getProject() { return localProject; }

    /**
     * Detaches the photo from its stored face-animation project after an edit, so enterFaceAnim
     * opens the choose screen instead of the old result; an out-of-range position or an id already
     * at -1 leaves everything unchanged and queues no save.
     */
    public static void clearFaId(AlbumShowActivity activity, int position) {
        if (position < activity.photos.size() && activity.photos.get(position).faProjectID != -1L) {
            activity.photos.get(position).updateFaId(-1L);
            DataManager.getInstance().queueProjectSave(activity.localProject);
        }
    }

    /**
     * One dialog is reused for every caller; each call replaces both actions, so passing null
     * clears whatever an earlier caller set.
     */
    public final CancelConfirmDialog getCancelDialog(final Runnable yesAction, final Runnable noAction) {
        if (cancelDialog2 == null) {
            cancelDialog2 = new CancelConfirmDialog(this);
        }
        cancelDialog2.onConfirm = yesAction;
        cancelDialog2.onCancel = noAction;
        return cancelDialog2;
    }

    /**
     * Created once, with a callback handler bound to this activity, and reused for every server
     * trial.
     */
    public final PreProcessDialog getTaskDialog() {
        if (taskDialog == null) {
            taskDialog = new PreProcessDialog(this, new AlbumShowCallbackHandler(this));
        }
        return taskDialog;
    }

    /**
     * The initial state is 1 unless currentProject already has a server task, in which case the
     * task's state is used; it is read only on creation, later states arrive through applyState.
     */
    public final CardProcessDialog getServerCardDialog() {
        if (serverCardDialog == null) {
            int initState = 1;
            if (currentProject.enhanceServerTask != null) {
                initState = currentProject.enhanceServerTask.state;
            }
            serverCardDialog = new CardProcessDialog(this, initState, new EnhanceCallback(this));
        }
        return serverCardDialog;
    }

    /**
     * Sets mode 5 even when the bitmap is invalid, then takes one of three paths: a download
     * already in progress shows the progress dialog, a missing model shows the download prompt,
     * and a ready model opens the face-animation screens.
     */
    public final void enterFaceAnim() {
        mode = 5;
        if (!BitmapUtil.isBitmapValid(bitmap)) return;
        // A local-model build counts as ready without checking the asset pack.
        modelReady = BaseApplication.FLAG_LOCAL_MODEL || ModelPackManager.isPackReady("asset_pack_faceanim_model_param");
        // A download counts as running if the progress dialog was ever created or the stored
        // "ModelIsDownloading" flag is set; the nested !modelReady check is always true here, so
        // fetching is requested again each time.
        if ((progressDialog2 != null || MmkvPrefs.getBoolean2("ModelIsDownloading", false)) && !modelReady) {
            if (progressDialog2 == null) {
                progressDialog2 = new ModelDownloadDialog(this);
            }
            if (!modelReady) {
                showModelDownloadDialog();
            }
            progressDialog2.show();
            return;
        }
        if (!modelReady) {
            if (downloadDialog == null) {
                downloadDialog = new AnimatorDownloadDialog(this);
                downloadDialog.listener = new ShowActivityCallback(this);
            }
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
        } else {
            PhotoCutManager.getInstance().albumPhoto = photos.get(currentPos);
            // ImageEngine gets its own immutable copy, so later recycling of `bitmap` here does
            // not touch the engine's image.
            ImageEngine.getInstance().setBitmap(bitmap.copy(bitmap.getConfig(), false));
            // A stored face-animation project whose JSON still loads goes straight to the finish
            // screen; a missing or unreadable file falls back to the choose screen.
            if (photos.get(currentPos).faProjectID != -1L) {
                String path = photos.get(currentPos).getFaJsonPath();
                Project project = DataManager.getInstance().loadProjectFromFile(path);
                if (project != null) {
                    startActivity(new Intent(AlbumShowActivity.this, AlbumFaFinishActivity.class));
                    return;
                }
            }
            startActivity(new Intent(AlbumShowActivity.this, AlbumFaChooseActivity.class));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumShowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        boolean initData = false;
        localProject = PhotoCutManager.getInstance().project;
        if (localProject != null) {
            projectAlbum = localProject.projectAlbum;
            photos = projectAlbum.albumPhotos;
            if (photos == null || photos.size() == 0) {
                finish();
            } else {
                currentPos = getIntent().getIntExtra("selectPos", 0);
                if (currentPos < photos.size()) {
                    currentPath = photos.get(currentPos).editPath;
                    bitmap = BitmapUtil.decodeFileUpright(currentPath);
                    adapter = new AlbumShowAdapter(this);
                    adapter.photos = photos;
                    binding.viewPager.setAdapter(adapter);
                    // Jumps without smooth scrolling so the pager opens directly on the chosen
                    // photo.
                    binding.viewPager.setCurrentItem(currentPos, false);
                    initData = true;
                }
            }
        }
        if (!initData || isFinishing() || isDestroyed()) {
            finish();
            ToastUtil.showToastResId(R.string.exception_toast);
            return;
        }
        if (!BaseApplication.FLAG_FACE) {
            binding.rlAnimatorModule.setVisibility(View.GONE);
        }
        if (!BaseApplication.FLAG_COLORIZE) {
            binding.rlColorizeModule.setVisibility(View.GONE);
        }

        // A photo already changed by an editor loses its crop button; the save callbacks hide it
        // the same way.
        if (currentPos < photos.size() && photos.get(currentPos).isChange) {
            binding.btnCrop.setVisibility(View.GONE);
        }
        updateButtonStates();
        // Each listener class takes an int kind, and the class and kind pair decides which action
        // that button runs against this activity.
        binding.btnColorize.setOnClickListener(new AlbumShowClickListener2(this, 0));
        binding.btnFaceanim.setOnClickListener(new AlbumShowClickListener(this, 0));
        binding.btnEnhance.setOnClickListener(new AlbumShowClickListener2(this, 1));
        binding.btnDeScratch.setOnClickListener(new AlbumShowClickHandler(this, 1));
        binding.btnAdjust.setOnClickListener(new AlbumShowToolListener(this, 1));
        binding.btnSelfie.setOnClickListener(new AlbumShowActionListener(this, 1));
        binding.btnCancel.setOnClickListener(new AlbumShowClickListener(this, 1));
        binding.btnShare.setOnClickListener(new AlbumShowClickListener2(this, 2));
        binding.btnSave.setOnClickListener(new AlbumShowClickHandler(this, 2));
        binding.btnReset.setOnClickListener(new AlbumShowToolListener(this, 2));
        binding.btnDelete.setOnClickListener(new AlbumShowClickHandler(this, 0));
        binding.btnRotate.setOnClickListener(new AlbumShowToolListener(this, 0));
        binding.btnCrop.setOnClickListener(new AlbumShowActionListener(this, 0));

        binding.viewPager.registerOnPageChangeCallback(new AlbumShowPageListener(this));
        action = getIntent().getStringExtra("action");
        // "enhance" and "colorize" set mode 0 or 1 and run the task chain, "faceAnim" enters face
        // animation, and any other value is ignored.
        if (action != null) {
            if (action.equals("enhance")) {
                mode = 0;
                runEnhanceTasks();
            } else if (action.equals("colorize")) {
                mode = 1;
                runEnhanceTasks();
            } else if (action.equals("faceAnim")) {
                enterFaceAnim();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BitmapCache.getInstance().recycleBitmap(BitmapCache.getInstance().primaryBitmap);
        BitmapCache.getInstance().recycleBitmap(BitmapCache.getInstance().secondaryBitmap);
        BitmapCache.getInstance().recycleBitmap(BitmapCache.getInstance().quaternaryBitmap);

        ImageProcessor.getInstance().releaseAll();
        EditSession.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntPair event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event.first != 5) {
            return;
        }
        if (progressDialog2 != null) {
            progressDialog2.progressText.setText("" + DateFormatUtils.formatTime(event.second));
        }
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        boolean needRefresh = getIntent().getBooleanExtra("isFromAlbumGallery", false);
        int mode = getIntent().getIntExtra("projectType", 0);
        if (needRefresh) {
            // The extras are removed so later reads of this intent do not replay the refresh.
            getIntent().removeExtra("isFromAlbumGallery");
            getIntent().removeExtra("projectType");

            recycleBitmap();

            // projectType 6 takes the adjust result from ImageProcessor.mask and 4 takes
            // EditSession.resultBitmap.
            if (mode == 6) {
                bitmap = ImageProcessor.getInstance().mask;
            } else if (mode == 4) {
                bitmap = EditSession.getInstance().resultBitmap;
            }
            // Writes the new bitmap as a PNG and deletes the previous edit file; the callback runs
            // on the main thread after the save and uses currentPos as it is then.
            saveEditAsync(currentPos, new OnCompleteListener2() {
                @Override
                public void onComplete() {
                    photos.get(currentPos).isChange = true;
                    binding.btnCrop.setVisibility(View.GONE);
                }
            }, true, true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pendingRateDialog) {
            pendingRateDialog = false;
            if (!PurchaseManager.isOneTimePlan()) {
                if (rewardDialog == null) {
                    rewardDialog = new ExitConfirmDialog2(this);
                }
                rewardDialog.show();
            }
        }
        AnalyticsHelper.logEventWithValue("照片扫描_编辑页_进入", "3.1");
    }

    /** The server card dialog's listener; an enhance cancel (TaskRunnable3 kind 11) reaches the screen through it. */
    public static class EnhanceCallback implements CardProcessDialog.Callback2 {
        public final AlbumShowActivity activity;

        public EnhanceCallback(AlbumShowActivity activity) {
            this.activity = activity;
        }
    }

    /** After a cancelled enhance: its dialogs close and the buttons show the photo's state again. */
    public static void onEnhanceCancelled(AlbumShowActivity activity) {
        if (activity.serverCardDialog != null) {
            activity.serverCardDialog.dismiss();
        }
        if (activity.cancelDialog2 != null) {
            activity.cancelDialog2.dismiss();
        }
        activity.updateButtonStates();
    }

    /**
     * Clears the current mode's ad flag on the shown photo, which makes shouldPopAd return true
     * for it afterwards; modes other than 0, 1 and 9 change nothing.
     */
    public static void clearPopFlag(AlbumShowActivity activity) {
        if (activity.currentPos >= activity.photos.size()) return;
        AlbumPhoto photo = activity.photos.get(activity.currentPos);
        if (activity.mode == 0) {
            photo.needPopEnhanceAd = false;
        } else if (activity.mode == 1) {
            photo.needPopColorizeAd = false;
        } else if (activity.mode == 9) {
            photo.needPopDescratchAd = false;
        }
    }

    /**
     * Returns true for a lifetime plan or when the current mode's flag on the shown photo is
     * already cleared, for example mode 1 with needPopColorizeAd true and no lifetime plan returns
     * false until clearPopFlag runs; other modes return false unless the plan is lifetime.
     */
    public final boolean shouldPopAd() {
        if (currentPos >= photos.size()) {
            return PurchaseManager.isLifetimePlan();
        }
        AlbumPhoto photo = photos.get(currentPos);
        if (PurchaseManager.isLifetimePlan()) return true;
        if (mode == 0 && !photo.needPopEnhanceAd) return true;
        if (mode == 1 && !photo.needPopColorizeAd) return true;
        if (mode == 9 && !photo.needPopDescratchAd) return true;
        return false;
    }

    /**
     * Returns whether an interstitial was shown, with resultTask wrapped in the ad callback (kind
     * 15); when none shows and serverOnly is false, resultTask runs at once, otherwise the caller
     * must handle the no-ad case.
     */
    public final boolean tryShowAd(Runnable resultTask, boolean serverOnly) {
        boolean showed = AdManager.instance.showInterstitialFromView(binding.getRoot(), new MultiCallbackAdapter(resultTask, 15));
        if (!showed && !serverOnly) {
            resultTask.run();
        }
        return showed;
    }

    /**
     * The saved tip view is created once and reused; AlbumShowTask kind 0 is posted on it one
     * second after it is made visible.
     */
    public final void showSavedTip() {
        if (binding == null) return;
        if (isDestroyed() || isFinishing()) return;
        if (savedView == null) {
            savedView = SavedDialogs.showSavedDialog(this, binding.getRoot());
        }
        savedView.setVisibility(View.VISIBLE);
        savedView.postDelayed(new AlbumShowTask(this, 0), 1000L);
    }

    /**
     * The log call records a stack trace of the caller; waitingServer is cleared first so
     * updateServerResult ignores results until startServerTrial sets it again.
     */
    public final void showProcessingWatchAd() {
        Log.e("AlbumShowActivity", "popProcessingWatchAdView: ", new Exception());
        waitingServer = false;
        new CreateTaskDialog(AlbumShowActivity.this, new CreateTaskDialog.CreateTaskListener() {
            @Override
            public final void onWatchAd() {
                // One use is consumed before any ad is attempted; a rewarded ad is preferred when
                // loaded and the device is not low-end, otherwise an interstitial, whose result
                // handler runs at once if none shows.
                UserManager.getInstance().consumeOneTime();
                Runnable resultHandler = new AlbumShowDialogTask(AlbumShowActivity.this, 0);
                Runnable failHandler = new AlbumShowTaskRunnable(AlbumShowActivity.this, 1);
                boolean ready;
                if (!AnalyticsHelper.isLowEndDevice() && RewardedAdManager.getInstance().isLoaded()) {
                    ready = RewardedAdManager.getInstance().show(AlbumShowActivity.this, new AlbumShowCallback(AlbumShowActivity.this, resultHandler, failHandler));
                } else {
                    ready = tryShowAd(resultHandler, false);
                }
                // Recorded before either follow-up: a shown ad schedules ShowActivityRunnable
                // after two seconds, no ad starts the server trial straight away.
                editPath = photos.get(pendingIndex).editPath;
                if (ready) {
                    ThreadUtil.postDelayed(new ShowActivityRunnable(AlbumShowActivity.this), 2000L);
                } else {
                    startServerTrial();
                }
            }

            @Override
            public final void onRemoveAd() {
                pendingRateDialog = true;
                NavUtil.startTargetActivity(AlbumShowActivity.this, "EnhanceWatchAdCountDownTipDialog");
            }

            @Override
            public final void onClose() {}
        }).show();
    }

    /**
     * The flags are reset before the background AlbumEnhanceRunnable (kind 1) starts, so
     * updateServerResult sees waitingServer true and serverTaskDone false when results arrive.
     */
    public final void startServerTrial() {
        serverTaskDone = false;
        trialPending = false;
        waitingServer = true;
        currentProject.useServerTrial = true;
        getTaskDialog().show();
        ThreadUtil.runInBackground(new AlbumEnhanceRunnable(this, 1));
    }

    /**
     * On small screens leaving does nothing; back presses come here as well through onBackPressed.
     */
    public final void exitEdit() {
        if (ScreenUtils.isSmallScreen()) {
            return;
        }
        AnalyticsHelper.logEventWithValue("照片扫描_相册页_进入_编辑页返回", "3.1");
        if (!isFinishing() && !isDestroyed()) finish();
    }

    /**
     * Modes 0, 1 and 9 map to ad task types 0, 2 and 4; any other mode uses 0. The chain runs
     * config sync (kind 1), then the ad task, then AlbumShowTaskRunnable kind 0.
     */
    public final void runEnhanceTasks() {
        int type = 0;
        if (mode == 0) {
            type = 0;
        } else if (mode == 1) {
            type = 2;
        } else if (mode == 9) {
            type = 4;
        }
        AudioPlayerTask nextTask = new ConfigSyncTask(this, 1);
        AudioPlayerTask adTask = new ShowAdTask(this, type);
        AudioPlayerTask enhanceTask = new RunnableTask(new AlbumShowTaskRunnable(this, 0));
        // append each task at the tail of the chain
        AudioPlayerTask last = nextTask;
        while (last.next != null) {
            last = last.next;
        }
        last.next = adTask;
        last = nextTask;
        while (last.next != null) {
            last = last.next;
        }
        last.next = enhanceTask;
        nextTask.execute();
    }


    @Override
    public final void onReadyToUpload() {
        ThreadUtil.runInBackground(new AlbumShowSaveTaskRunnable(this, 0));
    }

    @Override
    public final void onShareFinished() {
        ThreadUtil.postToMain(new AlbumShowTask(this, 2));
    }

    /**
     * A null or already recycled bitmap is left as it is; only a live one is recycled and the
     * field cleared.
     */
    public final void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Proceeds only when there is no server task or it is paused; after closing the cancel dialog
     * it stops if the result is already done or no trial is waiting, else it shows a loading
     * dialog and fetches the result in the background (AlbumEnhanceRunnable kind 0).
     */
    public final void updateServerResult() {
        if (currentProject != null && currentProject.enhanceServerTask != null && !currentProject.enhanceServerTask.isPaused()) {
            return;
        }
        if (cancelDialog2 != null && cancelDialog2.isShowing()) {
            cancelDialog2.dismiss();
        }
        Log.e("AlbumShowActivity", "updateServerResult: " + serverTaskDone);
        if (serverTaskDone) {
            return;
        }
        if (!waitingServer) {
            return;
        }
        if (resultDialog == null) {
            resultDialog = new LoadingDialog5(this);
        }
        resultDialog.show();
        ThreadUtil.runInBackground(new AlbumEnhanceRunnable(this, 0));
    }

    /**
     * Each of the three module rows is dimmed to half alpha and disabled once the shown photo has
     * that result, and restored to full alpha and enabled otherwise.
     */
    public final void updateButtonStates() {
        if (currentPos >= photos.size()) return;
        AlbumPhoto p = photos.get(currentPos);
        if (p.isEnhanced) {
            binding.rlEnhanceModule.setAlpha(0.5f);
            binding.rlEnhanceModule.setEnabled(false);
        } else {
            binding.rlEnhanceModule.setAlpha(1f);
            binding.rlEnhanceModule.setEnabled(true);
        }
        if (p.isColorized) {
            binding.rlColorizeModule.setAlpha(0.5f);
            binding.rlColorizeModule.setEnabled(false);
        } else {
            binding.rlColorizeModule.setAlpha(1f);
            binding.rlColorizeModule.setEnabled(true);
        }
        if (p.isDescratched) {
            binding.rlDeScratchModule.setAlpha(0.5f);
            binding.rlDeScratchModule.setEnabled(false);
        } else {
            binding.rlDeScratchModule.setAlpha(1f);
            binding.rlDeScratchModule.setEnabled(true);
        }
    }

    /** Opens the editor of the current mode on the shown photo: 1 colorize, 6 adjust, 9 scratch repair, else repair. */
    public final void startEdit() {
        if (!BitmapUtil.isValid(bitmap)) {
            return;
        }
        Class<?> editor = mode == 1 ? AlbumClEditActivity.class
                : mode == 6 ? AlbumADEditActivity.class
                : mode == 9 ? AlbumDSEditActivity.class
                : AlbumEhEditActivity.class;
        Intent intent = new Intent(this, editor);
        intent.putExtra("imagePath", currentPath);
        intent.putExtra("photoPath", currentPath);
        intent.putExtra("fromScanAlbum", true);
        startEditForResult(intent);
    }

    /**
     * Hands an immutable copy of `bitmap` to the holder the chosen editor reads, so the caller
     * must ensure `bitmap` is valid, as startEdit does; modes 0 and 9 pass no bitmap this way.
     */
    public final void startEditForResult(Intent intent) {
        Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
        if (mode == 4) {
            EditSession.getInstance().clear();
            EditSession.getInstance().previewBitmap = copy;
        } else if (mode == 6) {
            ImageProcessor.getInstance().setOriginal(copy);
            // The preview is a separate copy, so edits to it leave the stored original intact.
            ImageProcessor.getInstance().setPreview(copy.copy(copy.getConfig(), false));
            ImageEngine.getInstance().setBitmap(copy);
        } else if (mode == 1) {
            // The colorize editor starts from the controller's temp bitmap.
            EnhanceController.getInstance().setTempBitmap(copy);
        }
        // Mode 0 maps to 101, 1 to 105, 9 to 108, 4 to 109 and 6 to 107, matching the branches of
        // onActivityResult; any other mode, such as 5, leaves 0 and no editor starts.
        int requestCode = 0;
        if (mode == 0) {
            requestCode = 101;
        } else if (mode == 1) {
            requestCode = 105;
        } else if (mode == 9) {
            requestCode = 108;
        } else if (mode == 4) {
            requestCode = 109;
        } else if (mode == 6) {
            requestCode = 107;
        }
        if (requestCode != 0) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The recycle flag becomes PhotoSaveTask's needSave: true writes `bitmap` as a new PNG, while
     * false only clears the face-animation link and refreshes the item, as crop does after copying
     * its own file.
     */
    public final void saveEditAsync(int position, OnCompleteListener2 callback, boolean recycle, boolean deleteOld) {
        processing = false;
        ThreadUtil.runInBackground(new PhotoSaveTask(this, position, recycle, deleteOld, callback));
    }

    /**
     * Called on the main thread after the pager item is refreshed; callers may pass null.
     */
    public interface OnCompleteListener2 {
        void onComplete();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106) {
            if (resultCode == RESULT_OK && data != null) {
                if (photos != null && photos.size() != 0) {
                    String cropPath = data.getStringExtra("cropResult");
                    recycleBitmap();
                    bitmap = BitmapUtil.decodeFileUpright(cropPath);
                    // The crop result is copied into the photo's folder under a timestamp name,
                    // and the album path is updated before the old file is removed.
                    String target = photos.get(currentPos).folderPath + File.separator + System.currentTimeMillis() + ".jpg";
                    FileUtil.copyFile(cropPath, target);
                    projectAlbum.updatePath(currentPos, target);
                    // The original photo is never deleted; only a previous edit file is.
                    if (!currentPath.equals(photos.get(currentPos).originalPath)) {
                        FileUtil.deleteFile(currentPath);
                    }
                    currentPath = target;
                    // The copied file already holds the result, so the save only clears the
                    // face-animation link and refreshes the item.
                    saveEditAsync(currentPos, null, false, false);
                } else {
                    finish();
                }
            }
        } else if (requestCode == 107) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing "hasResult" extra counts as a result; only an explicit false skips the
                // save.
                boolean hasData = data.getBooleanExtra("hasResult", true);
                if (!hasData) return;
                if (photos == null || photos.size() == 0) {
                    finish();
                    return;
                }
                recycleBitmap();
                bitmap = ImageProcessor.getInstance().mask;
                saveEditAsync(currentPos, new OnCompleteListener2() {
                    @Override
                    public void onComplete() {
                        if (currentPos < photos.size()) {
                            photos.get(currentPos).isChange = true;
                            binding.btnCrop.setVisibility(View.GONE);
                        }
                    }
                }, true, true);
            }
        } else if (requestCode == 109 || requestCode == 101 || requestCode == 105 || requestCode == 108) {
            if (resultCode == RESULT_OK && data != null) {
                boolean hasData = data.getBooleanExtra("hasResult", true);
                if (!hasData) return;
                if (photos == null || photos.size() == 0) {
                    finish();
                    return;
                }
                recycleBitmap();
                // Selfie, repair and colorize, and scratch repair each leave their result in their own holder.
                bitmap = requestCode == 109 ? EditSession.getInstance().resultBitmap
                        : requestCode == 108 ? BitmapCache.getInstance().tertiaryBitmap
                        : EnhanceController.getInstance().resultBitmap;
                saveEditAsync(currentPos, new OnCompleteListener2() {
                    @Override
                    public void onComplete() {
                        if (currentPos < photos.size()) {
                            photos.get(currentPos).isChange = true;
                            binding.btnCrop.setVisibility(View.GONE);
                        }
                    }
                }, true, true);
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        exitEdit();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event.value != 5) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected()) {
            ToastHelper.showNetworkToast();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        StatusBase item = event.item;
        if (event.timestamp != currentProject.id) {
            return;
        }
        if (event.selected) {
            // The priority is clamped to 1–100 before formatting, so 250 shows as 100 and 0 as 1;
            // the title changes only while the third card is running.
            int index = Math.max(1, Math.min(item.priority, 100));
            CardProcessDialog dialog = getServerCardDialog();
            if (dialog.thirdCard != null && dialog.thirdCard.running) {
                dialog.thirdCard.setTitle(dialog.getContext().getString(R.string.server_downloading_card_title) + DateFormatUtils.formatTime(index));
            }
        } else {
            long taskId = currentProject.id;
            int st = item.state;
            if (item.isPaused()) {
                // The card dialog is dropped so a later call rebuilds it from the paused state,
                // then updateServerResult decides whether to fetch the result.
                if (serverCardDialog != null) {
                    serverCardDialog.dismiss();
                    serverCardDialog = null;
                }
                updateServerResult();
            } else if (item.isFailed()) {
                Log.e("===server", "task:" + currentProject.id + "--编辑页Cancel");
                // Passing null clears both cancel actions; getServerCardDialog may build a dialog
                // just to dismiss it.
                getCancelDialog(null, null).dismiss();
                getServerCardDialog().dismiss();
            } else if (item.isDone()) {
                runOnUiThread(new androidx.core.content.res.a_2(this, item, 26));
            } else if (bitmap != null) {
                int level = ServerManager.SingletonHolder.instance.estimateProcessingLevel(item.count, bitmap.getWidth(), bitmap.getHeight());
                getServerCardDialog().applyState(st, item.count, level);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntValueHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event.value != 5) {
            return;
        }
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        modelReady = true;
        MmkvPrefs.putBoolean2("ModelIsDownloading", false);
        if (!ModelPackManager.isPackReady("asset_pack_enhance_model_param") && !BaseApplication.FLAG_LOCAL_MODEL) {
            ModelPackManager.requestPackRemove("asset_pack_enhance_model_param");
        }
        if (!ModelPackManager.isPackReady("asset_pack_colorize_model_param") && !BaseApplication.FLAG_LOCAL_MODEL) {
            ModelPackManager.requestPackRemove("asset_pack_colorize_model_param");
        }
    }

    /**
     * Small screens do nothing and offline devices only get a toast; otherwise all four model
     * packs are requested, the prompt closes, and the progress dialog is shown unless it is
     * already visible.
     */
    public final void showModelDownloadDialog() {
        if (ScreenUtils.isSmallScreen()) return;
        if (!NetworkUtil.isNetworkConnected()) {
            ToastHelper.showNetworkToast();
            return;
        }
        ModelPackManager.requestPackFetch("asset_pack_colorize_model_param");
        ModelPackManager.requestPackFetch("asset_pack_enhance_model_param");
        ModelPackManager.requestPackFetch("asset_pack_nsfw_model_param");
        ModelPackManager.requestPackFetch("asset_pack_faceanim_model_param");
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        if (progressDialog2 == null) {
            progressDialog2 = new ModelDownloadDialog(this);
        }
        if (progressDialog2.isShowing()) {
            return;
        }
        progressDialog2.show();
    }
}
