package app.util3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;

import util.BitmapUtil;

/**
 * Background load of the adjust screen's bitmaps into ImageProcessor. A project reopened from
 * history reads its stored origin (the full-size copy when there is one) and its denoise image; a
 * new model project reads its demo origin; a new photo was already set by the album. The
 * listener hears onLoaded afterwards in every case.
 */
public final class ProjectInfoTask implements Runnable {
    public final ImageProcessor processor;
    public final boolean fromHistory;
    public final Project project;
    public final AdjustEditActivity.LoadCallback listener;

    public ProjectInfoTask(ImageProcessor processor, boolean fromHistory, Project project, AdjustEditActivity.LoadCallback listener) {
        this.processor = processor;
        this.fromHistory = fromHistory;
        this.project = project;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Bitmap origin = null;
        if (fromHistory) {
            ProjectAdjust adjust = project.projectAdjust;
            origin = BitmapUtil.decodeFileUpright(adjust.curOriginalSize != null ? adjust.curOriginalSize : project.curOrigin);
            if (adjust.isDeNoise && !TextUtils.isEmpty(adjust.curDeNoise)) {
                processor.setTemp(BitmapUtil.decodeFileUpright(adjust.curDeNoise));
            }
        } else if (project.isModel) {
            origin = BitmapUtil.decodeFileUpright(project.demoOrigin);
        }
        if (origin != null) {
            processor.setOriginal(origin);
            processor.setPreview(origin.copy(origin.getConfig(), false));
        }
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
