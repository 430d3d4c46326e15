package androidx.core.view;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.VideoCropProgressView;

import face.AnimatedRectView;

/**
 * Touch handlers of the app's views, one per kind: 1 drags the left (start) handle of a
 * {@link VideoCropProgressView}, 2 selects the touched rect of an {@link AnimatedRectView}.
 */
public final class c_2 implements View.OnTouchListener {

    public final Object target;
    public final int kind;
    /** The handle's margin when the finger went down. */
    private int downMargin;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 1) {
            return dragStart((VideoCropProgressView) target, event);
        }
        AnimatedRectView view = (AnimatedRectView) target;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < view.rectList.size(); i++) {
                if (((RectF) view.rectList.get(i)).contains(event.getX(), event.getY())) {
                    view.setSelectRect(i);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * The start handle moves the mask's start margin with the finger, as the end handle does with
     * the end margin: the move is kept only while the start offset stays positive and the
     * selection, both offsets and the line fit in the container.
     */
    private boolean dragStart(VideoCropProgressView view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.lineView.setVisibility(View.INVISIBLE);
                view.touchPoint.x = event.getRawX();
                downMargin = view.rlMaskParams.getMarginStart();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dis = event.getRawX() - view.touchPoint.x;
                int position = (int) (dis + downMargin);
                if (position > 0 && position + view.selectedWidth + view.endOffset + view.lineWidth < view.containerWidth) {
                    view.startOffset = position;
                    long startUs = (long) (view.startOffset * 1f / view.trackWidth * view.totalDuration);
                    if (view.moveCallback != null) {
                        view.moveCallback.onLeftCropChanged(startUs);
                    }
                    view.tvStartTime.setText(view.formatTime(startUs / 1000));
                    view.rlMaskParams.setMarginStart(position);
                    view.rlMask.setLayoutParams(view.rlMaskParams);
                    int seconds = (int) ((view.trackWidth - view.startOffset - view.endOffset) * 1f / view.trackWidth * view.totalDuration / 1000000f);
                    view.tvTotalTime.setText(seconds + "s");
                    view.maskLeftParams.width = position;
                    view.maskLeftView.setLayoutParams(view.maskLeftParams);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.lineParams.setMarginStart(0);
                view.lineView.setLayoutParams(view.lineParams);
                view.lineView.setVisibility(View.VISIBLE);
                if (view.moveCallback != null) {
                    view.moveCallback.onDragFinished();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
