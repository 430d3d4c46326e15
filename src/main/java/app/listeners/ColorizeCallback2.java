/*
 * Holds the colorize edit activity and serves as both a ruler selection callback and a colorize
 * dialog listener, declaring no methods of its own.
 */
package app.listeners;

import app.dialog2.RulerSelectListener;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;

public final class ColorizeCallback2 implements RulerSelectListener.Callback, app.dialog2.ColorizeDialog.Listener {
    public final ColorizeEditActivity activity;

    public ColorizeCallback2(ColorizeEditActivity activity) {
        this.activity = activity;
    }
}
