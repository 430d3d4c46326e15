package app.click;

import com.velnoza.enhancefox.view.ruler.RulerCallbacks;

/**
 * Once the finger lifts, commits the last value held back by the throttle in
 * CustomizeEditPanel.changeParam.
 */
public final class RulerTouchListener implements RulerCallbacks.TouchCallback {
    public final CustomizeEditPanel panel;

    public RulerTouchListener(CustomizeEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onTouchStart() {
    }

    @Override
    public final void onTouchEnd() {
        CustomizeEditPanel.changeParam(panel, panel.pendingValue);
    }
}
