/*
 * Routes clicks for many unrelated screens through one listener. The action code given at
 * construction picks a branch, and the target is cast to the type that branch expects, so each
 * code must be paired with the matching target or the cast throws. Branches cover multi-selection
 * in album and photo lists, back navigation, before/after comparison views, play and mute toggles,
 * and buttons in many dialogs. Most dialog branches dismiss the dialog and call an optional
 * listener, some log analytics events, and the rating branch also stores a rated flag.
 */
package app.click2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity.EnhanceVideoCancelTask;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ShareAlbumPhotoAdapter;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.ManagerHolder;
import com.velnoza.enhancefox.manager.ManagerState;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.SelectBasicModeView;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;
import com.prilaren.feedback.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import analytics.AnalyticsHelper;
import app.beauty.ListenerAdapter;
import callbacks.IndexedCallback;
import app.dialog2.AlbumSLDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.CustomTipDialog;
import app.dialog2.VideoDemoDialog;
import app.dialog2.ExitAdDialog;
import app.dialog2.FrameRateShareTask;
import app.dialog2.InfoDialog;
import app.dialog2.LoadingDialog2;
import app.dialog2.ModelDownloadDialog;
import app.dialog2.NoCreditDialog;
import dialog.NoticeDialog;
import app.dialog2.ProcessingDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.RulerTouchListener;
import app.dialog2.ScanDialog;
import app.dialog2.TimedDialog;
import app.dialog2.ExitConfirmDialog2;
import app.dialog2.ToonPhotoDialogs;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.VideoProcessDialog;
import app.event.model.IntItemHolder;
import app.home.history.ProjectsAlbumSelectionListener;
import app.listeners.VideoDemoCallback;
import screen.ScreenUtils;
import app.dialog.base.BaseDialog;
import app.util3.ActionThrottle;
import app.util3.LanguageUtil;
import app.util3.MmkvPrefs;

import org.greenrobot.eventbus.EventBus;

public final class ViewActionClickListener implements View.OnClickListener {
	/**
	 * Codes 0 to 28 have their own cases, and every other value runs the default branch.
	 */
	public final int action;
	public final Object target;

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				ProjectsAlbumListAdapter.ViewHolder holder = (ProjectsAlbumListAdapter.ViewHolder) target;
				ProjectsAlbumListAdapter adapter = holder.adapter;
				// Outside selection mode a tap opens the project's result page; in selection mode
				// it toggles the project instead.
				if (!adapter.selectionMode) {
					// Only the opening path is throttled, and selection toggles are not.
					if (!ActionThrottle.tryAcquire()) {
						return;
					}
					ProjectsAlbumListAdapter.AlbumItemListener listener = holder.adapter.listener;
					if (listener != null) {
						Project project = holder.project;
						ProjectsAlbumSelectionListener selectionListener = (ProjectsAlbumSelectionListener) listener;
						// When the history view has no activity attached, the tap is ignored and
						// no events are logged.
						if (selectionListener.historyView.activity != null) {
							AnalyticsHelper.logEventWithValue("历史页_相册_单个相册点击", "3.1");
							AnalyticsHelper.logEventWithValue("照片扫描_相册页_进入_历史页", "3.1");

							selectionListener.historyView.activity.openProjectResult(project);
						}
					}
				} else {
					// After each toggle the listener receives the whole updated selection, so for
					// example removing one of three selected projects reports a list of two.
					if (adapter.selectedProjects.contains(holder.project)) {//如果集合里包含此元素
						holder.adapter.selectedProjects.remove(holder.project);
						holder.selectView.setSelected(false);
					} else {
						holder.adapter.selectedProjects.add(holder.project);
						holder.selectView.setSelected(true);
					}
					ProjectsAlbumListAdapter.AlbumItemListener listener = holder.adapter.listener;
					if (listener != null) {
						ArrayList selected = holder.adapter.selectedProjects;
						((ProjectsAlbumSelectionListener) listener).onSelectionChanged(selected);
					}
				}

				return;
			}
			case 1: {
				ShareAlbumPhotoAdapter.ViewHolder holder = (ShareAlbumPhotoAdapter.ViewHolder) target;
				int holderType = ShareAlbumPhotoAdapter.ViewHolder.DEFAULT_STATE;
				Objects.requireNonNull(holder);
				// A tap that isFastDoubleClick flags is dropped before the selection changes.
				if (ScreenUtils.isFastDoubleClick()) {
					return;
				}
				if (holder.adapter.selectedPhotos.contains(holder.photo)) {//如果集合里包含此元素
					holder.adapter.selectedPhotos.remove(holder.photo);
					holder.selectIcon.setSelected(false);
				} else {
					holder.adapter.selectedPhotos.add(holder.photo);
					holder.selectIcon.setSelected(true);
				}
				ShareAlbumPhotoAdapter.PhotoSelectionListener listener = holder.adapter.listener;
				if (listener != null) {
					List<AlbumPhoto> selected = holder.adapter.selectedPhotos;
					// The listener is expected to wrap the share activity in its target, and the
					// activity refreshes from the full selected list.
					AlbumPhotoShareActivity activity = (AlbumPhotoShareActivity) ((ListenerAdapter) listener).target;
					int defaultPosition = AlbumPhotoShareActivity.DEFAULT_POSITION;
					activity.updateSelectionState(selected);
				}

				return;
			}
			case 2: {
				Fragment fragment = (GalleryFragment) target;
				int state = GalleryFragment.INITIAL_INDEX;
				// getActivity() returns null once the fragment is detached, and the back press is
				// skipped then.
				if (fragment.getActivity() != null) {
					fragment.getActivity().onBackPressed();
				}
				return;
			}
			case 3: {
				SelectBasicModeView modeView = (SelectBasicModeView) target;
				int modeBasic = SelectBasicModeView.MODE_BASIC;
				// Hides the picker before calling back with style 1; the callback must be an
				// IndexedCallback.
				modeView.setVisibility(View.GONE);
				SelectBasicModeView.ModeCallback callback = modeView.callback;
				if (callback != null) {
					((IndexedCallback) callback).switchStyle(1);
				}
				return;
			}
			case 4: {
				SimpleVideoView videoView = (SimpleVideoView) target;
				// The play button's selected state marks playback as running, so a selected button
				// pauses and an unselected one starts.
				if (videoView.btnPlay.isSelected()) {
					videoView.pausePlayback();
				} else {
					videoView.startPlayback();
				}
				return;
			}
			case 5: {
				ContrastView contrastView = (ContrastView) target;
				// The tap is ignored when the before state is already shown or the animation is
				// still running, so the animation never restarts mid-run.
				if (contrastView.btnBeforeSel.getVisibility() == View.VISIBLE) {
					return;
				}
				if (contrastView.animView.running) {
					return;
				}
				contrastView.btnBeforeSel.setVisibility(View.VISIBLE);
				contrastView.btnAfterSel.setVisibility(View.INVISIBLE);

				contrastView.animView.startAnim();
				return;
			}
			case 6: {
				GlAdjustContrastView contrastView = (GlAdjustContrastView) target;
				// Sets the after flag and reports 0.0 to the callback before requestRender, so the
				// next frame draws the new state.
				contrastView.showAfter = true;
				contrastView.tvCompare.setText(contrastView.tvAfter.getText());
				contrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
				contrastView.btnAfterSel.setVisibility(View.VISIBLE);
				GlAdjustContrastView.ContrastCallback callback = contrastView.callback;
				if (callback != null) {
					callback.onContrastChanged(0.0F);
				}
				contrastView.requestRender();
				return;
			}
			case 7: {
				SuperContrastView superContrastView = (SuperContrastView) target;
				// Shows the after state and the right image, hiding the before and anime
				// selections.
				superContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
				superContrastView.btnAnimeSel.setVisibility(View.INVISIBLE);
				superContrastView.btnAfterSel.setVisibility(View.VISIBLE);
				superContrastView.ivRight.setVisibility(View.VISIBLE);
				return;
			}
			case 8: {
				TutorialContrastView contrastView = (TutorialContrastView) target;
				// Shows the before state and hides the after selection and the right image.
				contrastView.btnBeforeSel.setVisibility(View.VISIBLE);
				contrastView.btnAfterSel.setVisibility(View.INVISIBLE);
				contrastView.ivRight.setVisibility(View.INVISIBLE);
				return;
			}
			case 9: {
				ExitAdDialog dialog = (ExitAdDialog) target;
				int style = ExitAdDialog.DEFAULT_STYLE;
				Objects.requireNonNull(dialog);
				AnalyticsHelper.logEventWithValue("图片增强_退出处理广告_移除", "1.3");
				ExitAdDialog.Listener listener = dialog.listener;
				if (listener != null) {
					listener.onRemoveAd();
				}
				return;
			}
			case 10: {
				TimedDialog dialog = (TimedDialog) target;
				int style = TimedDialog.DEFAULT_STYLE;
				dialog.dismiss();
				// The countdown timer is cancelled after the dialog is dismissed.
				dialog.timer.cancel();
				return;
			}
			case 11: {
				AlbumSLDialog dialog = (AlbumSLDialog) target;
				AlbumSLDialog.AlbumSLDialogListener listener = dialog.listener;
				if (listener != null) {
					// The confirm listener runs while the dialog is still showing, and the dialog
					// is dismissed afterwards.
					listener.onConfirm();
				}
				dialog.dismiss();
				return;
			}
			case 12: {
				ProgressDialogHolder holder = (ProgressDialogHolder) target;
				int style = ProgressDialogHolder.DEFAULT_STYLE;
				Objects.requireNonNull(holder);
				// The clicked view's selected state is the mute flag: an unselected view becomes
				// selected, muting the player and setting holder.muted to true.
				boolean z = !view.isSelected();
				view.setSelected(z);
				holder.binding.videoView.setMuted(z);
				holder.muted = z;
				Log.d("ChooseAnimTemplate", android.support.v4.media.TextHelpers.startBuilder("").append(holder.muted).toString());
				AnalyticsHelper.logEventWithValue("FA模板选择_" + (z ? "静音" : "打开声音"), "2.7");
				return;
			}
			case 13: {
				ConfirmDialog dialog = (ConfirmDialog) target;
				int style = ConfirmDialog.DEFAULT_STYLE;
				dialog.dismiss();
				dialog.listener.onConfirm();
				return;
			}
			case 14: {
				BaseDialog dialog = (CustomTipDialog) target;
				int style = CustomTipDialog.DEFAULT_STYLE;
				dialog.dismiss();
				return;
			}
			case 15: {
				LoadingDialog2 dialog = (RulerTouchListener) target;
				int style = RulerTouchListener.DEFAULT_STYLE;
				dialog.dismiss();
				return;
			}
			case 16: {
				FailToRestoreDialog dialog = (FailToRestoreDialog) target;
				int initialPage = FailToRestoreDialog.INITIAL_PAGE;
				dialog.dismiss();
				FailToRestoreDialog.RestoreActionListener listener = dialog.callback;
				if (listener != null) {
					listener.onPrimaryAction();
				}
				return;
			}
			case 17: {
				ToonPhotoDialogs.handleClick((ToonPhotoDialogs) target);
				return;
			}
			case 18: {
				BaseDialog dialog = (ModelDownloadDialog) target;
				int style = ModelDownloadDialog.DEFAULT_STYLE;
				dialog.dismiss();
				return;
			}
			case 19: {
				NoCreditDialog dialog = (NoCreditDialog) target;
				int style = NoCreditDialog.defaultMode;
				dialog.dismiss();
				NoCreditDialog.Listener listener = dialog.listener;
				if (listener != null) {
					listener.onClose();
				}
				return;
			}
			case 20: {
				ScanDialog dialog = (ScanDialog) target;
				int style = ScanDialog.DEFAULT_STYLE;
				dialog.dismiss();
				AnalyticsHelper.logEventWithValue("非激励性评星_评分", "3.4");
				// Logs the star count, then one of two events depending on whether the rating is
				// exactly 5.
				AnalyticsHelper.logEventWithValue("非激励性评星_" + dialog.rating + "星", "3.4");
				if (dialog.rating == 5)
					AnalyticsHelper.logEventWithValue("非激励性评星_A版弹出_五星_Rate", "4.7");
				else
					AnalyticsHelper.logEventWithValue("非激励性评星_A版弹出_四星及以下_Rate", "4.7");
				// The rated flag is stored before branching, whatever the rating.
				MmkvPrefs.putBoolean2("is_rated", true);
				AnalyticsHelper.logEventWithValue("非激励性评星_总评分", "5.8");
				// Ratings of 4 or less open the feedback screen, and any higher rating runs the
				// manager's pending callback and then opens the store page for this package.
				if (dialog.rating <= 4) {
					Intent intent = new Intent(dialog.getContext(), FeedbackActivity.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the dialog's
					// context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialog.getContext().startActivity(intent);
				} else {
					ScanDialog.Listener listener = dialog.listener;
					if (listener != null) {
						// The rating listener must be a ManagerHolder to supply both the manager
						// and the context.
						ManagerHolder holder = (ManagerHolder) listener;

						ManagerState.runPendingCallback(holder.manager);
						LanguageUtil.openMarketSafely(holder.context.getPackageName());
					}
				}
				return;
			}
			case 21: {
				NoticeDialog dialog = (NoticeDialog) target;
				int style = NoticeDialog.DEFAULT_STYLE;
				dialog.dismiss();
				NoticeDialog.Listener listener = dialog.listener;
				if (listener != null) {
					listener.onDismiss();
				}
				return;
			}
			case 22: {
				FrameRateShareTask task = (FrameRateShareTask) target;
				FrameRateShareTask.SharePromptListener listener = task.listener;
				if (listener != null) {
					// The share listener runs before the task is dismissed.
					listener.onShare();
				}
				task.dismiss();
				return;
			}
			case 23: {
				BaseDialog dialog = (InfoDialog) target;
				int style = InfoDialog.DEFAULT_STYLE;
				dialog.dismiss();
				return;
			}
			case 24: {
				BaseDialog dialog = (ExitConfirmDialog2) target;
				int style = ExitConfirmDialog2.DEFAULT_STYLE;
				Objects.requireNonNull(dialog);
				AnalyticsHelper.logEventWithValue("广告单独内购弹窗_关闭", "4.8");
				dialog.dismiss();
				return;
			}
			case 25: {
				ProcessingDialog dialog = (ProcessingDialog) target;
				LoadingDialog2.Listener listener = dialog.listener;
				// A set listener takes over closing, and the dialog dismisses itself only when no
				// listener is set.
				if (listener != null) {
					listener.onCloseClick();
				} else {
					dialog.dismiss();
				}
				return;
			}
			case 26: {
				VideoDemoDialog dialog = (VideoDemoDialog) target;
				int style = VideoDemoDialog.DEFAULT_STYLE;
				dialog.dismiss();
				VideoDemoDialog.VideoDemoListener listener = dialog.listener;
				if (listener != null) {
					VideoDemoCallback videoActivity = (VideoDemoCallback) listener;
					// The demo listener must be a VideoDemoCallback; after the dialog closes, its
					// activity switches to the demo result.
					EnhanceVideoActivity enhanceVideoActivity = videoActivity.activity;
					int buttonSizeDp = EnhanceVideoActivity.BUTTON_SIZE_DP;
					enhanceVideoActivity.useDemoResult();
				}
				return;
			}
			case 27: {
				CancelConfirmDialog dialog = (CancelConfirmDialog) target;
				// onConfirm runs before the dialog is dismissed.
				Runnable onConfirm = dialog.onConfirm;
				if (onConfirm != null) {
					onConfirm.run();
				}
				dialog.dismiss();
				return;
			}
			case 28: {
				PreProcessDialog dialog = (PreProcessDialog) target;
				int defaultState = PreProcessDialog.DEFAULT_STATE;
				dialog.dismiss();
				PreProcessDialog.Listener listener = dialog.listener;
				if (listener != null) {
					listener.onCancel();
				}
				return;
			}
			default: {
				// Reached for action 29 and any other code that has no case of its own.
				VideoProcessDialog dialog = (VideoProcessDialog) target;
				int none = VideoProcessDialog.NONE;
				dialog.dismiss();
				VideoProcessDialog.Callback2 callback = dialog.callback;
				if (callback != null) {
					// The callback must be an EnhanceVideoCancelTask. Its project is queued for
					// saving, the page exits, and an IntItemHolder carrying 3 is posted on the
					// default EventBus.
					EnhanceVideoCancelTask cancelTask = (EnhanceVideoCancelTask) callback;
					DataManager.getInstance().queueProjectSave(cancelTask.activity.project);
					cancelTask.activity.exitPage();
					EventBus.getDefault().post(new IntItemHolder(3));
					AnalyticsHelper.logEventWithValue("视频增强_编辑页_super处理视频弹窗_checklater", "3.9");
				}
				return;
			}
		}
	}

	/**
	 * The target comes first and the action second, which is the reverse of the other listeners'
	 * constructors.
	 */
	public ViewActionClickListener(Object target, int action) {
		this.action = action;
		this.target = target;
	}
}
