/*
 * Drives the selfie beauty-editing screen. onCreate loads a stored Project or builds a new one
 * from the intent extras, and then hands it to EnhanceController and EditSession. initFaces runs
 * once the window has focus and either reuses stored faces or starts face detection; every path
 * (detection, a manual tap, history) ends in setFaceList, which fills the texture and touch views.
 * faceInfo is the SelfieFaceInfo of the face being edited, and it feeds both updateViews (which
 * buttons show) and applyBeautyParams (what is rendered). The static AppConfig.instance flags
 * detectingOnline, selectingFace and touchEnabled are shared with the touch view and are reset at
 * each stage. Leaving goes through onBackPressed and then exitEdit, which captures the render when
 * the face was edited or enhanced.
 */
package com.velnoza.enhancefox.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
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

import androidx.annotation.Nullable;
import androidx.browser.trusted.d_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import common.ScreenUtils;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.applovin.exoplayer2.a.v_2;
import com.applovin.exoplayer2.b.c0_2;
import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.model.KoloroParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

import app.event.model.ContrastChangedEvent;
import events.SelfieExitEvent;
import app.event.model.StringHolder;

import analytics.AnalyticsHelper;

import app.click.ActionPanel;

import app.dialog2.AlbumSLDialog;
import app.dialog2.CreateTaskDialog;
import app.dialog2.CustomTipDialog;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.LoadingDialog;
import app.dialog2.LoadingDialog5;
import app.dialog2.MotivationRateDialog;

import executor.BackgroundExecutor;

import app.dispatch2.TaskRunnable;

import app.face.task.AppConfig;
import app.face.task.FaceDetector;
import app.face.task.UiCallbackTask;

import app.listeners.ActivityClickListener;
import app.listeners.ClickAction;
import app.listeners.ClickDispatcher2;
import app.listeners.ContrastViewListener;
import app.listeners.DeferredUiTask;
import app.listeners.DevToolClickListener;
import app.listeners.FaceCallbackBase;
import app.listeners.NavUtil;
import app.listeners.ActionRunnable;
import app.listeners.SelfieCallbacks;
import app.listeners.SelfieClickListener;
import app.listeners.SelfieConsentListener;
import app.listeners.SelfieDialogCallback;
import app.listeners.SelfieTask;
import app.listeners.SelfieTask2;
import app.listeners.SelfieTask3;
import app.listeners.SelfieTask4;
import app.listeners.TaskRunnable3;
import app.listeners.ViewClickDispatcher;

import app.util3.BitmapUtil;
import app.util3.EditSession;
import app.util3.MediaUtil;
import util.SpUtil;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;

import enhance.EnhanceController;
import enhance.SelfieUiHandler;
import enhance.ViewHolder;

import engine.ImageEngine;

import render.AutoBeautyParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Registered as the texture view's cache callback in initViews, which is how onUpdate is reached;
 * onPrepare, onRelease, onReset and onFaceDetected override hooks of FaceCallbackBase.
 */
public class SelfieActivity extends FaceCallbackBase implements AutoBeautyTextureView.UpdateListener {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int REQUEST_CODE = 0;
    public static final int DEFAULT_MODE = 0;
    public static int sRequestCode;
    public static int sessionIndex;
    public static int sessionCount;
    /** The edit area's measured height (its width goes to sessionIndex) once the image is ready. */
    public static int pendingTaskCount;
    public static volatile boolean sessionShown;
    /**
     * Time the store page was opened from the rating dialog. onResume counts a return more than
     * 5000 ms later as a completed rating.
     */
    public long ratingPromptTime = 0L;
    /**
     * Time of the last AI-completed toast, used to keep that toast to at most one per 2500 ms.
     */
    public long lastToastTime;
    /**
     * Built on the first getBeautyPanel call and reused after that; null until then.
     */
    public ActionPanel panel;
    /**
     * Built the first time the tip dialog reports onClose, and reused on later closes.
     */
    public AlbumSLDialog followUpDialog;

    /**
     * Time of the previous back press. A second press within 2000 ms of it exits the screen.
     */
    public long lastBackPressTime;
    /**
     * Set by the back button view so that the next onBackPressed exits at once, without the
     * double-press check.
     */
    public boolean exitRequested;
    /**
     * Set by exitEdit. From then on onBackPressed ignores presses, except for closing an open
     * query-model dialog.
     */
    public boolean finishing;

    public boolean focusInitDone;
    /**
     * Set when a face check succeeds or when the first detection batch flagged z is applied.
     * onFacesDetected then ignores any later batch flagged z.
     */
    public boolean faceDetected;
    /**
     * Set when a manually tapped face is accepted, and passed on to touchView.setFaces.
     */
    public boolean faceReady;
    /**
     * True only for a new project that is not a model. updateViews uses it to choose INVISIBLE,
     * which keeps the layout space, over GONE.
     */
    public boolean freshStart = true;

    /**
     * The crop rect and matrix returned by the crop screen. They are sent back to it on the next
     * crop only after cropChanged is set.
     */
    public RectF cropRect;
    public float[] cropMatrix;
    /**
     * enhanceNow returns at once unless this is set. onFinished copies it into isBeautyVisible the
     * first time a face finishes.
     */
    public volatile boolean enhancePending = false;  // enhancement requested?
    /**
     * Checked and cleared in onResume, on return from the store page.
     */
    public boolean ratingPending = false;      // waiting for rate result

    public int faceMaxSize = 0;
    /**
     * True when the project was reopened from history. In that case the stored faces are reused
     * instead of being detected again.
     */
    public boolean fromHistory;

    public Project project;

    @BindView(R.id.texture_view)
    public AutoBeautyTextureView textureView;
    @BindView(R.id.touch_view)
    public GLFaceTouchView touchView;
    /**
     * Path of the source image. It is passed to the crop screen together with imageWidth and
     * imageHeight.
     */
    public String imagePath;

    public int imageWidth;
    public int imageHeight;

    /**
     * Picks the analytics branch in PanelListener.onModeChanged and onCustomClick (0, 1 or 2 each
     * log; the initial 3 logs nothing). saveProject stores it into projectSelfie.curMode.
     */
    public int curMode = 3;
    public float zoomScale = 1.0f;
    /**
     * Set by every change in the panel. isBeautyApplied then returns true, so exitEdit captures
     * the render before saving.
     */
    public boolean userEdited = false;

    /**
     * Progress dialog shown while enhancement runs. enhanceNow sets its progressRange and
     * EnhanceCallback.onProgress feeds it.
     */
    public LoadingDialog tipDialog;
    /**
     * Plain loading dialog shown while saving, used by saveEdit, showSaveLoading and onResume.
     */
    public LoadingDialog5 loadingDialog;

    @BindView(R.id.enhance_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;

    public MotivationRateDialog ratingDialog;

    @BindView(R.id.tv_detect)
    public View tvDetect;

    @BindView(R.id.face_loading_view)
    public RelativeLayout faceLoading;

    /**
     * Set when detection finds no usable face. It lets the crop button work even though the touch
     * view does not hold exactly one face.
     */
    public boolean noFaceFound;

    @BindView(R.id.rl_detect_online)
    public RelativeLayout rlDetect;

    @BindView(R.id.iv_preview)
    public View btnPreview;
    @BindView(R.id.tv_start)
    public TextView btnStart;
    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;
    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;
    @BindView(R.id.rl_ai_mode)
    public RelativeLayout rlAiMode;

    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn;

    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;
    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.bt_save)
    public RelativeLayout btnSave;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.iv_edit_crop)
    public View btnCrop;

    @BindView(R.id.iv_icon_natural)
    public ImageView ivIconNatural;
    @BindView(R.id.iv_icon_refined)
    public ImageView ivIconRefined;
    @BindView(R.id.iv_icon_ai)
    public ImageView ivIconAi;
    @BindView(R.id.iv_natural_select)
    public ImageView ivNaturalSelect;
    @BindView(R.id.iv_refined_select)
    public ImageView ivRefinedSelect;
    @BindView(R.id.iv_ai_select)
    public ImageView ivAiSelect;
    @BindView(R.id.iv_save)
    public ImageView ivSave;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.iv_change_contrast)
    public View btnChangeContrast;

    @BindView(R.id.iv_mask3)
    public View ivMask3;
    @BindView(R.id.iv_mask2)
    public View ivMask2;

    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;

    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;

    @BindView(R.id.edit_view)
    public GlSFContrastView editView;

    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;

    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.log_tv_view)
    public ScrollView logView;

    @BindView(R.id.iv_change_face)
    public ImageView mIvChangeFace;
    @BindView(R.id.tv_multi_face)
    public TextView mTvMultiFace;
    public boolean pendingFlag = false;
    @BindView(R.id.rl_change_face)
    public RelativeLayout rlChangeFace;

    /**
     * Guards initFaces so that bitmap fitting and face setup happen only once per activity
     * instance.
     */
    public boolean initialized;
    /** The stored result is the capture scaled down by this factor. */
    public float resultScale = 1.0f;
    /** Set while the texture view draws the result for export. */
    public static volatile boolean exporting;

    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;
    @BindView(R.id.faceDetectView)
    public FaceDetectView faceDetectView;
    public QueryModelDialogView queryModelDialog;

    /**
     * Either 1 or 2, mirroring the edit view's contrast mode. refreshContrast passes it to
     * updateImage as two booleans.
     */
    public int contrastMode = 1;

    /**
     * Replaced by an entry of project.projectSelfie.faceInfos in setFaceList and onFaceDetected.
     * Every read and write of beauty values on this screen goes through it.
     */
    public SelfieFaceInfo faceInfo = new SelfieFaceInfo();

    /**
     * Stays false until initFaces or setFaceList sets it, and onUpdate does nothing while it is
     * false.
     */
    public boolean faceLoadPending = false;

    /**
     * While true, dispatchTouchEvent consumes every touch before any view sees it. A
     * ContrastChangedEvent clears it.
     */
    public boolean touchBlocked = false;

    /**
     * Set after a successful crop and passed to initMultiFaceList when faces are set.
     */
    public boolean cropped;
    public String cropImagePath;
    public boolean cropChanged = false;

    /**
     * When set, onResume dismisses the loading dialog if it is showing.
     */
    public boolean showLoadingOnResume = false;

    /**
     * Created with the activity and handed to the ActionPanel when getBeautyPanel first builds it.
     */
    public ActionPanel.Listener beautyPanelListener = new PanelListener();

    /** The beauty panel's listener. */
    public final class PanelListener implements ActionPanel.Listener {
        public final SelfieActivity owner = SelfieActivity.this;

        /**
         * Only logs analytics. Tool ids 1 to 10 map to one event for each of curMode 0, 1 and 2.
         * Mode 0, any other tool id, or any other curMode logs nothing; for example, with curMode
         * still at 3 no tap is logged.
         */
        @Override
        public final void onModeChanged(int mode) {
            if (mode != 0) {
                if (curMode == 0) {
                    switch (mode) {
                        case 1:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_磨皮", "2.5");
                            break;
                        case 2:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_祛痘", "2.5");
                            break;
                        case 3:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_匀肤", "2.5");
                            break;
                        case 4:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_皮肤肤质", "2.5");
                            break;
                        case 5:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_去眼袋", "2.5");
                            break;
                        case 6:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_法令纹", "2.5");
                            break;
                        case 7:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_美白牙齿", "2.5");
                            break;
                        case 8:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_眼睛高光", "2.5");
                            break;
                        case 9:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_哑光", "2.5");
                            break;
                        case 10:
                            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义_点击_高光", "2.5");
                            break;
                    }
                } else if (curMode == 1) {
                    switch (mode) {
                        case 1:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_磨皮", "2.5");
                            break;
                        case 2:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_祛痘", "2.5");
                            break;
                        case 3:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_匀肤", "2.5");
                            break;
                        case 4:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_皮肤肤质", "2.5");
                            break;
                        case 5:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_去眼袋", "2.5");
                            break;
                        case 6:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_法令纹", "2.5");
                            break;
                        case 7:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_美白牙齿", "2.5");
                            break;
                        case 8:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_眼睛高光", "2.5");
                            break;
                        case 9:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_哑光", "2.5");
                            break;
                        case 10:
                            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义_点击_高光", "2.5");
                            break;
                    }
                } else if (curMode == 2) {
                    switch (mode) {
                        case 1:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_磨皮", "2.5");
                            break;
                        case 2:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_祛痘", "2.5");
                            break;
                        case 3:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_匀肤", "2.5");
                            break;
                        case 4:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_皮肤肤质", "2.5");
                            break;
                        case 5:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_去眼袋", "2.5");
                            break;
                        case 6:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_法令纹", "2.5");
                            break;
                        case 7:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_美白牙齿", "2.5");
                            break;
                        case 8:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_眼睛高光", "2.5");
                            break;
                        case 9:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_哑光", "2.5");
                            break;
                        case 10:
                            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义_点击_高光", "2.5");
                            break;
                    }
                }
            }
        }

        /**
         * A slider moved. The screen is marked as edited and re-rendered from the current
         * faceInfo.selfieParam values through applyBeautyParams.
         */
        @Override
        public final void onValueChanged() {
            userEdited = true;
            refreshProState();
            applyBeautyParams();
        }

        /**
         * Turning AI correction on replaces the face's params with fresh defaults, refreshes the
         * panel and re-renders. Turning it off only opens a confirmation dialog here; the change
         * itself is left to the dialog's listeners.
         */
        @Override
        public final void onAiCorrectionChanged(boolean value) {
            userEdited = true;
            if (value) {
                faceInfo.selfieParam = EditSession.createDefaultSelfieParam();
                faceInfo.isAiCorrection = true;
                refreshProState();
                //刷新值
                getBeautyPanel().refreshValues();
                //重新美颜
                applyBeautyParams();
            } else {
                final ExitConfirmDialog dialog = new ExitConfirmDialog(SelfieActivity.this,
                        getString(R.string.reset_ai_correction_tip),
                        getString(R.string.reset_yes),
                        getString(R.string.cancel));

                dialog.show();
                dialog.cancelListener = new n_2(dialog, 10);
                dialog.confirmListener = new v_2(this, dialog, 2);
            }
        }

        @Override
        public final void onPanelHidden() {
            AnalyticsHelper.logEventWithValue("人像美颜_编辑页_自定义_问号", "2.8");
        }

        /**
         * The reset target depends on AI correction. With it on, the defaults come from
         * createDefaultSelfieParam; with it off, a bare SelfieParam is used. The panel is
         * refreshed before the re-render so that it shows the same values that get drawn.
         */
        @Override
        public final void onReset() {
            AnalyticsHelper.logEventWithValue("人像美颜_编辑页_自定义_重置", "2.8");
            userEdited = true;
            if (faceInfo.isAiCorrection) {
                faceInfo.selfieParam = EditSession.createDefaultSelfieParam();
            } else {
                faceInfo.selfieParam = new SelfieParam();
            }
            refreshProState();
            //刷新值
            getBeautyPanel().refreshValues();
            //重新美颜
            applyBeautyParams();
        }

        @Override
        public final void onClose() {
        }
    }

    /**
     * Receives the results of all three FaceDetector calls. The automatic path is checkFace, then
     * onFaceChecked, then detectFaces, then onFacesDetected. The manual path (tv_detect) is
     * detectSelectedFace, then onFaceSelected or onDetectFailed.
     */
    public FaceDetector.FaceCallback faceDetectListener = new FaceDetector.FaceCallback() {

        // A positive check marks the face as detected and starts full detection on the detect
        // bitmap with this same listener. A negative check goes straight to the no-face UI on the
        // UI thread.
        @Override
        public final void onFaceChecked(boolean z) {
            if (z) {
                SelfieActivity.this.faceDetected = true;
                FaceDetector.detectFaces(ImageEngine.getInstance().getDetectBitmap(), SelfieActivity.this.faceDetectListener);
                return;
            }
            // No usable face: show manual selection UI
            noFaceFound = true;
            runOnUiThread(new SelfieTask4(SelfieActivity.this, 1));
        }

        // Manual detection failed. It clears detectingOnline, hides the multi-face hint, shows a
        // transparent mask and brings back the re-detect bar so the user can tap again.
        @Override
        public final void onDetectFailed() {
            AnalyticsHelper.logEventWithValue("人脸重新识别_失败", "2.9");
            SelfieActivity.this.dismissLoading();
            AppConfig.instance.detectingOnline = false;
            touchView.invalidate();
            mTvMultiFace.setVisibility(View.GONE);
            ivMask2.setVisibility(View.VISIBLE);
            ivMask2.setBackgroundColor(0x00000000);
            rlDetect.setVisibility(View.VISIBLE);
            AnalyticsHelper.logEventWithValue("人脸重新识别_出现", "2.9");
        }

        // The picked face is wrapped as a one-element list, so faceCount becomes 1 and setFaceList
        // takes its single-face path. The manual-detection flags are cleared only after that, and
        // then the touch view ends selection.
        @Override
        public final void onFaceSelected(final FaceInfoBean result) {
            AnalyticsHelper.logEventWithValue("人脸重新识别_成功", "2.9");
            // Manual face selection succeeded
            SelfieActivity.this.dismissLoading();
            SelfieActivity.this.faceReady = true;

            touchView.invalidate();

            List<FaceInfoBean> faceList = Collections.singletonList(result);
            project.faceCount = faceList.size();
            SelfieActivity.this.setFaceList(faceList);

            // Clear manual detection flags
            AppConfig config = AppConfig.instance;
            config.detectingOnline = false;
            config.touchEnabled = false;
            config.detectEnabled = false;

            touchView.finishSelection();
        }

        // Keeps up to 10 faces whose box is wider and taller than 50 px, in input order. For
        // example, boxes of 40x80, 60x60 and 120x90 keep only the last two.
        @Override
        public final void onFacesDetected(final List<FaceInfoBean> beans, boolean z) {
            int count = 0;
            ArrayList<FaceInfoBean> filteredFaces = new ArrayList<>();
            for (FaceInfoBean bean : beans) {
                // The check runs before each face, so the loop stops once 10 faces have been
                // accepted, even if later ones would pass.
                if (count > 9) {
                    break;
                }
                if (bean.getRectF().width() > 50 && bean.getRectF().height() > 50) {
                    filteredFaces.add(bean);
                    count++;
                }
            }

            // Model mode: keep only the largest face
            if (project.isModel && filteredFaces.size() > 1) {
                // A model project keeps only the largest box by area. Only a strictly larger area
                // replaces the current pick, so a tie keeps the earlier face. For example, 100x100
                // (10000) against 80x130 (10400) picks the second.
                FaceInfoBean largestFace = filteredFaces.get(0);
                for (FaceInfoBean face : filteredFaces) {
                    if (largestFace != face) {
                        if (face.getRectF().width() * face.getRectF().height() > largestFace.getRectF().width() * largestFace.getRectF().height()) {
                            largestFace = face;
                        }
                    }
                }
                filteredFaces.clear();
                filteredFaces.add(largestFace);
            }

            // An empty result shows the no-face UI. A batch flagged z is applied only while
            // faceDetected is still false, and it then sets the flag. A batch not flagged z is
            // applied whenever it is not empty.
            if (filteredFaces.size() == 0) {
                // No faces found - show selection UI
                noFaceFound = true;
                runOnUiThread(new SelfieTask4(SelfieActivity.this, 1));
            } else if (!faceDetected && z) {
                faceDetected = true;
                runOnUiThread(new c0_2(SelfieActivity.this, filteredFaces, 24));
            } else if (!z) {
                runOnUiThread(new c0_2(SelfieActivity.this, filteredFaces, 24));
            }
        }
    };

    /**
     * Debug builds only. It rewrites the log text view with the new text appended, so callers off
     * the UI thread must post it, as onLog does.
     */
    public static void appendLog(SelfieActivity selfieActivity, String str) {
        if (BaseApplication.debugMode) {
            selfieActivity.logTv.setText(selfieActivity.logTv.getText().toString() + str);
        }
    }

    /**
     * Ignored until faceLoadPending is set. After that, every call posts SelfieTask2 to the main
     * thread.
     */
    @Override
    public final void onUpdate() {
        if (!faceLoadPending) {
            return;
        }
        System.currentTimeMillis();
        ThreadUtil.postToMain(new SelfieTask2(this, 1));
    }

    /**
     * The panel is built once, but its fields are rebound on every call: the saved param becomes
     * fresh defaults and the param is the current faceInfo's object. Fetch it again after faceInfo
     * changes so that it edits the right face.
     */
    public final ActionPanel getBeautyPanel() {
        if (panel == null) {
            panel = new ActionPanel(this, rlMain, beautyPanelListener);
        }
        panel.savedParam = EditSession.createDefaultSelfieParam();
        panel.param = faceInfo.selfieParam;
        panel.aiCorrectionEnabled = faceInfo.isAiCorrection;

        return panel;
    }

    /**
     * Lazy. When the dialog reports onClose, it shows the follow-up album dialog, which is created
     * only once.
     */
    public final LoadingDialog getTipDialog() {
        if (tipDialog == null) {
            tipDialog = new LoadingDialog(this, new LoadingDialog.Callback() {

                @Override
                public final void onDismiss() {
                }

                @Override
                public final void onClose() {
                    if (followUpDialog == null) {
                        followUpDialog = new AlbumSLDialog(SelfieActivity.this, new SelfieDialogCallback(SelfieActivity.this));
                    }
                    followUpDialog.show();
                }

                @Override
                public final void onCancel() {

                }
            });
        }
        return tipDialog;
    }

    /**
     * rateEnabled is a one-shot gate. onRate clears it, so a second tap does nothing, and onLater
     * also returns once it is cleared.
     */
    public final MotivationRateDialog getRatingDialog() {
        if (ratingDialog == null) {
            ratingDialog = new MotivationRateDialog(this, new MotivationRateDialog.MotivationRateListener() {
                @Override
                public final void onLater() {
                    if (!ratingDialog.rateEnabled) {
                        return;
                    }
                    AnalyticsHelper.logEventWithValue("激励性评星_关闭", "1.4");
                    if (!isFinishing() && !isDestroyed()) {
                        SpUtil.putInt("enhance_times_without_subscribe", SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                        startEnhance();
                    }
                }

                @Override
                public final void onRate() {
                    MotivationRateDialog dialog = ratingDialog;
                    if (!dialog.rateEnabled) {
                        return;
                    }
                    dialog.rateEnabled = false;
                    AnalyticsHelper.logEventWithValue("激励性评星_五星好评", "1.4");
                    // The flag and time set here are what onResume checks when the user returns
                    // from the store. An exception from openMarket is only printed.
                    ratingPending = true;
                    ratingPromptTime = System.currentTimeMillis();
                    try {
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
     * Gives the shared EnhanceController this project and a new ViewHolder task whose events reach
     * EnhanceCallback. It must run after project is set, which onCreate does.
     */
    public final void setupEngine() {
        EnhanceController controller = EnhanceController.getInstance();
        controller.project = project;
        controller.setTask(new ViewHolder(project, fromHistory, controller.tempBitmap, new EnhanceCallback()));
    }

    /** Hears the selfie task (ViewHolder) of this screen. */
    public final class EnhanceCallback implements SelfieUiHandler {
        public final SelfieActivity activity = SelfieActivity.this;

        /**
         * Debug builds only. The text is posted to the UI thread because appendLog writes to a
         * view.
         */
        @Override
        public final void onLog(final String message) {
            if (BaseApplication.debugMode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appendLog(SelfieActivity.this, message);
                    }
                });
            }
        }

        /**
         * Posts the result to the UI thread as an ActionRunnable; autoApply is not passed on.
         */
        @Override
        public final void onResult(boolean result, boolean autoApply) {
            runOnUiThread(new ActionRunnable(this, result, 4));
        }

        /**
         * The progress goes to the tip dialog only while the activity is neither finishing nor
         * destroyed.
         */
        @Override
        public final void onProgress(float f) {
            if (!isDestroyed() && !isFinishing()) {
                getTipDialog().setProgress(f);
            }
        }

        /**
         * Shows the cancel toast and then posts TaskRunnable3 to the UI thread.
         */
        @Override
        public final void onCancelled() {
            ToastUtil.showToastWithDuration(getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
            runOnUiThread(new TaskRunnable3(this, 0));
        }

        /**
         * Runs only when changed is true and the activity is alive. The first completion for a
         * face marks it as over and makes the result visible only if enhancePending was set.
         */
        @Override
        public final void onFinished(boolean changed) {
            if (!changed) {
                return;
            }

            if (!isFinishing() && !isDestroyed()) {
                if (!faceInfo.isBeautyVisible) {
                    faceInfo.isBeautyOver = true;
                    faceInfo.isBeautyVisible = enhancePending;
                }

                // Model projects get a mutable copy of the waifu bitmap, and other projects get
                // the controller's current bitmap. Either one is then posted to the UI thread.
                final Bitmap bitmap = project.isModel
                        ? EnhanceController.getInstance().getWaifuBitmap().copy(EnhanceController.getInstance().getWaifuBitmap().getConfig(), true)
                        : EnhanceController.getInstance().getOrBlankBitmap();
                runOnUiThread(new c0_2(this, bitmap, 26));
            }
        }
    }

    /**
     * Resets the shared editor flags and the static selected face index before any faces load. It
     * also registers this activity as the texture view's cache callback and puts up the top loader
     * and the click handlers of the overlays.
     */
    public final void initViews() {
        AppConfig appConfig = AppConfig.instance;
        appConfig.editorActive = true;
        EditTextureView.selectedFaceIndex = 0;
        appConfig.selectingFace = false;
        appConfig.touchEnabled = false;

        textureView.setCacheCallback(this);

        topLoading.setVisibility(View.VISIBLE);
        topLoading.setOnClickListener(DevToolClickListener.selfie);
        faceLoading.setOnClickListener(ClickAction.selfieAction);

        ivMask2.setOnClickListener(ClickDispatcher2.selfieClick);

        ivMask3.setOnClickListener(ActivityClickListener.INSTANCE_2);
    }

    /**
     * Detect faces in the image.
     */
    public final void initFaces() {
        if (!initialized) {
            ImageEngine.getInstance().scaledOrigin = AssetPathUtil.fitBitmap(ImageEngine.getInstance().getOriginBitmap(), touchView.getWidth(), touchView.getHeight());
            ImageEngine.getInstance().scaledDetect = AssetPathUtil.fitBitmap(ImageEngine.getInstance().getDetectBitmap(), touchView.getWidth(), touchView.getHeight());
            if (textureView != null) {
                textureView.updateSize();
                textureView.queueRefresh();
            }
            initialized = true;

            // A history project reuses its stored faces. The texture is cleared first; with a
            // single stored face, that face is selected at once and selection mode is left, while
            // several faces leave selectingFace true so the user can choose.
            if (fromHistory) {
                topLoading.setVisibility(View.VISIBLE);
                resetTexture();

                AppConfig appConfig = AppConfig.instance;
                appConfig.detectingOnline = false;
                appConfig.selectingFace = true;
                List<FaceInfoBean> faces = project.projectSelfie.faces;
                if (faces.size() == 1) {
                    EditTextureView.selectedFaceIndex = 0;
                    appConfig.detectingOnline = false;
                    appConfig.touchEnabled = false;
                    appConfig.selectingFace = false;
                    touchView.invalidate();
                }

                updateViews();
                setFaceList(faces);
                faceLoadPending = true;
            } else {
                // A new project starts the face check. The mask and face loader stay up until
                // faceDetectListener reports back.
                faceLoadPending = true;
                ivMask3.setVisibility(View.VISIBLE);
                faceLoading.setVisibility(View.VISIBLE);
                topLoading.setVisibility(View.GONE);
                FaceDetector.checkFace(ImageEngine.getInstance().getDetectBitmap(), faceDetectListener);
            }
        }
    }

    /**
     * Clears the per-face data on the texture view and the global beauty params, so a reopened
     * project starts from a blank render before setFaceList fills them again.
     */
    public final void resetTexture() {
        textureView.selfieFaceInfos.clear();
        textureView.faceInfos = null;
        AutoBeautyParams.reset();

        // 更新纹理
        textureView.queueEvent(new SelfieTask3(this, 1));
    }


    @Override
    public final void onPrepare() {
        View ivMask3 = this.ivMask3;
        if (ivMask3 != null) {
            ivMask3.setVisibility(View.INVISIBLE);
        }
        TextView btnStart = this.btnStart;
        if (btnStart != null) {
            btnStart.setEnabled(true);
        }
    }

    @Override
    public final void onRelease() {
        updateViews();
        btnStart.setEnabled(true);
    }

    /**
     * Leaves face selection: it clears the three shared AppConfig flags, hides the multi-face hint
     * and mask, and then redraws.
     */
    @Override
    public final void onReset() {
        AppConfig config = AppConfig.instance;
        config.detectingOnline = false;
        config.touchEnabled = false;
        config.selectingFace = false;
        mTvMultiFace.setVisibility(View.GONE);
        ivMask2.setVisibility(View.GONE);
        updateViews();
        touchView.invalidate();
    }

    /**
     * Runs when a face is picked in the touch view. It dismisses the loader, restores the history
     * of the selected index, gives the touch view a clone of the landmarks and switches faceInfo
     * to that face. Any exception is swallowed, so a failure part way leaves the later steps
     * undone.
     */
    @Override
    public final void onFaceDetected(FaceInfoBean faceInfoBean) {
        postLoadingDismiss();
        EditTextureView textureView = this.textureView;
        GLFaceTouchView touchView = this.touchView;
        try {
            textureView.setHistoryList(EditTextureView.selectedFaceIndex);
            touchView.setLandmark(faceInfoBean.getFaceInfos().clone());
            AppConfig config = AppConfig.instance;
            config.selectingFace = false;
            touchView.invalidate();
            // selectedFaceIndex is a static and can outlive a shorter face list. It is clamped to 0
            // here, before it indexes faceInfos and faceList below.
            if (EditTextureView.selectedFaceIndex >= textureView.faceInfos.size()) {
                EditTextureView.selectedFaceIndex = 0;
            }

            faceInfo = project.projectSelfie.faceInfos.get(EditTextureView.selectedFaceIndex);
            // Landmarks are scaled back to detection bitmap size when missing
            if (textureView.faceInfos.get(EditTextureView.selectedFaceIndex).getFaceInfos() == null) {
                // Each coordinate is divided by (scaled width / detect width). For example, with a
                // scaled width of 540 and a detect width of 1080 the scale is 0.5, so a coordinate
                // of 200 becomes 400.
                float scale = (float) ImageEngine.getInstance().getScaledOrigin().getWidth() / (float) ImageEngine.getInstance().getDetectBitmap().getWidth();
                for (int i = 0; i < faceInfoBean.getFaceInfos().length; i++) {
                    faceInfoBean.getFaceInfos()[i] = (int) (faceInfoBean.getFaceInfos()[i] / scale);
                }
                textureView.faceInfos.get(EditTextureView.selectedFaceIndex).setFaceInfos(faceInfoBean.getFaceInfos());
            }

            touchView.postDelayed(new c0_2(this, textureView, 23), 500L);
        } catch (Exception ignore) {
        }
    }

    /**
     * Model projects are never saved. A cover is written only when a result bitmap exists, either
     * in memory or decoded from curResult.
     */
    public final void saveProject() {
        if (project.isModel) {
            return;
        }

        // check if current result is exist
        if (EditSession.getInstance().resultBitmap == null
                && !TextUtils.isEmpty(project.projectSelfie.curResult)) {
            EditSession.getInstance().resultBitmap = BitmapUtil.decodeFileUpright(project.projectSelfie.curResult);
        }
        // save cover
        Bitmap cover = EditSession.getInstance().resultBitmap;
        if (cover != null) {
            int w = 300;
            // The cover keeps the aspect ratio at a width of 300. For example, a 1080x1440 result
            // gives 300 * 1440 / 1080 = 400, so the cover is 300x400.
            int h = (int) ((float) (cover.getHeight() * w) / cover.getWidth());
            Bitmap cover2 = BitmapUtil.resizeBitmap(cover, w, h);
            if (cover2 != null) {
                String coverPath;
                String mdpath = MediaUtil.projectsDir + File.separator + project.id;
                // Only the exact string "jpeg" gives a .jpg name; any other saveMimeType gives
                // .png. coverPath is updated only if the write succeeds.
                if ("jpeg".equals(project.saveMimeType)) {
                    coverPath = mdpath + File.separator + "selfie_cover.jpg";
                } else {
                    coverPath = mdpath + File.separator + "selfie_cover.png";
                }
                if (BitmapUtil.saveBitmap(cover2, coverPath, project.saveMimeType)) {
                    project.coverPath = coverPath;
                }
                AssetPathUtil.recycle(cover2);
            }
        }
        // The images are saved first, and then the project record is saved with the current
        // curMode.
        DataManager.getInstance().saveSelfieImages(project, EnhanceController.getInstance().getOrBlankBitmap(), EditSession.getInstance().resultBitmap);
        if (project != null) {
            if (!project.isModel) {
                project.projectSelfie.curMode = curMode;
                DataManager.getInstance().saveEditedProject(project, EnhanceController.getInstance().getOrBlankBitmap(), EditSession.getInstance().resultBitmap);
            }
        }
    }

    /**
     * Tries the market: scheme first. If no app handles it, the https store page opens instead. A
     * failure of that second start is thrown to the caller, and onRate catches it.
     */
    public final void openMarket(String appPkgName) throws Exception {
        Uri uri = Uri.parse("market://details?id=" + appPkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri htmlUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPkgName);
            Intent htmlIntent = new Intent(Intent.ACTION_VIEW, htmlUri);

            htmlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(htmlIntent);
        }
    }

    /**
     * Skipped when the activity is finishing or destroyed, or before topLoading is bound.
     * Otherwise a DeferredUiTask is posted to the UI thread.
     */
    public final void postLoadingDismiss() {
        if (!isFinishing() && !isDestroyed() && topLoading != null) {
            runOnUiThread(new DeferredUiTask(SelfieActivity.this, true, 1));
        }
    }

    /**
     * Lazy, and the same instance is reused, so show and dismiss calls from different places act
     * on one dialog.
     */
    public final LoadingDialog5 getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(this);
        }
        return loadingDialog;
    }

    /**
     * Derives the visibility of the top bar from freshStart, AppConfig.selectingFace,
     * faceInfo.isBeautyVisible and project.faceCount. For example, a fresh project that is not
     * selecting, with one face and no result yet, shows crop, leaves change-face INVISIBLE, and
     * hides compare, preview and save.
     */
    public final void updateViews() {
        updateStartButtons(faceInfo.isBeautyVisible);
        if (freshStart) {
            tvHeadline.setVisibility(View.INVISIBLE);
            btnCrop.setVisibility(View.VISIBLE);
        } else {
            btnCrop.setVisibility(View.GONE);
        }

        // While the user is choosing a face, the result tools and change-face are hidden, and on a
        // reopened project the headline shows instead.
        if (AppConfig.instance.selectingFace) {
            if (freshStart) {
                rlChangeFace.setVisibility(View.INVISIBLE);
            } else {
                rlChangeFace.setVisibility(View.GONE);
            }
            btnChangeContrast.setVisibility(View.GONE);
            btnPreview.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            if (!freshStart) {
                tvHeadline.setVisibility(View.VISIBLE);
            }
        } else {

            if (project.faceCount > 1) {
                rlChangeFace.setVisibility(View.VISIBLE);
            } else {
                if (freshStart) {
                    rlChangeFace.setVisibility(View.INVISIBLE);
                } else {
                    rlChangeFace.setVisibility(View.GONE);
                }
            }

            // Once a result is visible, the compare, preview and save buttons replace crop, the
            // headline and change-face, overriding what the freshStart branch above set.
            if (faceInfo.isBeautyVisible) {
                btnChangeContrast.setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                btnCrop.setVisibility(View.GONE);
                tvHeadline.setVisibility(View.INVISIBLE);
                rlChangeFace.setVisibility(View.GONE);
            } else {
                btnChangeContrast.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                if (project.faceCount > 1) {
                    if (!freshStart) {
                        tvHeadline.setVisibility(View.VISIBLE);
                    }
                    // With several faces and no result yet, the change-face icon moves from the
                    // center to the end edge with a 15 dp margin.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvChangeFace.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.setMarginEnd(ScreenUtils.dp2px(15.0f));
                    mIvChangeFace.setLayoutParams(layoutParams);
                }
            }
        }
        getWindow().getDecorView().requestLayout();
    }

    /**
     * Start is shown only before enhancement. After it, a normal project shows Customize and a
     * model project shows the Enhanced badge; each project type only touches its own button.
     */
    public final void updateStartButtons(boolean isBeautyVisible) {
        btnStart.setVisibility(isBeautyVisible ? View.GONE : View.VISIBLE);
        if (!project.isModel) {
            customeBtn.setVisibility(isBeautyVisible ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(isBeautyVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True once the user has changed anything in the panel, or once the current face has a visible
     * result. exitEdit uses it to decide whether to capture the render.
     */
    public final boolean isBeautyApplied() {
        if (userEdited) {
            return true;
        }
        return faceInfo.isBeautyVisible;
    }

    /**
     * A model project renders with cleared params. Otherwise the 10 slider values go into an
     * 11-slot array with slot 0 fixed at 0, each divided by 100; for example, an acne value of 50
     * becomes 0.5.
     */
    public final void applyBeautyParams() {
        if (project.isModel) {
            AutoBeautyParams.reset();
            textureView.queueEvent(new SelfieTask2(this, 3));
        } else {
            // beauty
            float[] params = new float[11];
            params[0] = 0;

            params[1] = faceInfo.selfieParam.acneValue / 100.0f;
            params[2] = faceInfo.selfieParam.smoothValue / 100.0f;
            params[3] = faceInfo.selfieParam.evenValue / 100.0f;
            params[4] = faceInfo.selfieParam.textureValue / 100.0f;
            params[5] = faceInfo.selfieParam.teethValue / 100.0f;
            params[6] = faceInfo.selfieParam.eyeBagValue / 100.0f;
            params[7] = faceInfo.selfieParam.nasolabialValue / 100.0f;
            params[8] = faceInfo.selfieParam.brightenValue / 100.0f;
            params[9] = faceInfo.selfieParam.highlightValue / 100.0f;
            params[10] = faceInfo.selfieParam.matteValue / 100.0f;
            for (float f : params) {
                Log.e("GLAutoBeautyActivity", "setToAutoBeauty: " + f);
            }
            AutoBeautyParams.setValue(params);
            // The face's own KoloroParam is applied only while AI correction is on; otherwise a
            // fresh KoloroParam is used. The render request is then queued on the texture view.
            textureView.koloroParam = faceInfo.isAiCorrection ? faceInfo.koloroParam : new KoloroParam();
            textureView.queueEvent(new TaskRunnable(this, 29));
        }
    }

    /**
     * refreshStatus true marks a user tap, which is debounced by isFastClick and ends by forcing
     * contrast mode 1. Before enhancement, the call only refreshes the buttons and clears the
     * compare image.
     */
    public final void refreshContrast(boolean refreshStatus) {
        if (ScreenUtils.isFastClick() && refreshStatus) {
            return;
        }
        System.currentTimeMillis();
        if (!faceInfo.isBeautyVisible) {
            refreshButtons();
            editView.updateImage(null, false, true, false);
            return;
        }
        updateViews();

        // In split mode, the divider line is shown the first time it is needed, and the texture
        // view is told about it as well.
        if (editView.getContrastMode() == 1) {
            if (rlSubLine.getVisibility() != View.VISIBLE) {
                rlSubLine.setVisibility(View.VISIBLE);
                textureView.subLineVisible = true;
                editView.showSubLine();
                getWindow().getDecorView().requestLayout();
            }
        }
        refreshButtons();

        applyBeautyParams();
        // Contrast mode 1 passes (true, false) and mode 2 passes (false, true) as the last two
        // arguments, together with the controller's current bitmap.
        editView.updateImage(EnhanceController.getInstance().getOrBlankBitmap(), false, contrastMode == 1, contrastMode == 2);
        if (refreshStatus) {
            editView.setContrastMode(1);
        }
    }

    /**
     * Shown only while the show_enhance_toast flag is unset. The flag is set before the toast, so
     * the toast appears once.
     */
    public final void showEnhanceToast() {
        if (SpUtil.getBoolean("show_enhance_toast", false)) return;

        SpUtil.putBoolean("show_enhance_toast", true);
        ToastUtil.showStyledToast(
                getString(R.string.detail_tips_3),
                getString(R.string.detail_tips_3_highlight));
    }

    /**
     * Model projects and one-time-plan users start enhancing at once. Others either see the rating
     * dialog, when RatingPrompter asks for it, or count one more unsubscribed enhancement and
     * confirm through CreateTaskDialog.
     */
    public final void startEnhance() {
        if (ScreenUtils.isFastClick()) return;

        if (project.isModel) {
            enhancePending = true;
            enhanceNow();
        } else if (PurchaseManager.isOneTimePlan()) {
            enhancePending = true;
            enhanceNow();
        } else {
            // Check if 5-star rating should be prompted
            if (RatingPrompter.Holder.instance.shouldPromptAfterEnhance()) {
                AnalyticsHelper.logEventWithValue("激励性评星_弹出", "1.4");
                getRatingDialog().show();
            } else {
                SpUtil.putInt("enhance_times_without_subscribe", SpUtil.getInt("enhance_times_without_subscribe", 0) + 1);
                new CreateTaskDialog(this, new SelfieConsentListener(this)).show();
            }
        }
    }

    /**
     * Logs whether the params differ from the defaults, with one extra event per changed slider;
     * for example, changing only smoothing logs the changed event and the smoothing event. It then
     * shows the loading dialog and asks the texture view for a face update, which SelfieCallbacks
     * receives.
     */
    public final void saveEdit() {
        if (ScreenUtils.isFastClick()) return;

        SelfieParam selfieParam = EditSession.createDefaultSelfieParam();
        SelfieParam curSelfieParam = faceInfo.selfieParam;
        if (faceInfo.isAiCorrection) {
            AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_一键美颜", "2.8");
        }
        if (curSelfieParam.smoothValue == selfieParam.smoothValue &&
                curSelfieParam.textureValue == selfieParam.textureValue &&
                curSelfieParam.evenValue == selfieParam.evenValue &&
                curSelfieParam.eyeBagValue == selfieParam.eyeBagValue &&
                curSelfieParam.acneValue == selfieParam.acneValue &&
                curSelfieParam.nasolabialValue == selfieParam.nasolabialValue &&
                curSelfieParam.brightenValue == selfieParam.brightenValue &&
                curSelfieParam.matteValue == selfieParam.matteValue &&
                curSelfieParam.teethValue == selfieParam.teethValue &&
                curSelfieParam.highlightValue == selfieParam.highlightValue) {
            AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数无变化_保存", "2.8");
        } else {
            AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存", "2.8");
            if (curSelfieParam.smoothValue != selfieParam.smoothValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_磨皮", "2.8");
            }
            if (curSelfieParam.textureValue != selfieParam.textureValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_皮肤肤质", "2.8");
            }
            if (curSelfieParam.evenValue != selfieParam.evenValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_匀肤", "2.8");
            }
            if (curSelfieParam.eyeBagValue != selfieParam.eyeBagValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_去眼袋", "2.8");
            }
            if (curSelfieParam.acneValue != selfieParam.acneValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_祛痘", "2.8");
            }
            if (curSelfieParam.nasolabialValue != selfieParam.nasolabialValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_法令纹", "2.8");
            }
            if (curSelfieParam.brightenValue != selfieParam.brightenValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_眼睛高光", "2.8");
            }
            if (curSelfieParam.matteValue != selfieParam.matteValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_哑光", "2.8");
            }
            if (curSelfieParam.teethValue != selfieParam.teethValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_美白牙齿", "2.8");
            }
            if (curSelfieParam.highlightValue != selfieParam.highlightValue) {
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_高光", "2.8");
            }
        }
        getLoadingDialog().show();
        textureView.queueFaceUpdate(new SelfieCallbacks(this));
    }

    /**
     * Returning true consumes the event, so no child view receives touches while touchBlocked is
     * set.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each focus gain refreshes the edit view's layout. initFaces is attempted on every focus gain
     * while focusInitDone is false, and its own guard keeps repeat calls from doing anything.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && editView != null) {
            editView.refreshLayout();
        }

        if (!hasFocus || focusInitDone) {
            return;
        }

        initFaces();
    }

    /**
     * A case below is reached only for views whose ids are bound in this annotation.
     */
    @OnClick({2131362534, 2131362546, 2131362722, 2131362687, 2131363114, 2131363166, 2131363131, 2131363753,
            2131363170, 2131363146, 2131362576, 2131363585})
    public void onViewClick(View view) {

        switch (view.getId()) {
            // Manual detection is skipped while the touch view is already detecting. It passes the
            // touch view's bitmap and tap center with the full size of the detect bitmap, and the
            // results come back to faceDetectListener.
            case R.id.tv_detect:
                if (touchView.detecting) break;
                AnalyticsHelper.logEventWithValue("人脸重新识别_确认", "2.9");
                AppConfig.instance.detectingOnline = true;

                touchView.prepareDetect();
                int detectImgW = ImageEngine.getInstance().getDetectBitmap().getWidth();
                int detectImgH = ImageEngine.getInstance().getDetectBitmap().getHeight();

                // Show loading UI
                faceLoading.setVisibility(View.VISIBLE);
                rlDetect.setVisibility(View.GONE);

                // Perform selected face detection
                FaceDetector.detectSelectedFace(touchView.getDetectBitmap(), touchView.getDetectOnlineCenter(), detectImgW, detectImgH, faceDetectListener);
                break;
            // Setting exitRequested first makes onBackPressed exit straight away instead of asking
            // for a second press.
            case R.id.iv_back:
                exitRequested = true;
                onBackPressed();
                break;
            case R.id.rl_enhanced:
                showAiCompletedToast();
                break;
            case R.id.rl_customize:
                onCustomClick();
                break;
            case R.id.iv_save:
                GuideHighlighter.showHighlight(this, new SelfieTask2(this, 0), ivSave);
                break;
            case R.id.tv_start:
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_一键美颜", "2.8");
                startEnhance();
                break;
            // Cycles between mode 1 and mode 2, and mode 0 goes to 1. The guide appears only on
            // the first switch to mode 2, counted in times_whole_contrast.
            case R.id.iv_change_contrast:
                getWindow().getDecorView().requestLayout();
                int showMode = editView.getContrastMode();
                if (showMode == 1) {
                    contrastMode = 2;
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);
                    // First switch shows the guide
                    int currentTime = SpUtil.getInt("times_whole_contrast", 0);
                    if (currentTime == 0) {
                        editWholeContrastGuideView.setVisibility(View.VISIBLE);
                        SpUtil.putInt("times_whole_contrast", currentTime + 1);
                    }
                } else if (showMode == 2) {
                    contrastMode = 1;
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                } else if (showMode == 0) {
                    contrastMode = 1;
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                }
                AnalyticsHelper.logEventWithValue("人像美颜_切换对比方式", "2.8");
                break;
            case R.id.iv_pro:
                AnalyticsHelper.logEventWithValue("内购按钮_B版_点击", "2.4");
                AnalyticsHelper.logEventWithValue("内购页_人脸增强页_PRO_点击", "2.1");
                NavUtil.startTargetActivity(this, "GLAutoBeautyActivity");
                break;
            // Allowed only when the touch view holds exactly one face, or when no face was found.
            // The previous crop rect and matrix are sent only after an earlier crop has succeeded.
            // Request code 104 matches onActivityResult.
            case R.id.iv_edit_crop:
                if (!(touchView.faceInfos != null && touchView.faceInfos.size() == 1) && !noFaceFound) return;
                if (ScreenUtils.isFastClick()) return;
                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_裁剪页", "2.8");
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 4);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                if (cropChanged) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(intent, 104);
                break;
            default:
                break;
        }
    }

    /**
     * Only code 104 with RESULT_OK and non-null data is handled; a cancelled crop changes nothing.
     * It stores the crop, pauses drawing, hides the re-detect bar and runs SelfieTask in the
     * background.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                cropChanged = true;
                cropRect = (RectF) data.getParcelableExtra("ivCropRect");
                cropMatrix = data.getFloatArrayExtra("cropMatrix");
                cropImagePath = data.getStringExtra("imagePath");
                cropped = true;
                textureView.drawEnabled = false;
                rlDetect.setVisibility(View.GONE);
                ThreadUtil.runInBackground(new SelfieTask(this, 0));
            }
        }
    }

    /**
     * The pro state is refreshed and a frame is re-rendered on every resume before the checks
     * below.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshProState();

        if (textureView != null) {
            textureView.renderFrame();
        }

        // A return from the store counts as a rating only if more than 5000 ms have passed. For
        // example, 3 s away only closes the dialog, while 8 s away stores the trial start time,
        // marks the app as rated, shows a toast and starts enhancing.
        if (ratingPending) {
            ratingPending = false;
            if (System.currentTimeMillis() - ratingPromptTime > 5000) {
                AnalyticsHelper.logEventWithValue("激励性评星_7天免费试用_评星成功", "4.7");
                SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
                RatingPrompter.Holder.instance.markAsRated();
                getRatingDialog().dismiss();
                refreshProState();
                String toastText = getString(R.string.free_trial);
                ToastHelper.instance.showText(toastText);
                startEnhance();
            } else {
                getRatingDialog().dismiss();
            }
        }
        if (showLoadingOnResume && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * Requires enhancePending, which startEnhance sets. With several faces, the current
     * selectedFaceIndex is first selected in the touch view. SelfieTask4 is posted 600 ms after
     * the progress dialog shows.
     */
    public final void enhanceNow() {
        if (!enhancePending) {
            return;
        }
        // 多张人脸进行处理
        if (project.faceCount > 1) {
            touchView.selectFace(EditTextureView.selectedFaceIndex);
        }
        LoadingDialog dialog = getTipDialog();
        dialog.progressRange = -1;
        dialog.show();
        showEnhanceToast();
        btnStart.postDelayed(new SelfieTask4(this, 0), 600L);

    }

    /**
     * The toast is built on every call but shown at most once per 2500 ms; taps inside that window
     * are dropped.
     */
    public final void showAiCompletedToast() {
        Toast aiToast = Toast.makeText(this, getString(R.string.ai_completed), Toast.LENGTH_SHORT);
        if (System.currentTimeMillis() - lastToastTime > 2500) {
            aiToast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Faces from detection, from manual selection and from history all land here. Per-face infos
     * are built first, taking cropped into account. Several faces get a dark 0xAA mask and the
     * multi-face hint so the user can choose; one face gets a transparent mask.
     */
    public final void setFaceList(List<FaceInfoBean> list) {
        project.projectSelfie.initMultiFaceList(list, cropped);
        if (list.size() > 1) {
            dismissLoading();
            mTvMultiFace.setVisibility(View.VISIBLE);
            ivMask2.setVisibility(View.VISIBLE);
            ivMask2.setBackgroundColor(0xAA000000);
        } else {
            mTvMultiFace.setVisibility(View.GONE);
            ivMask2.setVisibility(View.INVISIBLE);
            ivMask2.setBackgroundColor(0x00000000);
        }
        if (list.size() == 1 && list.get(0).getFaceInfos() != null) {
            postLoadingDismiss();
        }

        // 设置数据
        EditTextureView textureView = this.textureView;
        GLFaceTouchView touchView = this.touchView;
        List<SelfieFaceInfo> faceInfos = project.projectSelfie.faceInfos;
        // The texture view keeps this list as its face list. Its per-face infos are replaced only
        // when the project has them.
        textureView.faceInfos = list;
        if (faceInfos != null) {
            textureView.selfieFaceInfos = faceInfos;
        }
        touchView.setFaces(list, fromHistory, !focusInitDone, faceReady);
        if (list.size() == 1) {
            if (!fromHistory) {
                ivMask3.setVisibility(View.VISIBLE);
            }

            //如果为单脸开启美颜
            faceInfo = project.projectSelfie.faceInfos.get(0);
            refreshContrast(false);
            if (!fromHistory) {
                dismissLoading();
            }
            touchView.postDelayed(new d_2(this, textureView, 14), 1000L);
        } else {
            // With several faces, faceLoadPending is set so onUpdate can act, and the contrast
            // view refreshes for the unchanged faceInfo.
            faceLoadPending = true;
            refreshContrast(false);
        }
        System.currentTimeMillis();
    }

    /**
     * Marks the screen as finishing so back presses are ignored, and shows the loader. If the face
     * was edited or enhanced, the render is exported 1000 ms later through AutoBeautyCallback;
     * otherwise SelfieTask3 runs in the background at once.
     */
    public final void exitEdit() {
        finishing = true;
        topLoading.setVisibility(View.VISIBLE);
        if (isBeautyApplied()) {
            textureView.postDelayed(new AutoBeautyCallback(this), 1000);
        } else {
            ThreadUtil.runInBackground(new SelfieTask3(this, 0));
        }
    }

    /** Captures the rendered result when leaving an edited session. */
    public static final class AutoBeautyCallback implements Runnable {
        public final SelfieActivity outer;

        public AutoBeautyCallback(SelfieActivity outer) {
            this.outer = outer;
        }

        /**
         * Asks the texture view for a face update, and ExportListener receives the captured
         * bitmap.
         */
        @Override
        public final void run() {
            outer.textureView.queueFaceUpdate(new ExportListener(this));
        }

        /** Stores the captured result and saves the project in the background (UiCallbackTask 17). */
        public static final class ExportListener implements EditTextureView.FinishListener {
            public final AutoBeautyCallback outer;

            public ExportListener(AutoBeautyCallback outer) {
                this.outer = outer;
            }

            /**
             * The bitmap is handed to a background task, so the save does not run on the caller's
             * thread.
             */
            @Override
            public final void onFinish(Bitmap bb) {
                ThreadUtil.runInBackground(new UiCallbackTask(this, bb, 17));
            }
        }
    }

    /** Lets the edit area and the face touch view take touches again (or not). */
    public final void setEditEnabled(boolean enabled) {
        rlEdit.setEnabled(enabled);
        touchView.setEnabled(enabled);
    }

    /** Shows the loading dialog while the result is being saved; callable from any thread. */
    public final void showSaveLoading() {
        // Liveness is checked inside the posted block, because the activity can finish between the
        // post and the run.
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) {
                getLoadingDialog().show();
            }
        });
    }

    /**
     * Returns at once once the activity is finishing or destroyed. A reopened project always hides
     * the top loader; a new one hides it only while ivMask2 is not VISIBLE. The face loader is
     * hidden in both cases.
     */
    public final void dismissLoading() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        Log.e("GLAutoBeautyActivity", "loadingDismiss: ");
        if (topLoading != null) {
            if (fromHistory) {
                topLoading.setVisibility(View.GONE);
            }
            if (ivMask2 != null) {
                if (ivMask2.getVisibility() != View.VISIBLE) {
                    topLoading.setVisibility(View.GONE);
                }
            }

        }
        if (faceLoading != null) {
            faceLoading.setVisibility(View.GONE);
        }
    }

    public final void refreshProState() {
        project.isFree = true;
        ivPro.setVisibility(View.GONE);
    }

    public final void refreshButtons() {
        updateStartButtons(faceInfo.isBeautyVisible);
    }

    /**
     * The custom tip appears on the first tap only, tracked by show_custom_tip. The panel is
     * fetched through getBeautyPanel so that it edits the current face.
     */
    public final void onCustomClick() {

        if (!SpUtil.getBoolean("show_custom_tip", false)) {
            new CustomTipDialog(this, 0, 3).show();
            SpUtil.putBoolean("show_custom_tip", true);
        }

        getBeautyPanel().showPanel();
        getWindow().getDecorView().requestLayout();
        if (curMode == 0) {
            AnalyticsHelper.logEventWithValue("人脸增强_自然_自定义", "2.5");
        } else if (curMode == 1) {
            AnalyticsHelper.logEventWithValue("人脸增强_精修_自定义", "2.5");
        } else if (curMode == 2) {
            AnalyticsHelper.logEventWithValue("人脸增强_智能_自定义", "2.5");
        }
    }


    /**
     * Checks in order: close an open query-model dialog, ignore presses during exit, exit at once
     * after the back button, and otherwise use the double press. For example, presses at 0 s and
     * 1.5 s exit; presses at 0 s and 3 s only show the toast twice.
     */
    @Override
    public final void onBackPressed() {
        QueryModelDialogView queryModelDialog = this.queryModelDialog;
        if (queryModelDialog != null && queryModelDialog.isShown) {
            queryModelDialog.hide();
            return;
        }

        if (finishing) {
            return;
        }

        if (exitRequested) {
            exitRequested = false;
            exitEdit();
            return;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime <= 2000) {
            lastBackPressTime = currentTime;
            exitEdit();
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters here. Views are bound and the project is loaded or built before EditSession,
     * initViews, the refresh calls and setupEngine, because they all read project. Face detection
     * waits for window focus.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_selfie);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Load project
        Intent intent = getIntent();
        String fromPlace = intent.getStringExtra("fromPlace");
        // History mode needs a stored project id and finishes at once if there is none or no
        // project has that id.
        // Any other fromPlace builds a new project from the intent extras.
        if ("HISTORY".equals(fromPlace)) {
            long projectId = intent.getLongExtra("curProjectId", -1L);
            fromHistory = true;
            if (projectId != -1L) {
                project = DataManager.getInstance().findProjectById(projectId);
                if (project == null) {
                    finish();
                    return;
                }

                // Handle old selfie data: reset prior configurations and mark new version
                if (project.isOldSelfieProject()) {
                    // Delete current result image
                    String currentResult = project.projectSelfie.curResult;
                    if (!TextUtils.isEmpty(currentResult)) {
                        File resultFile = new File(currentResult);
                        if (resultFile.exists()) {
                            resultFile.delete();
                        }
                        project.projectSelfie.curResult = null;
                    }

                    List<SelfieFaceInfo> faceInfos = project.projectSelfie.faceInfos;
                    if (faceInfos != null) {
                        for (SelfieFaceInfo faceInfo : faceInfos) {
                            // Reset beauty parameters to default
                            faceInfo.selfieParam = EditSession.createDefaultSelfieParam();

                            // A face that was shown in any of the old modes counts as enhanced, so
                            // its result buttons appear.
                            if (faceInfo.isNaturalVisible || faceInfo.isRefinedVisible || faceInfo.isAiVisible) {
                                faceInfo.isBeautyVisible = true;
                                faceInfo.isBeautyOver = true;
                            }
                        }
                    }

                    // Mark project as free and new version
                    project.isFree = true;
                    project.version = Project.getCurrentVersion();
                }

                imagePath = project.curOrigin;
            } else {
                finish();
                return;
            }
            freshStart = false;
        } else {
            fromHistory = false;

            project = new Project(Project.TYPE_SELFIE);
            // The id comes from the low 64 bits of a random UUID, so it can be negative.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            imagePath = intent.getStringExtra("imagePath");
            String saveMimeType = intent.getStringExtra("saveMimeType");
            // Defaults to "png", which saveProject maps to a .png cover.
            if (saveMimeType == null) {
                saveMimeType = "png";
            }
            project.saveMimeType = saveMimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            // Defaults to 1920 * 1080 = 2073600 when the extra is missing.
            project.resolution = intent.getLongExtra("resolution", 1920L * 1080L);
            project.projectSelfie.saveImageMinWidth = intent.getIntExtra("saveMinW", 0);
            faceMaxSize = intent.getIntExtra("faceMaxSize", 0);
        }
        // Model projects never use the fresh-start layout.
        if (project.isModel) {
            freshStart = false;
        }
        EditSession.getInstance().setProject(project);

        AnalyticsHelper.logEventWithValue("人像美颜_编辑页_进入", "2.8");
        if (!fromHistory) {
            AnalyticsHelper.logEventWithValue("人像美颜_编辑页_进入_导入页", "2.8");
        }
        initViews();

        AppConfig config = AppConfig.instance;

        // A cached face list with more than one entry is dropped; a single cached face is kept.
        List<FaceInfoBean> faceInfoBeans = config.cachedFaces;
        if (faceInfoBeans != null) {
            if (faceInfoBeans.size() > 1) {
                config.cachedFaces = null;
            }
        }

        refreshButtons();
        refreshProState();
        touchView.setActivity(this);
        touchView.setBaseSurface(textureView);

        AutoBeautyParams.reset();

        mIvChangeFace.setOnClickListener(new SelfieClickListener(this, 1));
        setupEngine();


        ivQueryModel.setOnClickListener(new ViewClickDispatcher(this, 9));
        editView.setCallback(new ContrastViewListener());
        btnPreview.setOnClickListener(new SelfieClickListener(this, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ContrastChangedEvent p1) {

        if (isFinishing() || isDestroyed()) {
        } else {
            touchBlocked = false;
        }
    }

    /**
     * Releases the texture view's resources and clears the shared AppConfig cache, EditSession and
     * EnhanceController, since those singletons outlive this screen. SelfieExitEvent is posted
     * before unregistering.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.execute(butterknife.internal.a_2.h);
        if (textureView != null) {
            textureView.releaseResources();
        }
        AppConfig.instance.cachedFaces = null;
        EditSession.getInstance().clear();
        EnhanceController.getInstance().release();
        EventBus.getDefault().post(new SelfieExitEvent());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Besides refreshing the pro state, a user on the one-time plan
     * gets open panel values refreshed, and enhancement starts if Start is still showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder p1) {
        if (isFinishing() || isDestroyed()) {
        } else {
            refreshProState();
            if (PurchaseManager.isOneTimePlan()) {
                if (getBeautyPanel().panelVisible) {
                    getBeautyPanel().refreshValues();
                }
                if (btnStart.getVisibility() == View.VISIBLE) {
                    startEnhance();
                }
            }
        }
    }

}
