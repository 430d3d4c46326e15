package app.click;

import com.velnoza.enhancefox.view.ruler.Ruler;

import app.util3.ThreadUtil;

public final class RulerCallback implements Ruler.Listener {
    public final CustomizeEditPanel owner;

    @Override
    public final void onRulerStarted() {

    }

    @Override
    public final void onRulerReleased() {
        CustomizeEditPanel panel = this.owner;
        // A value held back is applied first, past the throttle. Passing a null token then removes
        // every callback and message on the shared main handler, not only the ones posted by the
        // ruler.
        if (panel.pendingValue != null) {
            panel.lastChangeTime = 0;
            CustomizeEditPanel.changeParam(panel, panel.pendingValue);
        }
        ThreadUtil.mainHandler.removeCallbacksAndMessages(null);
    }

    public RulerCallback(CustomizeEditPanel panel) {
        this.owner = panel;
    }
}
