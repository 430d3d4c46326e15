/*
 * Hides the option view with its animation as soon as a finger goes down, and consumes every event
 * of the gesture.
 */
package anim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.ProjectAlbumOptionView;

/** A touch on the empty area around the album options closes them. */
public final class EmptyViewTouchListener implements View.OnTouchListener {
    public final ProjectAlbumOptionView optionView;

    public EmptyViewTouchListener(ProjectAlbumOptionView optionView) {
        this.optionView = optionView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            optionView.hideWithAnimation();
        }
        // True for each action keeps the whole gesture here, so views under the empty area never
        // see it.
        return true;
    }
}
