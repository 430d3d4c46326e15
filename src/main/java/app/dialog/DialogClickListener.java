/*
 * One click listener class serves several screens. The constructor stores a target object and an
 * integer mode, and onClick casts the target to the type that mode expects and runs that screen's
 * action. Modes 0, 1 and 3 hide a tips dialog, and 2 zooms a video tips preview out. Mode 4
 * deletes a history project and submits its URL-encoded server task codes, urls and paths, 5 hides
 * a blur guide, 6 toggles select-all in history, and 7 switches the video editor's compare
 * controls. Any other mode cancels an export pipeline.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;
import com.velnoza.enhancefox.view.guide.EditBlurGuideView;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.vavcomposition.export.TestExportActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;

import app.util.ScreenUtils;
import analytics.AnalyticsHelper;
import app.beauty3.ExportSession;
import app.editor.StatusBase;
import app.editor.StatusInfo;
import app.export.VideoExporter;
import app.home.history.HistoryView;
import app.listeners.ActionRunnable;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick. Values 0 to 7 each have a case, and anything else falls
     * through to the default export cancel.
     */
    public final int mode;
    /**
     * Kept as Object so one class can serve every screen. Its runtime type must match what the
     * chosen mode casts to, or the cast throws ClassCastException.
     */
    public final Object target;

    public DialogClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ((AlbumFaceTipsDialogView) target).hide();
                return;
            case 1:
                float selfieOffset = AlbumSelfieTipsDialogView.translationY;
                ((AlbumSelfieTipsDialogView) target).hide();
                return;
            case 2:
                AlbumVideoTipsDialogView albumVideoTipsDialogView = (AlbumVideoTipsDialogView) target;
                float videoTipsOffset = AlbumVideoTipsDialogView.tipsY;
                Objects.requireNonNull(albumVideoTipsDialogView);
                // Nothing happens when ScreenUtils.isFastClick() reports a rapid tap, so the
                // animation is not restarted part-way.
                if (!ScreenUtils.isFastClick()) {
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setDuration(500L);
                    float scale = albumVideoTipsDialogView.tipsScale;
                    // The pivot is RELATIVE_TO_SELF at 0.5, so the preview shrinks about its
                    // own centre to scale while moving by tipsWidth and tipsHeight over 500 ms.
                    animationSet.addAnimation(new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                    float offsetX = albumVideoTipsDialogView.tipsWidth;
                    float offsetY = albumVideoTipsDialogView.tipsHeight;
                    animationSet.addAnimation(new TranslateAnimation(0.0f, offsetX, 0.0f, offsetY));
                    albumVideoTipsDialogView.previewImage.startAnimation(animationSet);
                    // The tapped view is hidden at once (GONE) while the animation is
                    // still running.
                    v.setVisibility(View.GONE);
                }
                return;
            case 3:
                float colorizeOffset = ColorizeAlbumTipsDialogView.translationY;
                ((ColorizeAlbumTipsDialogView) target).hide();
                return;
            case 4:
                DeleteHistoryDialogView deleteHistoryDialogView = (DeleteHistoryDialogView) target;
                // The project is deleted through the activity before the dialog is hidden and the
                // deletion is logged. A second event is logged only for project types 1, 2 and 4;
                // other types log just the first.
                deleteHistoryDialogView.activity.deleteProject(deleteHistoryDialogView.project);
                deleteHistoryDialogView.setVisibility(View.GONE);
                AnalyticsHelper.logEventWithValue("\u5386\u53f2\u9875_\u66f4\u591a_\u5220\u9664_\u786e\u8ba4\u5220\u9664", "1.0");
                int type = deleteHistoryDialogView.project.type;
                if (type == 1) {
                    AnalyticsHelper.logEventWithValue("\u9ed1\u767d\u4e0a\u8272_\u66f4\u591a_\u5220\u9664_\u786e\u8ba4\u5220\u9664", "1.7");
                } else if (type == 2) {
                    AnalyticsHelper.logEventWithValue("\u5386\u53f2\u9875_\u80cc\u666f\u865a\u5316_\u66f4\u591a_\u5220\u9664_\u786e\u8ba4\u5220\u9664", "1.9");
                } else if (type == 4) {
                    AnalyticsHelper.logEventWithValue("\u5386\u53f2\u9875_\u4eba\u8138\u589e\u5f3a_\u66f4\u591a_\u5220\u9664_\u786e\u8ba4\u5220\u9664", "2.1");
                }
                // Each non-empty code, url or path from the project's server tasks is URL-encoded
                // as UTF-8 and added to the list. A value whose encoding fails stays null and is
                // skipped. For example, the url "a b/c" is added as "a+b%2Fc".
                if (deleteHistoryDialogView.project != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Entries are added in a fixed order: the enhance task's code and url, then
                    // the two pre-video tasks, then the enhanced video's path and url, then the
                    // toon task.
                    StatusBase statusBase = deleteHistoryDialogView.project.enhanceServerTask;
                    if (statusBase != null) {
                        if (!TextUtils.isEmpty(statusBase.code)) {
                            String str = null;
                            try {
                                str = URLEncoder.encode(statusBase.code, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str)) {
                                arrayList.add(str);
                            }
                        }
                        if (!TextUtils.isEmpty(statusBase.url)) {
                            String str2 = null;
                            try {
                                str2 = URLEncoder.encode(statusBase.url, "UTF-8");
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str2)) {
                                arrayList.add(str2);
                            }
                        }
                    }
                    ProjectVideoEnhance projectVideoEnhance = deleteHistoryDialogView.project.projectVideoEnhance;
                    StatusBase statusBase2 = projectVideoEnhance.preVideoEnhanceServerTask1;
                    StatusBase statusBase3 = projectVideoEnhance.preVideoEnhanceServerTask2;
                    StatusInfo statusInfo = projectVideoEnhance.enhanceVideoServerTask;
                    StatusBase statusBase4 = deleteHistoryDialogView.project.projectToon.task;
                    if (statusBase2 != null) {
                        if (!TextUtils.isEmpty(statusBase2.code)) {
                            String str3 = null;
                            try {
                                str3 = URLEncoder.encode(statusBase2.code, "UTF-8");
                            } catch (UnsupportedEncodingException e3) {
                                e3.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str3)) {
                                arrayList.add(str3);
                            }
                        }
                        if (!TextUtils.isEmpty(statusBase2.url)) {
                            String str4 = null;
                            try {
                                str4 = URLEncoder.encode(statusBase2.url, "UTF-8");
                            } catch (UnsupportedEncodingException e4) {
                                e4.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str4)) {
                                arrayList.add(str4);
                            }
                        }
                    }
                    if (statusBase3 != null) {
                        if (!TextUtils.isEmpty(statusBase3.code)) {
                            String str5 = null;
                            try {
                                str5 = URLEncoder.encode(statusBase3.code, "UTF-8");
                            } catch (UnsupportedEncodingException e5) {
                                e5.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str5)) {
                                arrayList.add(str5);
                            }
                        }
                        if (!TextUtils.isEmpty(statusBase3.url)) {
                            String str6 = null;
                            try {
                                str6 = URLEncoder.encode(statusBase3.url, "UTF-8");
                            } catch (UnsupportedEncodingException e6) {
                                e6.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str6)) {
                                arrayList.add(str6);
                            }
                        }
                    }
                    // StatusInfo contributes its path instead of a code, followed by its url.
                    if (statusInfo != null) {
                        if (!TextUtils.isEmpty(statusInfo.path)) {
                            String str7 = null;
                            try {
                                str7 = URLEncoder.encode(statusInfo.path, "UTF-8");
                            } catch (UnsupportedEncodingException e7) {
                                e7.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str7)) {
                                arrayList.add(str7);
                            }
                        }
                        if (!TextUtils.isEmpty(statusInfo.url)) {
                            String str8 = null;
                            try {
                                str8 = URLEncoder.encode(statusInfo.url, "UTF-8");
                            } catch (UnsupportedEncodingException e8) {
                                e8.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str8)) {
                                arrayList.add(str8);
                            }
                        }
                    }
                    if (statusBase4 != null) {
                        if (!TextUtils.isEmpty(statusBase4.code)) {
                            String str9 = null;
                            try {
                                str9 = URLEncoder.encode(statusBase4.code, "UTF-8");
                            } catch (UnsupportedEncodingException e9) {
                                e9.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str9)) {
                                arrayList.add(str9);
                            }
                        }
                        if (!TextUtils.isEmpty(statusBase4.url)) {
                            String str10 = null;
                            try {
                                str10 = URLEncoder.encode(statusBase4.url, "UTF-8");
                            } catch (UnsupportedEncodingException e10) {
                                e10.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(str10)) {
                                arrayList.add(str10);
                            }
                        }
                    }
                    // The list is submitted only when at least one entry was collected, so a
                    // project without server task values sends nothing. The listener is built
                    // around the dialog view.
                    if (!arrayList.isEmpty()) {
                        long projectId = deleteHistoryDialogView.project.id;
                        ServerManager.SingletonHolder.instance.submitUrls(arrayList, new ServerStateListener(deleteHistoryDialogView));
                    }
                    return;
                }
                return;
            case 5:
                int guideDefault = EditBlurGuideView.DEFAULT_VALUE;
                ((EditBlurGuideView) target).setVisibility(View.INVISIBLE);
                return;
            case 6:
                HistoryView historyView = (HistoryView) target;
                // Passes the inverse of the button's current selected state, so each tap flips
                // between selecting all and clearing the selection.
                historyView.setSelectAll(!historyView.binding.btnSelectAll.isSelected());
                return;
            case 7:
                VideoEditActivity videoEditActivity = (VideoEditActivity) target;
                // Shows the enhanced video: save and the "original" button on, the "enhanced"
                // button off, the original marker invisible and the enhanced marker shown.
                videoEditActivity.binding.firstImage.setEnabled(true);
                videoEditActivity.binding.secondText.setEnabled(true);
                videoEditActivity.binding.firstText.setEnabled(false);
                videoEditActivity.binding.middleLayout.setVisibility(View.INVISIBLE);
                videoEditActivity.binding.topLayout.setVisibility(View.VISIBLE);
                ExportSession exportSession = videoEditActivity.videoDrawer;
                // An ActionRunnable with mode 9 is queued on the drawer only when a drawer exists
                // and its GL surface is ready. Otherwise only the controls change.
                if (exportSession != null && exportSession.glSurfaceReady) {
                    ExportSession exportSession2 = videoEditActivity.videoDrawer;
                    Objects.requireNonNull(exportSession2);
                    exportSession2.queueRelease(new ActionRunnable(exportSession2, false, 9));
                    return;
                }
                return;
            default:
                // Any mode without its own case treats the target as TestExportActivity and
                // cancels its pipeline when one exists.
                VideoExporter videoExporter = ((TestExportActivity) target).pipeline;
                if (videoExporter != null) {
                    videoExporter.cancel();
                    return;
                }
                return;
        }
    }
}
