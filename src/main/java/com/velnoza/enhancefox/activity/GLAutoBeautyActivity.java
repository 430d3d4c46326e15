/*
 * Drives the selfie face-enhancement editor, where one photo is enhanced in three modes (0, 1 and
 * 2) and then tuned with slider parameters. onCreate builds or reopens a Project and sets up the
 * views and SelfieEnhancer. The first window focus runs initImage, which either runs FaceDetector
 * or reuses the project's stored faces and passes them to initFaces and selectFace. A run passes
 * the credit, ad, rating and purchase gates in startEnhance before doEnhance calls SelfieEnhancer;
 * its onFinish composes the face result into the full image and shows it through onEnhanceSuccess.
 * selectEnhanceMode recomposes a mode's stored result off the UI thread, and applyBeautyParams
 * pushes the current face's slider values into BeautyConfig for the texture view. Rendered results
 * are cached per mode in the EditSession singleton, persisted by saveProject and exported by
 * saveResult, with currentMode, selfieInfo and canEnhance shared by all these paths.
 */
package com.velnoza.enhancefox.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.listeners.FaceCallbackBase;
import com.welnolix.perfectme.bean.FaceInfoBean;
import engine.ImageEngine;
import com.welnolix.perfectme.data.ReshapeType;
import com.welnolix.perfectme.util.AssetPathUtil;
import app.util3.ToastUtil;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import app.click.ActionPanel;
import config.AppConfig;
import com.velnoza.enhancefox.engine.selfie.SelfieEnhancer;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.model.KoloroParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.model.event.ProjectUpdateEvent;
import com.velnoza.enhancefox.model.event.PurchaseEvent;
import com.velnoza.enhancefox.model.event.UnlockTouchEvent;
import util.AssetPackUtil;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.ClickUtil;
import com.velnoza.enhancefox.util.DensityUtils;
import com.velnoza.enhancefox.util.DeviceUtil;
import com.velnoza.enhancefox.util.FaceCropUtil;
import com.velnoza.enhancefox.util.LogUtil;
import app.util3.NetworkUtil;
import app.util3.FloatAnimation;
import app.util3.MediaUtil;
import app.util3.EditSession;
import util.SpUtil;
import com.velnoza.enhancefox.util.ThreadUtils;
import com.velnoza.enhancefox.util.TipToast;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import dialog.AddCreditDialog;
import app.dialog2.AdDialog;
import app.dialog2.CustomTipDialog;
import app.dialog2.LoadingDialog;
import com.velnoza.enhancefox.view.dialog.FaceTipsDialog;
import app.dialog2.AlbumSLDialog;
import app.dialog2.ModelDownloadDialog;
import app.dialog2.NoCreditDialog;
import com.velnoza.enhancefox.view.dialog.NoFaceDialog;
import app.dialog2.MotivationRateDialog;
import app.dialog2.LoadingDialog5;
import com.velnoza.enhancefox.view.dialog.VideoGuideDialog;
import com.velnoza.enhancefox.view.dialog.WatchAdTipDialog;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

import lib.common.ad.AdManager;
import lib.common.ad.listener.AdCloseCallback;
import lib.common.ad.listener.AdListener;
import lib.common.ad.reward.RewardAdCallback;
import lib.common.ad.reward.RewardAdManager;
import analytics.Analytics;
import lib.face.core.beauty.BeautyConfig;
import lib.face.core.beauty.BeautyMode;
import lib.face.core.detect.FaceDetector;
import lib.face.core.detect.FaceEditState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the texture view by setCacheCallback(this) in initViews. Its onUpdate callback
 * hides the loading overlay, but only after isFaceReady has been set by initImage or initFaces.
 */
public class GLAutoBeautyActivity extends FaceCallbackBase implements AutoBeautyTextureView.UpdateListener {

    @BindView(R.id.texture_view)
    AutoBeautyTextureView textureView;
    @BindView(R.id.touch_view)
    GLFaceTouchView touchView;
    /**
     * Visible only while the current mode has a shown result. updateProButton also moves it:
     * pinned to the end with a 15 dp margin for permanent pro users, centred for everyone else.
     */
    @BindView(R.id.iv_save)
    ImageView btnSave;
    /**
     * Covers the screen while images load, faces are chosen or a face render is pending. initViews
     * gives it an empty click listener so taps on it do not reach the views below.
     */
    @BindView(R.id.top_loading)
    RelativeLayout topLoading;
    /**
     * Shown while a fresh import runs face detection; dismissLoading hides it.
     */
    @BindView(R.id.face_loading)
    RelativeLayout faceLoading;
    /**
     * Also swallows taps through an empty listener. It is dimmed to 0xAA000000 while the user
     * chooses among several faces and made transparent by showLoadingMask while a mode switch is
     * composed; hideLoading keeps it while face selection is on.
     */
    @BindView(R.id.iv_mask_2)
    View ivMask2;
    /**
     * Shown for a fresh import with a single face; hideSelectMask hides it again.
     */
    @BindView(R.id.iv_mask_3)
    View ivMask3;
    /**
     * Toggles the contrast view through switchContrast; its selected state is set together with
     * contrast mode 2 and cleared when the view goes back to mode 1.
     */
    @BindView(R.id.iv_change_contrast)
    View btnChangeContrast;
    /**
     * Re-enters multi-face selection; hidden when the image has only one face.
     */
    @BindView(R.id.iv_change_face)
    ImageView mIvChangeFace;
    @BindView(R.id.tv_multi_face)
    TextView mTvMultiFace;
    /**
     * Pressed and held to show the unedited image; the touch handling is in initOriginTouch.
     */
    @BindView(R.id.iv_origin)
    ImageView mIvOrigin;
    /**
     * Before and after comparison view. Its contrast mode is read as 0, 1 or 2; mode 1 shows a
     * split line and mode 2 is set by switchContrast or by the first model-demo result.
     */
    @BindView(R.id.edit_view)
    GlSFContrastView editView;
    /**
     * Holds the edit area; scaleInEdit and scaleOutEdit resize it, pivoting on its top edge, when
     * the parameter panel closes or opens.
     */
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.eh_line1)
    View ehLineBasic;
    @BindView(R.id.eh_line2)
    View ehLinePortrait;
    /**
     * Opens the parameter panel; updateEnhanceButtons shows it only for non-model projects whose
     * current mode has a result.
     */
    @BindView(R.id.rl_customize)
    RelativeLayout customeBtn;
    @BindView(R.id.rl_sub_line)
    RelativeLayout rlSubLine;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.rl_change_face)
    RelativeLayout rlChangeFace;
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    /**
     * Opens the guide view on the current mode's page.
     */
    @BindView(R.id.query)
    ImageView ivQueryModel;
    /**
     * Debug-only log output fed by appendLog.
     */
    @BindView(R.id.logTv)
    TextView logTv;
    @BindView(R.id.logView)
    ScrollView logView;
    /**
     * Starts an enhancement run; shown while the current mode has no result and hidden once it has
     * one.
     */
    @BindView(R.id.tv_start)
    TextView btnStart;
    @BindView(R.id.iv_preview)
    View btnPreview;

    /**
     * Purchase button; its size and image depend on AppConfig.proButtonAbType, and rlPro around it
     * is hidden for permanent pro users.
     */
    @BindView(R.id.iv_pro)
    ImageView ivPro;
    @BindView(R.id.iv_gpro_shadow)
    ImageView ivProShadow;
    @BindView(R.id.rl_pro)
    RelativeLayout rlPro;
    @BindView(R.id.rl_en_mode)
    RelativeLayout rlEnMode;
    /**
     * Marker and icon pairs for modes 0, 1 and 2; updateModeIcons shows only the pair of the
     * current mode.
     */
    @BindView(R.id.iv_en_select)
    ImageView ivNaturalSelect;
    @BindView(R.id.iv_en_icon)
    ImageView ivIconNatural;
    @BindView(R.id.rl_ch_mode)
    RelativeLayout rlChMode;
    @BindView(R.id.iv_ch_select)
    ImageView ivRefinedSelect;
    @BindView(R.id.iv_ch_icon)
    ImageView ivIconRefined;
    @BindView(R.id.rl_ai_mode)
    RelativeLayout rlAiMode;
    @BindView(R.id.iv_ai_select)
    ImageView ivAiSelect;
    @BindView(R.id.iv_ai_icon)
    ImageView ivIconAi;
    /**
     * Takes the customize button's place for model projects; tapping it only shows the completed
     * toast.
     */
    @BindView(R.id.rl_enhanced)
    RelativeLayout rlEnhanced;
    /**
     * Played once per successful run in onEnhanceSuccess.
     */
    @BindView(R.id.enhance_finish)
    LoadingFinishDialogView enhanceFinishAnimation;
    /**
     * Shown the first time the contrast view enters mode 2, tracked by the times_whole_contrast
     * counter.
     */
    @BindView(R.id.edit_whole_contrast_guide_view)
    EditWholeContrastGuideView editWholeContrastGuideView;
    /**
     * Either reopened from DataManager for history entries or built fresh in initData. It stays
     * null only when a history launch carries no id, and onCreate then finishes before anything
     * reads it.
     */
    Project project;
    /**
     * Face whose bounding box is cropped for composition; set by initFaces for a single face and
     * by selectFace when the user picks one.
     */
    public FaceInfoBean currentFace;
    /**
     * Passed unchanged to every FaceDetector call.
     */
    protected boolean autoDetect;
    /**
     * Per-face state: which modes have run and are visible, the four slider parameter sets, colour
     * parameters and stored result paths. The initial empty instance is replaced by an entry of
     * project.projectSelfie.faceInfos in initFaces or selectFace.
     */
    public SelfieFaceInfo selfieInfo = new SelfieFaceInfo();

    /**
     * Set by applyBeautyParams, cleared when the user starts changing face, and restored from the
     * chosen face's isBeautyVisible in onFaceSelected.
     */
    public boolean isAutoBeautyOn = false;
    /**
     * Makes an onlyOne detection result count only once. A retry sets it as well, so single-face
     * results of the retry are ignored and only full results go through.
     */
    private boolean faceDetected;
    private CustomTipDialog customTipDialog;
    private ActionPanel enhancePanel;
    private AdDialog adDialog;
    private MotivationRateDialog ratingDialog;
    boolean isFromHistory;
    /**
     * Either "HISTORY" or, for every other value including null, forced to "ALBUM" by initData.
     */
    private String fromPlace;
    /**
     * Set when the video guide's more button opens the guide view. While it is true,
     * onWindowFocusChanged skips initImage and the guide's confirm only hides the guide; onDismiss
     * clears it and runs initImage.
     */
    private boolean isFromGuide;
    private AddCreditDialog addCreditDialog;
    private AlbumSLDialog interruptDialog;
    private LoadingDialog5 saveLoadingDialog;
    private ModelDownloadDialog proDialog;
    private LoadingDialog progressDialog;
    private QueryModelDialogView guideView;
    /**
     * Makes initImage run its body only once per activity.
     */
    public boolean isInitialized;
    private volatile boolean canEnhance = false;
    /**
     * Remembered contrast mode of each enhancement mode, starting at 1. switchContrast and
     * selectEnhanceMode store the view's mode here, and when the view reports 0 the stored value
     * decides how a new image is applied.
     */
    private int naturalContrast = 1;
    private int refinedContrast = 1;
    private int aiContrast = 1;

    /**
     * Callbacks from the shared parameter panel. Every edit sets hasResultReady, so hasResult
     * turns true and leaving or previewing re-renders the face before storing it.
     */
    private ActionPanel.Listener panelListener = new ActionPanel.Listener() {
        @Override
        public void onClose() {
            // Grows the edit area back and logs how the panel's values differ from the defaults.
            animateEditIn();
            logParamChanges();
        }

        @Override
        public void onReset() {
            hasResultReady = true;
            // Only the parameter set of the current mode is reset; in mode 2 the AI-correction
            // switch decides whether set 3 or set 4 goes back to defaults.
            if (currentMode == 0) {
                selfieInfo.selfieParam1 = EditSession.getDefaultParam(1);
            } else if (currentMode == 1) {
                selfieInfo.selfieParam2 = EditSession.getDefaultParam(2);
            } else if (currentMode == 2) {
                if (selfieInfo.isAiCorrection) {
                    selfieInfo.selfieParam3 = EditSession.getDefaultParam(3);
                } else {
                    selfieInfo.selfieParam4 = EditSession.getDefaultParam(4);
                }
            }
            // The reset assigns a new SelfieParam object, so getActionPanel must rebind the
            // panel's param to it before refreshValues; otherwise the sliders would keep showing
            // and editing the replaced object.
            getActionPanel(currentMode).refreshValues();
            applyBeautyParams();
        }

        @Override
        public void onValueChanged() {
            hasResultReady = true;
            // Re-renders with the values the panel has just written into selfieInfo.
            applyBeautyParams();
        }

        // The AI mode's switch picks its parameter set (3 with AI correction, 4 without).
        @Override
        public void onAiCorrectionChanged(boolean enabled) {
            hasResultReady = true;
            selfieInfo.isAiCorrection = enabled;
            // Rebinds the panel to the newly chosen set before refreshing, so the sliders show
            // that set's values.
            getActionPanel(currentMode).refreshValues();
            applyBeautyParams();
        }

        @Override
        public void onModeChanged(int item) {
            // Only records which parameter item was tapped.
            logCustomizeItem(item);
        }

        @Override
        public void onPanelHidden() {
            // Only records the event for the current mode.
            logCustomizeQuestion();
        }
    };

    /**
     * Records entry to the editor, once in general and once split by whether the user came from
     * history or the home screen.
     */
    private void logEnterEdit() {
        Analytics.onEvent("人脸增强_进入编辑页", "2.4");
        if (isFromHistory) {
            Analytics.onEvent("人像增强_进入编辑页_历史页", "2.4");
        } else {
            Analytics.onEvent("人像增强_进入编辑页_主页", "2.4");
        }

    }

    /**
     * Reads the launch intent. A history launch looks the project up by id and restores its last
     * mode; any other launch builds a new selfie project from the intent extras.
     */
    private void initData() {
        Intent intent = getIntent();
        intent.getIntExtra("maxLengthAfterScale", 1024);
        fromPlace = intent.getStringExtra("fromPlace");
        if ("HISTORY".equals(fromPlace)) {
            // -1 means no id was passed; the project then stays null and onCreate finishes.
            long projectId = intent.getLongExtra("curProjectId", -1L);
            isFromHistory = true;
            if (projectId != -1) {
                project = DataManager.getInstance().findProjectById(projectId);
                if (project != null) {
                    currentMode = project.projectSelfie.curMode;
                } else {
                    // The return skips EditSession.setProject below, so the session never receives
                    // a missing project.
                    finish();
                    return;
                }
            }
        } else {
            // Missing or unknown origins are treated as an album import.
            fromPlace = "ALBUM";
            isFromHistory = false;

            project = new Project(Project.TYPE_SELFIE);
            // The low 64 bits of a random UUID serve as the id, so the value can be negative. The
            // id also names the project's folder in saveProject.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            String mimeType = intent.getStringExtra("saveMimeType");
            // Without the extra the format defaults to "png"; saveProject picks a .jpg cover only
            // when this equals "jpeg".
            if (mimeType == null) {
                mimeType = "png";
            }
            project.saveMimeType = mimeType;
            project.demoOrigin = intent.getStringExtra("beforeID");
            project.demoResult = intent.getStringExtra("afterID");
            project.demoResult2 = intent.getStringExtra("afterID2");
            project.demoResult3 = intent.getStringExtra("afterID3");
            project.faceCount = intent.getIntExtra("faceCount", 0);
            // A missing extra defaults to 1920 * 1080 = 2073600 pixels.
            project.resolution = intent.getLongExtra("resolution", 1920 * 1080);
            // 0 means unset; onInit then replaces it with the enhancer origin's width, and
            // saveResult passes it to AssetPathUtil.scale when exporting modes 0 and 1.
            project.projectSelfie.saveImageMinWidth = intent.getIntExtra("saveMinW", 0);
            // These three values are only written to the debug log in onInit.
            faceMaxSize = intent.getIntExtra("faceMaxSize", 0);
            albumImageW = intent.getIntExtra("albumImageW", 0);
            albumImageH = intent.getIntExtra("albumImageH", 0);
        }
        // EditSession is given the project before any bitmap is cached against it.
        EditSession.getInstance().setProject(project);
    }

    /**
     * Lazily built dialog offering a free credit for an ad or a purchase. The analytics event is
     * sent on each call, not only when the dialog is built.
     */
    private AddCreditDialog getAddCreditDialog() {
        Analytics.onEvent("内购页_人脸增强_增加次数弹窗", "2.1");
        if (addCreditDialog == null) {
            addCreditDialog = new AddCreditDialog(this, new AddCreditDialog.AddCreditListener() {
                @Override
                public void onGetFreeCredit() {
                    // Without a connection no ad can load, so the user only gets a toast.
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.showToast(getString(R.string.add_credit_no_network_tip));
                        return;
                    }

                    watchAd(() -> {
                        addCredit(false);
                        ToastUtil.showToast(getString(R.string.obtained_free_credit));
                    }, () -> {
                        getAddCreditDialog().show();
                    }, true);
                }

                @Override
                public void removeAd() {
                    Analytics.onEvent("内购页_人脸增强_增加次数弹窗_进入", "2.1");
                    // The string goes to PurchaseActivity as the isFrom extra, tagging where the
                    // purchase page was opened.
                    openPurchase("SelfieAddingChanceInterruptedDialog");
                }

                @Override
                public void onClose() {

                }
            });
        }
        return addCreditDialog;
    }

    /**
     * Confirmation shown when the user cancels the progress dialog during a run.
     */
    private AlbumSLDialog getInterruptDialog() {
        if (interruptDialog == null) {
            interruptDialog = new AlbumSLDialog(this, new AlbumSLDialog.AlbumSLDialogListener() {

                @Override
                public void onContinue() {  // 返回
                    // Keeps the run going and shows the progress dialog again.
                    getInterruptDialog().dismiss();
                    getProgressDialog().show();
                }

                @Override
                public void onConfirm() { // 退出
                    // Clearing canEnhance makes the UI step of onFinish discard a result that
                    // still arrives. Real projects also cancel SelfieEnhancer and show the top
                    // loading until its onCancel hides it; model projects skip both steps.
                    canEnhance = false;
                    if (!project.isModel) {
                        SelfieEnhancer.getInstance().cancel();
                        topLoading.setVisibility(View.VISIBLE);
                    }
                    getProgressDialog().dismiss();
                }
            });
        }
        return interruptDialog;
    }

    /**
     * One panel is shared by all modes. Each call reloads its default and current parameters, so
     * it always shows the mode passed in. The mode maps to a parameter type: 0 to 1, 1 to 2, and 2
     * to 3 or 4 depending on isAiCorrection.
     */
    private ActionPanel getActionPanel(int mode) {
        // A single panel is attached to rlMain and reused for every mode.
        if (enhancePanel == null) {
            enhancePanel = new ActionPanel(this, rlMain, panelListener);
        }
        // Type 1 also covers any mode other than 0, 1 or 2.
        int type = 1;
        if (mode == 1) {
            type = 2;
        } else if (mode == 2) {
            type = selfieInfo.isAiCorrection ? 3 : 4;
        }
        // Defaults of the mapped type, taken from EditSession.
        enhancePanel.savedParam = EditSession.getDefaultParam(type);
        // The panel gets the object held by selfieInfo rather than a copy, which is how its edits
        // reach applyBeautyParams.
        if (mode == 0) {
            enhancePanel.param = selfieInfo.selfieParam1;
        } else if (mode == 1) {
            enhancePanel.param = selfieInfo.selfieParam2;
        } else if (mode == 2) {
            if (selfieInfo.isAiCorrection) {
                enhancePanel.param = selfieInfo.selfieParam3;
            } else {
                enhancePanel.param = selfieInfo.selfieParam4;
            }
        }
        return enhancePanel;
    }

    /**
     * Resets the FaceEditState singleton and the static selected-face index, both of which outlive
     * a single activity, so no selection state from an earlier editor carries over.
     */
    private void initViews() {
        FaceEditState.getInstance().setEnable(true);
        EditTextureView.selectedFaceIndex = 0;
        FaceEditState.getInstance().setSelecting(false);
        FaceEditState.getInstance().setMultiFace(false);
        FaceEditState.getInstance().setShowAllFace(false);
        ReshapeType.reset();
        textureView.setCacheCallback(this);
        // Stays visible until the image is set up or faces are ready.
        topLoading.setVisibility(View.VISIBLE);
        // Empty listeners make these overlays consume taps, so the views beneath cannot be used
        // while they are shown.
        topLoading.setOnClickListener(v -> {

        });
        faceLoading.setOnClickListener(v -> {

        });
        ivMask2.setOnClickListener(v -> {

        });
        ivMask3.setOnClickListener(v -> {

        });

    }

    /**
     * Permanent pro users lose the purchase button and get the save button pinned to the end with
     * a 15 dp margin; everyone else sees the purchase button and a centred save button.
     */
    private void updateProButton() {
        if (PurchaseManager.isProPermanent()) {
            rlPro.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.setMarginEnd(DensityUtils.dp2px(15));
            btnSave.setLayoutParams(params);
        } else {
            rlPro.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMarginEnd(DensityUtils.dp2px(0));
            btnSave.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPro.getLayoutParams();
            // Variant 0 uses a 30 x 30 dp icon with a shadow; any other value uses a 56 x 26 dp
            // wide icon without one.
            if (AppConfig.proButtonAbType == 0) {
                layoutParams.width = DensityUtils.dp2px(30);
                layoutParams.height = DensityUtils.dp2px(30);
                ivPro.setImageResource(R.drawable.home_top_icon_vip);
                ivProShadow.setVisibility(View.VISIBLE);
            } else {
                layoutParams.width = DensityUtils.dp2px(56);
                layoutParams.height = DensityUtils.dp2px(26);
                ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
                ivProShadow.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shown while the asset pack needed by mode 2 downloads; it is built with no listener.
     */
    private ModelDownloadDialog getProDialog() {
        if (proDialog == null) {
            proDialog = new ModelDownloadDialog(this, null);
        }
        return proDialog;
    }

    /**
     * Applies the stored mode, wires the touch view to the texture view, resets shared beauty
     * parameters, sets the change-face action and shows the video guide on the first visit.
     */
    public void initFaceView() {
        // Runs before any face exists, so the mode buttons reflect the initial empty selfieInfo
        // until a face is chosen.
        selectMode(currentMode);
        touchView.setActivity(this);
        touchView.setTextureView(textureView);
        BeautyConfig.reset();
        textureView.beautyMode = BeautyMode.AUTO_BEAUTY;
        // Change face goes back to multi-face selection: it hides the panel, the result controls
        // and the save button, and dims the screen with ivMask2.
        mIvChangeFace.setOnClickListener(v -> {
            Analytics.onEvent("编辑页_人脸增强_切换人脸", "2.1");
            startChangeFace(textureView, touchView);
            isAutoBeautyOn = false;
            // Permanent pro users get GONE and others INVISIBLE, the same rule resetModeView and
            // selectEnhanceMode use.
            if (PurchaseManager.isProPermanent()) {
                btnChangeContrast.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
            } else {
                btnChangeContrast.setVisibility(View.INVISIBLE);
                btnPreview.setVisibility(View.INVISIBLE);
            }
            if (enhancePanel != null && enhancePanel.panelVisible) {
                enhancePanel.hidePanel();
            }
            btnSave.setVisibility(View.INVISIBLE);
            mIvOrigin.setVisibility(View.INVISIBLE);
            mIvChangeFace.setVisibility(View.INVISIBLE);
            tvHeadline.setVisibility(View.VISIBLE);
            ivMask2.setVisibility(View.VISIBLE);
            ivMask2.setBackgroundColor(0xAA000000);
        });

        // 视频引导
        int count = SpUtil.getInt("times_into_edit_selfie", 1);
        // The counter starts at 1, so the guide is shown only while the stored value is still 1.
        if (count == 1) {
            Analytics.onEvent("人脸增强_视频引导_出现", "2.4");
            new VideoGuideDialog(this, getString(R.string.Selfie), getString(R.string.dialog_guide_content_selfie), R.raw.popup_tutorial_natural, new VideoGuideDialog.Callback() {
                @Override
                public void onClose() {
                    Analytics.onEvent("人脸增强_视频引导_关闭", "2.4");
                }

                @Override
                public void onMore() {
                    Analytics.onEvent("人脸增强_视频引导_更多", "2.4");
                    isFromGuide = true;
                    showGuideView(0);
                }
            }).show();
        }
        // The stored value is capped at 3: the first visit turns 1 into 2, the second 2 into 3,
        // and later visits compute 4 and store nothing, so the guide appears once.
        count++;
        if (count <= 3) {
            SpUtil.putInt("times_into_edit_selfie", count);
        }
    }

    /**
     * Also keeps the new dialog in customTipDialog.
     */
    private CustomTipDialog createCustomTipDialog(int type, int topTipType) {
        return customTipDialog = new CustomTipDialog(this, type, topTipType);
    }

    /**
     * The flag is written before the toast, so the highlight toast appears once per install.
     */
    private void showEnhanceTip() {
        if (!SpUtil.getBoolean("show_enhance_toast", false)) {
            SpUtil.putBoolean("show_enhance_toast", true);
            ToastUtil.showHighlight(getString(R.string.detail_tips_3), getString(R.string.detail_tips_3_highlight));
        }

    }

    /**
     * The guide is built lazily and added full-screen to rlMain once; later calls only switch it
     * to the given page.
     */
    private void showGuideView(int page) {
        if (guideView == null) {
            guideView = new QueryModelDialogView(this, 4, project.isModel);
            guideView.setCallback(new QueryModelDialogView.DialogViewListener() {
                @Override
                public void onVipClick() {
                    openPurchase("Guide");
                }

                @Override
                public void onConfirm(int mode) {
                    // Records which mode's start was chosen in the guide.
                    if (mode == 0) {
                        Analytics.onEvent("新引导方式_人脸增强_进入_natural_开始", "2.5");
                    } else if (mode == 1) {
                        Analytics.onEvent("新引导方式_人脸增强_进入_refined_开始", "2.5");
                    } else if (mode == 2) {
                        Analytics.onEvent("新引导方式_人脸增强_进入_advanced_开始", "2.5");
                    }
                    // From the video guide, confirming only closes the guide; onDismiss then runs
                    // the deferred initImage.
                    if (isFromGuide) {
                        guideView.hide();
                        return;
                    }
                    guideView.hide();
                    // Same mode: show the completed toast if its result is already visible,
                    // otherwise start a run.
                    if (mode == currentMode) {
                        if (currentMode == 0) {
                            if (selfieInfo.isNaturalVisible) {
                                showCompletedToast();
                            } else {
                                startEnhance();
                            }
                        } else if (currentMode == 1) {
                            if (selfieInfo.isRefinedVisible) {
                                showCompletedToast();
                            } else {
                                startEnhance();
                            }
                        } else if (currentMode == 2) {
                            if (selfieInfo.isAiVisible) {
                                showCompletedToast();
                            } else {
                                startEnhance();
                            }
                        }
                    } else if (mode == 0) {
                        if (selfieInfo.isNaturalVisible) {
                            selectEnhanceMode(mode, true);
                            showCompletedToast();
                        } else {
                            resetModeView(mode);
                            startEnhance();
                        }
                    } else if (mode == 1) {
                        if (selfieInfo.isRefinedVisible) {
                            selectEnhanceMode(mode, true);
                            showCompletedToast();
                        } else {
                            resetModeView(mode);
                            startEnhance();
                        }
                    } else if (mode == 2) {
                        if (selfieInfo.isAiVisible) {
                            selectEnhanceMode(mode, true);
                            showCompletedToast();
                        } else {
                            resetModeView(mode);
                            startEnhance();
                        }
                    }
                }

                @Override
                public void onGuideClick() {
                    // Opens the face tips dialog.
                    new FaceTipsDialog(GLAutoBeautyActivity.this).show();
                }

                @Override
                public void onDismiss() {
                    // Completes the image setup that onWindowFocusChanged skipped while the guide
                    // flow was active.
                    if (isFromGuide) {
                        isFromGuide = false;
                        initImage();
                    }
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlMain.addView(guideView, params);
        }
        guideView.show(page);
    }

    private long detectStartTime;

    /**
     * Runs detection on ImageEngine's detect bitmap; results arrive through faceDetectListener.
     */
    public void detectFaces() {
        FaceDetector.detect(ImageEngine.getInstance().getDetectBitmap(),
                faceDetectListener, autoDetect);
    }

    private FaceDetector.Callback faceDetectListener = new FaceDetector.Callback() {
        @Override
        public void onDetected(List<FaceInfoBean> faces, boolean onlyOne) {
            // Keeps at most 10 faces, each wider and taller than 50 px. cnt counts kept faces, so
            // the loop stops when an eleventh would be added; a 40 x 80 face, for example, is
            // skipped and not counted.
            List<FaceInfoBean> faceInfoBeans = new ArrayList<>();
            int cnt = 0;
            for (FaceInfoBean face : faces) {
                if (cnt > 9) {
                    break;
                }
                if (face.getRectF().width() > 50 && face.getRectF().height() > 50) {
                    faceInfoBeans.add(face);
                    cnt++;
                }
            }

            // If every face was too small, the image is treated as having no face at all.
            if (faceInfoBeans.size() == 0) {
                onNoFaceDetected();
                return;
            }
            // An onlyOne result is used only for the first delivery; later onlyOne results are
            // ignored.
            if (!faceDetected && onlyOne) {
                faceDetected = true;
                onFaceDetectSuccess(faceInfoBeans);
                return;
            }
            // Full results are always passed on, even after an onlyOne result was used.
            if (!onlyOne) {
                onFaceDetectSuccess(faceInfoBeans);
            }

        }

        @Override
        public void onFailed(boolean retry) {
            // A retry marks faceDetected first, so single-face results from the second attempt are
            // ignored.
            if (retry) {
                faceDetected = true;
                FaceDetector
                        .detectAgain(ImageEngine.getInstance().getDetectBitmap(),
                                faceDetectListener, autoDetect);
            } else {
                onNoFaceDetected();
            }
        }
    };

    /**
     * The dialog touches views, so it is posted to the UI thread.
     */
    private void onNoFaceDetected() {
        runOnUiThread(this::showNoFaceDialog);
    }

    /**
     * Moves to the UI thread, clears old faces and hands the new list to onFacesDetected. For a
     * single face it skips selection and hides the change-face controls.
     */
    private void onFaceDetectSuccess(List<FaceInfoBean> faceInfoBeans) {
        runOnUiThread(() -> {
            // Detection can finish after the user has left the screen.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            ToastUtil.showToast(getString(R.string.detect_success));
            clearFaces();
            FaceEditState.getInstance().setDetecting(false);
            FaceEditState.getInstance().setSelecting(true);
            if (faceInfoBeans.size() == 1) {
                EditTextureView.selectedFaceIndex = 0;
                FaceEditState.getInstance().setDetecting(false);
                FaceEditState.getInstance().setShowAllFace(false);
                FaceEditState.getInstance().setSelecting(false);
                FaceEditState.getInstance().setMultiFace(false);
                mIvChangeFace.setVisibility(View.GONE);
                rlChangeFace.setVisibility(View.GONE);
                tvHeadline.setVisibility(View.VISIBLE);
                touchView.invalidate();

            }
            onFacesDetected(faceInfoBeans);
        });

    }

    /**
     * Clears the result from the contrast view, shows every face for picking and resets the
     * selected face's rendering.
     */
    public void startChangeFace(AutoBeautyTextureView textureView, GLFaceTouchView touchView) {
        editView.updateImage(null, false, true, false);
        FaceEditState.getInstance().setSelecting(true);
        mTvMultiFace.setVisibility(View.VISIBLE);
        touchView.showAllFaces();
        touchView.invalidate();
        textureView.resetFace(EditTextureView.selectedFaceIndex);
    }

    /**
     * Drops undo and redo history and both face lists, resets the beauty parameters and re-renders
     * on the GL thread.
     */
    public void clearFaces() {
        textureView.undoList.clear();
        textureView.redoList.clear();
        textureView.selfieFaceInfos = new ArrayList<>();
        textureView.faceInfos = null;
        BeautyConfig.reset();
        textureView.runOnGLThread(() -> {
            textureView.requestRender();
        });
    }

    /**
     * Stores faces on the project and the texture view. For several faces it removes the loading
     * views and dims the screen so the user picks one.
     */
    private void onFacesDetected(List<FaceInfoBean> faceInfoBeans) {
        // Must run before setFaces, because initFaces reads project.projectSelfie.faceInfos to
        // pick selfieInfo.
        project.projectSelfie.initMultiFaceList(faceInfoBeans, false);
        setFaces(faceInfoBeans);
        project.faceCount = faceInfoBeans.size();
        if (faceInfoBeans.size() > 1) {
            dismissLoading();
            mTvMultiFace.setVisibility(View.VISIBLE);
            ivMask2.setVisibility(View.VISIBLE);
            ivMask2.setBackgroundColor(0xaa000000);
        }
        detectStartTime = System.currentTimeMillis() - detectStartTime;
        detectStartTime = 0;
    }

    /**
     * The flag lets onBackPressed exit at once without the double-press check.
     */
    private void onBackClick() {
        isBackPressedExit = true;
        onBackPressed();
    }

    /**
     * Cycles the contrast view: mode 1 goes to 2, and modes 2 and 0 go to 1. The outcome is stored
     * for the current enhancement mode so selectEnhanceMode can restore it.
     */
    private void switchContrast() {
        getWindow().getDecorView().requestLayout();
        int contrast = editView.getContrastMode();
        if (contrast == 1) {
            editView.setContrastMode(2);
            btnChangeContrast.setSelected(true);


            // region 对比_提示
            int times = SpUtil.getInt("times_whole_contrast", 0);
            // The first switch into mode 2 shows the whole-contrast guide once.
            if (times == 0) {
                editWholeContrastGuideView.setVisibility(View.VISIBLE);
                SpUtil.putInt("times_whole_contrast", times + 1);
            }
            // endregion

        } else if (contrast == 2) {
            editView.setContrastMode(1);
            mIvOrigin.setVisibility(View.INVISIBLE);
            btnChangeContrast.setSelected(false);
        } else if (contrast == 0) {
            editView.setContrastMode(1);
            mIvOrigin.setVisibility(View.INVISIBLE);
            btnChangeContrast.setSelected(false);
        }
        // Read back after the change so the stored value is the one the view really uses.
        contrast = editView.getContrastMode();
        if (currentMode == 0) {
            naturalContrast = contrast;
        } else if (currentMode == 1) {
            refinedContrast = contrast;
        } else if (currentMode == 2) {
            aiContrast = contrast;
        }
    }

    /**
     * A transparent mask still catches taps through its empty listener, so the screen is blocked
     * without being dimmed.
     */
    private void showLoadingMask() {
        topLoading.setVisibility(View.VISIBLE);
        ivMask2.setVisibility(View.VISIBLE);
        ivMask2.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Debug builds only. Text is appended as given, so callers add their own line breaks.
     */
    private void appendLog(String text) {
        if (!MyApplication.isDebug) {
            return;
        }
        String current = logTv.getText().toString();
        logTv.setText(current + text);
    }

    /**
     * FloatAnimation feeds a 0 to 1 fraction to scaleInEdit, which grows the edit area back to
     * full size.
     */
    private void animateEditIn() {
        FloatAnimation animation = new FloatAnimation(this::scaleInEdit);
        rlEdit.startAnimation(animation);
    }

    /**
     * Same driver with scaleOutEdit, which shrinks the edit area to make room for the panel.
     */
    private void animateEditOut() {
        FloatAnimation animation = new FloatAnimation(this::scaleOutEdit);
        rlEdit.startAnimation(animation);
    }

    /**
     * Charges one credit, closes the progress and interrupt dialogs, blocks all touches and plays
     * the finish animation. The result itself is shown after a delay, by one of two branches.
     */
    private void onEnhanceSuccess(Bitmap bitmap, int mode) {
        // Only successful runs cost a credit.
        consumeCredit();
        getProgressDialog().dismiss();
        getInterruptDialog().dismiss();
        // dispatchTouchEvent swallows every touch while this is true.
        touchBlocked = true;
        enhanceFinishAnimation.playFinish();
        btnSave.setVisibility(View.VISIBLE);
        tvHeadline.setVisibility(View.INVISIBLE);
        // The first model demo (times_using_selfie still 0 or less) shows the result after 2100 ms
        // in contrast mode 2 and unblocks touches, then 640 ms later plays the flash and the
        // one-time guide.
        if (project.isModel && SpUtil.getInt("times_using_selfie", 0) <= 0) {
            ThreadUtils.runOnUiDelayed(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);
                    ImageEngine.getInstance().setResult(bitmap, false);
                    textureView.queueDrawBitmap(bitmap);
                    applyBeautyParams();
                    editView.updateImage(bitmap, false, false, true);
                    touchBlocked = false;
                }
                ThreadUtils.runOnUiDelayed(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        editView.ivFlash.setVisibility(View.VISIBLE);
                        editView.ivFlash.playAnimation();
                        int times = SpUtil.getInt("times_whole_contrast", 0);
                        if (times == 0) {
                            editWholeContrastGuideView.setVisibility(View.VISIBLE);
                            times++;
                            SpUtil.putInt("times_whole_contrast", times);
                        }
                    }
                }, 640L);
            }, 2100L);
            // Setting the counter to 100 makes the demo branch run only once.
            SpUtil.putInt("times_using_selfie", 100);
        } else {
            // Other runs show the result after 1800 ms. This branch does not clear touchBlocked;
            // onMessage(UnlockTouchEvent) does.
            ThreadUtils.runOnUiDelayed(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    // When the view reports mode 0, the current mode's remembered contrast goes
                    // back to 1 and the button is unselected.
                    if (editView.getContrastMode() == 0) {
                        if (currentMode == 0) {
                            naturalContrast = 1;
                        } else if (currentMode == 1) {
                            refinedContrast = 1;
                        } else if (currentMode == 2) {
                            aiContrast = 1;
                        }
                        btnChangeContrast.setSelected(false);
                    }
                    getWindow().getDecorView().requestLayout();
                    ImageEngine.getInstance().setResult(bitmap, false);
                    textureView.queueDrawBitmap(bitmap);
                    editView.updateImage(bitmap, true, true, false);
                    applyBeautyParams();
                    // 2000 ms later the face is rendered and the result cached off the UI thread,
                    // so saving or leaving finds it ready.
                    ThreadUtils.runOnUiDelayed(() -> {
                        if (!isFinishing() && !isDestroyed()) {
                            textureView.queueFaceUpdate(new EditTextureView.FinishListener() {
                                @Override
                                public void onFinish(Bitmap result) {
                                    ThreadUtils.runBackground(() -> cacheResultBitmap(result));
                                }
                            });
                        }
                    }, 2000L);
                }
            }, 1800L);
        }
    }

    /**
     * The text follows the current mode. It is shown at most once per 2500 ms; the Toast is still
     * created when it is suppressed.
     */
    private void showCompletedToast() {
        String toast = getString(R.string.natural_completed);
        if (currentMode == 1) {
            toast = getString(R.string.refined_completed);
        } else if (currentMode == 2) {
            toast = getString(R.string.ai_completed);
        }
        Toast toast1 = Toast.makeText(this, toast, Toast.LENGTH_SHORT);
        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast1.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Leaves the editor. With a result, the current face is rendered and stored first; without
     * one, it waits for isProcessing to clear. Both paths save the project and then finish on the
     * UI thread.
     */
    private void finishActivity() {
        // Panel edits are logged before leaving.
        if (enhancePanel != null && enhancePanel.panelVisible) {
            logParamChanges();
        }
        // exiting makes further back presses a no-op while saving runs.
        exiting = true;
        topLoading.setVisibility(View.VISIBLE);
        if (hasResult()) {
            textureView.queueFaceUpdate(new EditTextureView.FinishListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    ThreadUtils.runBackground(() -> {
                        try {
                            // Several faces share resultBitmap, while a single face keeps one
                            // bitmap per mode. The old bitmap is recycled before the new one
                            // replaces it.
                            if (project.faceCount > 1) {
                                AssetPathUtil.recycle(EditSession.getInstance().resultBitmap);
                                EditSession.getInstance().resultBitmap = bitmap;
                            } else {
                                if (currentMode == 0) {
                                    AssetPathUtil.recycle(EditSession.getInstance().naturalBitmap);
                                    EditSession.getInstance().naturalBitmap = bitmap;
                                } else if (currentMode == 1) {
                                    AssetPathUtil.recycle(EditSession.getInstance().refinedBitmap);
                                    EditSession.getInstance().refinedBitmap = bitmap;
                                } else if (currentMode == 2) {
                                    AssetPathUtil.recycle(EditSession.getInstance().aiBitmap);
                                    EditSession.getInstance().aiBitmap = bitmap;
                                }
                            }
                            saveProject();
                            runOnUiThread(() -> finish());
                        } catch (Exception e) {
                            Log.e("GLAutoBeautyActivity", "onFinish: " + e);
                        }
                    });
                }

            });
        } else {
            // Polls every 30 ms on a background thread while the static isProcessing is true.
            ThreadUtils.runBackground(() -> {
                while (isProcessing) {
                    Log.e("GLAutoBeautyActivity", "finishActivity: " + isProcessing);
                    try {
                        Thread.sleep(30);
                    } catch (Exception ignored) {
                    }
                }
                saveProject();

                // A fresh import asks the home screen to refresh.
                if (!isFromHistory) {
                    AppConfig.refreshHome = true; // 修改项目，主页需要刷新
                    Analytics.onEvent("导入页_人脸增强_编辑页返回", "2.1");
                }
                runOnUiThread(() -> finish());
            });
        }
    }

    /**
     * Compares the ten slider values of the current mode's set with
     * EditSession.getDefaultParam(currentMode). It records one unchanged event, or one changed
     * event plus one event per differing field.
     */
    private void logParamChanges() {
        int type = currentMode;
        SelfieParam param = EditSession.getDefaultParam(type);
        if (currentMode == 0) {
            SelfieParam selfieParam1 = selfieInfo.selfieParam1;
            if (selfieParam1.smoothValue == param.smoothValue
                    && selfieParam1.textureValue == param.textureValue
                    && selfieParam1.evenValue == param.evenValue
                    && selfieParam1.eyeBagValue == param.eyeBagValue
                    && selfieParam1.acneValue == param.acneValue
                    && selfieParam1.nasolabialValue == param.nasolabialValue
                    && selfieParam1.brightenValue == param.brightenValue
                    && selfieParam1.matteValue == param.matteValue
                    && selfieParam1.teethValue == param.teethValue
                    && selfieParam1.highlightValue == param.highlightValue) {
                Analytics.onEvent("人脸增强_自然_参数无变化_保存", "2.5");
            } else {
                Analytics.onEvent("人脸增强_自然_参数变化_保存", "2.5");
                if (selfieParam1.smoothValue != param.smoothValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_磨皮", "2.5");
                }
                if (selfieParam1.textureValue != param.textureValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_皮肤纹理", "2.5");
                }
                if (selfieParam1.evenValue != param.evenValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_匀肤", "2.5");
                }
                if (selfieParam1.eyeBagValue != param.eyeBagValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_去眼袋", "2.5");
                }
                if (selfieParam1.acneValue != param.acneValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_祛痘", "2.5");
                }
                if (selfieParam1.nasolabialValue != param.nasolabialValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_法令纹", "2.5");
                }
                if (selfieParam1.brightenValue != param.brightenValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_眼睛高光", "2.5");
                }
                if (selfieParam1.matteValue != param.matteValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_哑光", "2.5");
                }
                if (selfieParam1.teethValue != param.teethValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_美白牙齿", "2.5");
                }
                if (selfieParam1.highlightValue != param.highlightValue) {
                    Analytics.onEvent("人脸增强_自然_参数变化_保存_高光", "2.5");
                }
            }
        } else if (currentMode == 1) {
            SelfieParam selfieParam2 = selfieInfo.selfieParam2;
            if (selfieParam2.smoothValue == param.smoothValue
                    && selfieParam2.textureValue == param.textureValue
                    && selfieParam2.evenValue == param.evenValue
                    && selfieParam2.eyeBagValue == param.eyeBagValue
                    && selfieParam2.acneValue == param.acneValue
                    && selfieParam2.nasolabialValue == param.nasolabialValue
                    && selfieParam2.brightenValue == param.brightenValue
                    && selfieParam2.matteValue == param.matteValue
                    && selfieParam2.teethValue == param.teethValue
                    && selfieParam2.highlightValue == param.highlightValue) {
                Analytics.onEvent("人脸增强_精修_参数无变化_保存", "2.5");
            } else {
                Analytics.onEvent("人脸增强_精修_参数变化_保存", "2.5");
                if (selfieParam2.smoothValue != param.smoothValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_磨皮", "2.5");
                }
                if (selfieParam2.textureValue != param.textureValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_皮肤纹理", "2.5");
                }
                if (selfieParam2.evenValue != param.evenValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_匀肤", "2.5");
                }
                if (selfieParam2.eyeBagValue != param.eyeBagValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_去眼袋", "2.5");
                }
                if (selfieParam2.acneValue != param.acneValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_祛痘", "2.5");
                }
                if (selfieParam2.nasolabialValue != param.nasolabialValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_法令纹", "2.5");
                }
                if (selfieParam2.brightenValue != param.brightenValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_眼睛高光", "2.5");
                }
                if (selfieParam2.matteValue != param.matteValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_哑光", "2.5");
                }
                if (selfieParam2.teethValue != param.teethValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_美白牙齿", "2.5");
                }
                if (selfieParam2.highlightValue != param.highlightValue) {
                    Analytics.onEvent("人脸增强_精修_参数变化_保存_高光", "2.5");
                }
            }
        } else if (currentMode == 2) {
            // Mode 2 checks set 3 or set 4 depending on the AI-correction switch.
            SelfieParam selfieParam3 = selfieInfo.isAiCorrection ? selfieInfo.selfieParam3 : selfieInfo.selfieParam4;
            if (selfieParam3.smoothValue == param.smoothValue
                    && selfieParam3.textureValue == param.textureValue
                    && selfieParam3.evenValue == param.evenValue
                    && selfieParam3.eyeBagValue == param.eyeBagValue
                    && selfieParam3.acneValue == param.acneValue
                    && selfieParam3.nasolabialValue == param.nasolabialValue
                    && selfieParam3.brightenValue == param.brightenValue
                    && selfieParam3.matteValue == param.matteValue
                    && selfieParam3.teethValue == param.teethValue
                    && selfieParam3.highlightValue == param.highlightValue) {
                Analytics.onEvent("人脸增强_智能_参数无变化_保存", "2.5");
            } else {
                Analytics.onEvent("人脸增强_智能_参数变化_保存", "2.5");
                if (selfieParam3.smoothValue != param.smoothValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_磨皮", "2.5");
                }
                if (selfieParam3.textureValue != param.textureValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_皮肤纹理", "2.5");
                }
                if (selfieParam3.evenValue != param.evenValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_匀肤", "2.5");
                }
                if (selfieParam3.eyeBagValue != param.eyeBagValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_去眼袋", "2.5");
                }
                if (selfieParam3.acneValue != param.acneValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_祛痘", "2.5");
                }
                if (selfieParam3.nasolabialValue != param.nasolabialValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_法令纹", "2.5");
                }
                if (selfieParam3.brightenValue != param.brightenValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_眼睛高光", "2.5");
                }
                if (selfieParam3.matteValue != param.matteValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_哑光", "2.5");
                }
                if (selfieParam3.teethValue != param.teethValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_美白牙齿", "2.5");
                }
                if (selfieParam3.highlightValue != param.highlightValue) {
                    Analytics.onEvent("人脸增强_智能_参数变化_保存_高光", "2.5");
                }
            }
        }
    }

    /**
     * Called from background threads; model projects are never stored. Missing session bitmaps are
     * reloaded from stored paths so modes not shown in this session survive the save, then a cover
     * is written and DataManager stores everything.
     */
    final void saveProject() {
        if (project.isModel) {
            return;
        }
        // A reload needs both a null session bitmap and a non-empty stored path.
        if (EditSession.getInstance().resultBitmap == null && !TextUtils.isEmpty(project.projectSelfie.curResult)) {
            EditSession.getInstance().resultBitmap = BitmapUtil.decodeFile(project.projectSelfie.curResult);
        }
        if (EditSession.getInstance().naturalBitmap == null && !TextUtils.isEmpty(project.projectSelfie.curNatural)) {
            EditSession.getInstance().naturalBitmap = BitmapUtil.decodeFile(project.projectSelfie.curNatural);
        }
        if (EditSession.getInstance().refinedBitmap == null && !TextUtils.isEmpty(project.projectSelfie.curRefined)) {
            EditSession.getInstance().refinedBitmap = BitmapUtil.decodeFile(project.projectSelfie.curRefined);
        }
        if (EditSession.getInstance().aiBitmap == null && !TextUtils.isEmpty(project.projectSelfie.curAiResult)) {
            EditSession.getInstance().aiBitmap = BitmapUtil.decodeFile(project.projectSelfie.curAiResult);
        }
        Bitmap result = null;
        // Several faces use the combined result; a single face uses the current mode's bitmap.
        if (project.faceCount > 1) {
            result = EditSession.getInstance().resultBitmap;
        } else {
            if (currentMode == 0) {
                result = EditSession.getInstance().naturalBitmap;
            } else if (currentMode == 1) {
                result = EditSession.getInstance().refinedBitmap;
            } else if (currentMode == 2) {
                result = EditSession.getInstance().aiBitmap;
            }
        }
        if (result != null) {
            // For a single face, resultBitmap becomes a mutable copy of the current mode's result,
            // so it follows the mode last saved.
            if (project.faceCount == 1) {
                AssetPathUtil.recycle(EditSession.getInstance().resultBitmap);
                EditSession.getInstance().resultBitmap = result.copy(result.getConfig(), true);
            }
            // The cover is 300 px wide and keeps the aspect ratio: a 1200 x 1600 result gives a
            // height of 1600 * 300 / 1200 = 400 px.
            Bitmap cover = BitmapUtil.scale(result, 300, (int) ((float) (result.getHeight() * 300) / result.getWidth()), false);
            if (cover != null) {
                String path = MediaUtil.projectsDir + File.separator + project.id;
                // Stored in the project's folder named by its id; the extension is .jpg only for
                // "jpeg" and .png otherwise.
                String coverPath = "jpeg".equals(project.saveMimeType) ? path + File.separator + "selfie_cover.jpg" : path + File.separator + "selfie_cover.png";
                // coverPath changes only when the file was written.
                if (BitmapUtil.saveBitmap(cover, coverPath, 100, project.saveMimeType)) {
                    project.coverPath = coverPath;
                }
            }
        }

        DataManager.getInstance().saveSelfie(project, SelfieEnhancer.getInstance().getOrigin(), EditSession.getInstance().naturalBitmap,
                EditSession.getInstance().refinedBitmap, EditSession.getInstance().aiBitmap, EditSession.getInstance().resultBitmap);
        // Records the current mode and updates the stored project.
        updateProject();
    }

    // Keeps the rendered result of the current mode in the cache.
    private void cacheResultBitmap(Bitmap bitmap) {
        // With several faces the combined result is replaced whatever the mode. The old bitmap is
        // recycled first, so nothing may still be using it.
        if (project.faceCount > 1) {
            AssetPathUtil.recycle(EditSession.getInstance().resultBitmap);
            EditSession.getInstance().resultBitmap = bitmap;
        } else if (currentMode == 0) {
            AssetPathUtil.recycle(EditSession.getInstance().naturalBitmap);
            EditSession.getInstance().naturalBitmap = bitmap;
        } else if (currentMode == 1) {
            AssetPathUtil.recycle(EditSession.getInstance().refinedBitmap);
            EditSession.getInstance().refinedBitmap = bitmap;
        } else if (currentMode == 2) {
            AssetPathUtil.recycle(EditSession.getInstance().aiBitmap);
            EditSession.getInstance().aiBitmap = bitmap;
        }
    }

    /**
     * True once the panel has changed any value, or when the current mode's result is visible;
     * finishActivity and the preview button then render the face before storing it.
     */
    final boolean hasResult() {
        Log.e("GLAutoBeautyActivity", "hasResult: " + hasResultReady);
        if (hasResultReady) {
            return true;
        }
        if (currentMode == 0 && selfieInfo.isNaturalVisible) {
            return true;
        } else if (currentMode == 1 && selfieInfo.isRefinedVisible) {
            return true;
        } else if (currentMode == 2 && selfieInfo.isAiVisible) {
            return true;
        }
        return false;
    }

    /**
     * Shown while saving; onResume dismisses it if it is still up when the user returns.
     */
    final LoadingDialog5 getSaveLoadingDialog() {
        if (saveLoadingDialog == null) {
            saveLoadingDialog = new LoadingDialog5(this);
        }
        return saveLoadingDialog;
    }

    /**
     * The isFrom extra tags where the purchase page was opened; the page slides in from the right.
     */
    private void openPurchase(String isFromInput) {
        Intent intent0 = new Intent(this, PurchaseActivity.class);
        intent0.putExtra("isFrom", isFromInput);
        startActivity(intent0);
        overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
    }

    /**
     * Rating prompt that startEnhance shows before a run. Both actions are ignored once
     * rateEnabled is false, which onRate sets.
     */
    private MotivationRateDialog getRatingDialog() {
        if (ratingDialog == null) {
            ratingDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {
                @Override
                public void onLater() {
                    if (!ratingDialog.rateEnabled) {
                        return;
                    }
                    Analytics.onEvent("激励性评星_关闭", "1.4");
                    if (!isFinishing() && !isDestroyed()) {
                        // Declining counts as a non-subscribed attempt and starts the run at once.
                        LogUtil.d("GLAutoBeautyActivity", "onFinish: 放弃获得7天vip 开始增强");
                        SpUtil.putInt("enhance_times_without_subscribe",
                                SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                        startEnhance();
                    }
                }

                @Override
                public void onRate() {
                    if (!ratingDialog.rateEnabled) {
                        return;
                    }
                    ratingDialog.rateEnabled = false;
                    Analytics.onEvent("激励性评星_五星好评", "1.4");
                    // Marks the prompt as rated and opens the store. When the user comes back with
                    // the dialog still showing, onResume grants the free trial and starts the run.
                    RatingPrompter.Holder.instance.markAsRated();
                    try {
                        // openMarket throws only if its fallback launch also fails; the exception
                        // is printed and the dialog stays.
                        openMarket(getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return ratingDialog;
    }

    /**
     * Routes taps on the bound buttons.
     */
    @OnClick({R.id.rl_customize, R.id.rl_en_mode, R.id.rl_ch_mode, R.id.rl_ai_mode, R.id.tv_start, R.id.rl_enhanced,
            R.id.iv_pro, R.id.iv_change_contrast, R.id.iv_back, R.id.iv_save})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.iv_save:
                saveResult();
                break;
            case R.id.iv_change_contrast:
                switchContrast();
                Analytics.onEvent("编辑页_人脸增强_切换对比方式", "2.1");
                break;
            case R.id.iv_pro:
                onProClick();
                break;
            case R.id.tv_start:
                startEnhance();
                break;
            case R.id.rl_en_mode:
                // Tapping the mode already selected does nothing.
                if (currentMode == 0) {
                    return;
                }
                selectEnhanceMode(0, true);
                break;
            case R.id.rl_ch_mode:
                if (currentMode == 1) {
                    return;
                }
                selectEnhanceMode(1, true);
                break;
            case R.id.rl_ai_mode:
                if (currentMode == 2) {
                    return;
                }
                selectEnhanceMode(2, true);
                break;
            case R.id.rl_customize:
                // The customize tip is shown once, tracked by show_custom_tip.
                if (!SpUtil.getBoolean("show_custom_tip", false)) {
                    createCustomTipDialog(0, 3).show();
                    SpUtil.putBoolean("show_custom_tip", true);
                }
                // Opens the panel bound to the current mode's values, records the event and
                // shrinks the edit area.
                getActionPanel(currentMode).showPanel();
                getWindow().getDecorView().requestLayout();
                logCustomize();
                animateEditOut();
                break;
            case R.id.rl_enhanced:
                // The model badge only reports that the mode is done.
                showCompletedToast();
                break;
            default:
                break;
        }
    }

    /**
     * Records opening the panel, split by the current mode.
     */
    private void logCustomize() {
        if (currentMode == 0) {
            Analytics.onEvent("人脸增强_自然_自定义", "2.5");
        } else if (currentMode == 1) {
            Analytics.onEvent("人脸增强_精修_自定义", "2.5");
        } else if (currentMode == 2) {
            Analytics.onEvent("人脸增强_智能_自定义", "2.5");
        }
    }

    /**
     * Records the panel's question action, split by the current mode.
     */
    private void logCustomizeQuestion() {
        if (currentMode == 0) {
            Analytics.onEvent("人脸增强_自然_自定义_问号", "2.5");
        } else if (currentMode == 1) {
            Analytics.onEvent("人脸增强_精修_自定义_问号", "2.5");
        } else if (currentMode == 2) {
            Analytics.onEvent("人脸增强_智能_自定义_问号", "2.5");
        }
    }

    /**
     * Item 0 is ignored; items 1 to 10 each record one parameter tap for the current mode, and
     * other values record nothing.
     */
    private void logCustomizeItem(int item) {
        if (item == 0) {
            return;
        }
        if (currentMode == 0) {
            switch (item) {
                case 1:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_磨皮", "2.5");
                    break;
                case 2:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_祛痘", "2.5");
                    break;
                case 3:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_匀肤", "2.5");
                    break;
                case 4:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_皮肤纹理", "2.5");
                    break;
                case 5:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_去眼袋", "2.5");
                    break;
                case 6:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_法令纹", "2.5");
                    break;
                case 7:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_美白牙齿", "2.5");
                    break;
                case 8:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_眼睛高光", "2.5");
                    break;
                case 9:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_哑光", "2.5");
                    break;
                case 10:
                    Analytics.onEvent("人脸增强_自然_自定义_点击_高光", "2.5");
                    break;
                default:
                    break;
            }
        } else if (currentMode == 1) {
            switch (item) {
                case 1:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_磨皮", "2.5");
                    break;
                case 2:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_祛痘", "2.5");
                    break;
                case 3:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_匀肤", "2.5");
                    break;
                case 4:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_皮肤纹理", "2.5");
                    break;
                case 5:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_去眼袋", "2.5");
                    break;
                case 6:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_法令纹", "2.5");
                    break;
                case 7:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_美白牙齿", "2.5");
                    break;
                case 8:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_眼睛高光", "2.5");
                    break;
                case 9:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_哑光", "2.5");
                    break;
                case 10:
                    Analytics.onEvent("人脸增强_精修_自定义_点击_高光", "2.5");
                    break;
                default:
                    break;
            }
        } else if (currentMode == 2) {
            switch (item) {
                case 1:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_磨皮", "2.5");
                    break;
                case 2:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_祛痘", "2.5");
                    break;
                case 3:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_匀肤", "2.5");
                    break;
                case 4:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_皮肤纹理", "2.5");
                    break;
                case 5:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_去眼袋", "2.5");
                    break;
                case 6:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_法令纹", "2.5");
                    break;
                case 7:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_美白牙齿", "2.5");
                    break;
                case 8:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_眼睛高光", "2.5");
                    break;
                case 9:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_哑光", "2.5");
                    break;
                case 10:
                    Analytics.onEvent("人脸增强_智能_自定义_点击_高光", "2.5");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only mode 2 needs the downloaded model pack, and debug builds skip the check. Without the
     * pack it returns false: offline it shows a failure toast, online it starts the download and
     * shows the download dialog, so the user must start again once it is done.
     */
    private boolean checkModelReady() {
        if (!MyApplication.isDebug) {
            if (currentMode == 2 && !AssetPackUtil.isDownloaded("asset_pack_enhance_model_param")) {
                if (MyApplication.isDebug) {
                    return true;
                }

                if (!NetworkUtil.isConnected()) {
                    String networkErrorTip = getString(R.string.download_failed);
                    TipToast.instance.show(networkErrorTip);
                } else {
                    AssetPackUtil.download("asset_pack_enhance_model_param");
                    getProDialog().show();
                }

                return false;
            }
        }
        return true;
    }

    /**
     * Free credits and purchased credits are summed, so 0 free and 1 purchased still counts as
     * having credit.
     */
    private boolean hasCredit() {
        return SpUtil.getInt("eh_times", 0) + SpUtil.getInt("purchased_credit", 0) > 0;
    }

    /**
     * On the third failed interstitial in the credit flow a free credit is granted anyway and the
     * count restarts; the first two failures only show a toast. showInterstitialAd increments the
     * count before calling here.
     */
    private void onAdFailed() {
        if (adFailCount >= 3) {
            adFailCount = 0;

            addCredit(false);
            // The toast appears only if a credit now exists; addCredit adds nothing for VIP users.
            if (hasCredit()) {
                Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
            }
        } else {
            String errorTip = getString(R.string.load_ad_fail2);
            TipToast.instance.show(errorTip);
        }
    }

    /**
     * Clears adUnlocked first, so the next reward must set it again. VIP users get nothing. Every
     * call here passes false, so the free counter eh_times is the one that grows.
     */
    private void addCredit(boolean fromInputSmall) {
        adUnlocked = false;
        if (PurchaseManager.isVip()) {
            return;
        }
        if (fromInputSmall) {
            SpUtil.putInt("purchased_credit", SpUtil.getInt("purchased_credit", 0) + 1);
        } else {
            SpUtil.putInt("eh_times", SpUtil.getInt("eh_times", 0) + 1);
        }
    }

    /**
     * Free and model projects and VIP users pay nothing. Otherwise one credit is taken, free
     * credits before purchased ones, and neither counter drops below 0: eh_times 2 and purchased 1
     * become 1 and 1, while eh_times 0 and purchased 1 become 0 and 0.
     */
    private void consumeCredit() {
        if (project.isModel || project.isFree) {
            return;
        }
        if (PurchaseManager.isVip()) {
            return;
        }
        // remove only one each time
        int ehTimes = SpUtil.getInt("eh_times", 0);
        if (ehTimes > 0) {
            ehTimes = ehTimes - 1;
            SpUtil.putInt("eh_times", ehTimes);
        } else {
            int purchased = SpUtil.getInt("purchased_credit", 0);
            if (purchased > 0) {
                purchased = purchased - 1;
                SpUtil.putInt("purchased_credit", purchased);
            }
        }
    }

    /**
     * Mode captured when a run really starts in doEnhance; onFinish uses it to know which mode's
     * flags and result to update. It is -1 until the first run.
     */
    private int enhancingMode = -1;
    /**
     * 0, 1 or 2; restored from the project for history launches and stored back by updateProject.
     */
    int currentMode = 0;

    /**
     * These three values come from the intent and are only logged.
     */
    private int faceMaxSize = 0;
    private int albumImageW;
    private int albumImageH;

    /**
     * Connects SelfieEnhancer to this screen. Its callbacks report logs, progress, cancellation,
     * readiness and finished runs; the ones that touch views post to the UI thread and return
     * early when the activity is going away.
     */
    private void initEnhancer() {
        SelfieEnhancer.getInstance().init(project, isFromHistory, new SelfieEnhancer.Callback() {
            @Override
            public void onLog(String txt) {
                if (!MyApplication.isDebug) {
                    return;
                }
                runOnUiThread(() -> appendLog(txt));
            }

            @Override
            public void onProgress(float progress) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                getProgressDialog().setProgress(progress);
            }

            @Override
            public void onFinish(boolean ok) {
                // Failed runs are dropped without any message here.
                if (!ok) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The first completion of a mode marks it as run; visibility follows canEnhance,
                // so a run interrupted through the dialog stays hidden.
                if (enhancingMode == 0) {
                    if (!selfieInfo.isNaturalVisible) {
                        selfieInfo.isNaturalOver = true;
                        selfieInfo.isNaturalVisible = canEnhance;
                    }
                } else if (enhancingMode == 1) {
                    if (!selfieInfo.isRefinedVisible) {
                        selfieInfo.isRefinedOver = true;
                        selfieInfo.isRefinedVisible = canEnhance;
                    }
                } else if (enhancingMode == 2) {
                    if (!selfieInfo.isAiVisible) {
                        selfieInfo.isAiOver = true;
                        selfieInfo.isAiVisible = canEnhance;
                    }
                }
                // Face bounds become fractions of the origin size: a face at left 200 with width
                // 400 in a 1000 px wide origin gives left 0.2 and width 0.4.
                FaceInfoBean face = currentFace;
                RectF bound = face.getMaxRectF();
                int w = ImageEngine.getInstance().getOrigin().getWidth();
                int h = ImageEngine.getInstance().getOrigin().getHeight();
                FaceCropUtil.CropRect rectParam = new FaceCropUtil.CropRect(
                        bound.left / w,
                        bound.top / h,
                        bound.width() / w, bound.height() / h);
                Bitmap result = null;
                // Model projects use copies of the ready-made demo results of the mode that ran.
                if (project.isModel) {
                    if (enhancingMode == 0) {
                        result = SelfieEnhancer.getInstance().getModelNatural().copy(SelfieEnhancer.getInstance().getModelNatural().getConfig(), true);
                    } else if (enhancingMode == 1) {
                        result = SelfieEnhancer.getInstance().getModelRefined().copy(SelfieEnhancer.getInstance().getModelRefined().getConfig(), true);
                    } else if (enhancingMode == 2) {
                        result = SelfieEnhancer.getInstance().getModelAi().copy(SelfieEnhancer.getInstance().getModelAi().getConfig(), true);
                    }
                } else if (enhancingMode == 0) {
                    // A single face in mode 0 uses a copy of the enhancer's origin directly.
                    if (project.faceCount == 1) {
                        result = SelfieEnhancer.getInstance().getOrigin().copy(SelfieEnhancer.getInstance().getOrigin().getConfig(), true);
                    } else {
                        Bitmap origin = ImageEngine.getInstance().getCurrent();
                        if (project.faceCount == 1) {
                            origin = SelfieEnhancer.getInstance().getOrigin();
                        }
                        Bitmap compress = AssetPathUtil.scale(origin, ImageEngine.getInstance().targetWidth);

                        Bitmap faceEnhance = BitmapUtil.crop(SelfieEnhancer.getInstance().getOrigin(), rectParam, false);
                        result = SelfieEnhancer.getInstance().compose(currentMode, selfieInfo, compress, faceEnhance);
                        // scale can hand back the same instance it was given. It is
                        // recycled only when it is a new bitmap, so the shared current image
                        // survives.
                        if (compress != origin) {
                            AssetPathUtil.recycle(compress);
                        }
                        // The crop is only needed for compose.
                        AssetPathUtil.recycle(faceEnhance);
                    }
                } else if (enhancingMode == 1) {
                    Bitmap origin = ImageEngine.getInstance().getCurrent();
                    if (project.faceCount == 1) {
                        origin = SelfieEnhancer.getInstance().getOrigin();
                    }
                    Bitmap compress = AssetPathUtil.scale(origin, ImageEngine.getInstance().targetWidth);
                    Bitmap faceEnhance = BitmapUtil.decodeFile(selfieInfo.refinedResult);
                    result = SelfieEnhancer.getInstance().compose(currentMode, selfieInfo, compress, faceEnhance);
                    if (compress != origin) {
                        AssetPathUtil.recycle(compress);
                    }
                    AssetPathUtil.recycle(faceEnhance);
                } else if (enhancingMode == 2) {
                    Bitmap origin = ImageEngine.getInstance().getCurrent();
                    if (project.faceCount == 1) {
                        origin = SelfieEnhancer.getInstance().getOrigin();
                    }
                    Bitmap compress = AssetPathUtil.scale(origin, ImageEngine.getInstance().targetWidth);
                    Bitmap faceEnhance = BitmapUtil.decodeFile(selfieInfo.aiResult);
                    result = SelfieEnhancer.getInstance().compose(currentMode, selfieInfo, compress, faceEnhance);
                    if (compress != origin) {
                        AssetPathUtil.recycle(compress);
                    }
                    AssetPathUtil.recycle(faceEnhance);
                }
                Bitmap finalResult = result;
                runOnUiThread(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    // The interrupt dialog cleared canEnhance, so this result is discarded.
                    if (!canEnhance) {
                        return;
                    }
                    // The mode that ran becomes visible and its result is shown.
                    if (enhancingMode == 0) {
                        selfieInfo.isNaturalVisible = true;
                        onEnhanceSuccess(finalResult, 0);
                    } else if (enhancingMode == 1) {
                        selfieInfo.isRefinedVisible = true;
                        onEnhanceSuccess(finalResult, 1);
                    } else if (enhancingMode == 2) {
                        selfieInfo.isAiVisible = true;
                        onEnhanceSuccess(finalResult, 2);
                    }

                    btnChangeContrast.setVisibility(View.VISIBLE);
                    btnPreview.setVisibility(View.VISIBLE);
                    // Start and customize buttons follow the state of the mode that ran.
                    boolean showTap = selfieInfo.isNaturalVisible;
                    if (enhancingMode == 1) {
                        showTap = selfieInfo.isRefinedVisible;
                    } else if (enhancingMode == 2) {
                        showTap = selfieInfo.isAiVisible;
                    }
                    updateEnhanceButtons(showTap);
                });
            }

            @Override
            public void onCancel() {
                // Hides the top loading that the interrupt dialog showed.
                ToastUtil.showToast(getString(R.string.task_cancel_tip));
                runOnUiThread(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    topLoading.setVisibility(View.INVISIBLE);
                });
            }

            @Override
            public void onInit(boolean ok, boolean forceUpdate, boolean shouldDownload) {
                runOnUiThread(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    // If the enhancer cannot open the image, the editor closes with an error
                    // toast.
                    if (!ok) {
                        String openFailTip = getString(R.string.error);
                        TipToast.instance.show(openFailTip);
                        finish();
                        return;
                    }
                    // The edit area's size is captured here, after layout, for the shrink
                    // animation.
                    editWidth = rlEdit.getWidth();
                    editHeight = rlEdit.getHeight();

                    float maxW = editWidth * 1f;
                    int maxH = editHeight - DensityUtils.dp2px(60);
                    // editScaleX keeps the aspect ratio when the height loses 60 dp. For a 1080 x
                    // 1500 px area with 60 dp as 180 px, maxH is 1320 and 1080 / 1500 * 1320 =
                    // 950.4 truncates to 950, so scale X is 950 / 1080, about 0.88, and scale Y is
                    // 1320 / 1500 = 0.88.
                    editScaleX = (float) (int) (maxW / editHeight * maxH) / editWidth;
                    editScaleY = (int) maxH / (float) editHeight;
                    textureView.resetZoom();
                    // Touches blocked earlier are allowed again.
                    touchBlocked = false;
                    editView.setOriginBm(SelfieEnhancer.getInstance().getOrigin());
                    // Without a minimum from the intent, exports use the origin's width.
                    if (project.projectSelfie.saveImageMinWidth <= 0) {
                        project.projectSelfie.saveImageMinWidth = SelfieEnhancer.getInstance().getOrigin().getWidth();
                    }
                    // Press-and-hold comparison is wired only once the origin exists.
                    initOriginTouch();
                    resetContrastView();
                    // Debug builds log image size, format, face count and largest face side.
                    if (MyApplication.isDebug) {
                        appendLog("原图尺寸：" + albumImageW + "X" + albumImageH);
                        appendLog("\n原图类型：" + project.saveMimeType);
                        appendLog("\n导入尺寸:" + SelfieEnhancer.getInstance().getOrigin().getWidth() + "X" + SelfieEnhancer.getInstance().getOrigin().getHeight());
                        appendLog("\n人脸数：" + project.faceCount);
                        appendLog("\n最大人脸边长:" + faceMaxSize);
                    }

                });
            }
        });
    }

    /**
     * Wires the guide button, the contrast view callbacks (all empty) and the preview button.
     */
    private void initListeners() {
        ivQueryModel.setOnClickListener(v -> {
            // Fast repeated taps are ignored.
            if (ClickUtil.isFastClick()) {
                return;
            }
            Analytics.onEvent("编辑页_人脸增强_问号", "2.1");
            Analytics.onEvent("新引导方式_人脸增强_点击问号进入", "2.5");
            showGuideView(currentMode);
        });
        editView.setCallback(new GlSFContrastView.Callback2() {
            @Override
            public void onTouchStart() {
            }

            @Override
            public void onTouchEnd() {
            }

            @Override
            public void onSplitChanged(boolean changed) {
            }

            @Override
            public void onWholeChanged(boolean changed) {
            }
        });
        btnPreview.setOnClickListener(v -> {
            if (ClickUtil.isFastClick()) {
                return;
            }
            // Panel edits are logged before the preview.
            if (enhancePanel != null && enhancePanel.panelVisible) {
                logParamChanges();
            }
            // Preview renders the current face and caches it per mode, keeping the top loading up
            // until that is done; without a result the tap does nothing.
            if (hasResult()) {
                topLoading.setVisibility(View.VISIBLE);
                textureView.queueFaceUpdate(new EditTextureView.FinishListener() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        ThreadUtils.runBackground(() -> {
                            cacheResultBitmap(bitmap);
                            ThreadUtils.runOnUi(() -> topLoading.setVisibility(View.GONE));
                        });
                    }
                });
            }
        });
    }

    /**
     * When true, dispatchTouchEvent swallows all touches. Set in onEnhanceSuccess; cleared in
     * onInit, after the demo delay and by UnlockTouchEvent.
     */
    boolean touchBlocked = false;

    /**
     * Press-and-hold comparison on the origin button.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initOriginTouch() {
        mIvOrigin.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // Press shows the unedited image; release or cancel restores the effect, so an
                // interrupted gesture does not leave the original on screen.
                case MotionEvent.ACTION_DOWN:
                    Analytics.onEvent("编辑页_人脸增强_长按对比", "2.1");
                    showOrigin();
                    editView.setIsTouchingFullScreenButton(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hideOrigin();
                    editView.setIsTouchingFullScreenButton(false);
                    break;
            }
            // Consuming the down event is what lets the later up or cancel event reach this
            // listener.
            return true;
        });
    }

    /**
     * Opens the package's store page through the market scheme. If no app handles it, the same
     * page is opened on the web instead; an exception from that second launch reaches the caller.
     */
    public void openMarket(String packageName) throws Exception {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // if there is no google market on device
            Uri uri_2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent_2 = new Intent(Intent.ACTION_VIEW, uri_2);
            intent_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent_2);
        }
    }


    /**
     * Order matters: views are bound before initData, EventBus registers before the early finish
     * so onDestroy can unregister, and the face view is set up before the enhancer and listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("===bbb", "oncreate...");
        setContentView(R.layout.activity_edit_selfie);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        // A history entry with no project id, or whose project is gone, builds no screen.
        if (project == null) {
            finish();
            return;
        }
        logEnterEdit();
        initViews();
        // A face list left by an earlier editor with several faces is cleared; a single-face list
        // is kept.
        if (FaceEditState.getInstance().getFaces() != null && FaceEditState.getInstance().getFaces().size() > 1) {
            FaceEditState.getInstance().setFaces(null);
        }
        initFaceView();

        initEnhancer();
        initListeners();
    }

    /**
     * Switches editing to another face: history, landmarks and per-face state follow the selected
     * index, then after 500 ms the other faces are redrawn and the mode is reapplied. Exceptions
     * are caught and ignored.
     */
    public void selectFace(FaceInfoBean faceInfo, AutoBeautyTextureView textureView, GLFaceTouchView touchView) {
        try {
            // Undo and redo history follow the selected face.
            textureView.setHistoryList(EditTextureView.selectedFaceIndex);
            // The touch view gets a copy of the landmark array, so the scaling below does not
            // change what it holds.
            touchView.setFaceInfos(faceInfo.getFaceInfos().clone());
            FaceEditState.getInstance().setSelecting(false);
            touchView.invalidate();
            currentFace = faceInfo;
            // An index past the texture view's face list falls back to the first face.
            if (EditTextureView.selectedFaceIndex >= textureView.faceInfos.size()) {
                EditTextureView.selectedFaceIndex = 0;
            }
            selfieInfo = project.projectSelfie.faceInfos.get(EditTextureView.selectedFaceIndex);
            // First use of this face on the texture side: landmarks are divided by current width
            // over detect width. With a 2000 px current image and a 1000 px detect image the scale
            // is 2 and every coordinate is halved; the array is changed in place.
            if (textureView.faceInfos.get(EditTextureView.selectedFaceIndex).getFaceInfos() == null) {
                float scale = (float) ImageEngine.getInstance().getCurrent().getWidth() / ImageEngine.getInstance().getDetectBitmap().getWidth();
                for (int i = 0; i < faceInfo.getFaceInfos().length; i++) {
                    faceInfo.getFaceInfos()[i] /= scale;
                }
                textureView.faceInfos.get(EditTextureView.selectedFaceIndex).setFaceInfos(faceInfo.getFaceInfos());
            }
            if (textureView instanceof AutoBeautyTextureView) {
                // After 500 ms the GL thread redraws the faces that are not selected; only then,
                // back on the UI thread, the current mode is reapplied and the loading removed.
                touchView.postDelayed(() -> {
                    textureView.runOnGLThread(() -> {
                        if (textureView.renderer == null) {
                            return;
                        }
                        ((AutoBeautyTextureView) textureView).redrawUnselectedFaces(() -> {
                            runOnUiThread(() -> {
                                selectEnhanceMode(currentMode, true);
                                dismissLoading();
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                // 选择人脸引导
                                if (SpUtil.getBoolean("SP_CHANGE_FACE_GUIDE", true)) {
                                    // The flag is cleared before the notice is added, so the
                                    // change-face guide appears only once.
                                    SpUtil.putBoolean("SP_CHANGE_FACE_GUIDE", false);
                                    textureView.post(() -> {
                                        ChangeFaceNoticeView noticeView = new ChangeFaceNoticeView(this);
                                        noticeView.setCallback(() -> {
                                            onChangeFaceGuideEnd();
                                        });
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                        rlMain.addView(noticeView, params);
                                    });
                                }
                            });
                        });
                    });
                }, 500);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Before faces are ready updates are ignored; afterwards the time since processStartTime is
     * logged and the loading views go away.
     */
    @Override
    public void onUpdate() {
        if (!isFaceReady) {
            return;
        }
        LogUtil.d("===vvv", "总耗时：" + (System.currentTimeMillis() - processStartTime));
        hideLoading();
    }

    /**
     * Hides the single-face selection mask that initFaces showed.
     */
    public void hideSelectMask() {
        if (ivMask3 != null) {
            ivMask3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the loading, switches faces and, when the face list has an entry for the index,
     * restores whether beauty was on for that face.
     */
    public void onFaceSelected(FaceInfoBean faceInfo) {
        showTopLoading(true);
        selectFace(faceInfo, textureView, touchView);
        if (textureView.selfieFaceInfos.size() > EditTextureView.selectedFaceIndex) {
            isAutoBeautyOn = textureView.selfieFaceInfos.get(EditTextureView.selectedFaceIndex).isBeautyVisible;
        }
    }

    /**
     * A single face that already has landmarks shows the loading before initFaces.
     */
    public void setFaces(List<FaceInfoBean> faces) {
        if (faces.size() == 1 && faces.get(0).getFaceInfos() != null) {
            showTopLoading(true);
        }
        initFaces(faces, textureView, touchView);
    }

    /**
     * Refreshes state that may have changed while away: purchase status, rendering and the rating
     * flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateProButton();
        if (textureView != null) {
            textureView.requestRender();
        }
        // Rated while the prompt was showing: start the free-trial clock, close the prompt,
        // refresh the pro button and start the run.
        if (getRatingDialog().isShowing() && RatingPrompter.Holder.instance.rated) {
            SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
            getRatingDialog().dismiss();
            updateProButton();
            String tipFreeTrial = getString(R.string.free_trial);
            TipToast.instance.show(tipFreeTrial);
            startEnhance();
        }
        // Coming back from the share screen leaves the save dialog up; it is closed here.
        if (getSaveLoadingDialog().isShowing()) {
            getSaveLoadingDialog().dismiss();
        }
    }

    /**
     * While touchBlocked is set, every touch is consumed here and no view sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each focus gain refreshes the contrast view. The first one also runs initImage unless the
     * guide flow defers it; initImage guards itself with isInitialized.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (editView != null) {
                editView.refresh();
            }
        }
        if (hasFocus && !isFromGuide) {
            initImage();
        }
    }

    /**
     * Runs once. It fits the origin and detect bitmaps to the touch view's size, so it needs a
     * laid-out view. History launches reuse stored faces; fresh imports run detection.
     */
    private void initImage() {
        if (isInitialized) {
            return;
        }
        ImageEngine.getInstance().setOrigin(AssetPathUtil.fitBitmap(ImageEngine.getInstance().getOrigin(),
                touchView.getWidth(), touchView.getHeight()));
        ImageEngine.getInstance().setDetectBitmap(AssetPathUtil.fitBitmap(ImageEngine.getInstance().getDetectBitmap(),
                touchView.getWidth(), touchView.getHeight()));
        if (textureView != null) {
            textureView.updateSize();
            textureView.queueRefresh();
        }
        isInitialized = true;
        // History: if faces are still not ready after 3000 ms, they are marked ready and the mode
        // is applied anyway.
        if (isFromHistory) {
            topLoading.setVisibility(View.VISIBLE);
            loadHistoryFaces();
            ThreadUtils.runOnUiDelayed(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (isFaceReady) {
                    return;
                }
                isFaceReady = true;
                selectEnhanceMode(currentMode, false);
            }, 3000L);
        } else {
            // Fresh import: faces count as ready, and the face loading stays up until detection
            // returns.
            isFaceReady = true;
            faceLoading.setVisibility(View.VISIBLE);
            topLoading.setVisibility(View.GONE);
            detectFaces();
        }
    }

    /**
     * A single face is selected directly. The selection mask appears only for fresh imports. Mode
     * results are applied now only if faces are ready, otherwise later by onUpdate or the
     * history fallback. Several faces wait for the user to pick one.
     */
    public void initFaces(List<FaceInfoBean> faces, AutoBeautyTextureView textureView, GLFaceTouchView touchView) {
        // The texture view shares the project's per-face list, so flags set there, such as
        // isBeautyVisible, land in the project's own list.
        textureView.faceInfos = faces;
        textureView.selfieFaceInfos = project.projectSelfie.faceInfos;
        touchView.setFaces(faces, isFromHistory, !isFromGuide, false);
        if (faces.size() == 1) {
            if (!isFromHistory) {
                ivMask3.setVisibility(View.VISIBLE);
            }
            currentFace = faces.get(0);
            selfieInfo = project.projectSelfie.faceInfos.get(0);
            if (isFaceReady) {
                selectEnhanceMode(currentMode, false);
                dismissLoading();
            }
            // After 1000 ms the GL thread redraws the other faces; the finish callback does
            // nothing.
            touchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textureView.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            if (textureView.renderer == null) {
                                return;
                            }
                            ((AutoBeautyTextureView) textureView).redrawUnselectedFaces(new EditTextureView.BitmapListener() {
                                @Override
                                public void onFinish() {
                                }
                            });
                        }
                    });
                }
            }, 1000);
        } else {
            // Several faces: faces count as ready and the mode view is applied with whatever
            // selfieInfo holds at this point.
            isFaceReady = true;
            selectEnhanceMode(currentMode, false);
        }
    }

    /**
     * Records the tap by A/B variant, then opens the purchase page tagged with this screen.
     */
    private void onProClick() {
        int ab = AppConfig.proButtonAbType;
        if (ab == 0) {
            Analytics.onEvent("内购按钮_A版_点击", "2.4");
        } else if (ab == 1) {
            Analytics.onEvent("内购按钮_B版_点击", "2.4");
        }

        Analytics.onEvent("内购页_人脸增强页_PRO_点击", "2.1");

        Intent intent = new Intent(this, PurchaseActivity.class);
        intent.putExtra("isFrom", "GLAutoBeautyActivity");
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
    }

    /**
     * Turns the effect off and re-renders, so the texture view shows the image without beauty;
     * hideOrigin reverses it.
     */
    public void showOrigin() {
        textureView.showEffect = false;
        textureView.requestRender();
    }

    /**
     * Back is ignored while exiting. The on-screen back button exits at once; system back needs
     * two presses within 2000 ms, so presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
     * only show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (exiting) {
            return;
        }
        if (isBackPressedExit) {
            isBackPressedExit = false;
            finishActivity();
            return;
        }

        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime <= 2000) {
            lastBackPressTime = curTime;
            finishActivity();
            return;
        }
        lastBackPressTime = curTime;
        Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
    }

    /**
     * Time of the last back press, used by the double-press check.
     */
    private long lastBackPressTime;
    private boolean isBackPressedExit;
    private boolean exiting;

    /**
     * Set when a mode is selected and read by the timing logs.
     */
    private long processStartTime;

    /**
     * Removes the top loading on the UI thread; ivMask2 stays while the user is picking a face.
     */
    private void hideLoading() {
        ThreadUtils.runOnUi(() -> {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            topLoading.setVisibility(View.GONE);
            if (!FaceEditState.getInstance().isSelecting()) {
                ivMask2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * True shows and false hides the top loading. The state is checked before posting and again on
     * the UI thread, since the activity can end in between.
     */
    public void showTopLoading(boolean isFaceDetecting) {
        if (isFinishing() || isDestroyed() || topLoading == null) {
            return;
        }
        runOnUiThread(() -> {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (isFaceDetecting) {
                topLoading.setVisibility(View.VISIBLE);
            } else {
                topLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Leaves face selection after the user picked a face: removes the hint and the mask, brings
     * back the change-face button and restores the hint text.
     */
    public void onSelectFinished() {
        FaceEditState.getInstance().setDetecting(false);
        FaceEditState.getInstance().setShowAllFace(false);
        FaceEditState.getInstance().setSelecting(false);
        mTvMultiFace.setVisibility(View.GONE);
        ivMask2.setVisibility(View.GONE);
        mIvChangeFace.setVisibility(View.VISIBLE);
        tvHeadline.setVisibility(View.INVISIBLE);
        mTvMultiFace.setText(getString(R.string.multi_face));
        touchView.invalidate();
    }

    /**
     * Only contrast mode 1 uses the split line.
     */
    private void resetContrastView() {
        if (editView != null && editView.getContrastMode() == 1) {
            editView.showSubLine();
            editView.refresh();
        }
    }

    /**
     * Renders the current face, stores it per mode, saves the project, exports the photo through
     * MediaUtil.savePhoto and opens the share screen.
     */
    private void saveResult() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (enhancePanel != null && enhancePanel.panelVisible) {
            logParamChanges();
        }
        getSaveLoadingDialog().show();
        textureView.queueFaceUpdate(new EditTextureView.FinishListener() {
            @Override
            public void onFinish(Bitmap bitmap) {
                ThreadUtils.runBackground(() -> {
                    Log.e("GLAutoBeautyActivity", "onFinish: " + bitmap.getWidth() + " " + bitmap.getHeight());
                    // Same storage rule as finishActivity: several faces share resultBitmap, a
                    // single face stores per mode.
                    if (project.faceCount > 1) {
                        AssetPathUtil.recycle(EditSession.getInstance().resultBitmap);
                        EditSession.getInstance().resultBitmap = bitmap;
                    } else {
                        if (currentMode == 0) {
                            Log.e("===gggg", ".......3333");
                            AssetPathUtil.recycle(EditSession.getInstance().naturalBitmap);
                            EditSession.getInstance().naturalBitmap = bitmap;
                        } else if (currentMode == 1) {
                            AssetPathUtil.recycle(EditSession.getInstance().refinedBitmap);
                            EditSession.getInstance().refinedBitmap = bitmap;
                        } else if (currentMode == 2) {
                            AssetPathUtil.recycle(EditSession.getInstance().aiBitmap);
                            EditSession.getInstance().aiBitmap = bitmap;
                        }
                    }
                    saveProject();
                    boolean save = false;
                    int type = -1;
                    Analytics.onEvent("人脸增强_保存", "2.4");
                    int ab2 = AppConfig.homeAbType;
                    if (ab2 == 0) {
                        Analytics.onEvent("主页_A版_人脸增强_保存", "2.4");
                    } else if (ab2 == 1) {
                        Analytics.onEvent("主页_B版_人脸增强_保存", "2.4");
                    }
                    if (currentMode == 0) {
                        Analytics.onEvent("编辑页_人脸增强_Natural_保存", "2.1");
                    } else if (currentMode == 1) {
                        Analytics.onEvent("编辑页_人脸增强_Refined_保存", "2.1");
                    } else if (currentMode == 2) {
                        Analytics.onEvent("编辑页_人脸增强_Advanced_保存", "2.1");
                    }
                    // Share type 311 is used for several faces, and 308, 309 and 310 for modes 0,
                    // 1 and 2 of a single face.
                    if (project.faceCount > 1) {
                        type = 311;
                        save = MediaUtil.savePhoto(GLAutoBeautyActivity.this, EditSession.getInstance().resultBitmap, project.saveMimeType);
                    } else {
                        if (currentMode == 0) {
                            type = 308;
                            // Modes 0 and 1 are scaled to saveImageMinWidth first; the scaled
                            // bitmap is recycled only when it is a new instance, so the cached one
                            // survives. Mode 2 is exported unscaled.
                            Bitmap jpg = AssetPathUtil.scale(EditSession.getInstance().naturalBitmap, project.projectSelfie.saveImageMinWidth);
                            save = MediaUtil.savePhoto(GLAutoBeautyActivity.this, jpg, project.saveMimeType);
                            if (jpg != EditSession.getInstance().naturalBitmap) {
                                AssetPathUtil.recycle(jpg);
                            }
                        } else {
                            if (currentMode == 1) {
                                type = 309;
                                Bitmap jpg = AssetPathUtil.scale(EditSession.getInstance().refinedBitmap, project.projectSelfie.saveImageMinWidth);
                                save = MediaUtil.savePhoto(GLAutoBeautyActivity.this, jpg, project.saveMimeType);
                                if (jpg != EditSession.getInstance().refinedBitmap) {
                                    AssetPathUtil.recycle(jpg);
                                }
                            } else if (currentMode == 2) {
                                type = 310;
                                save = MediaUtil.savePhoto(GLAutoBeautyActivity.this, EditSession.getInstance().aiBitmap, project.saveMimeType);
                            }
                        }
                    }
                    // Success opens the share screen with request code 102; failure only closes
                    // the dialog.
                    if (save) {
                        int finalType = type;
                        runOnUiThread(() -> {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            getSaveLoadingDialog().dismiss();
                            Intent intent = new Intent(GLAutoBeautyActivity.this, ShareActivity.class);
                            intent.putExtra("bmIndex", finalType);
                            intent.putExtra("isFromHistory", isFromHistory);
                            intent.putExtra("saveMimeType", project.saveMimeType);
                            intent.putExtra("projectType", 4);
                            startActivityForResult(intent, 102);

                        });
                    } else {
                        runOnUiThread(() -> getSaveLoadingDialog().dismiss());
                    }
                });

            }
        });
    }

    /**
     * Records the current mode so a history launch reopens it, then updates the stored project
     * with all bitmaps. Model projects are never stored.
     */
    private void updateProject() {
        if (project == null || project.isModel) {
            return;
        }
        project.projectSelfie.curMode = currentMode;
        DataManager.getInstance().updateSelfie(project, SelfieEnhancer.getInstance().getOrigin(), EditSession.getInstance().naturalBitmap,
                EditSession.getInstance().refinedBitmap, EditSession.getInstance().aiBitmap, EditSession.getInstance().resultBitmap);
    }

    /**
     * Same steps as onFaceDetectSuccess, but with the faces stored on the project and no toast.
     */
    private void loadHistoryFaces() {
        clearFaces();
        FaceEditState.getInstance().setDetecting(false);
        FaceEditState.getInstance().setSelecting(true);
        List<FaceInfoBean> faces = project.projectSelfie.faces;
        if (faces.size() == 1) {
            EditTextureView.selectedFaceIndex = 0;
            FaceEditState.getInstance().setDetecting(false);
            FaceEditState.getInstance().setShowAllFace(false);
            FaceEditState.getInstance().setSelecting(false);
            FaceEditState.getInstance().setMultiFace(false);
            mIvChangeFace.setVisibility(View.GONE);
            rlChangeFace.setVisibility(View.GONE);
            tvHeadline.setVisibility(View.VISIBLE);
            touchView.invalidate();
        }
        onFacesDetected(faces);
    }

    /**
     * Called when the change-face guide ends; it does nothing.
     */
    public void onChangeFaceGuideEnd() {

    }

    /**
     * Set once faces can be shown; gates onUpdate, the mode step in initFaces and the hideLoading
     * in selectEnhanceMode.
     */
    private boolean isFaceReady;
    /**
     * Set by any panel edit and read by hasResult.
     */
    private boolean hasResultReady;
    /**
     * Selects a mode and shows its result if it has one. The result is built on a background
     * thread and applied back on the UI thread.
     */
    private void selectEnhanceMode(int index, boolean fromTap) {
        // Only taps are throttled; programmatic calls always proceed.
        if (ClickUtil.isFastClick() && fromTap) {
            return;
        }
        processStartTime = System.currentTimeMillis();
        // currentMode changes at once, before the result exists.
        selectMode(index);
        showLoadingMask();
        // Model projects copy the mode's demo result if that mode is visible.
        if (project.isModel) {
            ThreadUtils.runBackground(() -> {
                Bitmap result = null;
                if (index == 0) {
                    if (selfieInfo.isNaturalVisible) {
                        result = SelfieEnhancer.getInstance().getModelNatural().copy(SelfieEnhancer.getInstance().getModelNatural().getConfig(), true);
                    }
                } else if (index == 1) {
                    if (selfieInfo.isRefinedVisible) {
                        result = SelfieEnhancer.getInstance().getModelRefined().copy(SelfieEnhancer.getInstance().getModelRefined().getConfig(), true);
                    }
                } else if (index == 2) {
                    if (selfieInfo.isAiVisible) {
                        result = SelfieEnhancer.getInstance().getModelAi().copy(SelfieEnhancer.getInstance().getModelAi().getConfig(), true);
                    }
                }
                Bitmap finalResult = result;
                ThreadUtils.runOnUi(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    // A non-zero contrast mode is remembered for the mode; a zero one is resolved
                    // from the remembered value, as in the main path below.
                    int constract = editView.getContrastMode();
                    boolean updateEdit = false;
                    boolean updateCurrent = false;
                    if (currentMode == 0 && selfieInfo.isNaturalVisible) {
                        if (constract != 0) {
                            naturalContrast = constract;
                            updateEdit = false;
                            updateCurrent = false;
                        } else {
                            updateEdit = naturalContrast == 1;
                            updateCurrent = !updateEdit;
                        }
                    } else if (currentMode == 1 && selfieInfo.isRefinedVisible) {
                        if (constract != 0) {
                            refinedContrast = constract;
                            updateEdit = false;
                            updateCurrent = false;
                        } else {
                            updateEdit = refinedContrast == 1;
                            updateCurrent = !updateEdit;
                        }
                    } else if (currentMode == 2 && selfieInfo.isAiVisible) {
                        if (constract != 0) {
                            aiContrast = constract;
                            updateEdit = false;
                            updateCurrent = false;
                        } else {
                            updateEdit = aiContrast == 1;
                            updateCurrent = !updateEdit;
                        }
                    } else {
                        mIvOrigin.setVisibility(View.INVISIBLE);
                    }

                    // With a result, the image, buttons and beauty parameters are applied; without
                    // one, the result view is cleared and the loading removed.
                    if (finalResult != null) {
                        ImageEngine.getInstance().setResult(finalResult, false);
                        editView.updateImage(finalResult, false, updateEdit, updateCurrent);
                        textureView.queueDrawBitmap(finalResult);
                        btnChangeContrast.setVisibility(View.VISIBLE);
                        btnPreview.setVisibility(View.VISIBLE);

                        btnSave.setVisibility(View.VISIBLE);
                        tvHeadline.setVisibility(View.INVISIBLE);
                        applyBeautyParams();
                    } else {
                        editView.updateImage(null, false, false, false);
                        btnChangeContrast.setVisibility(View.GONE);
                        btnPreview.setVisibility(View.GONE);
                        btnSave.setVisibility(View.INVISIBLE);
                        // A single face always shows the headline; several faces show it when the
                        // change-face button is hidden.
                        if (project.faceCount == 1) {
                            tvHeadline.setVisibility(View.VISIBLE);
                        }
                        if (mIvChangeFace.getVisibility() != View.VISIBLE) {
                            tvHeadline.setVisibility(View.VISIBLE);
                        }
                        hideLoading();
                    }
                });

            });
            return;
        }
        ThreadUtils.runBackground(() -> {
            Bitmap result = null;
            // Mode 0 result: nothing when not visible, a copy of the enhancer's origin for one
            // face, or a composed image for several faces.
            if (index == 0) {
                if (!selfieInfo.isNaturalVisible) {
                    result = null;
                } else if (project.faceCount == 1) {
                    result = SelfieEnhancer.getInstance().getOrigin().copy(SelfieEnhancer.getInstance().getOrigin().getConfig(), true);
                } else {
                    FaceInfoBean face = currentFace;
                    RectF bound = face.getMaxRectF();
                    int w = ImageEngine.getInstance().getOrigin().getWidth();
                    int h = ImageEngine.getInstance().getOrigin().getHeight();
                    FaceCropUtil.CropRect rectParam = new FaceCropUtil.CropRect(
                            bound.left / w,
                            bound.top / h,
                            bound.width() / w, bound.height() / h);
                    Bitmap origin = ImageEngine.getInstance().getCurrent();
                    if (project.faceCount == 1) {
                        origin = SelfieEnhancer.getInstance().getOrigin();
                    }
                    Bitmap compress = AssetPathUtil.scale(origin, ImageEngine.getInstance().targetWidth);
                    // The crop is made mutable before compose.
                    Bitmap faceEnhance = BitmapUtil.toMutable(BitmapUtil.crop(SelfieEnhancer.getInstance().getOrigin(), rectParam, false));
                    result = SelfieEnhancer.getInstance().compose(currentMode, selfieInfo, compress, faceEnhance);
                    if (compress != origin) {
                        AssetPathUtil.recycle(compress);
                    }
                    AssetPathUtil.recycle(faceEnhance);
                }
            } else if (index == 1) {
                // Modes 1 and 2 compose the stored face result file over the scaled full image,
                // but only once that mode is visible.
                if (!selfieInfo.isRefinedVisible) {
                    result = null;
                } else {
                    Bitmap origin = ImageEngine.getInstance().getCurrent();
                    if (project.faceCount == 1) {
                        origin = SelfieEnhancer.getInstance().getOrigin();
                    }
                    Bitmap compress = AssetPathUtil.scale(origin, ImageEngine.getInstance().targetWidth);
                    Bitmap faceEnhance = BitmapUtil.toMutable(BitmapUtil.decodeFile(selfieInfo.refinedResult));
                    result = SelfieEnhancer.getInstance().compose(currentMode, selfieInfo, compress, faceEnhance);
                    if (compress != origin) {
                        AssetPathUtil.recycle(compress);
                    }
                    AssetPathUtil.recycle(faceEnhance);
                }
            } else if (index == 2) {
                if (!selfieInfo.isAiVisible) {
                    result = null;
                } else {
                    Bitmap origin = ImageEngine.getInstance().getCurrent();
                    if (project.faceCount == 1) {
                        origin = SelfieEnhancer.getInstance().getOrigin();
                    }
                    Bitmap compress = AssetPathUtil.scale(origin, ImageEngine.getInstance().targetWidth);
                    Bitmap faceEnhance = BitmapUtil.toMutable(BitmapUtil.decodeFile(selfieInfo.aiResult));
                    result = SelfieEnhancer.getInstance().compose(currentMode, selfieInfo, compress, faceEnhance);
                    if (compress != origin) {
                        AssetPathUtil.recycle(compress);
                    }
                    AssetPathUtil.recycle(faceEnhance);
                }
            }
            Log.e("GLAutoBeautyActivity", "selectEnhanceMode: " + fromTap + " " + result);
            Bitmap finalResult1 = result;
            ThreadUtils.runOnUi(() -> {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // View mode 0 uses the remembered value: 1 updates the edit image, anything else
                // the current image. For example refinedContrast 2 with the view at 0 gives
                // updateEdit false and updateCurrent true; a non-zero view mode is stored and both
                // stay false.
                int constract = editView.getContrastMode();
                boolean updateEdit = false;
                boolean updateCurrent = false;
                if (currentMode == 0 && selfieInfo.isNaturalVisible) {
                    if (constract != 0) {
                        naturalContrast = constract;
                        updateEdit = false;
                        updateCurrent = false;
                    } else {
                        updateEdit = naturalContrast == 1;
                        updateCurrent = !updateEdit;
                    }
                } else if (currentMode == 1 && selfieInfo.isRefinedVisible) {
                    if (constract != 0) {
                        refinedContrast = constract;
                        updateEdit = false;
                        updateCurrent = false;
                    } else {
                        updateEdit = refinedContrast == 1;
                        updateCurrent = !updateEdit;
                    }
                } else if (currentMode == 2 && selfieInfo.isAiVisible) {
                    if (constract != 0) {
                        aiContrast = constract;
                        updateEdit = false;
                        updateCurrent = false;
                    } else {
                        updateEdit = aiContrast == 1;
                        updateCurrent = !updateEdit;
                    }
                } else {
                    mIvOrigin.setVisibility(View.INVISIBLE);
                }

                if (finalResult1 != null) {
                    LogUtil.d("===vvv", "生成图耗时：" + (System.currentTimeMillis() - processStartTime));
                    ImageEngine.getInstance().setResult(finalResult1, false);
                    editView.updateImage(finalResult1, false, updateEdit, updateCurrent);
                    textureView.queueDrawBitmap(finalResult1);
                    btnChangeContrast.setVisibility(View.VISIBLE);
                    btnPreview.setVisibility(View.VISIBLE);

                    btnSave.setVisibility(View.VISIBLE);
                    tvHeadline.setVisibility(View.INVISIBLE);
                    applyBeautyParams();
                    // In contrast mode 1 the split line is brought back if it was hidden.
                    if (editView.getContrastMode() == 1 && rlSubLine.getVisibility() != View.VISIBLE) {
                        rlSubLine.setVisibility(View.VISIBLE);
                        textureView.subLineVisible = true;
                        editView.showSubLine();
                        getWindow().getDecorView().requestLayout();
                    }
                    editView.refresh();

                    // A single face with no cached bitmap for this mode gets a face render and a
                    // cache 2000 ms later.
                    if (project.faceCount == 1 && ((index == 0 && EditSession.getInstance().naturalBitmap == null)
                            || (index == 1 && EditSession.getInstance().refinedBitmap == null) || (index == 2 && EditSession.getInstance().aiBitmap == null))) {
                        ThreadUtils.runOnUiDelayed(() -> {
                            if (!isFinishing() && !isDestroyed()) {
                                textureView.queueFaceUpdate(new EditTextureView.FinishListener() {
                                    @Override
                                    public void onFinish(Bitmap bitmap) {
                                        ThreadUtils.runBackground(() -> cacheResultBitmap(bitmap));
                                    }
                                });
                            }
                        }, 2000L);

                    }

                } else {
                    // No result: clear the result image and hide the result controls, GONE for
                    // permanent pro users and INVISIBLE otherwise.
                    editView.updateImage(null, false, true, false);
                    if (PurchaseManager.isProPermanent()) {
                        btnChangeContrast.setVisibility(View.GONE);
                        btnPreview.setVisibility(View.GONE);
                    } else {
                        btnChangeContrast.setVisibility(View.INVISIBLE);
                        btnPreview.setVisibility(View.INVISIBLE);
                    }

                    btnSave.setVisibility(View.INVISIBLE);

                    if (mIvChangeFace.getVisibility() != View.VISIBLE) {
                        tvHeadline.setVisibility(View.VISIBLE);
                    }
                    if (project.faceCount == 1) {
                        tvHeadline.setVisibility(View.VISIBLE);
                    }
                    // Before faces are ready the loading stays up for onUpdate to remove.
                    if (isFaceReady) {
                        hideLoading();
                    }
                }
            });

        });
    }

    /**
     * Stores the mode, marks its tab and sets the start or customize button by whether that mode's
     * result is visible.
     */
    private void selectMode(int index) {
        currentMode = index;
        rlEnMode.setSelected(index == 0);
        rlChMode.setSelected(currentMode == 1);
        rlAiMode.setSelected(currentMode == 2);
        updateModeIcons();
        boolean contrastShow = selfieInfo.isNaturalVisible;
        if (index == 1) {
            contrastShow = selfieInfo.isRefinedVisible;
        } else if (index == 2) {
            contrastShow = selfieInfo.isAiVisible;
        }
        updateEnhanceButtons(contrastShow);
    }

    /**
     * Shows a mode as not yet run, before a new run for it starts.
     */
    private void resetModeView(int index) {
        selectMode(index);
        editView.updateImage(null, false, true, false);
        if (PurchaseManager.isProPermanent()) {
            btnChangeContrast.setVisibility(View.GONE);
            btnPreview.setVisibility(View.GONE);
        } else {
            btnChangeContrast.setVisibility(View.INVISIBLE);
            btnPreview.setVisibility(View.INVISIBLE);
        }
        btnSave.setVisibility(View.INVISIBLE);
        if (mIvChangeFace.getVisibility() != View.VISIBLE) {
            tvHeadline.setVisibility(View.VISIBLE);
        }
        if (project.faceCount == 1) {
            tvHeadline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the current mode's marker and icon are shown; ehLinePortrait is visible in mode 0,
     * ehLineBasic in mode 2, and neither in mode 1.
     */
    private void updateModeIcons() {
        if (currentMode == 0) {
            ivNaturalSelect.setVisibility(View.VISIBLE);
            ivIconNatural.setVisibility(View.VISIBLE);
            ivRefinedSelect.setVisibility(View.INVISIBLE);
            ivIconRefined.setVisibility(View.GONE);
            ivAiSelect.setVisibility(View.INVISIBLE);
            ivIconAi.setVisibility(View.GONE);
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (currentMode == 1) {
            ivNaturalSelect.setVisibility(View.INVISIBLE);
            ivIconNatural.setVisibility(View.GONE);
            ivRefinedSelect.setVisibility(View.VISIBLE);
            ivIconRefined.setVisibility(View.VISIBLE);
            ivAiSelect.setVisibility(View.INVISIBLE);
            ivIconAi.setVisibility(View.GONE);
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (currentMode == 2) {
            ivNaturalSelect.setVisibility(View.INVISIBLE);
            ivIconNatural.setVisibility(View.GONE);
            ivRefinedSelect.setVisibility(View.INVISIBLE);
            ivIconRefined.setVisibility(View.GONE);
            ivAiSelect.setVisibility(View.VISIBLE);
            ivIconAi.setVisibility(View.VISIBLE);
            ehLineBasic.setVisibility(View.VISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The beauty shader takes 11 values in a fixed slot order that differs from SelfieParam's
     * field order. Keep this mapping in step with BeautyConfig. Slot 0 is always 0, and the others
     * are slider values over 100, for example 50 becomes 0.5. In mode 2, isAiCorrection chooses
     * between param sets 3 and 4, while the colour parameters always use koloroParam3.
     */
    public void applyBeautyParams() {
        float[] param = new float[11];
        SelfieParam selfieParam = selfieInfo.selfieParam1;
        if (currentMode == 1) {
            selfieParam = selfieInfo.selfieParam2;
        } else if (currentMode == 2) {
            if (selfieInfo.isAiCorrection) {
                selfieParam = selfieInfo.selfieParam3;
            } else {
                selfieParam = selfieInfo.selfieParam4;
            }
        }
        param[0] = 0;
        param[1] = selfieParam.acneValue / 100f;
        param[2] = selfieParam.smoothValue / 100f;
        param[3] = selfieParam.evenValue / 100f;
        param[4] = selfieParam.textureValue / 100f;
        param[5] = selfieParam.teethValue / 100f;
        param[6] = selfieParam.eyeBagValue / 100f;
        param[7] = selfieParam.nasolabialValue / 100f;
        param[8] = selfieParam.brightenValue / 100f;
        param[9] = selfieParam.highlightValue / 100f;
        param[10] = selfieParam.matteValue / 100f;
        BeautyConfig.setParams(param);
        KoloroParam koloroParam = selfieInfo.koloroParam1;
        if (currentMode == 1) {
            koloroParam = selfieInfo.koloroParam2;
        } else if (currentMode == 2) {
            koloroParam = selfieInfo.koloroParam3;
        }
        textureView.koloroParam = koloroParam;
        // The current face is marked as auto-beauty on so that switching faces restores that state
        // in onFaceSelected.
        if (textureView.selfieFaceInfos.size() > EditTextureView.selectedFaceIndex) {
            textureView.selfieFaceInfos.get(EditTextureView.selectedFaceIndex).isBeautyVisible = true;
        }
        isAutoBeautyOn = true;
        // Rendering is requested on the GL thread and skipped when the renderer is gone.
        textureView.runOnGLThread(() -> {
            if (textureView.renderer == null) {
                return;
            }
            textureView.requestRender();
        });
    }

    /**
     * True means the current mode has a result: the start button hides and customize shows, or the
     * done badge for model projects; false does the reverse.
     */
    private void updateEnhanceButtons(boolean show) {
        btnStart.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!project.isModel) {
            customeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Releases GL resources, clears the shared face list, the session bitmaps and the enhancer,
     * tells listeners that projects changed and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("===bbb", "onDestroy...");
        if (textureView != null) {
            textureView.releaseResources();
        }
        FaceEditState.getInstance().setFaces(null);
        EditSession.getInstance().clear();
        SelfieEnhancer.getInstance().release();
        EventBus.getDefault().post(new ProjectUpdateEvent("update projects when GLAutoBeautyActivity onDestroy"));
        EventBus.getDefault().unregister(this);
    }

    public void hideOrigin() {
        textureView.showEffect = true;
        textureView.requestRender();
    }

    /**
     * Consecutive failed interstitials in the credit flow; reset when an ad is shown or a reward
     * ad is chosen.
     */
    private int adFailCount = 0;

    private void watchAd(Runnable nextToDo, Runnable fail, boolean todoCountDown) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceUtil.isLowDevice() && RewardAdManager.instance.isAvailable()) {
            showRewardAd(nextToDo, fail, todoCountDown);
            adFailCount = 0;
        } else {
            showInterstitialAd(nextToDo, todoCountDown);
        }
    }

    /**
     * Closing the interstitial runs nextToDo with no reward needed. If none can be shown, the
     * credit flow counts a failure, while the run flow goes ahead without an ad.
     */
    private void showInterstitialAd(Runnable nextToDo, boolean todoCountDown) {
        boolean show = AdManager.getInstance().showInterstitial(rlMain, new AdListener() {
        }, new AdCloseCallback() {

            @Override
            public void onClose() {
                nextToDo.run();
            }
        });
        if (!show) {
            if (todoCountDown) {
                adFailCount++;
                onAdFailed();
            } else {
                nextToDo.run();
            }
        } else {
            adFailCount = 0;
        }
    }

    private long lastToastTime;
    /**
     * Reward flag for the credit flow, cleared by addCredit.
     */
    private boolean adUnlocked = false;
    /**
     * Falls back to an interstitial if the reward ad fails. On close, nextToDo runs only when this
     * flow's reward was earned; otherwise fail runs.
     */
    private void showRewardAd(Runnable nextToDo, Runnable fail, boolean todoCountDown) {
        RewardAdManager.instance.show(this, new RewardAdCallback() {
            @Override
            public void onClosed() {
                if ((todoCountDown && adUnlocked) || (!todoCountDown && canEnhance)) {
                    nextToDo.run();
                } else {
                    fail.run();
                }
            }

            @Override
            public void onFailed() {
                showInterstitialAd(nextToDo, todoCountDown);
            }

            @Override
            public void onRewarded() {
                // A reward sets only the flag of its own flow.
                if (todoCountDown) {
                    adUnlocked = true;
                } else {
                    canEnhance = true;
                }
            }

            @Override
            public void onShown() {
            }
        });
    }

    /**
     * Gates a run in order: fast click, model demo (always allowed), the mode 2 model pack, the
     * rating prompt, VIP or free project (allowed), then credits. With credits the user is asked
     * to watch an ad, which needs a connection; without credits the no-credit dialog opens.
     */
    private void startEnhance() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (project.isModel) {
            canEnhance = true;
            doEnhance();
            return;
        }
        if (!checkModelReady()) {
            return;
        }
        if (RatingPrompter.Holder.instance.shouldShowRate()) {
            getRatingDialog().show();
            return;
        }
        if (PurchaseManager.isVip()
                || project.isFree) {
            canEnhance = true;
            doEnhance();
            return;
        }
        // canEnhance is cleared so only a rewarded ad can allow this run.
        canEnhance = false;
        // Every gated attempt counts as a non-subscribed enhancement.
        int prevTimes = SpUtil.getInt("enhance_times_without_subscribe", 0);
        SpUtil.putInt("enhance_times_without_subscribe", prevTimes + 1);
        if (hasCredit()) {
            if (!NetworkUtil.isConnected()) {
                ToastUtil.showToast(getString(R.string.load_ad_fail));
                return;
            }
            showWatchAdTipDialog();
        } else {
            showNoCreditDialog();
        }
    }

    /**
     * Watching runs the enhancement once the reward was earned; without it the ad dialog offers
     * another try or a purchase.
     */
    private void showWatchAdTipDialog() {
        new WatchAdTipDialog(this, new WatchAdTipDialog.Callback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onBuy() {
                openPurchase("WatchAdCountDownTipDialog");
            }

            @Override
            public void onWatch() {
                watchAd(() -> {
                    canEnhance = true;
                    doEnhance();
                }, () -> {
                    canEnhance = false;
                    getAdDialog().show();
                }, false);
            }
        }).show();
    }

    /**
     * Watching an ad here only adds a credit and does not start a run; a missing reward reopens
     * the add-credit dialog.
     */
    private void showNoCreditDialog() {
        Analytics.onEvent("内购页_人脸增强_增加次数弹窗", "2.1");
        NoCreditDialog noCreditAskToBuyDialog = new NoCreditDialog(this, new NoCreditDialog.Listener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onWatchAd() {
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.showToast(getString(R.string.add_credit_no_network_tip));
                    return;
                }
                watchAd(() -> {
                    addCredit(false);
                    String tipObtainedCredit = getString(R.string.obtained_free_credit);
                    TipToast.instance.show(tipObtainedCredit);
                }, () -> {
                    getAddCreditDialog().show();
                }, true);
            }

            @Override
            public void onUpgrade() {
                Analytics.onEvent("内购页_人脸增强_增加次数弹窗_进入", "2.1");
                openPurchase("SelfieNoCreditAskToBuyDialog");
            }
        });
        noCreditAskToBuyDialog.paragraphMode = 0;
        noCreditAskToBuyDialog.show();
    }

    /**
     * Shows the progress dialog and, after 600 ms, starts SelfieEnhancer with code 5, 6 or 7 for
     * modes 0, 1 and 2. Nothing happens unless canEnhance is set.
     */
    private void doEnhance() {
        if (!canEnhance) {
            return;
        }
        // With several faces the touch view is told which face is being enhanced.
        if (project.faceCount > 1) {
            touchView.selectFace(EditTextureView.selectedFaceIndex);
        }

        LoadingDialog progressDialog = getProgressDialog();
        progressDialog.progressRange = -1;
        progressDialog.show();
        showEnhanceTip();
        btnStart.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The mode is fixed here, when the run really starts, so onFinish knows which mode the
            // result belongs to.
            enhancingMode = currentMode;

            Analytics.onEvent("人脸增强__开始", "2.4");
            if (currentMode == 0) {
                Analytics.onEvent("编辑页_人脸增强_Natural_开始", "2.1");
                SelfieEnhancer.getInstance().enhance(5, selfieInfo);
            } else if (currentMode == 1) {
                Analytics.onEvent("编辑页_人脸增强_Refined_开始", "2.1");
                SelfieEnhancer.getInstance().enhance(6, selfieInfo);
            } else if (currentMode == 2) {
                Analytics.onEvent("编辑页_人脸增强_Advanced_开始", "2.1");
                SelfieEnhancer.getInstance().enhance(7, selfieInfo);
            }
        }, 600);
    }

    /**
     * The face loading always goes. The top loading goes for history launches, and for fresh
     * imports only when ivMask2 is not shown.
     */
    private void dismissLoading() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        Log.e("GLAutoBeautyActivity", "loadingDismiss: ");
        if (topLoading != null) {
            if (isFromHistory) {
                topLoading.setVisibility(View.GONE);
            }
            if (ivMask2 != null && ivMask2.getVisibility() != View.VISIBLE) {
                topLoading.setVisibility(View.GONE);
            }
        }

        if (faceLoading != null) {
            faceLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Progress dialog for runs; onProgress feeds it, and cancelling it opens the interrupt dialog.
     */
    private LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, new LoadingDialog.Callback() {
                @Override
                public void onClose() {

                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {
                    // 中断处理
                    getInterruptDialog().show();
                }
            });
        }
        return progressDialog;
    }

    /**
     * Marks the state as no face, shows all faces, removes the loading and offers to pick another
     * photo, which closes the editor.
     */
    private void showNoFaceDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        FaceEditState.getInstance().setNoFace(true);
        FaceEditState.getInstance().setShowAllFace(true);
        touchView.invalidate();
        dismissLoading();
        Analytics.onEvent("编辑页_人脸增强_重新选择图片弹窗", "2.1");
        NoFaceDialog noFaceTipDialog = new NoFaceDialog(this, new NoFaceDialog.Callback() {

            @Override
            public void onReselect() {
                Analytics.onEvent("编辑页_人脸增强_重新选择图片弹窗_重选", "2.1");
                finish();
            }
        });
        noFaceTipDialog.show();
    }

    /**
     * Purchase changes: a permanent upgrade refreshes the pro button, the add-credit dialog
     * closes, and a VIP user gets the ad dialog closed and, if the start button is showing, the
     * run started right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PurchaseEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event.message.equals("upgrade to permanent")
                || "upgrade to lifetime".equals(event.message)) {
            updateProButton();
        }
        if (getAddCreditDialog().isShowing()) {
            getAddCreditDialog().dismiss();
        }
        if (PurchaseManager.isVip()) {
            getAdDialog().dismiss();
            if (btnStart.getVisibility() == View.VISIBLE) {
                startEnhance();
            }
        }
    }


    /**
     * Lets touches through again after onEnhanceSuccess blocked them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UnlockTouchEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        LogUtil.d("GLAutoBeautyActivity", "onMessage: " + event.message);
        touchBlocked = false;
    }

    /**
     * Shown when a run's reward ad was closed without the reward. Confirm tries the ad again; skip
     * opens the purchase page.
     */
    private AdDialog getAdDialog() {
        if (adDialog == null) {
            adDialog = new AdDialog(this, new AdDialog.AdDialogListener() {
                @Override
                public void onClose() {
                    Analytics.onEvent("内购页_人脸增强_退出处理广告_关闭", "2.1");
                }

                @Override
                public void onShown() {
                    Analytics.onEvent("内购页_人脸增强_退出处理广告", "2.1");
                }

                @Override
                public void onConfirm() {
                    Analytics.onEvent("内购页_人脸增强_退出处理广告_重看", "2.1");
                    watchAd(() -> {
                        canEnhance = true;
                        doEnhance();
                    }, () -> {
                        canEnhance = false;
                        getAdDialog().show();
                    }, false);
                }

                @Override
                public void onSkip() {
                    // 移除
                    Analytics.onEvent("内购页_人脸增强_退出处理广告_移除", "2.1");
                    openPurchase("SelfieProcessingInterruptedDialog");
                }
            });
        }
        return adDialog;
    }

    /**
     * Size of the edit area, captured in onInit and kept as statics.
     */
    public static int editWidth;
    public static int editHeight;
    /**
     * Scale factors of the shrunk edit area, computed in onInit.
     */
    public static float editScaleX;
    public static float editScaleY;
    /**
     * finishActivity waits while this is true; nothing in this class sets it.
     */
    public static volatile boolean isProcessing;

    /**
     * Linear from the shrunk scale at 0 to full size at 1, pivoting on the top edge. With
     * editScaleX 0.88 and a fraction of 0.5 the scale is 0.88 + 0.12 * 0.5 = 0.94.
     */
    public void scaleInEdit(float percentage) {
        rlEdit.setPivotY(0);
        rlEdit.setScaleX(editScaleX + (1 - editScaleX) * percentage);
        rlEdit.setScaleY(editScaleY + (1 - editScaleY) * percentage);
    }

    /**
     * Reverse of scaleInEdit: 0 gives full size and 1 the shrunk scale.
     */
    public void scaleOutEdit(float percentage) {
        rlEdit.setPivotY(0);
        rlEdit.setScaleX(editScaleX + (1 - editScaleX) * (1 - percentage));
        rlEdit.setScaleY(editScaleY + (1 - editScaleY) * (1 - percentage));
    }

}
