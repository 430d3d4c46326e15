package app.listeners;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

/**
 * Only the split-line position is forwarded. Drag start and end are ignored.
 */
public final class DeHazeContrastListener implements GlEhContrastView.ContrastListener {

    public final DeHazeActivity activity;

    public DeHazeContrastListener(DeHazeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDragStart() {

    }

    @Override
    public final void onDragEnd() {

    }

    @Override
    public final void onSubLineChanged(float value) {
        activity.concatFilter.setSubLine(value);
    }
}
