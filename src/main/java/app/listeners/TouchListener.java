/*
 * Keeps all gesture state in fields of the target, so values carry over between touch events. For
 * the collage, ACTION_DOWN snapshots time, position, translation and scale, move events translate
 * or scale from that snapshot, and up events save the translation and detect taps. For the crop
 * bar, the drag distance sets the right mask margin and end offset, which are turned into times
 * for the view's callback and labels.
 */
package app.listeners;

import android.support.v4.media.TextHelpers;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.view.VideoCropProgressView;

import common.ScreenUtils;
import format.DateFormatUtils;

/**
 * Mode 0 drags and pinch-zooms the collage preview, any other mode drags the end handle of the video crop bar.
 */
public final class TouchListener implements View.OnTouchListener {

    public final Object target;

    public final int mode;

    public TouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override

    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                CollageFinishActivity activity = (CollageFinishActivity) target;
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        activity.startDistance = activity.getFingerDistance(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        activity.x = activity.binding.ivCollage.getTranslationX();
                        activity.y = activity.binding.ivCollage.getTranslationY();
                        // falls through
                    case MotionEvent.ACTION_POINTER_UP:
                        // The lifting pointer is still counted: 2 means one finger remains, so the
                        // pinch baseline is reset, while a lift from three fingers changes
                        // nothing.
                        if (event.getPointerCount() == 2) {
                            activity.startDistance = activity.getFingerDistance(event);
                        } else if (event.getPointerCount() == 1) {
                            // a short tap acts as a click
                            if (System.currentTimeMillis() - activity.downTime < 200) {
                                // Only the fall-through from ACTION_UP gets here, because a
                                // pointer-up always reports at least two pointers.
                                activity.binding.tapView.callOnClick();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        activity.downTime = System.currentTimeMillis();
                        activity.downRawX = event.getRawX();
                        activity.downRawY = event.getRawY();
                        activity.startTranslationX = activity.binding.ivCollage.getTranslationX();
                        activity.startTranslationY = activity.binding.ivCollage.getTranslationY();
                        activity.lastScale = activity.downScale = activity.binding.ivCollage.getScaleX();
                        // Returning true claims the gesture so that later moves arrive; every
                        // other event returns false below.
                        return true;
                }

                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
                    switch (event.getPointerCount()) {
                        case 1:
                            // Position is recomputed from the DOWN snapshot each time instead of
                            // being accumulated.
                            activity.x = activity.startTranslationX + event.getRawX() - activity.downRawX;
                            activity.y = activity.startTranslationY + event.getRawY() - activity.downRawY;
                            // the translation is clamped to the area the zoomed view overhangs the screen
                            if (Math.abs(activity.x) < (activity.binding.ivCollage.getScaleX() - 1) * ScreenUtils.getScreenWidth() / 2) {
                                activity.binding.ivCollage.setTranslationX(activity.x);
                            } else if (activity.x < 0) {
                                activity.x = (1 - activity.binding.ivCollage.getScaleX()) * ScreenUtils.getScreenWidth() / 2;
                            } else {
                                activity.x = (activity.binding.ivCollage.getScaleX() - 1) * ScreenUtils.getScreenWidth() / 2;
                            }
                            // The vertical limit also uses getScaleX, because this listener always
                            // sets the X and Y scale together.
                            if (Math.abs(activity.y) < (activity.binding.ivCollage.getScaleX() - 1) * ScreenUtils.getScreenHeight() / 2) {
                                activity.binding.ivCollage.setTranslationY(activity.y);
                            } else if (activity.y < 0) {
                                activity.y = (1 - activity.binding.ivCollage.getScaleX()) * ScreenUtils.getScreenHeight() / 2;
                            } else {
                                activity.y = (activity.binding.ivCollage.getScaleX() - 1) * ScreenUtils.getScreenHeight() / 2;
                            }
                            break;
                        case 2:
                            // For example, downScale 1.2 with the finger spread growing from 200
                            // to 300 px gives 1.2 * 300 / 200 = 1.8.
                            float s = activity.downScale * activity.getFingerDistance(event) / activity.startDistance;
                            activity.scale = s;
                            if (activity.scale > 1) {
                                // When shrinking with an offset, the translation is scaled by
                                // (scale - 1) / (lastScale - 1) so that it reaches 0 at scale 1;
                                // for example, x = 270 at lastScale 1.5 becomes 135 at scale 1.25.
                                if ((activity.x == 0 && activity.y == 0) || activity.scale >= activity.binding.ivCollage.getScaleX()) {
                                    if (activity.scale >= activity.binding.ivCollage.getScaleX()) {
                                        activity.lastScale = activity.scale;
                                    }
                                } else {
                                    activity.binding.ivCollage.setTranslationY(activity.y * (activity.scale - 1) / (activity.lastScale - 1));
                                    activity.binding.ivCollage.setTranslationX(activity.x * (activity.scale - 1) / (activity.lastScale - 1));
                                }
                                activity.binding.ivCollage.setScaleX(activity.scale);
                                activity.binding.ivCollage.setScaleY(activity.scale);
                            } else {
                                // The view keeps its current scale and only the field is reset to
                                // 1.
                                activity.scale = 1;
                            }
                            break;
                    }
                }
                return false;
            default:
                VideoCropProgressView videoCropProgressView = (VideoCropProgressView) target;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The playhead line is hidden during the drag, and dragState holds the
                        // mask's end margin at touch-down as the drag origin.
                        videoCropProgressView.lineView.setVisibility(View.INVISIBLE);
                        videoCropProgressView.touchPoint.x = event.getRawX();
                        videoCropProgressView.dragState = videoCropProgressView.rlMaskParams.getMarginEnd();
                        break;
                    case MotionEvent.ACTION_UP:
                        videoCropProgressView.lineParams.setMarginStart(0);
                        // On release the playhead returns to the start and playback seeks to the
                        // start offset's share: offset 100 of a 1000 px track over a total of
                        // 10,000,000 gives 1,000,000.
                        long t = (long) (videoCropProgressView.startOffset * 1f / videoCropProgressView.trackWidth * videoCropProgressView.totalDuration);
                        videoCropProgressView.moveCallback.onSeekTo(t);
                        videoCropProgressView.lineView.setLayoutParams(videoCropProgressView.lineParams);
                        videoCropProgressView.lineView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging left makes dis positive, which widens the end margin.
                        float dis = videoCropProgressView.touchPoint.x - event.getRawX();
                        int position = (int) (dis + videoCropProgressView.dragState);
                        // Moves that would go to 0 or below, or push the selection past the
                        // container, are ignored.
                        if (position > 0 && (position+ videoCropProgressView.selectedWidth + videoCropProgressView.startOffset + videoCropProgressView.lineWidth) < videoCropProgressView.containerWidth) {
                            videoCropProgressView.endOffset = position;
                            // For example, an end offset of 250 on a 1000 px track keeps 75% of
                            // the total duration.
                            long t2 = (long) ((1 - videoCropProgressView.endOffset * 1f / videoCropProgressView.trackWidth) * videoCropProgressView.totalDuration);
                            videoCropProgressView.moveCallback.onEndTimeChanged(t2);
                            videoCropProgressView.tvEndTime.setText(TextHelpers.startBuilder("").append(videoCropProgressView.formatTime(t2 / 1000)).toString());
                            videoCropProgressView.rlMaskParams.setMarginEnd((int) (videoCropProgressView.dragState + dis));
                            videoCropProgressView.rlMask.setLayoutParams(videoCropProgressView.rlMaskParams);
                            // The kept span's share of the duration is divided by 1,000,000 to
                            // fill the whole-second label.
                            int seconds = (int) ((videoCropProgressView.trackWidth - videoCropProgressView.startOffset - videoCropProgressView.endOffset) * 1f / videoCropProgressView.trackWidth * videoCropProgressView.totalDuration / 1000000f);
                            videoCropProgressView.tvTotalTime.setText(DateFormatUtils.format("%ds", seconds));
                            videoCropProgressView.maskRightParams.width = position;
                            videoCropProgressView.maskRightView.setLayoutParams(videoCropProgressView.maskRightParams);
                        }
                        break;
                }
                return true;
        }
    }

}
