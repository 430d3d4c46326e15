package app.click;

import com.velnoza.enhancefox.view.ruler.RulerView;

/**
 * Forwards ruler scroll start and stop to the CorrectScalePanel callback, which must be non-null.
 */
public final class RulerCallbackAdapter implements RulerView.ScrollStateListener {
    public final CorrectScalePanel owner;

    @Override
    public final void onScrollStarted() {
        owner.callback.onScrollStart();
    }

    @Override
    public final void onScrollStopped() {
        owner.callback.onScrollEnd();
    }

    public RulerCallbackAdapter(CorrectScalePanel owner) {
        this.owner = owner;
    }
}
