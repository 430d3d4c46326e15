package util3;

import app.util3.ImageProcessor;
import app.util3.ProjectInfoTask;

import com.velnoza.enhancefox.model.Project;

import util.BitmapUtil;

/**
 * Background load of the album adjust screen: the same load as the adjust screen's
 * (ProjectInfoTask), reported to a process listener: onSuccess when an original photo is there
 * to edit, onError otherwise.
 */
public final class ImageLoadTask implements Runnable {
    public final ImageProcessor processor;
    public final boolean fromHistory;
    public final Project project;
    public final ImageProcessor.ProcessListener listener;

    public ImageLoadTask(ImageProcessor processor, boolean fromHistory, Project project, ImageProcessor.ProcessListener listener) {
        this.processor = processor;
        this.fromHistory = fromHistory;
        this.project = project;
        this.listener = listener;
    }

    @Override
    public final void run() {
        new ProjectInfoTask(processor, fromHistory, project, null).run();
        if (listener == null) {
            return;
        }
        if (BitmapUtil.isBitmapValid(processor.original)) {
            listener.onSuccess();
        } else {
            listener.onError();
        }
    }
}
