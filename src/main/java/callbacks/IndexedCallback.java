package callbacks;

import app.callback.Listener;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import com.velnoza.enhancefox.view.SelectBasicModeView;

/**
 * Callbacks of the photo enhance screen, chosen by index: 8 is the basic-mode picker's
 * callback (switchStyle sets the picked basic mode on the screen), 9 runs the given Runnable when the interstitial ad is over.
 */
public final class IndexedCallback implements SelectBasicModeView.ModeCallback, Listener {
    public final Object target;
    public final int index;

    public IndexedCallback(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    /** The basic-mode picker's choice: 2 basic, 1 comic. */
    public void switchStyle(int style) {
        if (index == 8) {
            ((EnhanceEditActivity) target).setBasicMode(style);
        }
    }

    @Override
    public void onComplete2() {
        if (index == 9) {
            ((Runnable) target).run();
        }
    }
}
