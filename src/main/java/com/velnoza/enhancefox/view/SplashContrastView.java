/*
 * Runs a before-and-after slider. ivLeft and ivRight are stacked, and ivRight is clipped to
 * clipRect, whose left edge is the divider's position, so the right image shows only to the right
 * of the divider. init loads both images from styled attributes. clipRect is first built in
 * initView, and until then onTouchEvent ignores touches. A press within grabRange of the divider
 * drags the divider view and the clip edge together, and lifting reports onDragEnd. A press away
 * from it that TapDetector accepts as a tap reports onTap.
 */
package com.velnoza.enhancefox.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.ContrastStyleables;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.DensityUtil;
import com.velnoza.enhancefox.util.TapDetector;

public class SplashContrastView extends FrameLayout {
    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.iv_bottom_white)
    ImageView ivBottomWhite;

    @BindView(R.id.iv_move_icon)
    ImageView moveIcon;

    @BindView(R.id.iv_sub_line)
    ImageView subLine;

    @BindView(R.id.rl_sub_line)
    RelativeLayout rlSubLine;

    @BindView(R.id.tv_before)
    TextView tvBefore;

    @BindView(R.id.tv_after)
    TextView tvAfter;

    private Context context;
    /**
     * True only for a press that began within grabRange of the divider; ACTION_UP uses it to
     * choose between the drag and tap branches.
     */
    private boolean dragging;
    /**
     * x of rlSubLine's left edge. Its centre, lineX plus half its width, matches clipRect.left
     * while dragging.
     */
    private float lineX;
    private Rect clipRect;
    /**
     * Horizontal pixels on either side of the divider centre that still start a drag.
     */
    private float grabRange = 100;
    private PointF downPoint = new PointF();
    private long downTime;
    private DragListener listener;
    /**
     * Keeps the divider this far from each edge. It is 0 and never changed in this class, so the
     * bounds are the view's own edges.
     */
    private int margin = 0;
    private int leftResId;
    private int rightResId;

    public interface DragListener {
        void onDragEnd();
        void onTap();
    }

    public SplashContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.contrast_view, this);

        ButterKnife.bind(this);

        // Index 1 gives the left image and index 0 the right. getResourceId returns 0 when an
        // attribute is absent, and the array is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, ContrastStyleables.CONTRAST_VIEW);

        leftResId = a.getResourceId(1, 0);
        rightResId = a.getResourceId(0, 0);
        a.recycle();

        ((RequestBuilder)(Glide.with(context)
                .load(leftResId)).dontAnimate()).into(ivLeft);

        ((RequestBuilder)(Glide.with(context)
                .load(rightResId)).dontAnimate()).into(ivRight);

        // Deferred to the view's message queue instead of running during construction.
        post(new SplashContrastInitRunnable(this));
    }

    /**
     * Pulls the clip edge and divider back to margin or width minus margin only when they sit at
     * or beyond a bound. Positions inside the bounds are left unchanged.
     */
    private void updateClipAndLine() {
        if (clipRect.left <= margin) {
            clipRect.left = margin;
            lineX = clipRect.left - rlSubLine.getWidth() / 2f;
            rlSubLine.setX(lineX);
            ivRight.setClipBounds(clipRect);
        } else if (clipRect.left >= getWidth() - margin) {
            clipRect.left = getWidth() - margin;
            lineX = clipRect.left - rlSubLine.getWidth() / 2f;
            rlSubLine.setX(lineX);
            ivRight.setClipBounds(clipRect);
        }
    }

    /**
     * Posted, so the flag is applied from the message queue after work already pending.
     */
    public void setDraggable(boolean draggable) {
        post(new SplashContrastDraggableRunnable(this, draggable));
    }

    /**
     * Radius is 15 dp or 0 through RoundOutlineProvider. The outline only clips once initView
     * turns setClipToOutline on.
     */
    public void setRoundedCorners(boolean status){
        if(status) {
	    	setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(15f)));
        }else{
            setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(0f)));
        }
		invalidate();
	}

    /**
     * Builds clipRect from the current width, so the view must be laid out. Example: a width of
     * 1080 puts the clip edge at 540, so the right image covers the right half. Returns early,
     * leaving clipRect null and touches ignored, when the context is not an Activity or the
     * activity is finishing or destroyed.
     */
    public void initView(){
        Activity activity = null;
        if (getContext() instanceof  Activity) {
            activity = (Activity) getContext();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Starts from the divider's layout position; the grab test adds half its width to find the
        // centre.
        lineX = rlSubLine.getLeft();
        clipRect = new Rect(
                (int) (getWidth()/2f),
                0,
                getWidth(),
                getBottom()
        );
        Log.e("ContrastView", "initView: " + clipRect);
        ivRight.setClipBounds(clipRect);
	    setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(15f)));
	    setClipToOutline(true);
        invalidate();
    }

    public void setBottomWhiteVisibility(int visibility) {
        ivBottomWhite.setVisibility(visibility);
    }

    public void setLeftImage(int resId) {
        ((RequestBuilder)(Glide.with(context)
                .load(resId)).dontAnimate()).into(ivLeft);
    }

    public void setRightImage(int resId) {
        ((RequestBuilder)(Glide.with(context)
                .load(resId)).dontAnimate()).into(ivRight);
    }

    public void setTextVisibility(int visibility) {
        tvBefore.setVisibility(visibility);
        tvAfter.setVisibility(visibility);
    }

    @Override 
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before initView there is nothing to drag, and returning false lets the event go
        // elsewhere.
        if (clipRect == null) return false;

        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                downPoint.set(event.getX(), event.getY());
                downTime = System.currentTimeMillis();

                // Stops ancestors from intercepting while this view decides whether the press is a
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);

                // Example: a 20 px divider with its left at 530 has its centre at 540. A press at
                // x 620 is within 100 px, so it starts a drag and the divider jumps to centre on
                // the finger; a press at x 660 does not.
                if (Math.abs(event.getX() - (lineX + rlSubLine.getWidth() / 2f)) <= grabRange) {
                    dragging = true;
                    lineX = event.getX() - rlSubLine.getWidth() / 2f;
                    rlSubLine.setX(lineX);
                    clipRect.left = (int) event.getX();
                    ivRight.setClipBounds(clipRect);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves outside the bounds are skipped rather than clamped, so the divider
                    // stays at its last in-range position.
                    if( event.getX() >= margin && event.getX() <= getWidth() - margin) {
                        lineX = event.getX() - rlSubLine.getWidth() / 2f;
                        clipRect.left = (int) event.getX();
                        rlSubLine.setX(lineX);
                        ivRight.setClipBounds(clipRect);
                    }
                } else {
                    // A press that missed the divider hands the gesture back so a scrolling parent
                    // can take it.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (TapDetector.isTap(
                                downPoint.x, downPoint.y,
                                event.getX(), event.getY(),
                                downTime)) {
                        // listener may be null, in which case the callbacks are skipped.
                        if (listener != null) {
                            listener.onTap();
                        }
                    }
                } else {
                    dragging = false;
                    if (listener != null) {
                        listener.onDragEnd();
                    }

                    // Runs after onDragEnd and snaps the divider back inside the bounds if it
                    // ended at or past an edge.
                    updateClipAndLine();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Ends the drag without calling onDragEnd and without snapping the divider.
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
