/*
 * Gesture listener for the scan notice video that acts only on a press. If the back button is
 * hidden, it shows the back and skip buttons again and restarts the skip timer. Every other
 * callback does nothing and reports the event as unhandled.
 */
package app.anim;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.ScanNoticeVideoView;

public final class ScanGestureListener implements GestureDetector.OnGestureListener {
    public final ScanNoticeVideoView view;

    public ScanGestureListener(ScanNoticeVideoView view) {
        this.view = view;
    }
    public final boolean onDown(MotionEvent e) {
        // Show the hidden buttons again and restart the hide countdown
        if (this.view.btnBack.getVisibility() == View.INVISIBLE) {
            this.view.btnBack.setVisibility(View.VISIBLE);
            this.view.btnSkip.setVisibility(View.VISIBLE);
            this.view.skipTimer.start();
        }
        // Returning false leaves the down event unhandled by the gesture detector.
        return false;
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
