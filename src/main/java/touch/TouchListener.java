/*
 * The drag state lives in the fragment's fields, not here: ACTION_DOWN records the start point and
 * the image's translation, each ACTION_MOVE adds the finger's new motion to the translation, and
 * ACTION_UP tells a tap from a drag. Every event returns true, so this view keeps receiving the
 * whole gesture.
 */
package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.velnoza.enhancefox.fragment.GalleryFragment;

/**
 * Drags a gallery page's image with one finger. A touch that ends without moving past the touch
 * slop is a tap on the image, reported to the page listener as not on the mask.
 */
public final class TouchListener implements View.OnTouchListener {
    public final GalleryFragment fragment;

    public TouchListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GalleryFragment f = fragment;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the image moves under the finger, which
                // would skew view-relative ones.
                f.downX = f.lastX = event.getRawX();
                f.downY = f.lastY = event.getRawY();
                // Kept so a tap can undo the slight drift its few moves caused.
                f.touchStartX = f.imageView.getTranslationX();
                f.touchStartY = f.imageView.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Delta from the previous event, not from the down point, so each move adds only
                // new motion.
                f.moveX = event.getRawX() - f.lastX;
                f.moveY = event.getRawY() - f.lastY;
                f.lastX = event.getRawX();
                f.lastY = event.getRawY();
                f.translationX = f.imageView.getTranslationX() + f.moveX;
                f.translationY = f.imageView.getTranslationY() + f.moveY;
                f.imageView.setTranslationX(f.translationX);
                f.imageView.setTranslationY(f.translationY);
                return true;
            case MotionEvent.ACTION_UP: {
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // With a slop of 24px, ending 10px right and 5px down is a tap; ending 30px away
                // keeps the drag.
                if (Math.abs(event.getRawX() - f.downX) < slop && Math.abs(event.getRawY() - f.downY) < slop) {
                    f.imageView.setTranslationX(f.touchStartX);
                    f.imageView.setTranslationY(f.touchStartY);
                    if (f.listener != null) {
                        f.listener.onResult(false);
                    }
                }
                return true;
            }
            default:
                // Cancel and extra-pointer events change nothing, so a cancelled drag keeps its
                // position.
                return true;
        }
    }
}
