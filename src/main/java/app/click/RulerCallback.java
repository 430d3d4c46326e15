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
        // The pending value is applied first. Passing a null token then removes every callback and
        // message on the shared main handler, not only the ones posted by the ruler.
        CustomizeEditPanel.changeParam(panel, panel.pendingValue);
        ThreadUtil.mainHandler.removeCallbacksAndMessages(null);
    }

    public RulerCallback(CustomizeEditPanel panel) {
        this.owner = panel;
    }
}
