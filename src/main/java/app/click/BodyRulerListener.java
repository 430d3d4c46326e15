package app.click;

import com.velnoza.enhancefox.view.ruler.RulerCallbacks;

/**
 * Once the finger lifts, commits the last value held back by the throttle in
 * BeautyBodyPanel.changeParam.
 */
public final class BodyRulerListener implements RulerCallbacks.TouchCallback {
    public final BeautyBodyPanel panel;

    @Override // com.velnoza.enhancefox.view.ruler.RulerCallbacks.TouchCallback
    public final void onTouchStart() {
    }

    public BodyRulerListener(BeautyBodyPanel beautyBodyPanel) {
        this.panel = beautyBodyPanel;
    }

    @Override // com.velnoza.enhancefox.view.ruler.RulerCallbacks.TouchCallback
    public final void onTouchEnd() {
        BeautyBodyPanel beautyBodyPanel = this.panel;
        // A value held back is applied past the throttle; with none, every value was applied.
        if (beautyBodyPanel.pendingValue != null) {
            beautyBodyPanel.lastChangeTime = 0;
            BeautyBodyPanel.changeParam(beautyBodyPanel, beautyBodyPanel.pendingValue);
        }
    }
}
