/*
 * Touch listener with two modes. Mode 0 passes every event to a GestureDetector target and returns
 * its result. Any other mode treats the target as a VideoCropProgressView and drags its line. A
 * press records the screen X and the line's margin start. A move shifts the margin by the finger's
 * offset inside the track and reports the matching time. A release signals the end of the drag.
 */
package app.anim;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.ScanNoticeVideoView;
import com.velnoza.enhancefox.view.VideoCropProgressView;

import java.util.Objects;

public final class VideoTouchListener implements View.OnTouchListener {
    public final int mode;

    public final Object target;

    public VideoTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                // The cast throws if the mode does not match the target's type.
                GestureDetector gestureDetector = (GestureDetector)target;
                int state = ScanNoticeVideoView.DEFAULT_STATE;
                return gestureDetector.onTouchEvent(event);
            default:
                VideoCropProgressView videoCropProgressView = (VideoCropProgressView)target;
                int i = videoCropProgressView.INITIAL_OFFSET;
                Objects.requireNonNull(videoCropProgressView);
                // Masking with ACTION_MASK drops the pointer index, so only the action code is
                // compared.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Screen X is used so the offset does not depend on where the receiving
                        // view sits.
                        videoCropProgressView.touchPoint.x = event.getRawX();
                        // touchSlop holds the line's margin start at the press, the base for every
                        // later move.
                        videoCropProgressView.touchSlop = videoCropProgressView.lineParams.getMarginStart();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Called on every release, even without any move.
                        videoCropProgressView.moveCallback.onDragFinished();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Move the line only while it stays inside the track
                        float f = event.getRawX() - videoCropProgressView.touchPoint.x;
                        int marginStart = (int)(videoCropProgressView.touchSlop + f);
                        // Out-of-range moves are skipped, so the line stays at its last valid spot
                        // instead of snapping to the edge.
                        if (marginStart >= 0 && marginStart <= videoCropProgressView.trackWidth - videoCropProgressView.startOffset - videoCropProgressView.endOffset) {
                            videoCropProgressView.lineParams.setMarginStart(marginStart);
                            // The 1.0F makes the division float: margin 200, startOffset 50,
                            // trackWidth 1000 and totalDuration 10000 give 250/1000*10000 = 2500.
                            long millis = (long)((marginStart + videoCropProgressView.startOffset) * 1.0F / videoCropProgressView.trackWidth * videoCropProgressView.totalDuration);
                            videoCropProgressView.moveCallback.onProgressDragged(millis);
                            videoCropProgressView.lineView.setLayoutParams(videoCropProgressView.lineParams);
                        }
                        break;
                }
                // This mode consumes every event, so the whole gesture keeps coming here.
                return true;
        }
    }
}
