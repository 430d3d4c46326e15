package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;

import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import enhance.EnhanceController;

/**
 * The album gallery's work off the main thread, by kind. Kind 0: the colorization results a
 * colorize gallery (projectType 1) shows, made from the enhance controller's results as
 * GalleryActivity's GalleryLoadRunnable kind 0 makes them (the plain colorized photo, the
 * strengthened colorization without and with denoise, the server's); then GalleryLoadTask kind 1
 * builds the pages on the main thread. Kind 1: the save behind the loading dialog
 * (showLoadingAndLoad): the page being shown is written to the gallery in the project's save
 * format, then the dialog closes and the save button is free again. Kind 2: the save button's
 * action once allowed (ClickRouter2 kind 18): the loading dialog and kind 1.
 */
public final class StorageCallback implements Runnable {
    public final AlbumGalleryActivity activity;
    public final int kind;

    public StorageCallback(AlbumGalleryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            activity.showLoadingAndLoad();
            return;
        }
        if (kind == 1) {
            int page = activity.viewPager.getCurrentItem();
            if (page < activity.bitmaps.size() && activity.bitmaps.get(page) != null) {
                MediaUtil.savePhoto(activity, activity.bitmaps.get(page), activity.getIntent().getStringExtra("saveMimeType"));
            }
            ThreadUtil.postToMain(() -> {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getLoadingDialog().dismiss();
                }
                activity.isForeground = false;
            });
            return;
        }
        EnhanceController controller = EnhanceController.getInstance();
        Project project = controller.project;
        if (project != null && project.projectColorization != null) {
            ProjectColorization colorization = project.projectColorization;
            Bitmap basic = controller.getBasicOriginal();
            if (activity.isNormalVisible && basic != null) {
                activity.colorAfterBasic = basic.copy(basic.getConfig(), false);
            }
            if (activity.isFaceVisible) {
                // Model projects show their demo preview as it is; others are colorized with the
                // strengthened parameters, without and with denoise.
                if (!project.isModel && basic != null) {
                    activity.colorizeAfter = ImageFilters.colorize(basic, colorization.strengthenNotDeNoiseParam);
                }
                Bitmap preview = controller.getBasicPreview();
                if (preview != null) {
                    activity.colorizeAfterSecond = project.isModel ? preview.copy(preview.getConfig(), false)
                            : ImageFilters.colorize(preview, colorization.strengthenDeNoiseParam);
                }
            }
            if (activity.isServerVisible && controller.getBasicBitmapB() != null) {
                activity.serverAfter = ImageFilters.colorize(controller.getBasicBitmapB(), colorization.serverParam);
            }
        }
        ThreadUtil.postToMain(new GalleryLoadTask(activity, 1));
    }
}
