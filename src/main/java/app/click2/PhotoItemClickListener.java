/*
 * Click handler shared by an album photo grid and two tip dialogs that preview a sample image,
 * with type fixed by the constructor. Type 0 toggles a photo in the adapter's multi-selection when
 * a selected position is set, keeping the host activity's select-all toggle and action buttons in
 * sync. Otherwise it opens the photo in a show activity according to the activity's select mode,
 * and the face mode is gated on a model pack being ready. Types 1 and 2 show the tip's preview
 * image and animate it from the tapped thumbnail to full size. The grid path assumes its listener
 * is an AlbumDetailPhotoCallback.
 */
package app.click2;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailShareListener;
import com.velnoza.enhancefox.activity.album.AlbumDetailPhotoCallback;
import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;

import java.util.ArrayList;
import java.util.Objects;

import app.listeners.AlbumCallback;

import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;

import app.dialog2.AnimatorDownloadDialog;
import app.dialog2.ModelDownloadDialog;

import app.dialog.AlbumFaceTipsDialogView;
import app.dialog.ColorizeAlbumTipsDialogView;

import analytics.AnalyticsHelper;

public final class PhotoItemClickListener implements View.OnClickListener {
    /**
     * 0 for a grid cell, 1 for the face tip dialog, and any other value for the colorize tip
     * dialog. The tip constructor takes this value from its caller, so the caller must pass one
     * that matches the dialog class.
     */
    public final int type;
    public final Object target;
    /**
     * For type 0, the photo's file path string; for the tip types, the tapped thumbnail ImageView.
     */
    public final Object extra;
    /**
     * Adapter position for type 0; for the tip types, the drawable resource id of the preview.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AlbumPhotoAdapter.ViewHolder viewHolder = (AlbumPhotoAdapter.ViewHolder) this.target;
                String str = (String) this.extra;
                int i = this.position;
                int i2 = AlbumPhotoAdapter.ViewHolder.DEFAULT_TYPE;
                Objects.requireNonNull(viewHolder);
                // Fast repeat taps are dropped before any selection change or navigation.
                if (common.ScreenUtils.isFastClick()) {
                    return;
                }
                AlbumPhotoAdapter albumPhotoAdapter = viewHolder.adapter;
                // A selected position other than -1 marks multi-select: taps toggle membership
                // instead of opening the photo.
                if (albumPhotoAdapter.selectedPosition != -1) {
                    // Membership is checked on the holder's bound photo object, not on the path
                    // held in extra.
                    if (albumPhotoAdapter.selectedPhotos.contains(viewHolder.photo)) {
                        viewHolder.adapter.selectedPhotos.remove(viewHolder.photo);
                        viewHolder.selectImage.setSelected(false);
                    } else {
                        viewHolder.adapter.selectedPhotos.add(viewHolder.photo);
                        viewHolder.selectImage.setSelected(true);
                    }
                    AlbumPhotoAdapter albumPhotoAdapter2 = viewHolder.adapter;
                    AlbumPhotoAdapter.OnPhotoClickListener onPhotoClickListener = albumPhotoAdapter2.listener;
                    if (onPhotoClickListener != null) {
                        ArrayList arrayList = albumPhotoAdapter2.selectedPhotos;
                        AlbumDetailPhotoCallback albumDetailPhotoCallback = (AlbumDetailPhotoCallback) onPhotoClickListener;
                        // An empty selection resets the toggle to the check_all string. In select
                        // mode 3 the share action is disabled, and in mode 4 the panel buttons
                        // are; other modes only update the toggle.
                        if (arrayList.size() == 0) {
                            albumDetailPhotoCallback.activity.binding.ivAll.setSelected(false);
                            albumDetailPhotoCallback.activity.binding.tvAll.setText(R.string.check_all);
                            AlbumDetailActivity albumDetailActivity = albumDetailPhotoCallback.activity;
                            int i3 = albumDetailActivity.selectMode;
                            if (i3 == 3) {
                                albumDetailActivity.animatorPanel.setShareEnabled(false);
                                return;
                            } else if (i3 != 4) {
                                return;
                            } else {
                                albumDetailActivity.albumPanel.setButtonsEnabled(false);
                                return;
                            }
                        }
                        // When every photo of the album is selected, the toggle shows
                        // unselect_all. For example, 12 of 12 selected shows unselect_all, while
                        // 11 of 12 shows check_all.
                        if (arrayList.size() == albumDetailPhotoCallback.activity.projectAlbum.albumPhotos.size()) {
                            albumDetailPhotoCallback.activity.binding.ivAll.setSelected(true);
                            albumDetailPhotoCallback.activity.binding.tvAll.setText(R.string.unselect_all);
                        } else {
                            albumDetailPhotoCallback.activity.binding.ivAll.setSelected(false);
                            albumDetailPhotoCallback.activity.binding.tvAll.setText(R.string.check_all);
                        }
                        // A non-empty selection re-enables the mode-3 share action or the mode-4
                        // panel buttons.
                        AlbumDetailActivity albumDetailActivity2 = albumDetailPhotoCallback.activity;
                        int i4 = albumDetailActivity2.selectMode;
                        if (i4 == 3) {
                            albumDetailActivity2.animatorPanel.setShareEnabled(true);
                            return;
                        } else if (i4 != 4) {
                            return;
                        } else {
                            albumDetailActivity2.albumPanel.setButtonsEnabled(true);
                            return;
                        }
                    }
                    return;
                } else if (albumPhotoAdapter.listener != null) {
                    AlbumDetailPhotoCallback albumDetailPhotoCallback2 = (AlbumDetailPhotoCallback) viewHolder.adapter.listener;
                    // If the file at the path does not exist, the tap opens nothing.
                    if (android.support.v4.media.MiscHelpers.fileExists(str)) {
                        AlbumDetailActivity albumDetailActivity3 = albumDetailPhotoCallback2.activity;
                        Intent intent = new Intent(albumDetailActivity3, AlbumShowActivity.class);
                        // selectPos gives the show activity the tapped position. The action extra
                        // is added only in modes 0, 1 and 2; mode -1 opens it without one.
                        intent.putExtra("selectPos", i);
                        int i5 = albumDetailPhotoCallback2.activity.selectMode;
                        if (i5 == -1) {
                            AnalyticsHelper.logEventWithValue("照片扫描_相册页_单张照片点击", "3.1");
                            albumDetailPhotoCallback2.activity.startActivity(intent);
                        } else if (i5 == 0) {
                            AnalyticsHelper.logEventWithValue("照片扫描_相册页_增强并选择一张照片", "3.1");
                            intent.putExtra("action", "enhance");
                            albumDetailPhotoCallback2.activity.startActivity(intent);
                            // After a launch for an action, the activity's selection mode is
                            // reset; plain viewing in mode -1 leaves it as is.
                            albumDetailPhotoCallback2.activity.resetSelectionMode();
                        } else if (i5 == 1) {
                            AnalyticsHelper.logEventWithValue("照片扫描_相册页_上色并选择一张照片", "3.1");
                            intent.putExtra("action", "colorize");
                            albumDetailPhotoCallback2.activity.startActivity(intent);
                            albumDetailPhotoCallback2.activity.resetSelectionMode();
                        } else if (i5 == 2) {
                            AnalyticsHelper.logEventWithValue("照片扫描_相册页_FA并选择一张照片", "3.1");
                            AlbumDetailActivity albumDetailActivity4 = albumDetailPhotoCallback2.activity;
                            Objects.requireNonNull(albumDetailActivity4);
                            // modelDownloading is true when debug mode is on or the named asset
                            // pack is ready, and the branches below use it as the ready flag for
                            // face mode.
                            albumDetailActivity4.modelDownloading = BaseApplication.debugMode || ModelPackManager.isPackReady("asset_pack_faceanim_model_param");
                            // When not ready and a download is known, because the dialog already
                            // exists or the stored ModelIsDownloading flag is true, the download
                            // dialog is created if needed and shown instead of opening the photo.
                            if ((albumDetailPhotoCallback2.activity.modelDownloadDialog != null || MmkvPrefs.getBoolean2("ModelIsDownloading", false)) && !albumDetailPhotoCallback2.activity.modelDownloading) {
                                AlbumDetailActivity albumDetailActivity5 = albumDetailPhotoCallback2.activity;
                                if (albumDetailActivity5.modelDownloadDialog == null) {
                                    albumDetailActivity5.modelDownloadDialog = new ModelDownloadDialog(albumDetailActivity5);
                                }
                                AlbumDetailActivity albumDetailActivity6 = albumDetailPhotoCallback2.activity;
                                if (!albumDetailActivity6.modelDownloading) {
                                    albumDetailActivity6.checkModelsAndShowDownload();
                                }
                                albumDetailPhotoCallback2.activity.modelDownloadDialog.show();
                                return;
                            }
                            // When not ready and no download is known, a loading dialog is created
                            // once, given a share listener, and shown unless it is already
                            // visible.
                            AlbumDetailActivity albumDetailActivity7 = albumDetailPhotoCallback2.activity;
                            if (!albumDetailActivity7.modelDownloading) {
                                if (albumDetailActivity7.loadingDialog == null) {
                                    albumDetailActivity7.loadingDialog = new AnimatorDownloadDialog(albumDetailActivity7);
                                    albumDetailActivity7.loadingDialog.listener = new AlbumDetailShareListener(albumDetailActivity7);
                                }
                                if (!albumDetailActivity7.loadingDialog.isShowing()) {
                                    albumDetailActivity7.loadingDialog.show();
                                    return;
                                }
                                return;
                            }
                            // Only a ready model pack gets here, so the photo opens with action
                            // faceAnim and the selection mode is reset.
                            intent.putExtra("action", "faceAnim");
                            albumDetailPhotoCallback2.activity.startActivity(intent);
                            albumDetailPhotoCallback2.activity.resetSelectionMode();
                            return;
                        } else {
                            // Select modes other than -1, 0, 1 and 2 open nothing.
                            return;
                        }
                    }
                    return;
                } else {
                    return;
                }
            case 1:
                AlbumFaceTipsDialogView albumFaceTipsDialogView = (AlbumFaceTipsDialogView) this.target;
                int i6 = this.position;
                ImageView imageView = (ImageView) this.extra;
                float f = AlbumFaceTipsDialogView.hiddenOffsetY;
                Objects.requireNonNull(albumFaceTipsDialogView);
                // A quick repeat tap returns before the preview image is touched.
                if (common.ScreenUtils.isQuickClick()) {
                    return;
                }
                // The event is logged only when callback2 is set; the preview is shown either way.
                if (albumFaceTipsDialogView.callback2 != null) {
                    AnalyticsHelper.logEventWithValue("FA导入页_点击大图预览", "2.7");
                }
                albumFaceTipsDialogView.previewImage.setImageResource(i6);
                albumFaceTipsDialogView.previewImage.setVisibility(View.VISIBLE);
                int[] iArr = new int[2];
                imageView.getLocationInWindow(iArr);
                // Centre of the thumbnail in window coordinates, as left plus half width and top
                // plus half height.
                int width = (imageView.getWidth() / 2) + iArr[0];
                int height = (imageView.getHeight() / 2) + iArr[1];
                int q = common.ScreenUtils.getScreenWidth() / 2;
                int p = common.ScreenUtils.getScreenHeight() / 2;
                // Thumbnail centre minus screen centre. For example, a thumbnail centred at (270,
                // 1500) on a 1080 by 2340 screen gives (270 - 540, 1500 - 1170) = (-270, 330).
                albumFaceTipsDialogView.offsetX = width - q;
                albumFaceTipsDialogView.offsetY = height - p;
                // The start scale is the thumbnail height over half the screen width, halved: a
                // 432 px tall thumbnail on a 1080 px wide screen gives 432 / 540 / 2 = 0.4.
                albumFaceTipsDialogView.scale = ((float) imageView.getHeight() / q) / 2.0f;
                // Shared interpolator; the set's 500 ms duration is applied to both the scale and
                // the translation.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(500L);
                // A RELATIVE_TO_SELF pivot at 0.5 scales about the preview's own centre.
                ScaleAnimation scaleAnimation = new ScaleAnimation(albumFaceTipsDialogView.scale, 1.0f, albumFaceTipsDialogView.scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The translation runs from the stored offset back to 0, so together with the
                // scale the preview grows out of the thumbnail's position into its own place.
                TranslateAnimation translateAnimation = new TranslateAnimation(albumFaceTipsDialogView.offsetX, 0.0f, albumFaceTipsDialogView.offsetY, 0.0f);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(translateAnimation);
                albumFaceTipsDialogView.previewImage.startAnimation(animationSet);
                return;
            default:
                ColorizeAlbumTipsDialogView colorizeAlbumTipsDialogView = (ColorizeAlbumTipsDialogView) this.target;
                int i7 = this.position;
                ImageView imageView2 = (ImageView) this.extra;
                float f2 = ColorizeAlbumTipsDialogView.translationY;
                Objects.requireNonNull(colorizeAlbumTipsDialogView);
                if (common.ScreenUtils.isQuickClick()) {
                    return;
                }
                ColorizeAlbumTipsDialogView.Callback callback2 = colorizeAlbumTipsDialogView.callback;
                // The event is logged only when a callback is set and the activity's mode is
                // 1.
                if (callback2 != null && ((AlbumCallback) callback2).activity.mode == 1) {
                    AnalyticsHelper.logEventWithValue("黑白上色_点击大图预览", "1.7");
                }
                colorizeAlbumTipsDialogView.previewImage.setImageResource(i7);
                colorizeAlbumTipsDialogView.previewImage.setVisibility(View.VISIBLE);
                int[] iArr2 = new int[2];
                imageView2.getLocationInWindow(iArr2);
                // Same geometry as the face tip, but stored in this dialog's originX, originY and
                // scale fields.
                int width2 = iArr2[0] + (imageView2.getWidth() / 2);
                int height2 = iArr2[1] + (imageView2.getHeight() / 2);
                int q2 = (common.ScreenUtils.getScreenWidth() / 2);
                int p2 = (common.ScreenUtils.getScreenHeight() / 2);
                colorizeAlbumTipsDialogView.originX = width2 - q2;
                colorizeAlbumTipsDialogView.originY = height2 - p2;
                // Half-screen width is also the divisor here, so a 270 px tall thumbnail on a 1080
                // px wide screen starts at 0.25 of full size.
                colorizeAlbumTipsDialogView.scale = ((float) imageView2.getHeight() / q2) / 2.0f;
                AnimationSet animationSet2 = new AnimationSet(true);
                animationSet2.setDuration(500L);
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(colorizeAlbumTipsDialogView.scale, 1.0f, colorizeAlbumTipsDialogView.scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The translation starts at the thumbnail's offset from screen centre and ends at
                // 0, while the scale grows to 1 about the preview's own centre.
                TranslateAnimation translateAnimation2 = new TranslateAnimation(colorizeAlbumTipsDialogView.originX, 0.0f, colorizeAlbumTipsDialogView.originY, 0.0f);
                animationSet2.addAnimation(scaleAnimation2);
                animationSet2.addAnimation(translateAnimation2);
                colorizeAlbumTipsDialogView.previewImage.startAnimation(animationSet2);
                return;
        }
    }

    /**
     * Grid-cell constructor: type is always 0, extra is the photo's path, and i is its adapter
     * position.
     */
    public PhotoItemClickListener(AlbumPhotoAdapter.ViewHolder viewHolder, String str, int i) {
        this.type = 0;
        this.target = viewHolder;
        this.extra = str;
        this.position = i;
    }

    /**
     * Tip constructor: i is the preview drawable id and i2 is the type. i2 of 1 casts target to
     * the face tip view and any other nonzero value to the colorize tip view. i2 must not be 0,
     * since 0 selects the grid branch with its ViewHolder cast.
     */
    public PhotoItemClickListener(com.velnoza.enhancefox.view.dialogview.BaseTipsDialogView baseTipsDialogView, int i, ImageView imageView, int i2) {
        this.type = i2;
        this.target = baseTipsDialogView;
        this.position = i;
        this.extra = imageView;
    }
}
