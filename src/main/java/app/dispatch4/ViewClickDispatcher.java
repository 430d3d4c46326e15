/*
 * Holds an integer type and a target object, and on each click casts the target to the class that
 * type expects and runs that action. Most branches dismiss a dialog and then, if one is set,
 * notify its callback, some also logging an analytics event. Others toggle mute on a video view,
 * switch before and after states in comparison views or step a view pager back a page. The type
 * and target must match: a mismatched pair throws a ClassCastException on click, and any type
 * without its own case reaches the last branch, which expects a VipOfferDialog.
 */
package app.dispatch4;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;
import com.velnoza.enhancefox.view.contrast.SplashContrastView;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

import app.dispatch3.ConvertDialogCallback;
import app.dispatch3.ActivityCallback;
import app.listeners.ColorizeTrialCallback;
import app.listeners.WatermarkAdCallback;
import app.cut.callback.ActivityListListener;
import app.dispatch3.CancelConfirmListener;
import app.dispatch3.RunnableCallback;
import app.util3.CountryUtil;
import app.util3.NotificationUtil;
import analytics.AnalyticsHelper;
import listener2.ValueReceiver;
import app.export.VideoExporter;
import app.dialog2.AdDialog;
import app.dialog2.AlbumSLSelectDialog;
import app.dialog2.BlurTask;
import app.dialog2.ConfirmCancelDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.ActionDialog;
import app.dialog2.ConvertResultDialog;
import app.dialog2.DownloadingDialog;
import app.dialog2.EraseDialog;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.GiftBoxDialog;
import app.dialog2.HintDialog;
import app.dialog2.LoadingDialog3;
import app.dialog2.NotifyDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.PurchaseDialog;
import app.dialog2.TimedDialog;
import app.dialog2.RulerSelectListener;
import app.dialog2.SaveDialog;
import app.dialog2.StarRateDialog;
import app.dialog2.ToonPhotoDialogs;
import app.dialog2.TranscodeDialog;
import app.dialog2.VideoHolder;
import app.dialog2.VipOfferDialog;
import app.dialog2.WatermarkDialog;

// One click listener shared by many views; `type` selects the action run on `target`.
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Fixed at construction; picks the switch branch.
     */
    public final int type;
    /**
     * Object the chosen branch acts on; its real class depends on type.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                EnhanceVideoView videoView = (EnhanceVideoView) target;
                // Mute toggles only when a source exists and the mute button is present; the
                // button's selected state, the source's mute and muteState are flipped together so
                // they stay in step.
                if (videoView.filteredSource != null) {
                    View btnMute = videoView.btnMute;
                    if (btnMute != null) {
                        if (btnMute.isSelected()) {
                            videoView.btnMute.setSelected(false);
                            videoView.filteredSource.setMute(false);
                            videoView.muteState = false;
                        } else {
                            videoView.btnMute.setSelected(true);
                            videoView.filteredSource.setMute(true);
                            videoView.muteState = true;
                        }
                        // The callback receives the new state read back from the button, true when
                        // now muted.
                        ValueReceiver<Boolean> muteListener = videoView.muteChangedCallback;
                        if (muteListener != null) {
                            muteListener.receive(videoView.btnMute.isSelected());
                        }
                    }
                }
                break;
            }
            case 1: {
                GlSFContrastView contrastView = (GlSFContrastView) target;
                contrastView.afterShown = false;
                contrastView.tvCompare.setText(contrastView.tvBefore.getText());
                contrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                contrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                AutoBeautyTextureView textureView = contrastView.textureView;
                textureView.showEffect = false;
                textureView.drawOrigin(true);
                contrastView.textureView.setSubLine(1.0F);
                contrastView.refresh();
                break;
            }
            case 2: {
                OneMoreContrastView contrastView = (OneMoreContrastView) target;
                // Ignored if after is already shown or the animation is running, so repeated taps
                // do not restart it.
                if (contrastView.btnAfterSel.getVisibility() != View.VISIBLE && !contrastView.animView.running) {
                    contrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                    contrastView.btnAfterSel.setVisibility(View.VISIBLE);
                    contrastView.animView.startAnim();
                }
                break;
            }
            case 3: {
                SplashContrastView contrastView = (SplashContrastView) target;
                // Same guard as type 2, but using the buttons' selected state instead of marker
                // visibility.
                if (!contrastView.btnAfter.isSelected() && !contrastView.animView.running) {
                    contrastView.btnAfter.setSelected(true);
                    contrastView.btnBefore.setSelected(false);
                    contrastView.animView.startAnim();
                }
                break;
            }
            case 4: {
                SuperContrastView contrastView = (SuperContrastView) target;
                // Shows only the before marker and hides the anime and right-hand images.
                contrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                contrastView.btnAnimeSel.setVisibility(View.INVISIBLE);
                contrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                contrastView.ivAnime.setVisibility(View.INVISIBLE);
                contrastView.ivRight.setVisibility(View.INVISIBLE);
                break;
            }
            case 5: {
                TranscodeDialog dialog = (TranscodeDialog) target;
                TranscodeDialog.TranscodeCallback callback = dialog.callback;
                if (callback != null) {
                    // The callback is cast to ActivityListListener, and its activity's running
                    // export, if any, is cancelled.
                    VideoExporter transcoder = ((ActivityListListener) callback).activity.outputHolder;
                    if (transcoder != null) {
                        transcoder.cancel();
                    }
                    // The event is logged only when a callback exists, but the dialog is always
                    // dismissed.
                    AnalyticsHelper.logEvent("\u63d2\u5e27\u8865\u5e27_\u5bfc\u5165\u9875_\u88c1\u526a\u9875_\u8f6c\u7801\u5f39\u7a97_cancel",
                            "4.9");
                }
                dialog.dismiss();
                break;
            }
            case 6:
                ((MainActivity) ((ProgressDialogHolder) target).context).openPurchase(1);
                AnalyticsHelper.logEvent("FA\u6a21\u677f\u9009\u62e9_\u5185\u8d2d", "2.7");
                break;
            case 7: {
                AlbumSLSelectDialog dialog = (AlbumSLSelectDialog) target;
                int index = dialog.currentIndex;
                // Steps back one page; on the first page (index 0) nothing happens, e.g. index 3
                // goes to 2.
                if (index != 0) {
                    ViewPager viewPager = dialog.viewPager;
                    index--;
                    viewPager.setCurrentItem(index);
                }
                break;
            }
            case 8: {
                ConvertResultDialog dialog = (ConvertResultDialog) target;
                ConvertResultDialog.Listener callback = dialog.callback;
                if (callback != null) {
                    // The callback must be a RunnableCallback; its runnable runs before the
                    // dismiss, and a missing callback or runnable just closes the dialog.
                    Runnable runnable = ((RunnableCallback) callback).runnable;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                dialog.dismiss();
                break;
            }
            case 9: {
                TimedDialog dialog = (TimedDialog) target;
                // Closes the dialog and cancels its timer.
                dialog.dismiss();
                dialog.timer.cancel();
                break;
            }
            case 10: {
                RulerSelectListener dialog = (RulerSelectListener) target;
                RulerSelectListener.Callback callback = dialog.callback;
                if (callback != null) {
                    // The callback must be a ColorizeTrialCallback whose activity closes the
                    // trial; both events are logged either way, the second with the region name
                    // appended.
                    ColorizeEditActivity activity = ((ColorizeTrialCallback) callback).activity;
                    activity.closeTrial();
                }
                AnalyticsHelper.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u4e0d\u6ee1\u610f\u5f39\u7a97_\u5173\u95ed", "3.8");
                AnalyticsHelper.logEvent("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u4e0d\u6ee1\u610f\u5f39\u7a97_\u5173\u95ed_"
                        + CountryUtil.getRegionName(), "3.8");
                dialog.dismiss();
                break;
            }
            case 11: {
                FailToRestoreDialog dialog = (FailToRestoreDialog) target;
                // Goes back one page with smooth scrolling only when the previous button is
                // selected; the callback's primary action runs regardless.
                if (dialog.previousButton.isSelected()) {
                    dialog.pager.setCurrentItem(dialog.currentPage - 1, true);
                }
                FailToRestoreDialog.RestoreActionListener callback = dialog.callback;
                if (callback != null) {
                    callback.onPrimaryAction();
                }
                break;
            }
            case 12: {
                ConfirmDialog dialog = (ConfirmDialog) target;
                var callback = dialog.callback;
                dialog.dismiss();
                break;
            }
            case 13: {
                VideoHolder dialog = (VideoHolder) target;
                dialog.dismiss();
                break;
            }
            case 14: {
                DownloadingDialog dialog = (DownloadingDialog) target;
                // Dismisses first, then tells the close listener.
                dialog.dismiss();
                var callback = dialog.closeListener;
                if (callback != null) {
                    callback.onClose();
                }
                break;
            }
            case 15: {
                StarRateDialog dialog = (StarRateDialog) target;
                // Dismisses, then reports a no answer to the listener.
                dialog.dismiss();
                var callback = dialog.listener;
                if (callback != null) {
                    callback.onNo();
                }
                break;
            }
            case 16: {
                ExitConfirmDialog dialog = (ExitConfirmDialog) target;
                var listener = dialog.listener;
                // With a listener, the listener decides what happens and this branch does not
                // dismiss; without one, the click just closes the dialog.
                if (listener != null) {
                    listener.onButtonClick();
                } else {
                    dialog.dismiss();
                }
                break;
            }
            case 17: {
                BlurTask dialog = (BlurTask) target;
                dialog.dismiss();
                break;
            }
            case 18: {
                SaveDialog dialog = (SaveDialog) target;
                dialog.dismiss();
                break;
            }
            case 19: {
                PurchaseDialog dialog = (PurchaseDialog) target;
                dialog.dismiss();
                break;
            }
            case 20: {
                AdDialog dialog = (AdDialog) target;
                dialog.dismiss();
                // Cancel is reported after dismissing.
                AdDialog.Callback callback = dialog.callback;
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            }
            case 21: {
                WatermarkDialog dialog = (WatermarkDialog) target;
                dialog.dismiss();
                WatermarkDialog.Callback callback = dialog.callback;
                // The callback must be a WatermarkAdCallback; after logging, its
                // EnhanceEditActivity shows a reward ad with an action built from that callback
                // and 17.
                if (callback != null) {
                    WatermarkAdCallback adCallback = (WatermarkAdCallback) callback;
                    AnalyticsHelper.logEvent("\u56fe\u7247\u589e\u5f3a_\u53bb\u6c34\u5370_\u770b\u5e7f\u544a", "5.5");
                    EnhanceEditActivity activity = adCallback.activity;
                    androidx.core.widget.c_2 rewardAction = new androidx.core.widget.c_2(adCallback, 17);
                    activity.showRewardAd(rewardAction, null, false);
                }
                break;
            }
            case 22: {
                EraseDialog dialog = (EraseDialog) target;
                // The event is logged before the dismiss.
                AnalyticsHelper.logEvent("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u91cd\u7f6e_\u53d6\u6d88", "2.0");
                dialog.dismiss();
                break;
            }
            case 23: {
                HintDialog dialog = (HintDialog) target;
                dialog.dismiss();
                break;
            }
            case 24: {
                GiftBoxDialog dialog = (GiftBoxDialog) target;
                dialog.dismiss();
                // Here the event is logged after the dismiss.
                AnalyticsHelper.logEvent("\u9996\u9875\u793c\u7269\u76d2_specialoffer_\u5173\u95ed", "5.2");
                break;
            }
            case 25: {
                // Same behaviour as type 16.
                ExitConfirmDialog dialog = (ExitConfirmDialog) target;
                ExitConfirmDialog.ConfirmListener listener = dialog.listener;
                if (listener != null) {
                    listener.onButtonClick();
                } else {
                    dialog.dismiss();
                }
                break;
            }
            case 26: {
                NotifyDialog dialog = (NotifyDialog) target;
                ActionDialog.ActionListener callback = dialog.callback;
                if (callback != null) {
                    // The callback must be an ActivityCallback whose owner is a SettingActivity;
                    // the notification prompt there is closed and an event logged, and the dialog
                    // is dismissed either way.
                    SettingActivity activity = (SettingActivity) ((ActivityCallback) callback).owner;
                    AnalyticsHelper.logEvent("\u901a\u77e5\u63d0\u793a\u5f00\u5173_\u70b9\u51fb\u5173\u95ed", "2.3.0");
                    NotificationUtil.closePrompt(activity);
                }
                dialog.dismiss();
                break;
            }
            case 27: {
                LoadingDialog3 dialog = (LoadingDialog3) target;
                dialog.dismiss();
                ConvertResultDialog.ConvertDialogListener callback = dialog.callback;
                if (callback != null) {
                    // The callback must be a ConvertDialogCallback; its FrameRateActivity then
                    // shows a cancel confirmation.
                    FrameRateActivity activity = ((ConvertDialogCallback) callback).activity;
                    AnalyticsHelper.logEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_convert_\u5f39\u7a97_cancel", "4.9");
                    // The confirmation dialog is created once per activity and reused on later
                    // clicks.
                    if (activity.cancelDialog == null) {
                        activity.cancelDialog = new ConfirmCancelDialog(activity, new CancelConfirmListener(activity));
                    }
                    activity.cancelDialog.show();
                }
                break;
            }
            // Delegates the cancel handling to a static helper.
            case 28: ToonPhotoDialogs.cancelBtnClicked((ToonPhotoDialogs) target); break;
            default: {
                // Catches every type not listed above; it dismisses, then forwards the same
                // clicked view to the dialog's own listener.
                VipOfferDialog dialog = (VipOfferDialog) target;
                dialog.dismiss();
                View.OnClickListener clickListener = dialog.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
            }
        }
    }

    /**
     * Arguments come in the order target then type, the reverse of the fields.
     */
    public ViewClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

}
