package keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import focus.FocusHelper;

/**
 * Watches a window's root view and tells the listener when the soft keyboard opens
 * (onFocusGained) or closes (onFocusLost). The keyboard counts as open while it covers more than
 * a quarter of the root view's height. It starts watching in the constructor.
 */
public final class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View rootView;
    public final FocusHelper.FocusListener listener;
    public final Rect visibleFrame = new Rect();
    public boolean keyboardShown;

    public KeyboardVisibilityWatcher(View rootView, FocusHelper.FocusListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = rootView.getRootView().getHeight();
        boolean shown = rootHeight - visibleFrame.bottom > rootHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (shown) {
            listener.onFocusGained();
        } else {
            listener.onFocusLost();
        }
    }
}
