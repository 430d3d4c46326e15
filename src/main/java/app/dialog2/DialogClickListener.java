/*
 * Handles clicks for many dialogs, panels and one video edit screen through one listener class.
 * The constructor stores a target object and a kind, and onClick casts the target to the type that
 * kind expects and runs that type's action. Most cases dismiss or hide their view, then forward to
 * a stored callback or listener when one is set, and many log an analytics event. The kind and
 * target must be created as a matching pair, because a mismatch only shows up as a failed cast at
 * click time. Kinds outside 0 to 15 all fall to the default branch and treat the target as a
 * VideoEditActivity.
 */
package app.dialog2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import java.util.Objects;

import analytics.AnalyticsHelper;
import app.beauty.ListenerAdapter;
import app.beauty3.ExportSession;
import app.cut.callback.ActivityListListener;
import app.cut.callback.CutActivityHolder;
import app.dialog.AlbumRetouchTipsDialogView;
import app.dialog.DeleteHistoryDialogView;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.DeleteOnlineImagesDialog;
import app.enhance.dialog.DeletingImageDialog;
import app.enhance.dialog.EnhanceProcessDialog;
import app.enhance.dialog.EnhanceProcessDialog2;
import app.enhance.dialog.EnhanceProcessDialog3;
import app.enhance.dialog.HistoryProcessTipsDialog;
import app.home.history.HistoryView;
import app.listeners.ActionRunnable;
import app.listeners.EmptyServerListener2;
import app.listeners.EnhanceEditListener;
import app.util.ScreenUtils;
import video.edit.BodyEditModule;
import ui.progress.EnhanceProgressView;

public final class DialogClickListener implements View.OnClickListener {
   
   public final  int kind;
   /**
    * Held as Object so one class can serve every kind; its real type is fixed by the kind it was
    * paired with.
    */
   public final Object target;

   public DialogClickListener(Object target, int kind) {
    this.kind = kind;
  this.target = target;
  }

  @Override
    public final void onClick(View v){
        switch (kind){
          
          case 0: {
            TranscodeDialog dialog = (TranscodeDialog) target;
                    
                    dialog.dismiss();
                    // The dialog is dismissed before the callback is checked, so a null callback
                    // still closes it.
                    TranscodeDialog.TranscodeCallback callback = dialog.callback;
                    if (callback != null) {
                       // The callback is expected to be an ActivityListListener; any other
                       // TranscodeCallback implementation fails this cast.
                       ActivityListListener listener = (ActivityListListener) callback;
                       {
                         // The exit dialog is built once and cached in the activity's
                         // thumbnailLoader, so later clicks show the same instance.
                         if (listener.activity.thumbnailLoader == null) {
                            CutActivityHolder holder = new CutActivityHolder(listener.activity);
                            listener.activity.thumbnailLoader = new CutExitDialog(listener.activity, holder);
                         }

                         listener.activity.thumbnailLoader.show();
                      }
                    }
          }break;

          case 1: {
            ConfirmDialog dialog = (ConfirmDialog) target;
            int code = ConfirmDialog.CODE;
                    dialog.dismiss();


          }break;
          case 2:{
          CancelConfirmDialog dialog = (CancelConfirmDialog) target;
                
                // onCancel runs while the dialog is still showing and before dismiss; a null
                // onCancel only dismisses.
                if (dialog.onCancel != null) {
                   dialog.onCancel.run();
                }

                dialog.dismiss();
          }break;
          case 3: {
          DeleteOnlineImagesDialog dialog = (DeleteOnlineImagesDialog) target;
                int defaultValue = DeleteOnlineImagesDialog.DEFAULT_VALUE;
                
                dialog.dismiss();
                DeleteOnlineImagesDialog.DeleteConfirmListener listener = dialog.listener;
                if (listener != null) {
                   // The listener is expected to be a ListenerAdapter whose target is the
                   // SettingActivity.
                   ListenerAdapter adapter = (ListenerAdapter) listener;
                   {
                     SettingActivity activity = (SettingActivity) adapter.target;

                      int activityDefault = SettingActivity.defaultValue;
                     Objects.requireNonNull(activity);
                     AnalyticsHelper.logEventWithValue("删除上传照片_确定", "2.1");
                      // A deleting-progress dialog is shown, and the task file paths collected by
                      // DataManager are submitted through the server singleton with an
                      // EmptyServerListener2 as the result listener.
                      com.applovin.exoplayer2.i.n_2 onDeleted = new com.applovin.exoplayer2.i.n_2(activity, 11);
                      (new DeletingImageDialog(activity, onDeleted)).show();
                      ServerManager.SingletonHolder.instance.submitUrls(DataManager.getInstance().collectTaskFilePaths(), new EmptyServerListener2());
                   }
                }
          }break;
          case 4: {
          HistoryProcessTipsDialog dialog = (HistoryProcessTipsDialog) target;
                int processType = dialog.processType;
                // Only processType 1 and 2 log an event; any other value just dismisses.
                if (processType == 1) {
                  AnalyticsHelper.logEventWithValue("图片增强_超分_loading弹窗_历史_OK", "2.1");
                } else if (processType == 2) {
                  AnalyticsHelper.logEventWithValue("黑白上色_超分_loading弹窗_历史_OK", "2.6");
                }

                dialog.dismiss();
          }break;

          case 5:{
          EnhanceProcessDialog3 dialog = (EnhanceProcessDialog3) target;
                // When abortVisible is set, the abort button is made VISIBLE before the dialog
                // is dismissed.
                if (dialog.abortVisible) {
                  dialog.abortBtn.setVisibility(View.VISIBLE);
                }

                dialog.dismiss();
                // After dismissal, onCheckLater runs only if a callback was set.
                EnhanceProcessDialog3.Callback2 callback = dialog.callback;
                if (callback != null) {
                   callback.onCheckLater();
                }
          }break;

          case 6: {
          EnhanceProcessDialog dialog = (EnhanceProcessDialog) target;
                int defaultStage = EnhanceProcessDialog.DEFAULT_STAGE;
          
                // Dismisses first, then reports the abort to the listener if one is set.
                dialog.dismiss();
                EnhanceProcessDialog.ProcessDialogListener listener = dialog.listener;
                if (listener != null) {
                   listener.onAbort();
                }
          }break;

          
          case 7: {
          EnhanceProcessDialog2 dialog = (EnhanceProcessDialog2) target;
                if (dialog.showAbort) {
                   dialog.abortBtn.setVisibility(View.VISIBLE);
                }

                dialog.dismiss();
                EnhanceProcessDialog2.Listener listener = dialog.listener;
                if (listener != null) {
                   // The listener is expected to be EnhanceEditActivity's StopListener.
                   EnhanceEditActivity.StopListener stopListener = (EnhanceEditActivity.StopListener) listener;
                   {
                     EnhanceEditActivity activity = stopListener.activity;
                     // Instead of aborting at once, this builds two callbacks bound to the stop
                     // listener and passes them to the cancel-confirm dialog the activity
                     // supplies, then shows it.
                     androidx.core.widget.a_2 abortCallback = new androidx.core.widget.a_2(stopListener, 19);
                     androidx.core.app.a_2 abortRunnable = new androidx.core.app.a_2(stopListener, 15);

                      
                     int pendingCount = EnhanceEditActivity.sharedFlag;
                     activity.getCancelConfirmDialog(abortCallback, abortRunnable).show();

                     AnalyticsHelper.logEventWithValue("图片增强_超分_loading弹窗_中止", "2.1");
                   }
                }
          }break;

          case 8: {
          AlbumRetouchTipsDialogView tipsView = (AlbumRetouchTipsDialogView) target;
                float translationY = AlbumRetouchTipsDialogView.translationY;
                Objects.requireNonNull(tipsView);
                   // With animations disabled nothing animates, but the clicked view is still hidden.
                   if (!ScreenUtils.isAnimationDisabled()){
                      // Passing true makes both child animations share one interpolator; the 500
                      // ms duration applies to the scale and the translate together.
                      AnimationSet animationSet = new AnimationSet(true);
                      animationSet.setDuration(500L);
                      float scaleX = tipsView.scale;
                      float scaleY = tipsView.scale;
                      // The pivot is RELATIVE_TO_SELF, so the preview scales about its own
                      // centre (0.5, 0.5) down to `scale`.
                      animationSet.addAnimation(new ScaleAnimation(1.0F, scaleX, 1.0F, scaleY, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                      float toX = tipsView.originX;
                      float toY = tipsView.originY;
                      // The translation runs alongside the scale and moves by originX and originY
                      // in pixels from the preview's current position.
                      animationSet.addAnimation(new TranslateAnimation(0.0F, toX, 0.0F, toY));
                      tipsView.previewImage.startAnimation(animationSet);
                   }      
                   // The clicked view is set GONE right after the animation starts, not
                   // when it ends.
                   v.setVisibility(View.GONE);
          }break;

          case 9: {
          AlbumVideoTipsDialogView tipsView = (AlbumVideoTipsDialogView) target;
          float targetOffsetY = AlbumVideoTipsDialogView.tipsY;
              

          // Hiding is left to the tips view's own hide method.
          tipsView.hide();
          }break;


          
          case 10: {
          DeleteHistoryDialogView deleteView = (DeleteHistoryDialogView) target;

        int defaultIndex = DeleteHistoryDialogView.DEFAULT_INDEX;
        // The view is set GONE, not removed, so it can be shown again.
        deleteView.setVisibility(View.GONE);
        AnalyticsHelper.logEventWithValue("历史页_更多_删除_取消", "1.0");

        // A second, type-specific event is logged only for colorize, blur and selfie projects;
        // other types log just the general cancel event.
        if (deleteView.project.type == Project.TYPE_COLORIZE) {
            AnalyticsHelper.logEventWithValue("黑白上色_更多_删除_取消", "1.7");
        } else if (deleteView.project.type == Project.TYPE_BLUR) {
            AnalyticsHelper.logEventWithValue("历史页_背景虚化_更多_删除_取消", "1.9");
        } else if (deleteView.project.type == Project.TYPE_SELFIE) {
            AnalyticsHelper.logEventWithValue("历史页_人脸增强_更多_删除_取消", "2.1");
        }
          }break;

          case 11: {
          QueryModelVideoDemoDialogView demoView = (QueryModelVideoDemoDialogView) target;
          int initialState = QueryModelVideoDemoDialogView.INITIAL_STATE;
          // The demo view runs its own hide animation.
          demoView.startHideAnimation();
          }break;

          case 12: {
          ShareTipsDialogView tipsView = (ShareTipsDialogView) target;
          float targetOffsetY = ShareTipsDialogView.translateY;
            // The share tips view hides itself with its own animation.
            tipsView.hideAnimated();
          }break;


          case 13: {
          EnhanceProgressView progressView = (EnhanceProgressView) target;
          EnhanceProgressView.ProgressCallback callback = progressView.callback;
          // The callback is expected to be an EnhanceEditListener holding the edit activity.
          if (callback != null) {
             EnhanceEditListener listener = (EnhanceEditListener) callback;
             {
               // processing is cleared before the loading view is hidden and the speed-up toast is
               // shown.
               listener.activity.processing = false;
               listener.activity.hideLoading();
               com.velnoza.enhancefox.util.TipToast.INSTANCE.show("Speed Up");
               // Chooses the event by mode: mode 0 with basicMode 2 logs the basic event, mode 0
               // with any other basicMode logs the comic event, modes 1 and 2 log their own
               // events, and any other mode logs nothing.
               int mode = listener.activity.currentMode;
               if (mode == 0) {
                 if (listener.activity.project.basicMode == 2) {
                   AnalyticsHelper.logEventWithValue("图片增强_basic_speedup", "4.4");
                 } else {
                   AnalyticsHelper.logEventWithValue("图片增强_comic_speedup", "4.4");
                 }
               } else if (mode == 1) {
                 AnalyticsHelper.logEventWithValue("图片增强_portrait_speedup", "4.4");
               } else if (mode == 2) {
                AnalyticsHelper.logEventWithValue("图片增强_super_speedup", "4.4");
               }
             }
          }
          }break;

          case 14: {
          HistoryView historyView = (HistoryView) target;
                    int defaultIndex = HistoryView.DEFAULT_INDEX;

                    // Clears whatever the history view has selected.
                    historyView.resetSelection();
          }break;

         
          case 15: {
           BodyEditModule module = (BodyEditModule) target;
            // index grows on every click, whether body mode is being turned on or off.
            module.index++;
            // Turning body mode on pauses playback, applies the touch transform and runs body
            // detection over the engine's full duration.
            if (!module.activity.multiBodyIv.isSelected()) {
               AnalyticsHelper.logEventWithValue("视频增强_编辑页_portrait_人体切换", "4.6");
               module.activity.multiBodyIv.setSelected(true);
               module.activity.setPlayingState(false);
               module.activity.applyTouchTransform();
             
               module.applyBodyDetection(module.engine.getDuration());
            } else {
               // Turning it off clears the rectangles drawn on the size overlay.
               module.activity.multiBodyIv.setSelected(false);
               module.activity.getSizeOverlay().setRects(null);
            }

          }break;

          default:{
                VideoEditActivity activity = (VideoEditActivity) target;
                // Disables firstImage and secondText and enables firstText.
                activity.binding.firstImage.setEnabled(false);
                activity.binding.secondText.setEnabled(false);
                activity.binding.firstText.setEnabled(true);
                // 0x0 is VISIBLE. 0x4 is INVISIBLE, so the enhanced marker still keeps its layout space.
                activity.binding.middleLayout.setVisibility(View.VISIBLE);
                activity.binding.topLayout.setVisibility(View.INVISIBLE);
                ExportSession session = activity.videoDrawer;
                    // The GL release is queued only when an export session exists and its surface
                    // is ready; otherwise nothing is released here.
                    if (session != null && session.glSurfaceReady) {
                      ExportSession drawer = activity.videoDrawer;
                       Objects.requireNonNull(drawer);
                       drawer.queueRelease(new ActionRunnable(drawer, true, 9));
                    } 

                    // callOnClick runs each toggle's own listener, so a selected face or body mode
                    // is switched off as a user tap would, before both toggles are hidden.
                    if (activity.multiFaceIv.isSelected()) {
                      activity.multiFaceIv.callOnClick();
                    }

                    if (activity.multiBodyIv.isSelected()) {
                       activity.multiBodyIv.callOnClick();
                    }

                    activity.multiFaceIv.setVisibility(View.INVISIBLE);
                    activity.multiBodyIv.setVisibility(View.INVISIBLE);
                    // Each panel is hidden only if its flag says it is showing.
                    if (activity.getFacePanel().panelShowing) {
                       activity.getFacePanel().hidePanel();
                    }

                    if (activity.getBodyPanel().isVisible) {
                       activity.getBodyPanel().hide();
                    }

                    if (activity.getStepPanel().shown) {
                       activity.getStepPanel().hide();
                    }

                    activity.showToast(false, null);
                    // Resets the track layout's vertical offset to zero.
                    activity.binding.trackLayout.setTranslationY(0.0F);
          }break;
      }
  }
}
