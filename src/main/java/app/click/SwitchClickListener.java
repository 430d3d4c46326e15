/*
 * Dispatches clicks for thirty unrelated views, dialogs and adapter rows through one listener,
 * with kind choosing the branch and target cast to the type that branch expects. Most branches
 * read a listener field on the target, call it when it is non-null, and then dismiss a dialog or
 * flip a selected state. Several branches also log an analytics event. A kind paired with the
 * wrong target type throws ClassCastException at the cast.
 */
package app.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.manager.ActivityRunnableCallback;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;
import com.velnoza.enhancefox.view.contrast.PreProcessContrastView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import java.util.ArrayList;
import java.util.UUID;

import analytics.AnalyticsHelper;
import app.anim.SaveWatchAdView;
import app.dialog2.ActionDialog;
import app.dialog2.AdDialog;
import app.dialog2.AlbumDetailDialog;
import app.dialog2.AlbumSLSelectDialog;
import app.dialog2.AnimatorDownloadDialog;
import app.dialog2.CreditTipDialog;
import app.dialog2.ManagerDialog;
import app.dialog2.MotivationRateDialog;
import app.dialog2.NoAlbumDialog;
import app.dialog2.NoCreditDialog;
import app.dialog2.ProcessingDialog;
import app.dialog2.ProgressDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.RemindDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.ExitDialog;
import app.dialog2.TipDialog;
import app.dialog2.VideoHolder;
import app.dispatch3.ActivityCallback;
import app.home.history.ProjectsAlbumSelectionListener;
import app.home.history.ProjectsListSelectionListener;
import app.listeners.MainActivityCallback2;
import app.listeners.MainListener;
import app.listeners.NavUtil;
import app.reminder.ReminderListener;
import app.util3.ActionThrottle;
import app.util3.MmkvPrefs;
import app.util3.PermissionHelper;
import listener2.ValueReceiver;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Branch selector; values 0 to 28 have their own case, and any other value treats target as an
     * ExitDialog.
     */
    public final int kind;
    /**
     * Declared as Object because each kind expects a different type; the constructor does not
     * check that kind and target match.
     */
    public final Object target;

    public SwitchClickListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 sets filter mode 6, alongside the 2 and 7 that PanelClickListener2 sets.
                AdjustFilterPanel adjustFilterPanel = (AdjustFilterPanel) this.target;
                adjustFilterPanel.selectedMode = 6;
                adjustFilterPanel.updateSelection();
                return;
            case 1:
                BeautyPanel beautyPanel = (BeautyPanel) this.target;
                BeautyPanel.PanelListener panelListener = beautyPanel.listener;
                if (panelListener != null) {
                    // Tab index 1 is passed; with no listener the click does nothing.
                    panelListener.onTabSelected(1);
                    return;
                }
                return;
            case 2:
                AlbumMoveAdapter.ViewHolder albumViewHolder = (AlbumMoveAdapter.ViewHolder) this.target;
                // The move runs only when ActionThrottle.tryAcquire returns true and the owning
                // activity exists and is neither destroyed nor finishing.
                if (ActionThrottle.tryAcquire()) {
                    AlbumMoveAdapter.OnAlbumMoveClickListener moveListener = albumViewHolder.adapter.listener;
                    if (moveListener != null) {
                        AlbumMoveListener albumMoveCallback = (AlbumMoveListener) moveListener;
                        Activity activity = albumMoveCallback.owner.activity;
                        if (activity != null && !activity.isDestroyed() && !albumMoveCallback.owner.activity.isFinishing()) {
                            Project project = new Project(Project.TYPE_SCAN);
                            // The low 64 bits of a random UUID become the new scan project's id,
                            // so ids are random rather than sequential.
                            project.id = UUID.randomUUID().getLeastSignificantBits();
                            albumMoveCallback.owner.activity.moveSelectedPhotos(project);
                        }
                    }
                }
                return;
            case 3:
                final ProjectsAlbumListAdapter.HeaderViewHolder headerViewHolder = (ProjectsAlbumListAdapter.HeaderViewHolder) this.target;
                // Header taps are ignored while the adapter is in selection mode or when the
                // throttle refuses.
                if (!headerViewHolder.adapter.selectionMode && ActionThrottle.tryAcquire()) {
                    ProjectsAlbumListAdapter.AlbumItemListener projectListener = headerViewHolder.adapter.listener;
                    if (projectListener != null) {
                        ProjectsAlbumSelectionListener projectsAlbumSelectionListener = (ProjectsAlbumSelectionListener) projectListener;
                        if (projectsAlbumSelectionListener.historyView.context != null) {
                            MainActivity mainActivity = (MainActivity) projectsAlbumSelectionListener.historyView.context;

                            // With at least one album project the share screen opens; otherwise a
                            // NoAlbumDialog is shown instead.
                            if (((ArrayList) DataManager.getInstance().getAlbumProjects()).size() > 0) {
                                AnalyticsHelper.logEventWithValue("历史页_相册_云分享", "3.5");
                                mainActivity.startActivity(new Intent(mainActivity, AlbumShareActivity.class));
                            } else {
                                NoAlbumDialog noAlbumDialog = new NoAlbumDialog(mainActivity);


                                noAlbumDialog.listener = new com.applovin.exoplayer2.a.u_2(mainActivity, noAlbumDialog, 5);
                                noAlbumDialog.show();
                            }

                        }
                    }
                }
                return;
            case 4:
                ProjectsListAdapter.ViewHolder viewHolder = (ProjectsListAdapter.ViewHolder) this.target;
                ProjectsListAdapter projectsListAdapter = viewHolder.adapter;
                // Outside selection mode a tap opens the project; inside it the tap toggles the
                // project's membership in selectedProjects.
                if (!projectsListAdapter.selectionMode) {
                    if (ActionThrottle.tryAcquire()) {
                        ProjectsListAdapter.ItemListener itemListener = viewHolder.adapter.listener;
                        if (itemListener != null) {
                            Project clickedProject = viewHolder.project;
                            Context context = ((ProjectsListSelectionListener) itemListener).historyView.context;
                            if (context != null) {
                                ((MainActivity) context).openProject(clickedProject);
                                // The extra event is logged only for projects of type 1.
                                if (clickedProject.type == 1) {
                                    AnalyticsHelper.logEventWithValue("\u5386\u53f2\u9875_\u9ed1\u767d\u4e0a\u8272", "1.7");
                                }
                            }
                        }
                    }
                } else {
                    // The selected flag on selectView mirrors list membership, and the listener
                    // receives the whole updated list after each toggle.
                    if (projectsListAdapter.selectedProjects.contains(viewHolder.project)) {
                        viewHolder.adapter.selectedProjects.remove(viewHolder.project);
                        viewHolder.selectView.setSelected(false);
                    } else {
                        viewHolder.adapter.selectedProjects.add(viewHolder.project);
                        viewHolder.selectView.setSelected(true);
                    }
                    ProjectsListAdapter selectionAdapter = viewHolder.adapter;
                    ProjectsListAdapter.ItemListener selectionListener = selectionAdapter.listener;
                    if (selectionListener != null) {
                        ArrayList selectedProjects = selectionAdapter.selectedProjects;
                        ((ProjectsListSelectionListener) selectionListener).onSelectionChanged(selectedProjects);
                    }
                }
                return;
            case 5:
                SaveWatchAdView saveWatchAdView = (SaveWatchAdView) this.target;
                // The view removes itself before the listener runs, so it is removed even when no
                // listener is set.
                saveWatchAdView.removeSelf();
                SaveWatchAdView.WatchAdListener adListener = saveWatchAdView.listener;
                if (adListener != null) {
                    ActivityRunnableCallback activityRunnableCallback = (ActivityRunnableCallback) adListener;
                    GuideHighlighter.runOnActivity(activityRunnableCallback.activity, activityRunnableCallback.onComplete);
                    return;
                }
                return;
            case 6:
                TutorialView tutorialView = (TutorialView) this.target;
                QueryModelDialogView.DialogViewListener dialogViewListener = tutorialView.callback;
                if (dialogViewListener != null) {
                    dialogViewListener.onGuideClick();
                    return;
                }
                return;
            case 7:
                EnhanceVideoView enhanceVideoView = (EnhanceVideoView) this.target;
                // A selected btnPlay pauses playback and an unselected one starts it.
                if (enhanceVideoView.btnPlay.isSelected()) {
                    enhanceVideoView.pausePlayback();
                    return;
                } else {
                    enhanceVideoView.startPlayback();
                    return;
                }
            case 8:
                SimpleVideoView simpleVideoView = (SimpleVideoView) this.target;
                // The button's selected state, the player's mute flag and muteState are flipped
                // together, and the receiver is then given the new selected state.
                if (simpleVideoView.btnMute.isSelected()) {
                    simpleVideoView.btnMute.setSelected(false);
                    simpleVideoView.player.setMute(false);
                    simpleVideoView.muteState = false;
                } else {
                    simpleVideoView.btnMute.setSelected(true);
                    simpleVideoView.player.setMute(true);
                    simpleVideoView.muteState = true;
                }
                ValueReceiver<Boolean> muteReceiver = simpleVideoView.muteChangedCallback;
                if (muteReceiver != null) {
                    muteReceiver.receive(simpleVideoView.btnMute.isSelected());
                    return;
                }
                return;
            case 9:
                TemplateVideoView templateVideoView = (TemplateVideoView) this.target;
                // Same toggle as kind 8, but without a stored flag or receiver.
                if (templateVideoView.btnMute.isSelected()) {
                    templateVideoView.btnMute.setSelected(false);
                    templateVideoView.videoView.setMuted(false);
                    return;
                }
                templateVideoView.btnMute.setSelected(true);
                templateVideoView.videoView.setMuted(true);
                return;
            case 10:
                GlEhContrastView glEhContrastView = (GlEhContrastView) this.target;
                glEhContrastView.showAfterImage();
                return;
            case 11:
                OneMoreContrastView oneMoreContrastView = (OneMoreContrastView) this.target;
                // The tap is ignored when the before marker is already VISIBLE or the
                // animation is running, so repeated taps never restart it.
                if (oneMoreContrastView.btnBeforeSel.getVisibility() != View.VISIBLE && !oneMoreContrastView.animView.running) {
                    oneMoreContrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                    oneMoreContrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                    oneMoreContrastView.animView.startAnim();
                    return;
                }
                return;
            case 12:
                PreProcessContrastView preProcessContrastView = (PreProcessContrastView) this.target;
                // INVISIBLE hides the before marker but keeps its layout space; the after
                // marker and ivRight become VISIBLE.
                preProcessContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                preProcessContrastView.btnAfterSel.setVisibility(View.VISIBLE);
                preProcessContrastView.ivRight.setVisibility(View.VISIBLE);
                return;
            case 13:
                CreditTipDialog creditTipDialog = (CreditTipDialog) this.target;
                CreditTipDialog.Listener listener = creditTipDialog.listener;
                if (listener != null) {
                    MainActivityCallback2 mainActivityCallback2 = (MainActivityCallback2) listener;
                    // The activity's tipDialog is dismissed before the target screen is opened
                    // with the "CreditTips" key.
                    mainActivityCallback2.activity.tipDialog.dismiss();
                    AnalyticsHelper.logEventWithValue("\u9996\u9875_\u52a0\u53f7_\u5185\u8d2d_\u70b9\u51fb", "1.3");
                    NavUtil.startTargetActivity(mainActivityCallback2.activity, "CreditTips");
                    return;
                }
                return;
            case 14:
                AlbumDetailDialog albumDetailDialog = (AlbumDetailDialog) this.target;
                AlbumDetailDialog.Listener listener2 = albumDetailDialog.listener;
                if (listener2 != null) {
                    // The listener hears of the dismissal before dismiss is called, and dismiss
                    // runs even without a listener.
                    listener2.onDismissed();
                }
                albumDetailDialog.dismiss();
                return;
            case 15:
                ActionDialog actionDialog = (ActionDialog) this.target;
                ActionDialog.ActionListener actionListener = actionDialog.listener;
                if (actionListener != null) {
                    ActivityCallback activityCallback = (ActivityCallback) actionListener;
                    FrameRateActivity frameRateActivity = activityCallback.activity;
                    // The activity's loading dialog is shown before this dialog closes.
                    frameRateActivity.getLoadingDialog().show();
                }
                actionDialog.dismiss();
                return;
            case 16:
                ProgressDialogHolder progressDialogHolder = (ProgressDialogHolder) this.target;
                AnalyticsHelper.logEventWithValue("FA\u6a21\u677f\u9009\u62e9_\u8fd4\u56de", "2.7");
                progressDialogHolder.dismiss();
                return;
            case 17:
                AlbumSLSelectDialog albumSLSelectDialog = (AlbumSLSelectDialog) this.target;
                int currentStep = albumSLSelectDialog.step;
                // When step is 2 the dialog closes and an event is logged; any other step moves
                // the pager to step + 1, for example step 0 to item 1.
                if (currentStep == 2) {
                    albumSLSelectDialog.dismiss();
                    AnalyticsHelper.logEventWithValue("\u56fe\u7247\u589e\u5f3a_\u70b9\u51fb\u7b97\u6cd5\u5f15\u5bfc\u95ee\u53f7\u5f39\u7a97OK\u6309\u94ae", "1.1");
                    return;
                }
                albumSLSelectDialog.pager.setCurrentItem(currentStep + 1);
                return;
            case 18:
                TipDialog tipDialog = (TipDialog) this.target;
                tipDialog.dismiss();
                return;
            case 19:
                RemindDialog remindDialog = (RemindDialog) this.target;
                RemindDialog.Listener listener3 = remindDialog.listener;
                if (listener3 != null) {
                    ReminderListener reminderListener = (ReminderListener) listener3;
                    // The reminder key is stored as true before the callback runs, and the dialog
                    // closes whether or not a listener exists.
                    MmkvPrefs.putBoolean2(reminderListener.key, true);
                    Runnable runnable = reminderListener.callback;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                remindDialog.dismiss();
                return;
            case 20:
                VideoHolder videoHolder = (VideoHolder) this.target;
                // The clicked view's own selected state is the mute flag: a selected view unmutes,
                // an unselected one mutes, and the receiver gets the new value.
                boolean muted = !view.isSelected();
                view.setSelected(muted);
                videoHolder.videoView.setMuted(muted);
                ValueReceiver<Boolean> valueReceiver = videoHolder.receiver;
                if (valueReceiver != null) {
                    valueReceiver.receive(muted);
                    return;
                }
                return;
            case 21:
                ((ProcessingDialog) this.target).dismiss();
                return;
            case 22:
                AnimatorDownloadDialog animatorDownloadDialog = (AnimatorDownloadDialog) this.target;
                // listener is called without a null check, so this kind needs a listener set.
                animatorDownloadDialog.listener.onDownload();
                // Only downloads started from a MainActivity context are logged.
                if (animatorDownloadDialog.context instanceof MainActivity) {
                    AnalyticsHelper.logEventWithValue("\u5e94\u7528\u4e3b\u9875_FA\u6a21\u578b\u4e0b\u8f7d\u7a97\u53e3_\u4e0b\u8f7d", "2.7");
                    return;
                }
                return;
            case 23:
                MotivationRateDialog motivationRateDialog = (MotivationRateDialog) this.target;
                MotivationRateDialog.MotivationRateListener motivationRateListener = motivationRateDialog.listener;
                if (motivationRateListener != null) {
                    motivationRateListener.onRate();
                }
                AnalyticsHelper.logEventWithValue("\u6fc0\u52b1\u6027\u8bc4\u661f_7\u5929\u514d\u8d39\u8bd5\u7528_Rate", "4.7");
                return;
            case 24:
                NoCreditDialog noCreditDialog = (NoCreditDialog) this.target;
                // This dialog is dismissed before onUpgrade runs.
                noCreditDialog.dismiss();
                NoCreditDialog.Listener listener4 = noCreditDialog.listener;
                if (listener4 != null) {
                    listener4.onUpgrade();
                    return;
                }
                return;
            case 25:
                ProgressDialog progressDialog = (ProgressDialog) this.target;
                progressDialog.dismiss();
                return;
            case 26:
                ManagerDialog managerDialog = (ManagerDialog) this.target;
                ManagerDialog.ManagerDialogListener managerDialogListener = managerDialog.listener;
                if (managerDialogListener != null) {
                    // The listener must be a MainListener; its activity is used to open the app's
                    // system settings page.
                    MainActivity mainActivity2 = ((MainListener) managerDialogListener).activity;
                    PermissionHelper.openAppSettings(mainActivity2);
                }
                managerDialog.dismiss();
                return;
            case 27:
                ((ConfirmDialog) this.target).dismiss();
                return;
            case 28:
                AdDialog adDialog = (AdDialog) this.target;
                AdDialog.AdDialogListener adDialogListener = adDialog.listener;
                if (adDialogListener != null) {
                    // The dialog is not dismissed here; only onConfirm is called.
                    adDialogListener.onConfirm();
                    return;
                }
                return;
            default:
                ((ExitDialog) this.target).dismiss();
                return;
        }
    }
}
