/*
 * Forwards a ruler's scroll start to the owner's listener as onFlipHorizontal, and its scroll stop
 * as onConfirm. owner.listener must be non-null, because neither callback checks it.
 */
package app.click;

import com.velnoza.enhancefox.view.ruler.RulerView;

public final class RulerCallbackAdapter implements RulerView.ScrollStateListener {
    public final CorrectScalePanel owner;

    @Override
    public final void onScrollStarted() {
        owner.listener.onFlipHorizontal();
    }

    @Override
    public final void onScrollStopped() {
        owner.listener.onConfirm();
    }

    public RulerCallbackAdapter(CorrectScalePanel owner) {
        this.owner = owner;
    }
}
