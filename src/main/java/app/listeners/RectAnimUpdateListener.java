package app.listeners;

import android.animation.ValueAnimator;
import android.graphics.RectF;

public final class RectAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CropEditListener owner;
    public final RectF startRect;
    public final RectF endRect;

    public RectAnimUpdateListener(CropEditListener owner, RectF startRect, RectF endRect) {
        this.owner = owner;
        this.startRect = startRect;
        this.endRect = endRect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Reads the value from the owner's animator, not from the callback argument. It maps
        // that value between the fixed start and end rects.
        owner.activity.ivTransparent.updateRect(((Float) owner.activity.animator.getAnimatedValue()).floatValue(), this.startRect, this.endRect);
    }
}
