/*
 * One click handler serves many views and dialogs. The constructor stores a target object and an
 * integer type; onClick switches on the type, casts the target to the class that type expects, and
 * runs that view's action. The type must agree with the target's class, or the cast throws
 * ClassCastException at click time. Any type other than 0 to 28 falls to the default branch, which
 * treats the target as a PhotoCutDialog. Several dialog branches dismiss first and then call an
 * optional listener, skipping it when the listener is null.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.manager.ManagerHolder;
import com.velnoza.enhancefox.manager.ManagerState;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.velnoza.enhancefox.view.SplashView;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.contrast.PreProcessContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import analytics.AnalyticsHelper;
import app.core.ClipboardHolder;
import app.dialog2.ActionDialog;
import app.dialog2.AdDialog;
import app.dialog2.AlbumDetailDialog;
import app.dialog2.AnimatorDownloadDialog;
import app.dialog2.CancelableLoadingDialog;
import app.dialog2.ClickGuideDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.CopyEmailDialog;
import app.dialog2.DelayedShowDialog;
import app.dialog2.DelayedShowRunnable;
import app.dialog2.ExitAdDialog;
import app.dialog2.LoadingDialog;
import app.dialog2.ManagerDialog;
import app.dialog2.MotivationRateDialog;
import app.dialog2.NoCreditDialog;
import app.dialog2.PhotoCutDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.RateSuccessDialog;
import app.dialog2.ScanDialog;
import app.dialog2.TipDialog;
import app.dispatch3.ActivityCallback;
import app.home.history.ProjectsAlbumSelectionListener;
import app.home.history.ProjectsListSelectionListener;
import app.util.ScreenUtils;
import app.util3.ActionThrottle;
import app.util3.ToastUtil;
import listener2.SplashCallback;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch and is fixed at construction, so one instance always performs the
     * same action.
     */
    public final int type;
    /**
     * The object the chosen branch casts and acts on; its class must be the one that branch
     * expects.
     */
    public final Object target;

    /**
     * Note the argument order, target first and type second, which is the reverse of the field
     * order.
     */
    public ViewClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
           case 0: {
                BeautyPanel panel = (BeautyPanel) this.target;
                BeautyPanel.PanelListener listener = panel.listener;
                // A null panel listener makes the click do nothing.
                if (listener != null) {
                    listener.onTabSelected(0);
                }
                return;
           } case 1: {
                // Acts only when the album list is not in selection mode and
                // ActionThrottle.tryAcquire returns true.
                ProjectsAlbumListAdapter.HeaderViewHolder holder = (ProjectsAlbumListAdapter.HeaderViewHolder) this.target;
                if (!holder.adapter.selectionMode && ActionThrottle.tryAcquire()) {
                    ProjectsAlbumListAdapter.AlbumItemListener listener = holder.adapter.listener;
                    if (listener != null) {
                        // The listener is assumed to be a ProjectsAlbumSelectionListener whose
                        // history view context is a MainActivity. Any other type makes these casts
                        // throw.
                        MainActivity activity = (MainActivity) ((ProjectsAlbumSelectionListener) listener).historyView.context;
                        if (activity != null) {
                            activity.requestScanPermission(true);
                        }
                    }
                }
                return;
           } case 2: {
                ProjectsListAdapter.ViewHolder holder = (ProjectsListAdapter.ViewHolder) this.target;
                ProjectsListAdapter adapter = holder.adapter;
                // In selection mode the click is forwarded to the thumbnail, so this button then
                // behaves like tapping the item.
                if (adapter.selectionMode) {
                    holder.thumbnail.callOnClick();
                } else {
                    ProjectsListAdapter.ItemListener listener = adapter.listener;
                    if (listener != null) {
                        Project project = holder.project;
                        // callback when click more button
                        ProjectsListSelectionListener selectionListener = (ProjectsListSelectionListener) listener;
                        MainActivity activity = (MainActivity) selectionListener.historyView.context;
                        if (activity != null) {
                            // The options view is created once and added over the full pop
                            // container. Later clicks reuse it and only swap in the new project
                            // through setProject.
                            if (activity.projectOptions == null) {
                                if (activity.popContainer != null) {
                                    activity.projectOptions = new ProjectOptionView(activity, project);
                                    activity.popContainer.addView(activity.projectOptions, new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                    ));
                                } else {
                                    activity.projectOptions = null;
                                }
                            } else {
                                activity.projectOptions.setProject(project);
                            }

                            // The save row is reset to its shown state first. The branches below
                            // switch to the hidden row for particular project states, and every
                            // other case keeps the shown row.
                            activity.projectOptions.llShowSave.setVisibility(View.VISIBLE);
                            activity.projectOptions.llHideSave.setVisibility(View.GONE);
                            // Type 0 hides saving only for a free project with neither its normal
                            // nor its face result visible.
                            if (activity.projectOptions.project.type == 0
                                    && activity.projectOptions.project.isFree
                                    && !activity.projectOptions.project.isNormalVisible
                                    && !activity.projectOptions.project.isFaceVisible) {
                                activity.projectOptions.llShowSave.setVisibility(View.GONE);
                                activity.projectOptions.llHideSave.setVisibility(View.VISIBLE);
                            } else if (activity.projectOptions.project.type == Project.TYPE_COLORIZE) {
                                // Colorize projects hide saving only when free and when neither
                                // colorize result is visible.
                                if (activity.projectOptions.project.isFree
                                        && !activity.projectOptions.project.projectColorization.isColorizeVisible
                                        && !activity.projectOptions.project.projectColorization.isStrengthenColorizeVisible) {
                                    activity.projectOptions.llShowSave.setVisibility(View.GONE);
                                    activity.projectOptions.llHideSave.setVisibility(View.VISIBLE);
                                }
                            } else if (activity.projectOptions.project.type == Project.TYPE_ENHANCE_VIDEO) {
                                // For video enhancement, saving stays shown only when a server
                                // task exists and is cancelled. No task, or a task not cancelled,
                                // switches to the hidden row.
                                if (activity.projectOptions.project.projectVideoEnhance.enhanceVideoServerTask == null) {
                                    activity.projectOptions.llShowSave.setVisibility(View.GONE);
                                    activity.projectOptions.llHideSave.setVisibility(View.VISIBLE);
                                } else if (!activity.projectOptions.project.projectVideoEnhance.enhanceVideoServerTask.isCancelled()) {
                                    activity.projectOptions.llShowSave.setVisibility(View.GONE);
                                    activity.projectOptions.llHideSave.setVisibility(View.VISIBLE);
                                }
                            } else if (activity.projectOptions.project.type == Project.TYPE_DESCRATCH) {
                                // The same rule as video enhancement, applied to the project's own
                                // enhanceServerTask.
                                if (activity.projectOptions.project.enhanceServerTask == null
                                        || !activity.projectOptions.project.enhanceServerTask.isCancelled()) {
                                    activity.projectOptions.llShowSave.setVisibility(View.GONE);
                                    activity.projectOptions.llHideSave.setVisibility(View.VISIBLE);
                                }
                            } else if (activity.projectOptions.project.type == Project.TYPE_DEHAZE) {
                                // && binds tighter than ||, so this matches a count of 1 with no
                                // name, or a count of 2 with no description. Any other count keeps
                                // the save row shown.
                                if (activity.projectOptions.project.projectDeHaze.count == 1
                                        && activity.projectOptions.project.projectDeHaze.name == null
                                        || activity.projectOptions.project.projectDeHaze.count == 2
                                        && activity.projectOptions.project.projectDeHaze.description == null
                                ) {
                                    activity.projectOptions.llShowSave.setVisibility(View.GONE);
                                    activity.projectOptions.llHideSave.setVisibility(View.VISIBLE);
                                }
                            } else if (activity.projectOptions.project.type == Project.TYPE_TOON) {
                                // Toon projects follow the same task rule: only a cancelled task
                                // keeps saving shown.
                                if (activity.projectOptions.project.projectToon.task == null
                                        || !activity.projectOptions.project.projectToon.task.isCancelled()) {
                                    activity.projectOptions.llShowSave.setVisibility(View.GONE);
                                    activity.projectOptions.llHideSave.setVisibility(View.VISIBLE);
                                }
                            } else if (activity.projectOptions.project.type == Project.TYPE_FRAME_RATE) {
                                // Frame-rate projects always use the hidden save row.
                                activity.projectOptions.llShowSave.setVisibility(View.GONE);
                                activity.projectOptions.llHideSave.setVisibility(View.VISIBLE);
                            }

                            activity.projectOptions.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.projectOptions.rlOptions.getLayoutParams();
                            // The options panel is set to 160 dp tall. The animation below moves
                            // it from 160 dp down to 0 over 300 ms, so it slides up into place
                            // from its own height.
                            layoutParams.height = ScreenUtils.dpToPx(160.0F);
                            activity.projectOptions.rlOptions.setLayoutParams(layoutParams);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(
                                    activity.projectOptions.rlOptions,
                                    View.TRANSLATION_Y,
                                    ScreenUtils.dpToPx(160.0F),
                                    ScreenUtils.dpToPx(0.0F)
                            );
                            animator.setDuration(300L);
                            animator.start();
                            // Log
                            AnalyticsHelper.logEventWithValue(
                                    "\u5386\u53f2\u9875_\u66f4\u591a",
                                    "1.0"
                            );
                            // Beyond the general event above, only colorize, blur and selfie
                            // projects log a second, type-specific event.
                            if (project.type == Project.TYPE_COLORIZE) {
                                AnalyticsHelper.logEventWithValue(
                                        "\u9ed1\u767d\u4e0a\u8272_\u66f4\u591a",
                                        "1.7"
                                );
                            } else if (project.type == Project.TYPE_BLUR) {
                                AnalyticsHelper.logEventWithValue(
                                        "\u5386\u53f2\u9875_\u80cc\u666f\u865a\u5316_\u66f4\u591a",
                                        "1.9"
                                );
                            } else if (project.type == Project.TYPE_SELFIE) {
                                AnalyticsHelper.logEventWithValue(
                                        "\u5386\u53f2\u9875_\u4eba\u8138\u589e\u5f3a_\u66f4\u591a",
                                        "2.1"
                                );
                            }
                        }
                    }
                }
                return;
            } case 3:
            {
                // A SplashView without a callback ignores the skip click.
                SplashCallback callback = ((SplashView) this.target).callback;
                if (callback != null) {
                    callback.onSkip();
                }
                return;
            }
            case 4:
            {
                EnhanceVideoView videoView = (EnhanceVideoView) this.target;
                // The play button's selected state decides the direction: selected pauses
                // playback, unselected starts it.
                if (videoView.btnPlay.isSelected()) {
                    videoView.pausePlayback();
                } else {
                    videoView.startPlayback();
                }
                return;
            }
            case 5:
            {
                SimpleVideoView videoView = (SimpleVideoView) this.target;
                // The same toggle rule as the enhance video view, using this view's own pause and
                // start methods.
                if (videoView.btnPlay.isSelected()) {
                    videoView.pausePlayback();
                } else {
                    videoView.startPlayback();
                }
                return;
            }
            case 6:
            {
                TemplateVideoView templateView = (TemplateVideoView) this.target;
                // Here the meaning is inverted: a selected button means paused. The click clears
                // it and starts the video, or sets it and pauses, and the paused field mirrors the
                // result.
                if (templateView.btnPlay.isSelected()) {
                    templateView.btnPlay.setSelected(false);
                    templateView.videoView.start();
                    templateView.paused = false;
                } else {
                    templateView.btnPlay.setSelected(true);
                    templateView.videoView.pause();
                    templateView.paused = true;
                }
                return;
            } case 7:
            {
                ContrastView contrastView = (ContrastView) this.target;
                // Switches to the after state only when it is not already showing and no animation
                // is running, so taps during an animation are ignored.
                if (contrastView.btnAfterSel.getVisibility() != View.VISIBLE
                        && !contrastView.animView.running) {
                    contrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                    contrastView.btnAfterSel.setVisibility(View.VISIBLE);
                    contrastView.animView.startAnim();
                }
                return;
            } case 8:
            {
                GlEhContrastView contrastView = (GlEhContrastView) this.target;
                // Resets the view to its before state: it clears the after flag, copies the before
                // label into the compare text, swaps the selection buttons, and passes 1 to the
                // optional alpha listener.
                contrastView.isAfterSelected = false;
                contrastView.tvCompare.setText(contrastView.tvBefore.getText());
                contrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                contrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                if (contrastView.listener != null) {
                    contrastView.listener.onAlphaChanged(1f);
                }
                // Called after the state changes so the GPU view redraws with the new values.
                contrastView.requestGpuRender();
                return;
            } case 9:
            {
                PreProcessContrastView contrastView = (PreProcessContrastView) this.target;
                // Shows the before state and hides the right-hand image.
                contrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                contrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                contrastView.ivRight.setVisibility(View.INVISIBLE);
                return;
            } case 10:
            {
                TutorialContrastView contrastView = (TutorialContrastView) this.target;
                // The reverse of the preprocess view's click: it shows the after state and the
                // right-hand image.
                contrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                contrastView.btnAfterSel.setVisibility(View.VISIBLE);
                contrastView.ivRight.setVisibility(View.VISIBLE);
                return;
            } case 11:
            {
                ClickGuideDialog dialog = (ClickGuideDialog) this.target;
                // The event is logged before the dialog is dismissed; the click has no other
                // effect.
                AnalyticsHelper.logEventWithValue(
                        "\u70b9\u51fb\u6b21\u6570\u5f15\u5bfc\u5f39\u7a97OK\u6309\u94ae",
                        "1.1"
                );
                dialog.dismiss();
                return;
            } case 12:
            {
                ExitAdDialog dialog = (ExitAdDialog) this.target;
                // The dialog is dismissed before the event is logged and the optional rewatch
                // listener is called.
                dialog.dismiss();
                AnalyticsHelper.logEventWithValue(
                        "\u56fe\u7247\u589e\u5f3a_\u9000\u51fa\u5904\u7406\u5e7f\u544a_\u91cd\u770b",
                        "1.3"
                );
                if (dialog.listener != null) {
                    dialog.listener.onRewatch();
                }
                return;
            } case 13:
            {
                AlbumDetailDialog dialog = (AlbumDetailDialog) this.target;
                dialog.dismiss();
                return;
            } case 14:
            {
                ActionDialog dialog = (ActionDialog) this.target;
                if (dialog.listener != null) {
                    // The listener is assumed to be an ActivityCallback. The activity's export
                    // task runs only if it is set, and the dialog is dismissed either way.
                    ActivityCallback callback = (ActivityCallback) dialog.listener;
                    if (callback.activity.exportTask != null) {
                        callback.activity.exportTask.run();
                    }
                }
                dialog.dismiss();
                return;
            } case 15:
            {
                ProgressDialogHolder holder = (ProgressDialogHolder) this.target;
                // The purchase screen opens only when a selected animation has state 1 and the
                // plan is not one-time. This branch assumes the context is a MainActivity and logs
                // two events, one with the animation name appended.
                if (holder.selectedAnim != null
                        && holder.selectedAnim.state == 1
                        && !PurchaseManager.isOneTimePlan()) {
                    ((MainActivity) holder.context).openPurchaseActivity(2);
                    AnalyticsHelper.logEventWithValue(
                            "FA\u6a21\u677f\u9009\u62e9_\u9009\u62e9\u6a21\u677f"
                            + holder.selectedAnim.name + "_\u5185\u8d2d",
                            "2.7"
                    );
                    AnalyticsHelper.logEventWithValue(
                            "FA\u6a21\u677f\u9009\u62e9_\u9009\u62e9\u6a21\u677f_\u5185\u8d2d",
                            "2.7"
                    );
                } else if (holder.context instanceof MainActivity) {
                    // Otherwise the action depends on the context. A MainActivity performs an
                    // action built from the selected animation; a ShareActivity takes the next
                    // branch; any other context does nothing.
                    MainActivity mainActivity = (MainActivity) holder.context;
                    mainActivity.performAction(new androidx.browser.trusted.d_2(mainActivity, holder.selectedAnim, 11));
                    AnalyticsHelper.logEventWithValue(
                            "FA\u6a21\u677f\u9009\u62e9_\u9009\u62e9\u6a21\u677f"
                            + holder.selectedAnim.name,
                            "2.7"
                    );
                } else if (holder.context instanceof ShareActivity) {
                    // Opens AlbumActivity carrying the selected animation under "FaceAnim" with
                    // mode 5, then logs the named selection event.
                    ShareActivity shareActivity = (ShareActivity) holder.context;
                    Intent intent = new Intent(shareActivity, AlbumActivity.class);
                    intent.putExtra("FaceAnim", holder.selectedAnim);
                    intent.putExtra("mode", 5);
                    shareActivity.startActivity(intent);
                    AnalyticsHelper.logEventWithValue(
                            "FA\u6a21\u677f\u9009\u62e9_\u9009\u62e9\u6a21\u677f"
                            + holder.selectedAnim.name,
                            "2.7"
                    );
                }
                return;
            } case 16:
            {
                ConfirmDialog dialog = (ConfirmDialog) this.target;
                // The dialog is dismissed first, and then its task is cancelled.
                dialog.dismiss();
                dialog.task.cancel();
                return;
            } case 17:
            {
                CancelableLoadingDialog dialog = ((CancelableLoadingDialog) this.target);
                // With a listener, only onCancel is called and the dialog is not dismissed here.
                // Without one, the dialog dismisses itself.
                if (dialog.listener != null) {
                    dialog.listener.onCancel();
                } else {
                    dialog.dismiss();
                }
                return;
            } case 18:
            {
                LoadingDialog dialog = (LoadingDialog) this.target;
                // Dismisses the dialog, then calls the optional close listener.
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onClose();
                }
                return;
            } case 19:
            {
                DelayedShowDialog dialog = (DelayedShowDialog) this.target;
                // The content is made visible at once, and a DelayedShowRunnable for this dialog
                // is posted on the content view 100 ms later.
                dialog.holder.contentView.setVisibility(View.VISIBLE);
                dialog.holder.contentView.postDelayed(new DelayedShowRunnable(dialog), 100L);
                return;
            } case 20:
            {
                // Dismisses the download dialog and logs a cancel event; no listener is involved.
                AnimatorDownloadDialog dialog = (AnimatorDownloadDialog) this.target;
                dialog.dismiss();
                AnalyticsHelper.logEventWithValue("\u5e94\u7528\u4e3b\u9875_FA\u6a21\u578b\u4e0b\u8f7d\u7a97\u53e3_\u53d6\u6d88", "2.7");
                return;
            } case 21:
            {
                MotivationRateDialog dialog = (MotivationRateDialog) this.target;
                // Dismisses the dialog, then calls the optional onLater listener.
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onLater();
                }
                return;
            } case 22:
            {
                RateSuccessDialog dialog = (RateSuccessDialog) this.target;
                dialog.dismiss();
                return;
            } case 23:
            {
                // Dismisses the dialog, then calls the optional watch-ad listener.
                NoCreditDialog dialog = (NoCreditDialog) this.target;
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onWatchAd();
                }
                return;
            } case 24:
            {
                // The close event is always logged after dismissal.
                ScanDialog dialog = (ScanDialog) this.target;
                dialog.dismiss();
                AnalyticsHelper.logEventWithValue(
                        "\u975e\u6fc0\u52b1\u6027\u8bc4\u661f_\u5173\u95ed",
                        "3.4"
                );
                // Logs one event for a rating of exactly 5 and a different one for any other
                // value, including 0.
                if (dialog.starRating == 5) {
                    AnalyticsHelper.logEventWithValue(
                            "\u975e\u6fc0\u52b1\u6027\u8bc4\u661f_A\u7248\u5f39\u51fa_\u4e94\u661f_\u4e0d\u559c\u6b22",
                            "4.7"
                    );
                } else {
                    AnalyticsHelper.logEventWithValue(
                            "\u975e\u6fc0\u52b1\u6027\u8bc4\u661f_A\u7248\u5f39\u51fa_\u56db\u661f\u53ca\u4ee5\u4e0b_\u4e0d\u559c\u6b22",
                            "4.7"
                    );
                }
                if (dialog.listener != null) {
                    ManagerHolder holder = (ManagerHolder) dialog.listener;
                    // The listener is assumed to be a ManagerHolder. If its context is an Activity
                    // that is finishing or destroyed, the handler returns before running the
                    // callback or showing a toast. Contexts that are not Activities go on.
                    if (holder.context instanceof Activity
                            && (
                            ((Activity) holder.context).isFinishing()
                            || ((Activity) holder.context).isDestroyed()
                    )) {
                        return;
                    }
                    // The manager's pending callback runs before the thank-you toast is built.
                    ManagerState.runPendingCallback(holder.manager);
                    String message = holder.context.getString(R.string.thank_you_for_using);
                    Toast toast = Toast.makeText(holder.context, message, Toast.LENGTH_SHORT);
                    // The toast sits at the top, pushed down by the height of the manager's anchor
                    // view.
                    toast.setGravity(
                            Gravity.TOP,
                            0,
                            holder.manager.dialogManager.anchorView.getHeight()
                    );
                    toast.show();
                }
                return;
            }  case 25:
            {
                CopyEmailDialog dialog = (CopyEmailDialog) this.target;
                // Copies a fixed support address to the system clipboard as plain text, then
                // confirms with a toast.
                ClipboardHolder.clipboard.setPrimaryClip(ClipData.newPlainText(
                        "label", "support@mail.example"
                ));
                ToastUtil.showToastWithDuration(dialog.getContext().getString(R.string.clipboard_success), 0);
                return;
            } case 26:
            {
                // Types 26 and 28 only dismiss their dialogs.
                ManagerDialog dialog = (ManagerDialog) this.target;
                dialog.dismiss();
                return;
            } case 27:
            {
                AdDialog dialog = (AdDialog) this.target;
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onClose();
                }
                return;
            } case 28:
            {
                TipDialog dialog = (TipDialog) this.target;
                dialog.dismiss();
                return;
            } default:
            {
                // Marks the dialog as processing, shows the progress view, hides the result and
                // cut views, and resets the step to 0 before startCut runs, so the cut begins from
                // a clean state.
                PhotoCutDialog dialog = (PhotoCutDialog) this.target;
                dialog.processing = true;
                dialog.binding.progressView.setVisibility(View.VISIBLE);
                dialog.binding.resultView.setVisibility(View.GONE);
                dialog.binding.cutView.setVisibility(View.GONE);
                dialog.step = 0;
                dialog.startCut();
                return;
            }
        }

    }


}
