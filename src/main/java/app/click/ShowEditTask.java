package app.click;

import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

/**
 * Reports a failed step of a removal run on the main thread. Kind 0: the output bitmap could not be
 * made; 1: the ShiftMap result could not be reloaded; 2: the JFA pass failed; 3: the ShiftMap
 * bitmap could not be made.
 */
public final class ShowEditTask implements Runnable {
    public final RemovalPanelControl control;
    public final int kind;

    public ShowEditTask(RemovalPanelControl control, int kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                control.onOutputBitmapFailed();
                return;
            case 1:
                control.onShiftmapReloadFailed();
                return;
            case 2:
                control.onJfaFailed();
                return;
            default:
                control.onShiftmapBitmapFailed();
        }
    }
}
