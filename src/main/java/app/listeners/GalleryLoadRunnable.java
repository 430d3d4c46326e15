/*
 * Action 0 builds the result bitmaps a gallery screen shows from the project and bitmaps held by
 * the EnhanceController singleton, storing them in the activity's fields, then posts a
 * GalleryActionTask with code 1 through runOnUiThread. Action 1 starts the activity's loading, and
 * any other code sets the background while the activity is alive.
 */
package app.listeners;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;
import enhance.EnhanceController;
import app.util3.ImageFilters;

import java.util.Objects;

public final class GalleryLoadRunnable implements Runnable {

    public final int action;
    public final GalleryActivity activity;

    public GalleryLoadRunnable(GalleryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                GalleryActivity activity = this.activity;
                Project project = EnhanceController.getInstance().project;
                // Without a project or its colorization no bitmap is built, but the follow-up task
                // is still posted.
                if (Objects.nonNull(project)
                        && Objects.nonNull(project.projectColorization)) {
                    ProjectColorization colorization = project.projectColorization;
                    if (colorization.isColorizeVisible
                            && Objects.nonNull(EnhanceController.getInstance().getBasicOriginal())) {
                        // Bitmap.copy makes a separate immutable bitmap in the same config, so the
                        // gallery's basic result is not the controller's own object.
                        activity.colorBasicResult = EnhanceController.getInstance().getBasicOriginal()
                                .copy(EnhanceController.getInstance().getBasicOriginal().getConfig(), false);
                    }
                    if (colorization.isStrengthenColorizeVisible) {
                        // Model projects skip the colorize filter: the full original gives no
                        // colorizeResult and the preview is copied as is, while other projects
                        // filter both with their strengthen parameters, the preview with the
                        // de-noise one.
                        if (!project.isModel) {
                            activity.colorizeResult = ImageFilters.colorize(EnhanceController.getInstance().getBasicOriginal(), colorization.strengthenNotDeNoiseParam);
                        }
                        if (Objects.nonNull(EnhanceController.getInstance().getBasicPreview())) {
                            if (project.isModel) {
                                activity.colorizeResult2 = EnhanceController.getInstance().getBasicPreview()
                                        .copy(EnhanceController.getInstance().getBasicPreview().getConfig(), false);
                            } else {
                                activity.colorizeResult2 = ImageFilters.colorize(EnhanceController.getInstance().getBasicPreview(), colorization.strengthenDeNoiseParam);
                            }
                        }
                    }
                    // The server result is filtered from getBasicBitmapB with serverParam only
                    // when the activity's isServerVisible flag is already true.
                    if (activity.isServerVisible) {
                        activity.serverProBitmap = ImageFilters.colorize(EnhanceController.getInstance().getBasicBitmapB(), colorization.serverParam);
                    }
                }
                activity.runOnUiThread(new GalleryActionTask(activity, 1));
                return;
            case 1:
                activity = this.activity;
                activity.startLoading();
                return;
            default:
                activity = this.activity;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.bgView.setBackgroundResource(R.drawable.setting_subpage_bg);
                }
        }
    }
}
