/*
 * Routes clicks from many screens through one OnClickListener: each instance holds a target object
 * and a number, and onClick switches on the number, casts the target to the type that branch
 * expects and acts on it. Branches dismiss or hide dialogs and call their listeners, log analytics
 * events, toggle a debug model setting, switch history tabs, show the original beauty image, and
 * start a video export after checking for customised parameters. The number and the target type
 * must agree, since a mismatch throws ClassCastException at click time rather than at
 * construction.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.beauty.selfie.SelfieDetectModule;
import app.AppContext;
import app.dialog.AlbumRetouchTipsDialogView;
import app.dialog.DebugDialogView;
import app.dialog2.AlbumSLDialog;
import app.dispatch2.TaskRunnable;
import app.editor.ColorParams;
import app.editor.EditParams;
import app.home.history.HistoryView;
import app.listeners.EnhanceEditDialogCallback;
import app.listeners.EnhanceEditListener;
import display.ScreenUtils;
import analytics.AnalyticsHelper;
import ui.progress.EnhanceProgressView;
import app.click.ActionPanel;
import video.edit.ActivityModule;
import video.edit.EditModule;
import video.edit.ExportModule;
import app.beauty3.ExportSession;

import java.util.HashMap;
import java.util.Iterator;

public final class DialogClickListener implements android.view.View.OnClickListener {

    /**
     * Selects the branch in onClick; values 0 to 17 have their own cases and every other value
     * falls to the video export branch.
     */
    public final int __method;
    /**
     * Target of the click, typed Object so one class can serve all branches; each case casts it to
     * its own type.
     */
    public final Object dialog;

    // The click is handled by the branch selected through __method.
    @Override
    public final void onClick(View view) {
        switch (__method) {
            case 0: {
                // onDeny runs before the dialog is dismissed; a null onDeny just dismisses.
                NotificationPermissionDialog dialog0 = (NotificationPermissionDialog) dialog;
                Runnable onDeny = dialog0.onDeny;
                if (onDeny != null) {
                    onDeny.run();
                }
                dialog0.dismiss();
                return;
            }

            case 1: {
                DeleteOnlineImagesDialog dialog1 = (DeleteOnlineImagesDialog) dialog;
                int defaultValue = DeleteOnlineImagesDialog.DEFAULT_VALUE;
                // The event is logged before dismissal; nothing is deleted from this branch.
                AnalyticsHelper.logEventWithValue("删除上传照片_取消", "2.1");
                dialog1.dismiss();
                return;
            }

            case 2: {
                ProcessBusyDialog dialog2 = (ProcessBusyDialog) dialog;
                int defaultState = ProcessBusyDialog.DEFAULT_STATE;
                dialog2.dismiss();
                return;
            }

            case 3: {
                EnhanceProcessDialogV3 dialog3 = (EnhanceProcessDialogV3) dialog;
                int stateValue = EnhanceProcessDialogV3.DEFAULT_STATE;
                // Dismissal comes before onStart, so the listener starts its work with the dialog
                // already closed.
                dialog3.dismiss();
                EnhanceProcessDialogV3.Listener listener = dialog3.listener;
                if (listener != null) {
                    listener.onStart();
                }
                return;
            }

            case 4: {
                EnhanceProcessDialog3 dialog4 = (EnhanceProcessDialog3) dialog;
                int val0 = EnhanceProcessDialog3.NONE;
                // Same order as the previous case: dismiss first, then onAbort if a callback is
                // set.
                dialog4.dismiss();
                EnhanceProcessDialog3.Callback2 callback0 = dialog4.callback;
                if (callback0 != null) {
                    callback0.onAbort();
                }
                return;
            }

            case 5: {
                EnhanceProcessDialog dialog5 = (EnhanceProcessDialog) dialog;
                int defaultStage = EnhanceProcessDialog.DEFAULT_STAGE;
                // Reached from EnhanceProcessDialog's check-later button: the dialog closes, then
                // onCheckLater lets the owner carry on.
                dialog5.dismiss();
                EnhanceProcessDialog.ProcessDialogListener listener5 = dialog5.listener;
                if (listener5 != null) {
                    listener5.onCheckLater();
                }
                return;
            }

            case 6: {
                // Unlike the other dialog branches this one does not dismiss, so the dialog stays
                // open while waiting continues. The listener is assumed to be an
                // EnhanceEditActivity.WaitListener; any other implementation throws
                // ClassCastException, and with no listener the click does nothing.
                EnhanceProcessDialog2.Listener listener6 = ((EnhanceProcessDialog2) dialog).listener;
                if (listener6 != null) {
                    EnhanceEditActivity activity0 = ((EnhanceEditActivity.WaitListener) listener6).activity;
                    int defaultMode = EnhanceEditActivity.DEFAULT_MODE;
                    activity0.continueWaiting();
                    AnalyticsHelper.logEventWithValue("图片增强_超分_loading弹窗_等待", "2.1");
                }
                return;
            }

            case 7: {
                EnhanceFailedDialog dialog7 = (EnhanceFailedDialog) dialog;
                EnhanceFailedDialog.Listener listener7 = dialog7.listener;
                // onRetry runs while the dialog is still showing, and dismissal follows.
                if (listener7 != null) {
                    listener7.onRetry();
                }
                dialog7.dismiss();
                return;
            }

            case 8: {
                AlbumRetouchTipsDialogView dialog8 = (AlbumRetouchTipsDialogView) dialog;
                float translationY = AlbumRetouchTipsDialogView.translationY;
                // Hides the view rather than dismissing a dialog.
                dialog8.hide();
                return;
            }

            // Repeated fast clicks are ignored. The preview scales back to the thumbnail scale
            // tipAlpha about its own centre (the pivot is relative to self, 0.5f is the middle)
            // while moving by tipIndex and tipCount over 500 ms. The clicked view is hidden at once.
            case 9: {
                AlbumTipsDialogView dialog9 = (AlbumTipsDialogView) dialog;
                float translateY = AlbumTipsDialogView.translateY;
                if (!ScreenUtils.isFastClick()) {
                    AnimationSet anim0 = new AnimationSet(true);
                    anim0.setDuration(500L);
                    float scale = dialog9.tipAlpha;
                    ScaleAnimation scale0 = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim0.addAnimation(scale0);
                    // TranslateAnimation takes fromX, toX, fromY, toY in pixels, so tipIndex is
                    // the horizontal target and tipCount the vertical one, both moving from 0.
                    TranslateAnimation anim1 = new TranslateAnimation(0.0f, dialog9.tipIndex, 0.0f, dialog9.tipCount);
                    anim0.addAnimation(anim1);
                    dialog9.previewImage.startAnimation(anim0);

                    view.setVisibility(View.GONE);
                }
                return;
            }

            case 10: {
                AlbumVideoTipsDialogView dialog10 = (AlbumVideoTipsDialogView) dialog;
                float targetOffsetY = AlbumVideoTipsDialogView.tipsY;
                dialog10.hide();
                return;
            }

            case 11: {
                DebugDialogView dialog11 = (DebugDialogView) dialog;
                int defaultIndex = DebugDialogView.DEFAULT_INDEX;
                // Toggles the super-resolution model used for debugging.
                if (AppContext.superMode == 1) {
                    AppContext.superMode = 0;
                    dialog11.enhanceSuperModeText.setText("超分模型:bsrgan+facesr");
                } else {
                    AppContext.superMode = 1;
                    dialog11.enhanceSuperModeText.setText("超分模型:gfpgan");
                }
                return;
            }

            case 12: {
                QueryFrameRateDialogView dialog12 = (QueryFrameRateDialogView) dialog;
                int defaultValue3 = QueryFrameRateDialogView.DEFAULT_VALUE;
                // The view is always hidden; the event is logged only when a callback is set.
                dialog12.hide();
                if (dialog12.callback != null) {
                    AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_问号_关闭", "4.9");
                }
                return;
            }

            case 13: {
                ShareTipsDialogView dialog13 = (ShareTipsDialogView) dialog;
                float shareTranslateY = ShareTipsDialogView.translateY;
                // Unlike the plain hide calls in cases 8 and 10, this one animates the view out.
                dialog13.hideAnimated();
                return;
            }

            case 14: {
                // Cancel button on the enhance progress view; nothing happens when no callback is
                // set. The callback is assumed to be an EnhanceEditListener, whose activity
                // decides which dialog to show.
                EnhanceProgressView.ProgressCallback progressCallback = ((EnhanceProgressView) dialog).callback;
                if (progressCallback != null) {
                    EnhanceEditListener listener14 = (EnhanceEditListener) progressCallback;
                    EnhanceEditActivity activity1 = listener14.activity;
                    // In mode 2 a cancel confirmation is requested on every click with a
                    // TaskRunnable bound to method 17 and a null second argument; in any other
                    // mode the exit dialog is created on the first click and reused afterwards.
                    if (activity1.currentMode == 2) {
                        activity1.getCancelConfirmDialog(new TaskRunnable(listener14, 17), null).show();
                    } else {
                        if (activity1.exitConfirmDialog == null) {
                            EnhanceEditDialogCallback callback2 = new EnhanceEditDialogCallback(activity1);
                            activity1.exitConfirmDialog = new AlbumSLDialog(activity1, callback2);
                        }
                        activity1.exitConfirmDialog.show();
                    }
                    // Logged after either dialog is shown.
                    AnalyticsHelper.logEventWithValue("图片增强_取消处理", "2.4");
                }
                return;
            }

            case 15: {
                HistoryView historyView0 = (HistoryView) dialog;
                // indexOf gives -1 for a view not in tabLabels, which the range check rejects
                // along with an index past sectionTypes, so such clicks change nothing. Example:
                // the third label gives index 2; if sectionTypes.get(2) is 5, selectedType becomes
                // 5, its event is logged and the pager moves to page 2 when albumPages has at
                // least three pages.
                int index2 = historyView0.tabLabels.indexOf(view);
                if (index2 >= 0 && index2 < historyView0.sectionTypes.size()) {
                    int section0param = historyView0.sectionTypes.get(index2);
                    historyView0.selectedType = section0param;
                    if (section0param == 7) {
                        AnalyticsHelper.logEventWithValue("历史页_相册_进入", "3.1");
                    } else if (section0param == 0) {
                        AnalyticsHelper.logEventWithValue("历史页_照片修复_进入", "3.1");
                    } else if (section0param == 5) {
                        AnalyticsHelper.logEventWithValue("历史页_照片动起来_进入", "3.1");
                    } else if (section0param == 1) {
                        AnalyticsHelper.logEventWithValue("历史页_黑白上色_进入", "3.1");
                    } else if (section0param == 4) {
                        AnalyticsHelper.logEventWithValue("历史页_人像美颜_进入", "3.1");
                    } else if (section0param == 6) {
                        AnalyticsHelper.logEventWithValue("历史页_照片调整_进入", "3.1");
                    } else if (section0param == 3) {
                        AnalyticsHelper.logEventWithValue("历史页_杂物擦除_进入", "3.1");
                    } else if (section0param == 2) {
                        AnalyticsHelper.logEventWithValue("历史页_背景模糊_进入", "3.1");
                    }
                    // A section type outside 0 to 7 logs no event but still updates the tabs and
                    // page.
                    historyView0.updateTabs();
                    // Checked separately because albumPages can be shorter than sectionTypes.
                    if (index2 < historyView0.albumPages.size()) {
                        historyView0.binding.viewPager.setCurrentItem(index2);
                    }
                }
                return;
            }

            // Shows the "before" state. The before button becomes visible, and the after
            // button is hidden but keeps its space (INVISIBLE).
            case 16: {
                BeautyEditActivity beautyEditActivity3 = (BeautyEditActivity) dialog;
                beautyEditActivity3.tvCompare.setText(beautyEditActivity3.getString(R.string.before));
                beautyEditActivity3.btnBeforeSel.setVisibility(View.VISIBLE);
                beautyEditActivity3.btnAfterSel.setVisibility(View.INVISIBLE);
                beautyEditActivity3.imageDrawer.showOriginal(true);
                return;
            }

            // The action panel is hidden only when it exists and is showing.
            case 17: {
                SelfieDetectModule sm = (SelfieDetectModule) dialog;
                // Menus are hidden and faces shown before the panel check, so both happen even
                // when there is no action panel.
                sm.activity.hideMenus();
                sm.showFaces(true);

                ActionPanel sc = sm.activity.actionPanel;
                if (sc != null && sc.panelVisible) {
                    sc.hidePanel();
                }
                return;
            }

            default: {
                // Handles method 18 and any other number without its own case, including
                // negatives; the target must be a VideoEditActivity.
                VideoEditActivity dialog19 = (VideoEditActivity) dialog;
                int defaultTabIndex2 = VideoEditActivity.defaultTabIndex;
                AnalyticsHelper.logEventWithValue("视频增强_编辑页_保存_portrait", "4.6");
                // A parameter set that differs from the defaults counts as customised.
                int faceCustomized = 0;
                HashMap<Integer, EditParams> beautyParams = dialog19.projectEnhance.beautyParams;
                if (beautyParams != null && beautyParams.size() > 0) {
                    Iterator<EditParams> iter = dialog19.projectEnhance.beautyParams.values().iterator();
                    while (iter.hasNext()) {
                        EditParams dp = iter.next();
                        // An entry matches the defaults only when enabled is true and all eleven
                        // listed fields equal their default values. Example: brightness 55 with
                        // everything else at default sets faceCustomized to 1 and stops the loop.
                        // A null or empty map leaves the flag at 0.
                        if (!(dp.enabled && dp.brightness == 50 && dp.shadow == 0 && dp.highlight == 0 && dp.saturation == 50 && dp.sharpness == 80 && dp.warmth == 80 && dp.tint == 60 && dp.vignette == 70 && dp.grain == 20 && dp.strength == 50 && dp.fade == 40)) {
                            faceCustomized = 1;
                            break;
                        }
                    }
                }
                int bodyCustomized = 0;
                HashMap<Integer, ColorParams> bodyParams = dialog19.projectEnhance.bodyParams;
                if (bodyParams != null && bodyParams.size() > 0) {
                    Iterator<ColorParams> iter1 = dialog19.projectEnhance.bodyParams.values().iterator();
                    while (iter1.hasNext()) {
                        ColorParams cp = iter1.next();
                        // Body entries match only with type 1, radius 60, offset 50, size 60 and
                        // opacity 75; the first mismatch sets bodyCustomized and ends the loop.
                        if (!(cp.type == 1 && cp.radius == 60 && cp.offset == 50 && cp.size == 60 && cp.opacity == 75)) {
                            bodyCustomized = 1;
                            break;
                        }
                    }
                }
                // Exactly one of the three events is logged per click, and face takes priority:
                // when both face and body are customised only the face event is sent.
                if (faceCustomized == 0 && bodyCustomized == 0) {
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_保存_portrait_无自定义", "4.6");
                } else if (faceCustomized != 0) {
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_保存_portrait_人脸自定义", "4.6");
                } else if (bodyCustomized != 0) {
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_保存_portrait_人体自定义", "4.6");
                }
                // Export starts only once the render engine exists and its GL surface is ready;
                // otherwise the click only logs. Playback is paused first. The ExportModule is
                // created once and reused, and it receives renderEngine only when it is created.
                // Edit modules, then activity modules, are told after retryExport().
                ExportSession renderEngine = dialog19.videoDrawer;
                if (renderEngine != null && renderEngine.glSurfaceReady) {
                    // Playback is stopped before the export begins.
                    dialog19.setPlayingState(false);
                    if (dialog19.exportModule == null) {
                        dialog19.exportModule = new ExportModule(dialog19);
                        dialog19.exportModule.engine = dialog19.videoDrawer;
                    }
                    dialog19.exportModule.retryExport();
                    for (EditModule editModule : dialog19.resumables) {
                        editModule.onExportStart();
                    }
                    for (ActivityModule activityModule : dialog19.pausables) {
                        activityModule.onExportStart();
                    }
                }
                return;
            }
        }
    }

    /**
     * Stores the target and branch number without checking them, so a wrong pairing only fails
     * when the view is clicked.
     */
    public DialogClickListener(Object p, int method) {
        this.__method = method;
        this.dialog = p;
    }
}
