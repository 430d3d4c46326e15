package callbacks;

import app.callback.Listener;

import com.velnoza.enhancefox.view.SelectBasicModeView;

/**
 * Callbacks of the photo enhance screen, chosen by index: 8 marks the basic-mode picker's
 * callback (it reports nothing), 9 runs the given Runnable when the interstitial ad is over.
 */
public final class IndexedCallback implements SelectBasicModeView.ModeCallback, Listener {
    public final Object target;
    public final int index;

    public IndexedCallback(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onComplete2() {
        if (index == 9) {
            ((Runnable) target).run();
        }
    }
}
