/*
 * A slide-up options panel for one history project that offers cancel, share, save, select and
 * delete, and turns the project's currently shown result into a shared or saved file. Clicks
 * arrive in onViewClicked. Save and share first pass the needsPurchase gate, then show the
 * activity's tip dialog, slide the panel away and start a background task. The static shareProject
 * and saveProject decode, filter and write the image and report their outcome through
 * ThreadUtil.postToMain. Both find their source through getLastDisplayResultPath, which dispatches
 * on project.type to one path helper per kind of project, and for some types they reapply
 * parameters from getSaveColorizeParam or getSaveEnhanceParam first. Every helper reads the shared
 * project field, which setProject replaces for later clicks.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import analytics.AnalyticsHelper;

import app.anim.ProjectOptionTask;
import app.anim.ProjectOptionTouchListener;
import app.dialog.DeleteHistoryDialogView;
import com.velnoza.enhancefox.util.DensityUtil;
import app.editor.EnhanceTask;
import app.editor.LayerState;
import app.editor.SliderValues;
import app.editor.StatusBase;
import app.listeners.NavUtil;
import app.listeners.TaskRunnable2;
import app.listeners.TaskRunnable3;
import app.listeners.UiTask;
import app.video.player.TaskRunnable;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.vision.FaceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.TaggedLogger;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.model.ProjectBlur;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.model.ProjectFaceAnim;
import com.velnoza.enhancefox.model.ProjectSelfie;

import java.io.File;
import java.util.Objects;

public class ProjectOptionView extends FrameLayout {
    public static int instanceCount;

    public MainActivity activity;
    public View rootView;

    public Project project;

    public float downX;
    public float downY;

    @BindView(R.id.empty_view)
    public View emptyView;

    @BindView(R.id.rl_options)
    public View rlOptions;

    @BindView(R.id.ll_hide_save)
    public LinearLayout llHideSave;

    @BindView(R.id.ll_show_save)
    public LinearLayout llShowSave;

    public static final int DEFAULT_TYPE = 0;

    public ProjectOptionView(@NonNull MainActivity mainActivity, Project project) {
        super(mainActivity);
        this.project = project;
        this.activity = mainActivity;
        this.rootView = LayoutInflater.from(mainActivity).inflate(R.layout.project_option_view, this);
        ButterKnife.bind(this, rootView);
        // emptyView stays null until ButterKnife.bind has run, so this line has to follow the bind
        // call.
        emptyView.setOnTouchListener(new ProjectOptionTouchListener(this));
    }

    /**
     * Shares the project's current result and sets isShare only when a shareable item was
     * produced. There are three routes. Video projects are first copied to the gallery. Face
     * animation projects export a loop video and hand its Uri to FaceUtils.shareVideo. Every other
     * type decodes the result bitmap, may reapply a filter, and writes a temporary share_<millis>
     * file. Any route that leaves isShare false ends in the ProjectOptionTask failure post at the
     * bottom.
     */
    public static void shareProject(final ProjectOptionView projectOptionView) {
        Bitmap decodeFileUpright;
        boolean isShare = false;
        // createVideoUri writes a copy into the gallery folder as a side effect. A null Uri means
        // that copy failed, and the failure post follows.
        if (projectOptionView.project.type == Project.TYPE_ENHANCE_VIDEO) {
            Uri createVideoUri = projectOptionView.createVideoUri();
            if (createVideoUri != null) {
                isShare = true;
            }
            if (isShare) {
                ThreadUtil.postToMain(new TaskRunnable(projectOptionView, createVideoUri, 1));
            }
        } else {
            Pair pair = null;
            String lastDisplayResultPath = projectOptionView.getLastDisplayResultPath();
            // An empty path, or a path whose file does not exist, skips all image work, so isShare
            // stays false.
            if (!TextUtils.isEmpty(lastDisplayResultPath) && android.support.v4.media.MiscHelpers.fileExists(lastDisplayResultPath)) {
                if (projectOptionView.project.type == Project.TYPE_FACEANIM) {
                    ProjectFaceAnim projectFaceAnim = projectOptionView.project.projectFaceAnim;
                    if (projectFaceAnim != null) {
                        pair = FaceUtils.exportLoopVideo(projectOptionView.activity, projectFaceAnim);
                    }
                    // pair.first must be the exported video's Uri, because it is cast to Uri for
                    // the share call. A null pair or a null first element counts as a failure.
                    isShare = pair != null && pair.first != null;
                    if (isShare) {
                        isShare = FaceUtils.shareVideo(projectOptionView.activity, (Uri) pair.first);
                        if (isShare) {
                            ThreadUtil.postToMain(new UiTask(projectOptionView, 27));
                        }
                    }
                } else {
                    Bitmap decodeUpPath = BitmapUtil.decodeFileUpright(lastDisplayResultPath);
                    if (decodeUpPath != null) {
                        int type = projectOptionView.project.type;
                        // These literal types follow the same numbering that
                        // getLastDisplayResultPath dispatches on. Type 0 takes the enhance path
                        // and reapplies getSaveEnhanceParam. Type 1 colorizes with the slider
                        // values. Types 9 and 11 reapply their own stored enhance param. Every
                        // other type shares the decoded bitmap unchanged.
                        if (type == 0) {
                            if (projectOptionView.project.neeShowServerWm) {
                                Objects.requireNonNull(TaggedLogger.shared());
                            }
                            decodeFileUpright = ImageFilters.enhance(decodeUpPath, null, projectOptionView.getSaveEnhanceParam());
                        } else if (type == 1) {
                            SliderValues slider = projectOptionView.getSaveColorizeParam();
                            if (slider != null) {
                                decodeFileUpright = ImageFilters.colorize(decodeUpPath, slider);
                            } else {
                                // When there is no slider, decodeFileUpright and decodeUpPath are
                                // the same Bitmap. The isRecycled check before the second recycle
                                // below is what keeps that one object from being recycled twice.
                                decodeFileUpright = decodeUpPath;
                            }
                        } else if (type == 9) {
                            decodeFileUpright = ImageFilters.enhance(decodeUpPath, null, projectOptionView.project.projectDeScratch.param);
                        } else if (type == 11) {
                            decodeFileUpright = ImageFilters.enhance(decodeUpPath, null, projectOptionView.project.projectToon.param);
                        } else {
                            decodeFileUpright = decodeUpPath;
                        }
                        if (decodeFileUpright != null) {
                            // The name comes from the current time in milliseconds, for example
                            // share_1234567890123.jpg. Only a saveMimeType of exactly "jpeg" keeps
                            // .jpg. Any other value, including null, switches to a .png name.
                            String cacheFilePath = MediaUtil.projectsDir + File.separator + String.format("share_%s.jpg", System.currentTimeMillis());
                            if (!"jpeg".equals(projectOptionView.project.saveMimeType)) {
                                cacheFilePath = android.support.v4.media.TextHelpers.startBuilder(MediaUtil.projectsDir, File.separator)
                                        .append(String.format("share_%s.png", System.currentTimeMillis()))
                                        .toString();
                            }
                            BitmapUtil.saveBitmap(decodeFileUpright, cacheFilePath, projectOptionView.project.saveMimeType);
                            if (!decodeFileUpright.isRecycled()) {
                                decodeFileUpright.recycle();
                            }
                            if (!decodeUpPath.isRecycled()) {
                                decodeUpPath.recycle();
                            }
                            // cacheFilePath is always non-empty at this point, so once a filtered
                            // bitmap exists the share counts as successful. The path is then
                            // posted to the main thread.
                            isShare = !TextUtils.isEmpty(cacheFilePath);
                            ThreadUtil.postToMain(new androidx.browser.trusted.d_2(projectOptionView, cacheFilePath, 28));
                        }
                    }
                }
            }
        }
        // This single failure post covers every branch above that did not produce something to
        // share.
        if (!isShare) {
            ThreadUtil.postToMain(new ProjectOptionTask(projectOptionView, 1));
        }
    }

    /**
     * Saves the project's current result to the gallery by branching on project.type and sets
     * hasSave from the gallery call or export. Colorize, enhance, descratch, dehaze and toon types
     * decode the result and reapply their filter before savePhoto. Blur, retouch, selfie and
     * adjust types copy the file as is. Face animation and video types count their export as the
     * save. Types matched by no branch leave hasSave false. The result is posted to the main
     * thread in every case.
     */
    public static void saveProject(final ProjectOptionView projectOptionView) {
        boolean hasSave = false;
        Bitmap bitmap = null;
        Bitmap bitmap2 = null;

        // A null slider from getSaveColorizeParam means the displayed file already is the final
        // image, so it is copied directly. Otherwise the bitmap is colorized again before saving.
        if (projectOptionView.project.type == Project.TYPE_COLORIZE) {
            String lastDisplayResultPath = projectOptionView.getLastDisplayResultPath();
            if (!TextUtils.isEmpty(lastDisplayResultPath)) {
                File file = new File(lastDisplayResultPath);
                if (file.exists()) {
                    SliderValues slider = projectOptionView.getSaveColorizeParam();
                    if (slider == null) {
                        hasSave = MediaUtil.saveFileToGallery(projectOptionView.activity, file, projectOptionView.project.saveMimeType);
                    } else {
                        Bitmap decodeUpPath = BitmapUtil.decodeFileUpright(lastDisplayResultPath);
                        if (decodeUpPath != null) {
                            Bitmap colorize = ImageFilters.colorize(decodeUpPath, slider);
                            if (colorize != null) {
                                hasSave = MediaUtil.savePhoto(projectOptionView.activity, colorize, projectOptionView.project.saveMimeType);
                                colorize.recycle();
                            }
                        }
                        // The filtered copy is recycled right after saving. The decoded source is
                        // recycled here, guarded so a bitmap that is already recycled is left
                        // alone.
                        if (decodeUpPath != null && !decodeUpPath.isRecycled()) {
                            decodeUpPath.recycle();
                        }
                    }
                }
            }
        } else {
            if (projectOptionView.project.type == Project.TYPE_ENHANCE) {
                String lastDisplayResultPath = projectOptionView.getLastDisplayResultPath();
                if (!TextUtils.isEmpty(lastDisplayResultPath) && android.support.v4.media.MiscHelpers.fileExists(lastDisplayResultPath)) {
                    Bitmap decodeUpPath = BitmapUtil.decodeFileUpright(lastDisplayResultPath);
                    if (decodeUpPath != null) {
                        if (projectOptionView.project.curShow == 2) {
                            Objects.requireNonNull(TaggedLogger.shared());
                        }

                        // getSaveEnhanceParam falls back to preset 1 whenever none of its branches
                        // returned. A field it does return directly reaches ImageFilters.enhance
                        // without a null check.
                        Bitmap enhance = ImageFilters.enhance(decodeUpPath, null, projectOptionView.getSaveEnhanceParam());
                        if (enhance != null) {
                            hasSave = MediaUtil.savePhoto(projectOptionView.activity, enhance, projectOptionView.project.saveMimeType);
                            enhance.recycle();
                        }
                    }

                    if (decodeUpPath != null && !decodeUpPath.isRecycled()) {
                        decodeUpPath.recycle();
                    }
                }

            } else {
                // Blur and retouch results are read straight from their sub-projects, with no
                // existence check. Whether a missing file counts as saved depends on what
                // saveFileToGallery returns.
                if (projectOptionView.project.type == Project.TYPE_BLUR) {
                    String resultPath = projectOptionView.project.projectBlur.resultPath;
                    if (!TextUtils.isEmpty(resultPath)) {
                        hasSave = MediaUtil.saveFileToGallery(projectOptionView.activity, new File(resultPath), projectOptionView.project.saveMimeType);
                    }
                } else {
                    if (projectOptionView.project.type == Project.TYPE_RETOUCH) {
                        String resultPath = projectOptionView.project.projectRetouch.resultPath;
                        if (!TextUtils.isEmpty(resultPath)) {
                            hasSave = MediaUtil.saveFileToGallery(projectOptionView.activity, new File(resultPath), projectOptionView.project.saveMimeType);
                        }

                    } else {
                        if (projectOptionView.project.type == Project.TYPE_SELFIE) {
                            String lastDisplayResultPath = projectOptionView.getLastDisplayResultPath();
                            if (!TextUtils.isEmpty(lastDisplayResultPath) && android.support.v4.media.MiscHelpers.fileExists(lastDisplayResultPath)) {
                                hasSave = MediaUtil.saveFileToGallery(projectOptionView.activity, new File(lastDisplayResultPath), projectOptionView.project.saveMimeType);
                            }
                        } else {
                            // Exporting the loop video is the whole save for face animations.
                            // hasSave only reflects whether the export returned a Uri.
                            if (projectOptionView.project.type == Project.TYPE_FACEANIM) {
                                Pair pair = null;
                                ProjectFaceAnim projectFaceAnim = projectOptionView.project.projectFaceAnim;
                                if (projectFaceAnim != null) {
                                    pair = FaceUtils.exportLoopVideo(projectOptionView.activity, projectFaceAnim);
                                }
                                if (pair != null && pair.first != null) {
                                    hasSave = true;
                                }

                            } else {
                                if (projectOptionView.project.type == Project.TYPE_ADJUST) {
                                    String lastDisplayResultPath = projectOptionView.getLastDisplayResultPath();
                                    if (!TextUtils.isEmpty(lastDisplayResultPath) && android.support.v4.media.MiscHelpers.fileExists(lastDisplayResultPath)) {
                                        hasSave = MediaUtil.saveFileToGallery(projectOptionView.activity, new File(lastDisplayResultPath), projectOptionView.project.saveMimeType);
                                    }
                                } else {
                                    // createVideoUri both copies the video into the gallery and
                                    // supplies the success flag.
                                    if (projectOptionView.project.type == Project.TYPE_ENHANCE_VIDEO) {
                                        hasSave = projectOptionView.createVideoUri() != null;
                                    } else {
                                        if (projectOptionView.project.type == Project.TYPE_DESCRATCH) {
                                            String lastDisplayResultPath = projectOptionView.getLastDisplayResultPath();
                                            if (!TextUtils.isEmpty(lastDisplayResultPath) && android.support.v4.media.MiscHelpers.fileExists(lastDisplayResultPath)) {
                                                Bitmap decodeUpPath = BitmapUtil.decodeFileUpright(lastDisplayResultPath);
                                                if (decodeUpPath != null) {
                                                    bitmap = ImageFilters.enhance(decodeUpPath, null, projectOptionView.project.projectDeScratch.param);
                                                    if (bitmap != null) {
                                                        hasSave = MediaUtil.savePhoto(projectOptionView.activity, bitmap, projectOptionView.project.saveMimeType);
                                                        bitmap.recycle();
                                                    }
                                                }
                                                if (decodeUpPath != null && !decodeUpPath.isRecycled()) {
                                                    decodeUpPath.recycle();
                                                }
                                            }
                                        } else {
                                            if (projectOptionView.project.type == Project.TYPE_DEHAZE) {
                                                String lastDisplayResultPath = projectOptionView.getLastDisplayResultPath();
                                                if (!TextUtils.isEmpty(lastDisplayResultPath) && android.support.v4.media.MiscHelpers.fileExists(lastDisplayResultPath)) {
                                                    Bitmap decodeUpPath = BitmapUtil.decodeFileUpright(lastDisplayResultPath);
                                                    if (decodeUpPath != null) {
                                                        // Dehaze reapplies its stored params through
                                                        // ImageFilters.dehaze, not enhance, and the filtered
                                                        // bitmap is recycled after savePhoto.
                                                        bitmap2 = ImageFilters.dehaze(decodeUpPath, projectOptionView.project.projectDeHaze.params);
                                                        if (bitmap2 != null) {
                                                            hasSave = MediaUtil.savePhoto(projectOptionView.activity, bitmap2, projectOptionView.project.saveMimeType);
                                                            bitmap2.recycle();
                                                        }
                                                    }
                                                    if (decodeUpPath != null && !decodeUpPath.isRecycled()) {
                                                        decodeUpPath.recycle();
                                                    }
                                                }
                                            } else {
                                                if (projectOptionView.project.type == Project.TYPE_TOON) {
                                                    String lastDisplayResultPath = projectOptionView.getLastDisplayResultPath();
                                                    if (!TextUtils.isEmpty(lastDisplayResultPath) && android.support.v4.media.MiscHelpers.fileExists(lastDisplayResultPath)) {
                                                        Bitmap decodeUpPath = BitmapUtil.decodeFileUpright(lastDisplayResultPath);
                                                        if (decodeUpPath != null) {
                                                            Bitmap enhance2 = ImageFilters.enhance(decodeUpPath, null, projectOptionView.project.projectToon.param);
                                                            if (enhance2 != null) {
                                                                hasSave = MediaUtil.savePhoto(projectOptionView.activity, enhance2, projectOptionView.project.saveMimeType);
                                                                enhance2.recycle();
                                                            }
                                                        }
                                                        if (decodeUpPath != null && !decodeUpPath.isRecycled()) {
                                                            decodeUpPath.recycle();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        // The outcome is posted before the analytics calls. These analytics events fire whether or
        // not the save succeeded.
        ThreadUtil.postToMain(new TaskRunnable2(projectOptionView, hasSave, 4));
        AnalyticsHelper.logEventWithValue("历史页_更多_保存", "1.0");
        // A second, type-specific event is logged only for types 1, 2 and 4. Other types log just
        // the general event above.
        int i = projectOptionView.project.type;
        if (i == 1) {
            AnalyticsHelper.logEventWithValue("黑白上色_更多_保存", "1.7");
        } else if (i == 2) {
            AnalyticsHelper.logEventWithValue("历史页_背景虚化_更多_保存", "1.9");
        } else if (i == 4) {
            AnalyticsHelper.logEventWithValue("历史页_人脸增强_更多_保存", "2.1");
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("testKeydown ", "onKeyDown: optionview");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes the panel's buttons. Both pairs rl_select/rl_select2 and rl_del/rl_del2 share one
     * handler each. Cancel and delete log a general event plus a type-specific event for types 1,
     * 2 and 4. Save and share are gated by needsPurchase before any work starts.
     */
    @OnClick({R.id.iv_cancel, R.id.rl_share, R.id.rl_save, R.id.rl_select, R.id.rl_select2, R.id.rl_del, R.id.rl_del2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Cancel only animates the panel out. The project and the files are left
                // untouched.
                hideWithAnimation();
                AnalyticsHelper.logEventWithValue("历史页_更多_取消", "1.0");
                int type1 = project.type;
                if (type1 == 1) {
                    AnalyticsHelper.logEventWithValue("黑白上色_更多_取消", "1.7");
                    return;
                } else if (type1 == 2) {
                    AnalyticsHelper.logEventWithValue("历史页_背景虚化_更多_取消", "1.9");
                    return;
                } else if (type1 == 4) {
                    AnalyticsHelper.logEventWithValue("历史页_人脸增强_更多_取消", "2.1");
                    return;
                } else {
                    return;
                }
            case R.id.rl_del:
            case R.id.rl_del2:
                MainActivity activity1 = this.activity;
                Project project2 = this.project;
                View view2 = activity1.projectOptions;

                // The activity's projectOptions view is hidden at once, without the slide
                // animation. The delete confirmation then opens on top of the screen.
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                // The confirmation dialog gets this panel's project and fills popContainer. If
                // popContainer is null, no dialog appears, but the delete events below are still
                // logged.
                if (activity1.popContainer != null) {
                    DeleteHistoryDialogView deleteHistoryView = new DeleteHistoryDialogView(activity1, project2);
                    ViewGroup viewGroup = activity1.popContainer;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    viewGroup.addView(deleteHistoryView, layoutParams);
                }

                AnalyticsHelper.logEventWithValue("历史页_更多_删除", "1.0");
                int type2 = project.type;
                if (type2 == 1) {
                    AnalyticsHelper.logEventWithValue("黑白上色_更多_删除", "1.7");
                    return;
                }
                if (type2 == 2) {
                    AnalyticsHelper.logEventWithValue("历史页_背景虚化_更多_删除", "1.9");

                    return;
                }
                if (type2 == 4) {
                    AnalyticsHelper.logEventWithValue("历史页_人脸增强_更多_删除", "2.1");
                }

                return;
            case R.id.rl_save:
                // When a purchase is needed, needsPurchase has already opened the target page, so
                // the panel is hidden immediately and nothing is saved.
                if (needsPurchase(true)) {
                    setVisibility(View.GONE);
                    return;
                } else {
                    // The tip dialog is shown before the background save starts. This method does
                    // not dismiss it.
                    activity.getTipDialog().show();
                    hideWithAnimation();
                    ThreadUtil.runInBackground(new ProjectOptionTask(this, 0));
                    return;
                }
            case R.id.rl_select:
            case R.id.rl_select2:
                // Hands the project to the activity for selection with false as the second
                // argument. The panel stays as it is.
                activity.selectProject(project, false);

                return;
            case R.id.rl_share:
                // Share uses the same gate as save, but with isSave false, so a different purchase
                // event and target are used.
                if (needsPurchase(false)) {
                    setVisibility(View.GONE);
                } else {
                    activity.getTipDialog().show();
                    hideWithAnimation();
                    ThreadUtil.runInBackground(new TaskRunnable3(this, 25));
                }
                return;
            default:

                return;
        }
    }

    /**
     * Swaps the project that every later click and path lookup reads. No bound view is refreshed
     * here.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Copies the enhanced video at projectVideoEnhance.resultPath into the DCIM folder under a
     * millisecond timestamp name, for example 1234567890123.mp4. Callers treat a null return as
     * failure.
     */
    public final Uri createVideoUri() {
        String videoPath = project.projectVideoEnhance.resultPath;
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        sb.append(".mp4");
        return FileUtil.saveVideoToGallery(this.activity, videoPath, MediaUtil.enhanceFoxDcimPath, sb.toString());
    }

    /**
     * Slides rlOptions from 0 to 160dp down over 300ms, then hides the whole panel when the
     * animation ends. Adding the listener after start() still works, because the animator runs on
     * later frames. The method never resets translationY, so any code that shows the panel again
     * must move rlOptions back.
     */
    public final void hideWithAnimation() {
        float[] fArr = new float[2];
        fArr[0] = DensityUtil.dp2px(0.0f);
        fArr[1] = DensityUtil.dp2px(160.0f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(rlOptions, View.TRANSLATION_Y, fArr);
        ofFloat.setDuration(300L);
        ofFloat.start();
        ofFloat.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // ObjectAnimator calls onAnimationEnd after a cancel too, so the panel ends up
                // GONE even if the slide is interrupted.
                ProjectOptionView.this.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the purchase page when the project needs a paid feature; returns true in that case.
     */
    public final boolean needsPurchase(boolean isSave) {
        // A one-time plan skips every check. Type 2 needs blur mode 1 together with isSmartPro.
        // Type 3 needs retouch isPro. Types 1 and 9 trigger for a heavy user, and type 1 also
        // needs colorize mode 2. Every other type returns false. For example, a type 2 project
        // with curMode 1 and isSmartPro false sets z2 to false and returns false without logging.
        boolean z = false;
        if (PurchaseManager.isOneTimePlan()) {
            return false;
        }
        int i = project.type;
        boolean z2 = true;
        if (i == 2) {
            ProjectBlur projectBlur = project.projectBlur;
            // z2 stays true only when both conditions hold. The mode check alone is not enough.
            if (projectBlur.curMode != 1 || !projectBlur.isSmartPro) {
                z2 = false;
            }
            if (z2) {
                if (isSave) {
                    AnalyticsHelper.logEventWithValue("历史页_背景虚化_更多_保存_内购", "2.0");
                    trackEvent("BlurHistorySave");
                } else {
                    AnalyticsHelper.logEventWithValue("历史页_背景虚化_更多_分享_内购", "2.0");
                    trackEvent("BlurHistoryShare");
                }
                z = true;
            }
            return z;
        } else if (i == 3) {
            if (project.projectRetouch.isPro) {
                z = true;
            }
            if (z) {
                if (isSave) {
                    AnalyticsHelper.logEventWithValue("历史页_杂物擦除_更多_保存_内购", "2.0");
                    trackEvent("RetouchHistorySave");
                } else {
                    AnalyticsHelper.logEventWithValue("历史页_杂物擦除_更多_分享_内购", "2.0");
                    trackEvent("RetouchHistoryShare");
                }
            }
            return z;
        } else if (i == 0) {
            return false;
        } else {
            if (i == 1) {
                ProjectColorization projectColorization = project.projectColorization;
                if (projectColorization.curMode != 2 || !UserManager.getInstance().isHeavyUser()) {
                    return false;
                }
                AnalyticsHelper.logEventWithValue("增强超分试用_其他地区_保存_内购页", "3.8");
                trackEvent("OnceServerTrial");
                return true;
            } else if (i != 9) {
                return false;
            } else {
                if (!UserManager.getInstance().isHeavyUser()) {
                    return false;
                }
                AnalyticsHelper.logEventWithValue("增强超分试用_其他地区_保存_内购页", "3.8");
                trackEvent("OnceServerTrial");
                return true;
            }
        }
    }

    /**
     * Logs nothing itself. It passes the string as the target key to NavUtil.startTargetActivity
     * with this activity.
     */
    public final void trackEvent(String str) {
        NavUtil.startTargetActivity(this.activity, str);
    }

    /**
     * Returns the slider values to reapply to the colorize result, or null when the displayed file
     * should be saved as it is. The choices follow getColorizePath for modes 0 and 1, so the
     * values match the chosen file. In mode 0, a visible, non-empty curColorize yields null. Only
     * the fallback to baseDeNoise yields strengthenDeNoiseParam.
     */
    private SliderValues getSaveColorizeParam() {
        SliderValues sliderValues2 = null;
        Project project2 = this.project;
        ProjectColorization projectColorization = project2.projectColorization;
        if (projectColorization != null) {
            int i = projectColorization.curMode;
            if (i == 0) {
                String resultPath = projectColorization.isColorizeVisible ? projectColorization.curColorize : null;
                SliderValues sliderValues = null;
                if (TextUtils.isEmpty(resultPath) && projectColorization.isStrengthenColorizeVisible) {
                    resultPath = projectColorization.baseDeNoise;
                    sliderValues = projectColorization.strengthenDeNoiseParam;
                }
                if (!TextUtils.isEmpty(resultPath)) {
                    sliderValues2 = sliderValues;
                }
            } else if (i == 1) {
                String resultPath = null;
                SliderValues sliderValues = null;
                // Denoise-first or colorize-first order depends on isStrengthenDeNoise, and each
                // side falls back to the other with its matching param. For example, with
                // isStrengthenDeNoise true and an empty baseDeNoise, curColorize with
                // strengthenNotDeNoiseParam is used.
                if (projectColorization.isStrengthenColorizeVisible) {
                    if (projectColorization.isStrengthenDeNoise) {
                        resultPath = projectColorization.baseDeNoise;
                        sliderValues = projectColorization.strengthenDeNoiseParam;
                        if (TextUtils.isEmpty(resultPath)) {
                            resultPath = projectColorization.curColorize;
                            sliderValues = projectColorization.strengthenNotDeNoiseParam;
                        }
                    } else {
                        resultPath = projectColorization.curColorize;
                        sliderValues = projectColorization.strengthenNotDeNoiseParam;
                        if (TextUtils.isEmpty(resultPath)) {
                            resultPath = projectColorization.baseDeNoise;
                            sliderValues = projectColorization.strengthenDeNoiseParam;
                        }
                    }
                }
                // A slider is returned when a path was found, or when plain colorize is hidden.
                // With no path and plain colorize visible, the result is null and the file is
                // saved unfiltered.
                if (!TextUtils.isEmpty(resultPath) || !projectColorization.isColorizeVisible) {
                    sliderValues2 = sliderValues;
                }
            } else if (i == 2) {
                // Mode 2 returns serverParam only when the server task reports isCancelled. Unlike
                // getColorizePath, it has no fallback here, so a fallback file in mode 2 gets a
                // null slider.
                StatusBase serverTask = project2.enhanceServerTask;
                if (serverTask != null && serverTask.isCancelled()) {
                    sliderValues2 = projectColorization.serverParam;
                }
            }
        }
        return sliderValues2;
    }

    /**
     * Chooses the enhance param that matches the shown result. curShow 0 uses basicDeNoiseMode,
     * curShow 1 uses portraitDeNoiseMode, each with values 0 to 3. curShow 2 uses serverParam
     * after the server task reports isCancelled. The preset fallback applies only when no branch
     * returned: curShow outside 0 to 2, a mode outside 0 to 3, or curShow 2 without a cancelled
     * task.
     */
    private EnhanceParam getSaveEnhanceParam() {
        EnhanceParam enhanceParam2 = null;
        if (this.project.type == Project.TYPE_ENHANCE) {
            int i = this.project.curShow;
            if (i == 0) {
                int i2 = this.project.basicDeNoiseMode;
                if (i2 == 0) {
                    return this.project.notAnyDeNoiseParam;
                }
                if (i2 == 1) {
                    return this.project.deNoiseHighParam;
                }
                if (i2 == 2) {
                    return this.project.notDeNoiseWaifuParam;
                }
                if (i2 == 3) {
                    return this.project.deNoiseWaifuParam;
                }
            } else if (i == 1) {
                int i3 = this.project.portraitDeNoiseMode;
                if (i3 == 0) {
                    return this.project.notAnyDeNoiseFaceParam;
                }
                if (i3 == 1) {
                    return this.project.deNoiseHighFaceParam;
                }
                if (i3 == 2) {
                    return this.project.notDeNoiseFaceParam;
                }
                if (i3 == 3) {
                    return this.project.deNoiseFaceParam;
                }
            } else if (i == 2) {
                StatusBase serverTask = this.project.enhanceServerTask;
                if (serverTask != null && serverTask.isCancelled()) {
                    enhanceParam2 = this.project.serverParam;
                }
            }
        }
        if (enhanceParam2 == null) {
            return ImageFilters.getPresetEnhanceParam(1);
        }
        return enhanceParam2;
    }

    /**
     * In basicMode 1, curComic wins, then basicDeNoiseResult. Otherwise, when the normal result is
     * visible, basicDeNoiseMode picks one waifu path, and mode 3 or any unknown mode uses
     * curWaifu. The mode branches do not fall back to each other or check that the file exists.
     * null means no basic result.
     */
    private String getBasicSavePath() {
        if (this.project.basicMode == 1) {
            String str2 = this.project.curComic;
            if (!TextUtils.isEmpty(str2)) {
                return str2;
            }
            String str3 = this.project.basicDeNoiseResult;
            if (!TextUtils.isEmpty(str3)) {
                return str3;
            }
        } else if (project.isNormalVisible) {
            switch (project.basicDeNoiseMode) {
                case 0:
                    if (!TextUtils.isEmpty(this.project.noAnyDeNoiseCurWaifu)) {
                        return this.project.noAnyDeNoiseCurWaifu;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(this.project.curHighWaifu)) {
                        return this.project.curHighWaifu;
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(this.project.noDeNoiseCurWaifu)) {
                        return this.project.noDeNoiseCurWaifu;
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(this.project.curWaifu)) {
                        return this.project.curWaifu;
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Returns the face result for portraitDeNoiseMode only while isFaceVisible holds. Modes 0, 1
     * and 2 each map to their own field, and mode 3 or any other mode maps to curFace. An empty
     * field gives null, with no fallback to another mode.
     */
    private String getPortraitSavePath() {
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str7 = null;
        if (this.project.isFaceVisible) {
            int i = this.project.portraitDeNoiseMode;
            if (i == 0) {
                str2 = this.project.noAnyDeNoiseCurFace;
                if (!TextUtils.isEmpty(str2)) {
                    return str2;
                }
            } else if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        str5 = this.project.curFace;
                        if (!TextUtils.isEmpty(str5)) {
                            return str5;
                        }
                    } else {
                        str7 = this.project.curFace;
                        if (!TextUtils.isEmpty(str7)) {
                            return str7;
                        }
                    }
                } else {
                    str4 = this.project.noDeNoiseCurFace;
                    if (!TextUtils.isEmpty(str4)) {
                        return str4;
                    }
                }
            } else {
                str3 = this.project.curHighFace;
                if (!TextUtils.isEmpty(str3)) {
                    return str3;
                }
            }
        }
        return null;
    }

    /**
     * Picks the colorize file the user is looking at. Mode 0 prefers the visible curColorize, then
     * baseDeNoise when the strengthened result is visible. Mode 1 returns a path only while the
     * strengthened result is visible. Mode 2 prefers serverResult after the server task reports
     * isCancelled, then baseDeNoise, then curColorize. Any other mode gives null.
     */
    private String getColorizePath() {
        String str2 = null;
        String str3 = null;
        String str4 = null;
        ProjectColorization projectColorization = this.project.projectColorization;
        if (projectColorization != null) {
            int i = projectColorization.curMode;
            if (i == 0) {
                if (projectColorization.isColorizeVisible) {
                    str3 = projectColorization.curColorize;
                }
                if (TextUtils.isEmpty(str3) && projectColorization.isStrengthenColorizeVisible) {
                    str3 = projectColorization.baseDeNoise;
                }
                return str3;
            } else if (i == 1) {
                if (projectColorization.isStrengthenColorizeVisible) {
                    if (projectColorization.isStrengthenDeNoise) {
                        String str5 = projectColorization.baseDeNoise;
                        str2 = TextUtils.isEmpty(str5) ? projectColorization.curColorize : str5;
                    } else {
                        String str6 = projectColorization.curColorize;
                        str2 = TextUtils.isEmpty(str6) ? projectColorization.baseDeNoise : str6;
                    }
                }
                return str2;
            } else if (i != 2) {
                return null;
            } else {
                StatusBase serverTask = this.project.enhanceServerTask;
                if (serverTask != null && serverTask.isCancelled()) {
                    str4 = projectColorization.serverResult;
                }
                if (TextUtils.isEmpty(str4) && projectColorization.isStrengthenColorizeVisible) {
                    str4 = projectColorization.baseDeNoise;
                }
                if (TextUtils.isEmpty(str4)) {
                    return projectColorization.curColorize;
                }
                return str4;
            }
        }
        return null;
    }

    private String getSelfiePath() {
        String str = null;
        // Older selfie projects pick the result by curMode (0 natural, 1 refined, 2 AI), and each
        // is used only if its file exists. For any project, curResult is the fallback when it is
        // set and its file exists.
        if (this.project.isOldSelfieProject()) {
            ProjectSelfie projectSelfie2 = this.project.projectSelfie;
            int i = projectSelfie2.curMode;
            if (i == 0) {
                if (!TextUtils.isEmpty(projectSelfie2.curNatural) && new File(this.project.projectSelfie.curNatural).exists()) {
                    str = this.project.projectSelfie.curNatural;
                }
            } else if (i == 1) {
                if (!TextUtils.isEmpty(projectSelfie2.curRefined) && new File(this.project.projectSelfie.curRefined).exists()) {
                    str = this.project.projectSelfie.curRefined;
                }
            } else if (i == 2 && !TextUtils.isEmpty(projectSelfie2.curAiResult) && new File(this.project.projectSelfie.curAiResult).exists()) {
                str = this.project.projectSelfie.curAiResult;
            }
        }
        // Returns the mode-specific path when one was found. Otherwise it returns null unless
        // curResult names an existing file.
        if (!TextUtils.isEmpty(str) || TextUtils.isEmpty(this.project.projectSelfie.curResult) || !new File(this.project.projectSelfie.curResult).exists()) {
            return str;
        }
        return this.project.projectSelfie.curResult;
    }

    private String getFaceAnimPath() {
        ProjectFaceAnim projectFaceAnim = this.project.projectFaceAnim;
        // Returns the face animation result only when the sub-project exists and its resultPath
        // names an existing file.
        if (projectFaceAnim == null || TextUtils.isEmpty(projectFaceAnim.resultPath) || !new File(this.project.projectFaceAnim.resultPath).exists()) {
            return null;
        }
        return this.project.projectFaceAnim.resultPath;
    }

    private String getAdjustPath() {
        ProjectAdjust projectAdjust = this.project.projectAdjust;
        // Same rule for adjust projects: curResult must be set and must exist on disk.
        if (projectAdjust == null || TextUtils.isEmpty(projectAdjust.curResult) || !new File(this.project.projectAdjust.curResult).exists()) {
            return null;
        }
        return this.project.projectAdjust.curResult;
    }

    /**
     * The descratch result lives in the project-level enhanceServerTask's remark, not in
     * projectDeScratch. The sub-project only has to be non-null.
     */
    private String getDeScratchPath() {
        StatusBase serverTask;
        if (this.project.projectDeScratch == null || (serverTask = this.project.enhanceServerTask) == null) {
            return null;
        }
        if (TextUtils.isEmpty(serverTask.remark) || !new File(this.project.enhanceServerTask.remark).exists()) {
            return null;
        }
        return this.project.enhanceServerTask.remark;
    }

    /**
     * The layer count selects the field. A count of 1 uses name, a count of 2 uses description,
     * and any other count gives null. The chosen file must exist on disk.
     */
    private String getDehazePath() {
        LayerState layerState;
        LayerState layerState2 = this.project.projectDeHaze;
        if (layerState2 == null) {
            return null;
        }
        int i = layerState2.count;
        if (i != 1) {
            if (i != 2 || (layerState = this.project.projectDeHaze) == null) {
                return null;
            }
            if (TextUtils.isEmpty(layerState.description) || !new File(this.project.projectDeHaze.description).exists()) {
                return null;
            }
            return this.project.projectDeHaze.description;
        }
        LayerState layerState3 = this.project.projectDeHaze;
        if (layerState3 == null) {
            return null;
        }
        if (TextUtils.isEmpty(layerState3.name) || !new File(this.project.projectDeHaze.name).exists()) {
            return null;
        }
        return this.project.projectDeHaze.name;
    }

    /**
     * The toon result path is the remark of the toon task's own StatusBase, and it must name an
     * existing file.
     */
    private String getToonPath() {
        StatusBase task;
        EnhanceTask enhanceTask2 = this.project.projectToon;
        if (enhanceTask2 == null || (task = enhanceTask2.task) == null) {
            return null;
        }
        if (TextUtils.isEmpty(task.remark) || !new File(this.project.projectToon.task.remark).exists()) {
            return null;
        }
        return this.project.projectToon.task.remark;
    }

    /**
     * Dispatches on project.type. The helpers for types 0, 1 and 4 to 11 resolve the currently
     * shown result, and some of them check that the file exists. Types 2 and 3 return their stored
     * resultPath unchecked. Types 7, 8 and any other value give null, which callers treat as
     * nothing to share or save.
     */
    private String getLastDisplayResultPath() {
        Project project2 = this.project;
        int i = project2.type;
        if (i == 0) {
            return getEnhancePath();
        }
        if (i == 1) {
            return getColorizePath();
        }
        if (i == 2) {
            return project2.projectBlur.resultPath;
        }
        if (i == 3) {
            return project2.projectRetouch.resultPath;
        }
        if (i == 4) {
            return getSelfiePath();
        }
        if (i == 5) {
            return getFaceAnimPath();
        }
        if (i == 6) {
            return getAdjustPath();
        }
        if (i == 9) {
            return getDeScratchPath();
        }
        if (i == 10) {
            return getDehazePath();
        }
        if (i == 11) {
            return getToonPath();
        }
        return null;
    }

    /**
     * Tries the shown view first and falls back to the others. curShow 0 goes basic, then
     * portrait, then the server remark. curShow 1 goes portrait, then basic, then the server
     * remark. curShow 2 uses the server remark only after the task reports isCancelled, then
     * basic, then portrait. Any other curShow returns null.
     */
    private String getEnhancePath() {
        int i = this.project.curShow;
        String str = "";
        String str2 = "";
        if (i == 0) {
            str = getBasicSavePath();
            if (TextUtils.isEmpty(str)) {
                str = getPortraitSavePath();
            }
            if (TextUtils.isEmpty(str)) {
                StatusBase serverTask = this.project.enhanceServerTask;
                if (serverTask == null) {
                    // With no server task, the empty or null result of the earlier lookups is
                    // returned as is. Callers check it with TextUtils.isEmpty.
                    return str;
                }
                // In curShow 0 and 1, the server remark is taken without the isCancelled check
                // that curShow 2 applies.
                str = serverTask.remark;
            }
            return str;
        } else if (i == 1) {
            str2 = getPortraitSavePath();
            if (TextUtils.isEmpty(str2)) {
                str2 = getBasicSavePath();
            }
            if (TextUtils.isEmpty(str2)) {
                StatusBase serverTask2 = this.project.enhanceServerTask;
                if (serverTask2 == null) {
                    return str2;
                }
                str2 = serverTask2.remark;
            }
            return str2;
        } else if (i == 2) {
            StatusBase serverTask3 = this.project.enhanceServerTask;
            str2 = (serverTask3 == null || !serverTask3.isCancelled()) ? null : this.project.enhanceServerTask.remark;
            if (TextUtils.isEmpty(str2)) {
                str2 = getBasicSavePath();
            }
            if (TextUtils.isEmpty(str2)) {
                return getPortraitSavePath();
            }
            return str2;
        } else {
            return null;
        }
    }
}
