package app.listeners;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import app.dialog2.RulerSelectListener;

/** Owner of the trial notice: closing it ends the colorize screen's trial. */
public final class ColorizeTrialCallback implements RulerSelectListener.Callback {
    public final ColorizeEditActivity activity;

    public ColorizeTrialCallback(ColorizeEditActivity activity) {
        this.activity = activity;
    }
}
