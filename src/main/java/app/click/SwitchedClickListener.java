/*
 * Shared click handler whose integer type picks one of many behaviors, each casting the stored
 * target to a different dialog, adapter holder or view class. Most cases dismiss a dialog and,
 * when a listener is set, forward to it; others toggle selection, switch before/after comparison
 * views or open an option sheet. The type and target must agree at construction, because each case
 * casts the target unchecked. The largest case, for the clear-object dialog, rebuilds the retouch
 * editor's bitmaps and state from the saved preview.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditCallback;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.album.ShareAlbumSelectionListener;
import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ShareAlbumListAdapter;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.ProjectAlbumOptionView;
import com.velnoza.enhancefox.view.SelectBasicModeView;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.contrast.SplashContrastView;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.dialog.FailToRestoreDialog;

import java.util.ArrayList;

import analytics.AnalyticsHelper;
import app.anim.SaveWatchAdView;
import app.beauty.ListenerAdapter;
import app.core.EditHistory;
import app.core.EditorResources;
import app.cut.callback.ActivityListListener;
import app.cut.callback.CutActivityHolder;
import app.dialog2.AdExitDialog;
import app.dialog2.AlbumSLDialog;
import app.dialog2.AlbumSLSelectDialog;
import app.dialog2.ClearObjectDialog;
import app.dialog2.ColorizeDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.ConvertResultDialog;
import app.dialog2.CutExitDialog;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.ExitConfirmDialog2;
import app.dialog2.FrameRateShareTask;
import app.dialog2.HintDialog;
import app.dialog2.LoadingDialog2;
import app.dialog2.NextStepDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.RateDialog;
import app.dialog2.ShareResultDialog;
import app.dialog2.StarRateDialog;
import app.dialog2.StepDialog;
import app.dialog2.ToonPhotoDialogs;
import app.dialog2.TranscodeDialog;
import app.dialog2.WatermarkRemoveDialog;
import app.dispatch3.ConvertDialogCallback;
import app.home.history.ProjectsAlbumSelectionListener;
import app.listeners.ColorizeCallback2;
import app.listeners.RetouchInitRunnable;
import app.listeners.RetouchTask2;
import app.listeners.WatermarkDialogCallback;
import app.tasks.BitmapTask;
import app.util.ScreenUtils;
import app.util3.BitmapUtil;
import app.util3.CountryUtil;
import app.util3.FileUtil;
import app.util3.GeometryUtil;
import app.util3.GeometryUtil.FloatRect;
import util.ThreadUtil;

public final class SwitchedClickListener implements View.OnClickListener {
    /**
     * Held as Object; its real class depends on type, so the two must be set together.
     */
    public final Object target;
    public final int type;

    public SwitchedClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                SelectDeletePanel updater = (SelectDeletePanel) this.target;
                MainActivity act = updater.activity;
                // Acts only while the main activity exists, is not destroyed and is not finishing;
                // the message asks about albums or projects depending on the activity's album
                // mode.
                if (act != null && !act.isDestroyed() && !updater.activity.isFinishing()) {
                    String msg = act.getString(R.string.confirm_delete_projects);
                    if (act.albumMode) {
                        msg = act.getString(R.string.confirm_delete_albums);
                    }
                    ConfirmDialog confirmDeleteDialog = new ConfirmDialog(act, msg);
                    confirmDeleteDialog.show();
                    // The callback is attached after show(). It only has to be in place before the
                    // user taps a dialog button.
                    confirmDeleteDialog.callback = new androidx.privacysandbox.ads.adservices.java.internal.a_2(act, confirmDeleteDialog, 4)::onConfirm;
                    return;
                }
                return;
            case 1:
                // Forwards action code 1 to the edit dialog's listener, cast to the enhance-edit
                // callback; with no listener the click does nothing.
                EditDialogHost.Listener sto = ((EditDialogHost) this.target).listener;
                if (sto != null) {
                    ((EnhanceEditCallback) sto).onAction(1);
                    return;
                }
                return;
            case 2:
                ProjectsAlbumListAdapter.ViewHolder adapter = (ProjectsAlbumListAdapter.ViewHolder) this.target;
                ProjectsAlbumListAdapter listAdapter = adapter.owner;
                // In selection mode the tap is passed on to the thumbnail's own click handler
                // instead of opening the options sheet.
                if (listAdapter.selectionMode) {
                    adapter.thumbnail.callOnClick();
                    return;
                }
                // Outside selection mode, a missing item listener ends the click; otherwise the
                // listener is cast to the projects album selection listener to reach the history
                // view's context.
                ProjectsAlbumListAdapter.AlbumItemListener listener = listAdapter.listener;
                if (listener == null) {
                    return;
                }
                ProjectsAlbumSelectionListener listener2 = (ProjectsAlbumSelectionListener) listener;
                Context context = listener2.historyView.context;
                // The options sheet needs a main activity; a null context skips the whole step,
                // including the analytics event.
                if (context != null) {
                    MainActivity activity = (MainActivity) context;
                    Project project = adapter.project;
                    // The option view is created on first use and added full-size to the pop
                    // container; later taps reuse it and only swap in the new project.
                    if (activity.albumOptions == null) {
                        ViewGroup fl = activity.popContainer;
                        ProjectAlbumOptionView view = null;
                        if (fl != null) {
                            view = new ProjectAlbumOptionView(activity, project);
                            fl.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        }
                        activity.albumOptions = view;
                    } else {
                        activity.albumOptions.setProject(project);
                    }
                    ProjectAlbumOptionView albumOptions = activity.albumOptions;
                    albumOptions.setVisibility(View.VISIBLE);
                    // The options bar is fixed at 160 dp tall and slides up from 160 dp below its
                    // resting place to 0 over 300 ms.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) albumOptions.rlOptions.getLayoutParams();
                    layoutParams.height = ScreenUtils.dp2px(160.0f);
                    albumOptions.rlOptions.setLayoutParams(layoutParams);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(albumOptions.rlOptions, View.TRANSLATION_Y, new float[]{(float) ScreenUtils.dp2px(160.0f), (float) ScreenUtils.dp2px(0.0f)});
                    animator.setDuration(300L);
                    animator.start();
                    AnalyticsHelper.logEventWithValue("历史页_相册_更多", "3.1");
                }
                return;
            case 3:
                ShareAlbumListAdapter.ViewHolder holder = (ShareAlbumListAdapter.ViewHolder) this.target;
                // Toggles the whole project: selecting adds it, marks all its album photos
                // selected and shows an "all" label; deselecting removes it, clears its photo
                // selection and hides the label.
                if (holder.owner.selectedProjects.contains(holder.project)) {
                    holder.owner.selectedProjects.remove(holder.project);
                    holder.selectIcon.setSelected(false);
                    holder.project.projectAlbum.selectPhotos.clear();
                    holder.selectCountText.setVisibility(View.INVISIBLE);
                } else {
                    holder.owner.selectedProjects.add(holder.project);
                    holder.selectIcon.setSelected(true);
                    holder.project.projectAlbum.selectPhotos.addAll(holder.project.projectAlbum.albumPhotos);
                    holder.selectCountText.setText(R.string.activity_album_all);
                    holder.selectCountText.setVisibility(View.VISIBLE);
                }
                ShareAlbumListAdapter.SelectionChangeListener alisto = holder.owner.listener;
                if (alisto != null) {
                    // The listener receives the adapter's own list; no copy is made here, so it is
                    // the same list later taps change.
                    ArrayList aprojects = holder.owner.selectedProjects;
                    ((ShareAlbumSelectionListener) alisto).onSelectionChanged(aprojects);
                    return;
                }
                return;
            case 4:
                SaveWatchAdView watchAdView = (SaveWatchAdView) this.target;
                watchAdView.removeSelf();
                return;
            case 5:
                SelectBasicModeView modeView = (SelectBasicModeView) this.target;
                // Hides the mode picker before telling its callback to switch to style 2.
                modeView.setVisibility(View.GONE);
                SelectBasicModeView.ModeCallback callback = modeView.callback;
                if (callback != null) {
                    ((callbacks.IndexedCallback) callback).switchStyle(2);
                    return;
                }
                return;
            case 6:
                GlAdjustContrastView adjustView = (GlAdjustContrastView) this.target;
                // Before button: shows the before label, swaps the selector markers, reports 1.0
                // to the contrast callback if set, then asks for a redraw.
                adjustView.showAfter = false;
                adjustView.tvCompare.setText(adjustView.tvBefore.getText());
                adjustView.btnBeforeSel.setVisibility(View.VISIBLE);
                adjustView.btnAfterSel.setVisibility(View.INVISIBLE);
                GlAdjustContrastView.ContrastCallback contrastCallback = adjustView.callback;
                if (contrastCallback != null) {
                    contrastCallback.onContrastChanged(1.0f);
                }
                adjustView.requestRender();
                return;
            case 7:
                GlSFContrastView sfView = (GlSFContrastView) this.target;
                // After button: marks the after image as shown, copies the after label, clears the
                // texture view's cache flag, turns off origin drawing, puts the split line at 0
                // and refreshes the texture.
                sfView.afterShown = true;
                sfView.tvCompare.setText(sfView.tvAfter.getText());
                sfView.btnBeforeSel.setVisibility(View.INVISIBLE);
                sfView.btnAfterSel.setVisibility(View.VISIBLE);
                AutoBeautyTextureView gLTextureView = sfView.textureView;
                gLTextureView.cacheReady = false;
                gLTextureView.drawOrigin(false);
                sfView.textureView.setSubLine(0.0f);
                sfView.refreshTexture();
                return;
            case 8:
                SplashContrastView splashView = (SplashContrastView) this.target;
                // Ignored when before is already selected or the animation is running, so repeated
                // taps cannot restart the transition midway.
                if (!splashView.btnBefore.isSelected() && !splashView.animView.running) {
                    splashView.btnAfter.setSelected(false);
                    splashView.btnBefore.setSelected(true);
                    splashView.animView.animateToBefore();
                    return;
                }
                return;
            case 9:
                SuperContrastView superView = (SuperContrastView) this.target;
                // Anime choice: hides the before and after selectors and the right image, leaving
                // only the anime selector and image visible.
                superView.btnBeforeSel.setVisibility(View.INVISIBLE);
                superView.btnAfterSel.setVisibility(View.INVISIBLE);
                superView.btnAnimeSel.setVisibility(View.VISIBLE);
                superView.ivAnime.setVisibility(View.VISIBLE);
                superView.ivRight.setVisibility(View.INVISIBLE);
                return;
            case 10:
                AdExitDialog adExitDialog = (AdExitDialog) this.target;
                // Dismisses before logging the close event and calling onClose; with no listener
                // only the dismiss and the event happen.
                adExitDialog.dismiss();
                AnalyticsHelper.logEventWithValue("图片增强_退出处理广告_关闭", "1.3");
                AdExitDialog.Listener listener3 = adExitDialog.listener;
                if (listener3 != null) {
                    listener3.onClose();
                    return;
                }
                return;
            case 11:
                RateDialog rateDialog = (RateDialog) this.target;
                // Dismisses first, then calls onAction on the dialog's host.
                rateDialog.dismiss();
                rateDialog.host.onAction();
                return;
            case 12:
                ExitConfirmDialog exitDialog = (ExitConfirmDialog) this.target;
                ExitConfirmDialog.ConfirmListener listener4 = exitDialog.listener;
                // Here the listener runs before the dialog is dismissed, the reverse of the rate
                // and star dialogs.
                if (listener4 != null) {
                    listener4.onConfirm();
                }
                exitDialog.dismiss();
                return;
            case 13:
                CutExitDialog cutExitDialog = (CutExitDialog) this.target;
                CutExitDialog.Listener sto2 = cutExitDialog.listener;
                if (sto2 != null) {
                    // The exit listener is cast to a holder of the cut activity; its transcode
                    // dialog is created once and shown on each confirm, and the exit dialog closes
                    // whether or not a listener is set.
                    CutActivity host = ((CutActivityHolder) sto2).activity;
                    if (host.progressTracker == null) {
                        host.progressTracker = new TranscodeDialog(host, new ActivityListListener(host));
                    }
                    host.progressTracker.show();
                }
                cutExitDialog.dismiss();
                return;
            case 14:
                // Opens the album picker with code 2 on the main activity and logs two events, one
                // of them carrying the chosen template's name.
                ProgressDialogHolder select = (ProgressDialogHolder) this.target;
                ((MainActivity) select.context).openAlbumPicker(2);
                AnalyticsHelper.logEventWithValue("FA模板选择_选择模板" + select.selectedAnim.name + "_内购", "2.7");
                AnalyticsHelper.logEventWithValue("FA模板选择_选择模板_内购", "2.7");
                return;
            case 15:
                AlbumSLSelectDialog albumSelectDialog = (AlbumSLSelectDialog) this.target;
                albumSelectDialog.dismiss();
                return;
            case 16:
                ConvertResultDialog convertDialog = (ConvertResultDialog) this.target;
                ConvertResultDialog.Listener convertListener = convertDialog.listener;
                if (convertListener != null) {
                    ConvertDialogCallback convertDialogRedirect = (ConvertDialogCallback) convertListener;
                    // The listener is cast to a callback carrying the activity, item, options and
                    // runnable; conversion starts again with the flag true before the dialog
                    // closes.
                    convertDialogRedirect.activity.startConversion(convertDialogRedirect.item, convertDialogRedirect.options, true, convertDialogRedirect.runnable);
                }
                convertDialog.dismiss();
                return;
            case 17:
                ColorizeDialog colorizeDialog = (ColorizeDialog) this.target;
                ColorizeDialog.Listener listener5 = colorizeDialog.listener;
                if (listener5 != null) {
                    ColorizeCallback2 act2 = (ColorizeCallback2) listener5;
                    // Switches the activity to mode 2 with both flags false, then starts the
                    // server trial; two events are logged, the second tagged with the region name.
                    act2.activity.switchMode(2, false, false);
                    act2.activity.startServerTrial();
                }
                AnalyticsHelper.logEventWithValue("增强超分试用_不满意弹窗_试一试", "3.8");
                AnalyticsHelper.logEventWithValue("增强超分试用_不满意弹窗_试一试_" + CountryUtil.getRegionName(), "3.8");
                colorizeDialog.dismiss();
                return;
            case 18:
                FailToRestoreDialog restoreDialog = (FailToRestoreDialog) this.target;
                // Pages through the dialog: below page 6 the tap moves one page ahead with
                // animation (page 2 goes to 3); from page 6 on it dismisses. The secondary-action
                // callback fires in both cases.
                if (restoreDialog.currentPage >= 6) {
                    restoreDialog.dismiss();
                } else {
                    restoreDialog.pager.setCurrentItem(restoreDialog.currentPage + 1, true);
                }
                FailToRestoreDialog.RestoreActionListener auralistener = restoreDialog.callback;
                if (auralistener != null) {
                    auralistener.onSecondaryAction();
                }
                return;
            case 19:
                StarRateDialog starRateDialog = (StarRateDialog) this.target;
                // Same order as the rate dialog: dismiss, then onYes on the listener when one is
                // set.
                starRateDialog.dismiss();
                StarRateDialog.StarRateListener listener6 = starRateDialog.listener;
                if (listener6 != null) {
                    listener6.onYes();
                    return;
                }
                return;
            case 20:
                FrameRateShareTask shareTask = (FrameRateShareTask) this.target;
                shareTask.dismiss();
                return;
            case 21:
                ShareResultDialog shareResultDialog = (ShareResultDialog) this.target;
                shareResultDialog.dismiss();
                shareResultDialog.listener.onClicked();
                return;
            case 22:
                ExitConfirmDialog2 removeAdDialog = (ExitConfirmDialog2) this.target;
                AnalyticsHelper.logEventWithValue("广告单独内购弹窗_Remove", "4.8");
                removeAdDialog.dismiss();
                // A custom remove listener, when set, receives the same clicked view; otherwise
                // the purchase page opens for the dialog's activity.
                if (removeAdDialog.removeListener != null) {
                    removeAdDialog.removeListener.onClick(v);
                    return;
                } else {
                    PurchaseManager.openPurchasePage(removeAdDialog.activity);
                    return;
                }
            case 23:
                WatermarkRemoveDialog watermarkDialog = (WatermarkRemoveDialog) this.target;
                watermarkDialog.dismiss();
                WatermarkRemoveDialog.Listener listener7 = watermarkDialog.listener;
                if (listener7 != null) {
                    // The listener is cast to a callback holding the enhance-edit activity, which
                    // opens its purchase page with the label "Remove Wm" and false.
                    EnhanceEditActivity act3 = ((WatermarkDialogCallback) listener7).activity;
                    AnalyticsHelper.logEventWithValue("图片增强_去水印_内购页", "5.5");
                    act3.openPurchasePage("Remove Wm", false);
                    return;
                }
                return;
            case 24:
                ClearObjectDialog clearDialog = (ClearObjectDialog) this.target;
                ClearObjectDialog.Listener listener8 = clearDialog.listener;
                if (listener8 != null) {
                    // The listener's target is cast to the retouch activity; confirming resets
                    // that editor to the preview bitmap held by the shared edit history.
                    RetouchActivity host2 = (RetouchActivity) ((ListenerAdapter) listener8).target;
                    Bitmap preview = EditHistory.instance.previewBitmap;
                    // The resetting flag and loading view are raised, and prepareReset runs,
                    // before any bitmap is touched.
                    host2.resetting = true;
                    host2.topLoading.setVisibility(View.VISIBLE);
                    host2.prepareReset();
                    if (preview != null && !preview.isRecycled()) {
                        // keep a copy of the preview as the backup and save it in the background
                        Bitmap backupCopy = preview.copy(preview.getConfig(), true);
                        // The old thumbnail is recycled before the copy takes its place, so the
                        // history keeps a single thumbnail bitmap.
                        EditHistory.instance.recycleBitmap(EditHistory.instance.thumbBitmap);
                        EditHistory.instance.thumbBitmap = backupCopy;
                        ThreadUtil.execute(new ActivityActionRunnable(EditHistory.instance, backupCopy, 4));
                        // The backup name is a new file name with a "_back.png" suffix, set before
                        // the preview save task is queued.
                        host2.backupPath = FileUtil.newFileName() + "_back.png";
                        ThreadUtil.execute(new BitmapTask(host2, preview, 13));
                    }
                    host2.surfaceView.setVisibility(View.INVISIBLE);
                    Bitmap backup = EditHistory.instance.previewBitmap;
                    // The editor's own working bitmaps are recycled before new ones are made from
                    // the preview.
                    host2.recycle(host2.currentCopy);
                    host2.recycle(host2.canvasBitmap);
                    host2.recycle(host2.overlayBitmap);
                    float width = ((float) backup.getWidth()) * 1.0f;
                    // One fitted rectangle, from the container size and the preview's
                    // width-to-height ratio, becomes the display, touch and image rect alike.
                    FloatRect windowRect = GeometryUtil.fitRect(host2.container.getWidth(), host2.container.getHeight(), width / ((float) backup.getHeight()));
                    host2.displayRect = windowRect;
                    host2.touchRect = windowRect;
                    host2.imageRect = windowRect;
                    // Original and current bitmaps are recycled only when they are not the
                    // history's preview, because the preview becomes the new original below.
                    if (host2.originalBitmap != EditHistory.instance.previewBitmap) {
                        host2.recycle(host2.originalBitmap);
                    }
                    if (!(host2.currentBitmap == EditHistory.instance.previewBitmap || host2.currentBitmap == EditHistory.instance.getPreviewBitmap())) {
                        host2.recycle(host2.currentBitmap);
                    }
                    float radiusPercent = (host2.maxRadius - host2.minRadius) * 1.0f;
                    float chunkSize = 800.0f;
                    // Brush radius steps linearly from min to max across the grade view's
                    // positions, then scales by display width over 800. For example min 20, max
                    // 100, 5 positions, index 2: 20 + 80/4*2 = 60, and a 1000 px wide display
                    // gives 1000*60/800 = 75.
                    host2.cleanserTouchView.setRadius(((float) ((int) host2.displayRect.width)) * ((((radiusPercent / ((float) (host2.gradeView.getSize() - 1))) * ((float) host2.gradeView.getIndex())) + host2.minRadius) / chunkSize));
                    host2.originalBitmap = backup;
                    // The new current bitmap comes from getPreviewBitmap, and a mutable copy of it
                    // becomes the working copy.
                    host2.currentBitmap = EditHistory.instance.getPreviewBitmap();
                    // stepIndex, maskStep and historyIndex are all set to -1 during this reset.
                    EditHistory.instance.stepIndex = -1;
                    host2.currentCopy = host2.currentBitmap.copy(host2.currentBitmap.getConfig(), true);
                    // The canvas bitmap matches the display rect; the current bitmap is drawn
                    // scaled into it with filtering and no transfer mode.
                    host2.canvasBitmap = Bitmap.createBitmap((int) host2.displayRect.width, (int) host2.displayRect.height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(host2.canvasBitmap);
                    if (host2.bitmapPaint == null) {
                        Paint paint = new Paint();
                        host2.bitmapPaint = paint;
                        paint.setFilterBitmap(true);
                    }
                    host2.bitmapPaint.setXfermode(null);
                    canvas.drawBitmap(host2.currentBitmap, new Rect(0, 0, host2.currentBitmap.getWidth(), host2.currentBitmap.getHeight()), new RectF(0.0f, 0.0f, host2.displayRect.width, host2.displayRect.height), host2.bitmapPaint);
                    host2.maskStep = -1;
                    EditHistory.instance.resetCanvas(host2.originalBitmap);
                    // The overlay is a mutable copy of the history's canvas, taken after that
                    // canvas is reset to the new original.
                    host2.overlayBitmap = EditHistory.instance.canvasBitmap.copy(EditHistory.instance.canvasBitmap.getConfig(), true);
                    RelativeLayout.LayoutParams fbl = new RelativeLayout.LayoutParams(host2.displayRect.wInt(), host2.displayRect.hInt());
                    fbl.addRule(RelativeLayout.CENTER_IN_PARENT);
                    host2.tabContent.setLayoutParams(fbl);
                    // The mesh view gets the preview itself, while both image views show the
                    // current bitmap.
                    host2.meshView.setBitmap(backup);
                    host2.backImageView.setImageBitmap(host2.currentBitmap);
                    host2.imageView.setImageBitmap(host2.currentBitmap);
                    host2.historyIndex = -1;
                    // A retouch task is started on a worker thread, and both undo and redo buttons
                    // are deselected.
                    ThreadUtil.execute(new RetouchTask2(host2, 4));
                    host2.ivRedo.setSelected(false);
                    host2.ivUndo.setSelected(false);
                    RemovalPanelControl removalPanel = host2.removalPanel;
                    // Per-tab state: on tab 1 with an active removal panel, its op, mask, undo and
                    // redo stacks and mask views are cleared and it gets a fresh preview copy,
                    // decoded from disk first if missing or recycled; on tab 2 the shared editor
                    // resources get a new copy, and in cleanser mode 1 the touch view's pan and
                    // zoom are reset too.
                    if (host2.currentTab == 1 && removalPanel != null && removalPanel.isActive()) {
                        if (EditHistory.instance.previewBitmap == null || EditHistory.instance.previewBitmap.isRecycled()) {
                            EditHistory.instance.previewBitmap = BitmapUtil.decodeFile(EditHistory.instance.previewPath);
                        }
                        Bitmap originBitmap = EditHistory.instance.previewBitmap;
                        removalPanel.currentOp = null;
                        removalPanel.maskBitmap = null;
                        removalPanel.history.undoStack.clear();
                        removalPanel.history.redoStack.clear();
                        removalPanel.history.notifyState();
                        removalPanel.clearMaskViews();
                        removalPanel.setWorkBitmap(originBitmap.copy(originBitmap.getConfig(), true));
                    } else if (host2.currentTab == 2) {
                        EditorResources.instance.release();
                        EditorResources.instance.bitmap = EditHistory.instance.previewBitmap.copy(EditHistory.instance.previewBitmap.getConfig(), true);
                        if (host2.cleanserMode == 1) {
                            CleanserTouchView cleanserTouchView = host2.cleanserTouchView;
                            cleanserTouchView.currXOffset = 0.0f;
                            cleanserTouchView.currYOffset = 0.0f;
                            cleanserTouchView.currScale = 1.0f;
                            host2.meshView.setBitmap(EditHistory.instance.previewBitmap);
                            host2.cleanserTouchView.setSourceBitmap(EditHistory.instance.previewBitmap);
                        }
                    }
                    // The final setup is queued as an event on the surface view after all bitmap
                    // fields are in place.
                    host2.surfaceView.queueEvent(new RetouchInitRunnable(host2));
                }
                // The event is logged and the dialog dismissed even when no listener is set.
                AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_重置_确定", "2.0");
                clearDialog.dismiss();
                return;
            case 25:
                HintDialog hintDialog = (HintDialog) this.target;
                hintDialog.dismiss();
                return;
            case 26:
                LoadingDialog2 loadingDialog = (LoadingDialog2) this.target;
                loadingDialog.dismiss();
                // The optional action listener receives the same clicked view after the dialog
                // closes.
                View.OnClickListener loadingListener = loadingDialog.actionListener;
                if (loadingListener != null) {
                    loadingListener.onClick(v);
                    return;
                }
                return;
            case 27:
                NextStepDialog nextStepDialog = (NextStepDialog) this.target;
                StepDialog.Listener lauras = nextStepDialog.listener;
                // With a listener set, the next-step dialog stays open and the listener handles
                // the tap; only without one does the tap dismiss it.
                if (lauras != null) {
                    lauras.onNext();
                    return;
                } else {
                    nextStepDialog.dismiss();
                    return;
                }
            case 28:
                AlbumSLDialog albumSLDialog = (AlbumSLDialog) this.target;
                albumSLDialog.dismiss();
                return;
            default:
                // Any value outside 0 to 28 lands here and casts the target to the toon photo
                // dialogs.
                ToonPhotoDialogs.handleClick((ToonPhotoDialogs) this.target);
                return;
        }
    }
}
