package app.anim;

import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.ProjectOptionView;

import app.util.ScreenUtils;

/**
 * Hides the option view when the user taps it. Every event is consumed, so views underneath never
 * receive these touches.
 */
public final class ProjectOptionTouchListener implements View.OnTouchListener {
    public final ProjectOptionView view;

    public ProjectOptionTouchListener(ProjectOptionView view) {
        this.view = view;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // The press point is kept on the view so the release can be measured against it.
            case MotionEvent.ACTION_DOWN:
                this.view.downX = event.getX();
                this.view.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A release close to the press point counts as a tap
                if (ScreenUtils.distance(this.view.downX, this.view.downY, event.getX(), event.getY()) < 10.0F)
                    this.view.hideWithAnimation();
                break;
        }
        return true;
    }
}
