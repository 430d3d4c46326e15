/*
 * Routes a click to one of 29 numbered actions plus a default, chosen by the kind given at
 * construction. Each kind expects its own target type: most are activities, and a few are panels,
 * adapter view holders or a dialog view. The target is cast to that type on every click. The
 * actions open screens, show or lazily build dialogs and panels, log analytics events, hand work
 * to background threads through ThreadUtil, or load shared managers before starting the next
 * screen. Several kinds drop fast repeated taps through ScreenUtils.isFastClick or
 * ActionThrottle.allow.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.PurchaseTestAActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.album.AlbumCropActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaDeleteListener;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareBaseActivity;
import com.velnoza.enhancefox.activity.album.ModelDialogCallback;
import com.velnoza.enhancefox.activity.album.ShareAlbumSelectionListener;
import com.velnoza.enhancefox.activity.album.StorageCallback;
import com.velnoza.enhancefox.activity.album.UpgradeDialogListener;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ShareAlbumListAdapter;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.ActivityRunnableCallback;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.manager.GuideHighlighter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CropEdge;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import app.anim.SaveWatchAdView;
import analytics.AnalyticsHelper;
import common.ScreenUtils;
import app.dialog2.ConfirmDialog;
import app.dialog2.AnimatorDownloadDialog;
import app.dialog2.UpgradeDialog;
import app.home.history.ProjectsAlbumSelectionListener;
import media.VideoShareUtil;
import app.click.AlbumMoveListener;
import app.click.AlbumPhotoMorePanel;
import app.click.BeautyBodyPanel;
import app.click.AdjustFilterPanel;
import share.ShareHelper;
import app.editor.StatusBase;
import app.face.task.UiCallbackTask;
import app.util3.ActionThrottle;
import util3.PrefsUtil;
import app.util3.BlurRenderer;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import java.util.ArrayList;

public final class ClickRouter2 implements View.OnClickListener {
    /**
     * Both fields are fixed at construction. The kind picks the switch branch, and the target is
     * cast to that branch's type on each click, so a target that does not match its kind throws
     * ClassCastException when the view is tapped.
     */
    public final int kind;
    public final Object target;

    public ClickRouter2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 through 28 have their own branch, and any other value falls to default, which
        // treats the target as a SaveWatchAdView.
        switch (kind) {
            case 0:
                AlbumActivity.showFaceList((AlbumActivity) target);
                return;
            case 1: {
                AlbumVideoActivity activity = (AlbumVideoActivity) target;
                activity.onBackPressed();
                return;
            }
            case 2:
                ((CollageFinishActivity) target).binding.overlayView.setVisibility(View.VISIBLE);
                return;
            case 3: {
                ColorizeEditActivity activity = (ColorizeEditActivity) target;
                int mode = activity.currentMode;
                // The work runs in three cases: mode 0 with isColorizeVisible set, mode 1 with
                // isStrengthenColorizeVisible set, or mode 2 with a non-null enhanceServerTask
                // that isRunning. For example, mode 0 with isColorizeVisible false makes both
                // parts of this condition true, so the block is entered and the branch returns at
                // the mode != 2 check.
                if ((mode != 0 || !activity.projectColorization.isColorizeVisible)
                        && (mode != 1 || !activity.projectColorization.isStrengthenColorizeVisible)) {
                    if (mode != 2) {
                        return;
                    }
                    StatusBase enhanceServerTask = activity.project.enhanceServerTask;
                    if (enhanceServerTask == null || !enhanceServerTask.isRunning()) {
                        return;
                    }
                }
                // The top loading view is shown on the UI thread before ColorizeEditRunnable kind
                // 1 is handed to a background thread.
                activity.topLoading.setVisibility(View.VISIBLE);
                ThreadUtil.execute(new ColorizeEditRunnable(activity, 1));
                return;
            }
            case 4: {
                EhVideoResultActivity activity = (EhVideoResultActivity) target;
                // refreshValues updates the panel before it becomes visible, and isShowing is set
                // along with the visibility change.
                AdjustFilterPanel panel = activity.getEditPanel();
                panel.refreshValues();
                panel.panelView.setVisibility(View.VISIBLE);
                panel.isShowing = true;
                // slide the bottom panel up by 220dp from the container's bottom edge
                ObjectAnimator animator = ObjectAnimator.ofFloat(panel.panelView, View.TRANSLATION_Y,
                        new float[]{panel.container.getHeight(),
                                panel.container.getHeight() - ScreenUtils.dp2px(220.0F)});
                if (animator != null) {
                    // The panel moves from just below the container to 220dp above its bottom over
                    // 300 ms. With a 1000px container and dp2px(220) giving 660, translationY runs
                    // from 1000 to 340.
                    animator.setDuration(300L);
                    animator.start();
                }
                // The negative value lifts the video view's bottom by 122dp while the panel is
                // open.
                activity.binding.videoView.setBottomTranslationY(-ScreenUtils.dp2px(122.0F));
                return;
            }
            case 5: {
                EhVideoShareActivity activity = (EhVideoShareActivity) target;
                AnalyticsHelper.event("\u89c6\u9891\u589e\u5f3a_\u5b8c\u6210\u9875_\u5206\u4eab", "3.7");
                try {
                    ShareHelper shareHelper = new ShareHelper(activity);
                    shareHelper.imageUri = activity.videoUri;
                    shareHelper.mimeType = "video/*";
                    shareHelper.shareText();
                } catch (Exception e) {
                    ToastUtil.show(R.string.error);
                }
                return;
            }
            case 6: {
                HistoryCodeActivity activity = (HistoryCodeActivity) target;
                // Edit mode is entered only when the list holds at least one code, so with an
                // empty list the tap does nothing.
                if (activity.historyCodes.size() != 0) {
                    activity.setEditMode(true);
                }
                return;
            }
            case 7: {
                Activity activity = (IvCodeImportActivity) target;
                // A fast repeat tap is ignored, analytics event included. The paste work is posted
                // to the decor view's queue, so it runs later on the UI thread rather than inside
                // this click.
                if (!ScreenUtils.isFastClick()) {
                    AnalyticsHelper.event("\u8bbe\u7f6e\u9875_\u586b\u5199\u5206\u4eab\u7801_paste", "3.5");
                    activity.getWindow().getDecorView().post(new androidx.core.widget.c_2(activity, 23));
                }
                return;
            }
            case 8: {
                MainActivity activity = (MainActivity) target;
                // The isFrom extra tells PurchaseProActivity which screen opened it. The custom
                // transition is applied right after startActivity, which overridePendingTransition
                // requires.
                Intent intent = new Intent(activity, PurchaseProActivity.class);
                intent.putExtra("isFrom", "MainActivity");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
                AnalyticsHelper.event("\u9996\u9875\u793c\u7269\u76d2_Pro\u5361\u4f18\u60e0\u63d0\u793a_\u4f1a\u5458pro\u5361\u5185\u8d2d\u9875",
                        "5.2");
                return;
            }
            case 9: {
                MusicAlbumFinishActivity activity = (MusicAlbumFinishActivity) target;
                // The view is disabled and re-enabled within this one call. An unsaved video goes
                // to MusicAlbumRunnable kind 0 on a background thread, and a saved one is shared
                // straight from videoPath.
                v.setEnabled(false);
                AnalyticsHelper.event("\u7167\u7247\u626b\u63cf_\u76f8\u518c\u9875_\u7ba1\u7406_\u97f3\u4e50\u5f71\u96c6_\u5206\u4eab",
                        "3.3");
                if (!activity.videoSaved) {
                    ThreadUtil.execute(new MusicAlbumRunnable(activity, 0));
                } else {
                    VideoShareUtil.share(activity, activity.videoPath);
                }
                v.setEnabled(true);
                return;
            }
            case 10: {
                PurchaseTestAActivity activity = (PurchaseTestAActivity) target;
                AnalyticsHelper.event("\u6062\u590d\u8d2d\u4e70_\u70b9\u51fb", "1.3");
                // The restore-failure dialog is built on the first tap and reused afterwards, so
                // repeated taps show the same instance.
                if (activity.failToRestoreDialog == null) {
                    activity.failToRestoreDialog = new FailToRestoreDialog(activity);
                }
                activity.failToRestoreDialog.show();
                return;
            }
            case 11: {
                ShareActivity activity = (ShareActivity) target;
                // The event name starts with shareTitle, so each share source logs under its own
                // name.
                AnalyticsHelper.event(activity.shareTitle + "_\u5b8c\u6210\u9875_More", "4.0");
                activity.panelOneMore.setVisibility(View.VISIBLE);
                activity.panelOneMore.show();
                return;
            }
            case 12: {
                Activity activity = (SplashPurchaseActivity) target;
                // The isFinishing check stops a second tap from finishing the screen again or
                // logging the close event twice.
                if (!activity.isFinishing()) {
                    activity.finish();
                    AnalyticsHelper.event("\u95ea\u5c4f\u5185\u8d2d\u9875_B\u7248_\u5173\u95ed", "3.6");
                }
                return;
            }
            case 13: {
                AlbumCropActivity activity = (AlbumCropActivity) target;
                AnalyticsHelper.event("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u88c1\u526a_whole", "3.6");
                CropEdge cropEdge = activity.binding.cropEdge;
                // The activity's scale ratios are copied onto the crop view along with the new
                // corners.
                float widthScale = activity.scaleX;
                float heightScale = activity.scaleY;
                cropEdge.scaleY = heightScale;
                cropEdge.scaleX = widthScale;
                // center the crop rectangle, scaled by the activity's ratios
                PointF topLeft = cropEdge.pointOne;
                float width = cropEdge.viewWidth;
                // Each edge sits (1 - scale) / 2 of the view in from its side. With viewWidth 1000
                // and scaleX 0.8, left is 0.2 * 1000 / 2 = 100 and right is 1.8 * 1000 / 2 = 900,
                // an 800px span centered in the view.
                float left = topLeft.x = (1.0F - widthScale) * width / 2.0F;
                float height = cropEdge.viewHeight;
                float top = topLeft.y = (1.0F - heightScale) * height / 2.0F;
                // pointOne, pointTwo, pointThree and pointFour are filled as top-left, top-right,
                // bottom-left and bottom-right, each reusing the left, right, top and bottom
                // values computed once.
                PointF bottomLeft = cropEdge.pointThree;
                bottomLeft.x = left;
                float bottom = bottomLeft.y = (heightScale + 1.0F) * height / 2.0F;
                PointF topRight = cropEdge.pointTwo;
                float right = topRight.x = (widthScale + 1.0F) * width / 2.0F;
                topRight.y = top;
                PointF bottomRight = cropEdge.pointFour;
                bottomRight.x = right;
                bottomRight.y = bottom;
                // invalidate makes the crop view redraw with the new corners.
                cropEdge.invalidate();
                return;
            }
            case 14: {
                AlbumDetailActivity activity = (AlbumDetailActivity) target;
                activity.openRenameAlbum();
                return;
            }
            case 15: {
                Activity activity = (AlbumFaChooseActivity) target;
                activity.finish();
                return;
            }
            case 16: {
                AlbumFaEditActivity activity = (AlbumFaEditActivity) target;
                NavUtil.openPurchase(activity, "FaceAnimActivityPro");
                return;
            }
            case 17: {
                AlbumFaFinishActivity activity = (AlbumFaFinishActivity) target;
                v.setEnabled(false);
                // The delete confirmation is built once with an AlbumFaDeleteListener and then
                // reused. The view is disabled only while this call runs.
                if (activity.deleteDialog == null) {
                    activity.deleteDialog = new ConfirmDialog(activity, R.string.delete_confirm_tips_fa,
                            new AlbumFaDeleteListener(activity));
                }
                activity.deleteDialog.show();
                v.setEnabled(true);
                return;
            }
            case 18: {
                AlbumGalleryActivity activity = (AlbumGalleryActivity) target;
                if (!ScreenUtils.isFastClick()) {
                    // The check and set of isForeground share lock, so only one tap at a time gets
                    // past this point. A tap that finds a save in progress returns without
                    // touching the flag.
                    synchronized (activity.lock) {
                        if (activity.isForeground) {
                            return;
                        }
                        activity.isForeground = true;
                    }
                    // For project type 2 the shared BlurRenderer project is consulted. When the
                    // headline reads the Background string and isSmartPro is set, the purchase
                    // screen opens instead of the save flow, and isForeground is cleared so the
                    // next tap is not turned away.
                    if (activity.projectType == 2) {
                        Project project = BlurRenderer.getInstance().project;
                        if (activity.getApplication().getString(R.string.Background).equals(activity.tvHeadline.getText())
                                && project.projectBlur.isSmartPro) {
                            NavUtil.openPurchase(activity, "BlurGallery");
                            activity.isForeground = false;
                            return;
                        }
                    }
                    // On the save path isForeground stays set after this method returns. The
                    // highlight is shown over btnSave with StorageCallback kind 2.
                    GuideHighlighter.showHighlight(activity, new StorageCallback(activity, 2), activity.btnSave);
                }
                return;
            }
            case 19: {
                AlbumPhotoShareActivity activity = (AlbumPhotoShareActivity) target;
                AnalyticsHelper.event("\u5386\u53f2\u9875_\u76f8\u518c_\u4e91\u5206\u4eab_tips", "3.5");
                if (!ScreenUtils.isFastClick()) {
                    // The tips dialog opens only on taps that are not fast repeats, but the
                    // analytics event above is logged for every tap.
                    activity.binding.shareTipsDialog.showAnimated();
                }
                return;
            }
            case 20: {
                AlbumRenameActivity activity = (AlbumRenameActivity) target;
                // All four inputs are read into the activity's fields before applyRename runs, and
                // exitRename runs only after it. String.valueOf turns each Editable into a plain
                // string.
                activity.firstText = String.valueOf(activity.binding.firstInput.getText());
                activity.secondText = String.valueOf(activity.binding.secondInput.getText());
                activity.thirdText = String.valueOf(activity.binding.thirdInput.getText());
                activity.fourthText = String.valueOf(activity.binding.fourthInput.getText());
                activity.applyRename();
                activity.exitRename();
                return;
            }
            case 21: {
                AlbumSLEditActivity activity = (AlbumSLEditActivity) target;
                if (!ScreenUtils.isFastClick()) {
                    // The model dialog is created once, given a ModelDialogCallback and added to
                    // rlMain filling its width and height. Later taps reuse it and only call
                    // show(0).
                    if (activity.queryModelDialog == null) {
                        (activity.queryModelDialog = new QueryModelDialogView(activity, 4, activity.project.isModel))
                                .setCallback(new ModelDialogCallback(activity));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        activity.rlMain.addView(activity.queryModelDialog, params);
                    }
                    activity.queryModelDialog.show(0);
                }
                return;
            }
            case 22: {
                // The target must be an AlbumShareActivity even though it is held as the base
                // type.
                AlbumShareBaseActivity activity = (AlbumShareActivity) target;
                activity.handleActionClick();
                return;
            }
            case 23: {
                FrameRateActivity activity = (FrameRateActivity) target;
                // Start is ignored for a fast repeat click.
                if (!ScreenUtils.isFastClick()) {
                    activity.onConvertClick();
                }
                return;
            }
            case 24: {
                AlbumPhotoMorePanel panel = (AlbumPhotoMorePanel) target;
                Activity host = panel.activity;
                // The panel's host activity must exist and be neither destroyed nor finishing
                // before any dialog or background work starts.
                if (host != null && !host.isDestroyed() && !panel.activity.isFinishing()) {
                    AlbumDetailActivity activity = panel.activity;
                    PhotoCutManager.getInstance();
                    // non-pro users past 20 scan saves get the upgrade prompt instead of saving
                    if (!PurchaseManager.isPro() && PrefsUtil.getInt("SCAN_SAVE_TIME", 0) > 20) {
                        // PrefsUtil.getInt falls back to 0, so with no stored count the prompt is
                        // skipped. The test is strictly greater than 20, so 21 is the first count
                        // that prompts. Pro users always take the save branch.
                        AnalyticsHelper.event("\u7167\u7247\u626b\u63cf_\u7acb\u5373\u5347\u7ea7\u5f39\u7a97", "3.1");
                        if (activity.shareDialog == null) {
                            // The upgrade dialog is built once with an UpgradeDialogListener and
                            // then reused.
                            activity.shareDialog = new UpgradeDialog(activity, new UpgradeDialogListener(activity));
                        }
                        activity.shareDialog.show();
                    } else {
                        AnalyticsHelper.event("\u7167\u7247\u626b\u63cf_\u76f8\u518c\u9875_\u66f4\u591a_\u4fdd\u5b58", "3.1");
                        // The selected photos are taken from the adapter and the loading dialog
                        // (built once) is shown. Then UiCallbackTask kind 20 processes that list
                        // on a background thread.
                        ArrayList selected = activity.photoAdapter.selectedPhotos;
                        if (activity.loadingDialog == null) {
                            activity.loadingDialog = new AnimatorDownloadDialog(activity);
                        }
                        activity.loadingDialog.show();
                        ThreadUtil.execute(new UiCallbackTask(activity, selected, 20));
                    }
                }
                return;
            }
            case 25: {
                BeautyBodyPanel panel = (BeautyBodyPanel) target;
                // The mode is set to 3 and the panel refreshed before the optional listener hears
                // the new mode.
                panel.selectedMode = 3;
                panel.updateModeView();
                BeautyBodyPanel.BeautyBodyPanelListener listener = panel.listener;
                if (listener != null) {
                    int state = panel.selectedMode;
                    listener.onModeChanged(state);
                }
                return;
            }
            case 26: {
                AlbumMoveAdapter.ViewHolder holder = (AlbumMoveAdapter.ViewHolder) target;
                // ActionThrottle.allow gates the tap, and a refused tap or a missing adapter
                // listener does nothing.
                if (ActionThrottle.allow()) {
                    AlbumMoveAdapter.OnAlbumMoveClickListener callback = holder.adapter.listener;
                    if (callback != null) {
                        Project project = holder.project;
                        // The adapter callback is assumed to be an AlbumMoveListener; any other
                        // type throws.
                        AlbumMoveListener moveCallback = (AlbumMoveListener) callback;
                        // The move runs only while the owner's activity exists and is neither
                        // destroyed nor finishing. It receives the project bound to this row.
                        Activity host = moveCallback.owner.activity;
                        if (host != null && !host.isDestroyed() && !moveCallback.owner.activity.isFinishing()) {
                            moveCallback.owner.activity.moveSelectedPhotos(project);
                        }
                    }
                }
                return;
            }
            case 27: {
                ProjectsAlbumListAdapter.HeaderViewHolder holder = (ProjectsAlbumListAdapter.HeaderViewHolder) target;
                // The header ignores taps while the adapter is in selection mode or when
                // ActionThrottle.allow refuses them. The listener is cast to
                // ProjectsAlbumSelectionListener, and the import screen opens only when that
                // listener's adapter has a context.
                if (!holder.adapter.selectionMode && ActionThrottle.allow()) {
                    ProjectsAlbumListAdapter.AlbumItemListener listener = holder.adapter.listener;
                    if (listener != null) {
                        Context context = ((ProjectsAlbumSelectionListener) listener).adapter.context;
                        if (context != null) {
                            AnalyticsHelper.event("\u5386\u53f2\u9875_\u76f8\u518c_\u5bfc\u5165\u7167\u7247", "4.3");
                            context.startActivity(new Intent(context, IvCodeImportActivity.class));
                        }
                    }
                }
                return;
            }
            case 28: {
                ShareAlbumListAdapter.ViewHolder holder = (ShareAlbumListAdapter.ViewHolder) target;
                ShareAlbumListAdapter.SelectionChangeListener listener = holder.adapter.listener;
                if (listener != null) {
                    Project project = holder.project;
                    ShareAlbumSelectionListener selectionListener = (ShareAlbumSelectionListener) listener;
                    // The share manager's items are cleared before the adapter's current projects
                    // are added, so it ends with exactly that list and no leftovers. The tapped
                    // project is stored in PhotoCutManager before AlbumPhotoShareActivity starts.
                    ShareCodeManager.getInstance().items.clear();
                    ShareCodeManager.getInstance().items.addAll(selectionListener.activity.shareAdapter.projects);
                    PhotoCutManager.getInstance().project = project;
                    Intent intent = new Intent(selectionListener.activity, AlbumPhotoShareActivity.class);
                    selectionListener.activity.startActivity(intent);
                }
                return;
            }
            default: {
                SaveWatchAdView dialog = (SaveWatchAdView) target;
                // The dialog removes itself first. The purchase screen opens only when a listener
                // is set, and that listener must be an ActivityRunnableCallback, since it is cast
                // to one to reach its activity.
                dialog.removeSelf();
                SaveWatchAdView.WatchAdListener callback = dialog.listener;
                if (callback != null) {
                    NavUtil.openPurchase(((ActivityRunnableCallback) callback).activity, "SaveWithAdDialog");
                }
                return;
            }
        }
    }
}
