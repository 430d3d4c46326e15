/*
 * Shows a before/after comparison: two stacked images, with the right image clipped to the area
 * right of a draggable vertical line, so moving the line reveals more of one image or the other.
 * The images come from XML attributes at construction and can be replaced later by resource id or
 * URL through Glide. The clip rectangle is created by initClipView after construction, and until
 * then touches are not consumed. Touch handling chooses between dragging the line, which moves
 * clipRect and the line's x together, and a tap, and reports drag start, drag end and taps through
 * OnContrastActionListener.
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
import com.velnoza.enhancefox.util.TapDetector;

public class OneMoreContrastView extends FrameLayout {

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

    /**
     * The context the view was built with; every later Glide load uses it.
     */
    private Context hostContext;

    /**
     * Horizontal distance in pixels from the line's centre within which a press grabs the line;
     * e.g. with the centre at 520, a press at 600 is 80 away, inside 100, so dragging starts.
     */
    private float grabRadius = 100f;            // 容差半径

    private boolean dragging;

    private int leftImageRes;
    private int rightImageRes;
    /**
     * Left x of the line container, which is the container's centre minus half its width; e.g. a
     * 40 px wide line centred on x 300 sits at 280.
     */
    private float linePosition;
    private OnContrastActionListener listener;

    private PointF touchDownPoint = new PointF();
    private long touchDownTime;

    // ===== 裁剪相关 =====
    private int edgeMargin = 0;                 // 边缘保护
    /**
     * The visible part of the right image; only its left edge moves, following the line. It stays
     * null until initClipView runs, and while it is null onTouchEvent does nothing.
     */
    private Rect clipRect; // 右图裁剪区域
    // ===== 观察者接口 =====

    public interface OnContrastActionListener {
        /**
         * Sent when a press lands within grabRadius of the line.
         */
        void onDragStart();   // 开始拖动

        /**
         * Sent when a drag is released or cancelled, before the line is clamped.
         */
        void onDragEnd();     // 拖动结束

        /**
         * Sent when a press that did not grab the line ends as a tap.
         */
        void onTap();         // 点击事件
    }

    // ========= 内部构造 =========
    public OneMoreContrastView(Context c) {
        this(c, null);
    }

    public OneMoreContrastView(Context c, AttributeSet attrs) {
        super(c, attrs);
        initAttributes(c, attrs);
    }

    private void initAttributes(Context c, AttributeSet attrs) {
        hostContext = c;
        // ① 加载布局并解析自定义 XML 值
        LayoutInflater inflater = LayoutInflater.from(c);
        inflater.inflate(R.layout.contrast_view, this);
        ButterKnife.bind(this);
        // Index 1 of the styleable supplies the left image and index 0 the right; a missing
        // attribute gives 0.
        TypedArray a = c.obtainStyledAttributes(attrs, ContrastStyleables.ContrastView);
        leftImageRes = a.getResourceId(1, 0);
        rightImageRes = a.getResourceId(0, 0);
        a.recycle();

        // ② 立即加载左右图片
        ((RequestBuilder) Glide.with(c)
                .load(leftImageRes)
                .dontAnimate())
                .into(ivLeft);
        ((RequestBuilder) Glide.with(c)
                .load(rightImageRes)
                .dontAnimate())
                .into(ivRight);
        // 布局完成后再初始化裁剪
        post(new InitViewTask(this));
        // The before and after labels start hidden; callers show them with setLabelVisibility.
        setLabelVisibility(GONE);
    }

    /**
     * 拖动结束后把中轴线限制在边缘范围内
     */
    private void clampLinePosition() {
        // Pulls the clip edge back into the range [edgeMargin, width - edgeMargin] after a drag
        // and recentres the line on it; e.g. with width 1080 and margin 0, a left edge of 1100
        // becomes 1080 and the line x becomes 1080 minus half the line width. clipRect must
        // already exist, which onTouchEvent checks before any drag.
        if (clipRect.left <= edgeMargin) {
            clipRect.left = edgeMargin;
            linePosition = clipRect.left - rlSubLine.getWidth() / 2f;
            rlSubLine.setX(linePosition);
            ivRight.setClipBounds(clipRect);
        } else if (clipRect.left >= this.getWidth() - edgeMargin) {
            clipRect.left = this.getWidth() - edgeMargin;
            linePosition = clipRect.left - rlSubLine.getWidth() / 2f;
            rlSubLine.setX(linePosition);
            ivRight.setClipBounds(clipRect);
        }

    }

    /**
     * 初始化中轴线位置和右图裁剪区域
     */
    public void initClipView() {
        // Needs a live Activity as its context; otherwise the clip stays unset and the view
        // ignores touches.
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        // Takes the line's laid-out left as the starting position. The right image is then clipped
        // from the horizontal middle, e.g. a width of 1080 gives a clip starting at 540, so each
        // image fills half.
        linePosition = rlSubLine.getLeft();
        //刚开始显示左右图片各占一半，右边剪切到右边一半位置（宽高度撑满）
        clipRect = new Rect((int) (getWidth() / 2f), 0, getWidth(), getBottom());
        Log.e("ContrastView", "initView: " + clipRect);
        // Only ivRight is clipped, and that is what splits the picture: the unclipped left image
        // shows wherever the right one is cut away.
        ivRight.setClipBounds(clipRect);
        invalidate();
    }


    /*========================  对外 API  =========================*/

    /**
     * 注册中轴线行为监听
     */
    public void setContrastListener(OnContrastActionListener l) {
        this.listener = l;
    }

    public void setLeftImageRes(int resId) {
        ((RequestBuilder) Glide.with(hostContext).load(resId).dontAnimate()).into(ivLeft);
    }

    public void setLeftImageUrl(String url) {
        ((RequestBuilder) Glide.with(hostContext).load(url).dontAnimate()).into(ivLeft);
    }

    public void setRightImageRes(int resId) {
        ((RequestBuilder) Glide.with(hostContext).load(resId).dontAnimate()).into(ivRight);
    }

    public void setRightImageUrl(String url) {
        ((RequestBuilder) Glide.with(hostContext).load(url).dontAnimate()).into(ivRight);
    }

    public void setLabelVisibility(int visibility) {
        tvBefore.setVisibility(visibility);
        tvAfter.setVisibility(visibility);
    }

    /*========================  触摸事件  ========================*/
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Before initClipView there is no clip to move, so the gesture is declined and goes to the
        // parent.
        if (clipRect == null) {
            return false;
        }
        if (linePosition > 0) {
            linePosition = Math.min(linePosition, rlSubLine.getX());
        } else {
            linePosition = Math.max(linePosition, rlSubLine.getX());
        }
        final int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where and when the press started, for the tap check on release.
                touchDownPoint.set(e.getX(), e.getY());
                touchDownTime = System.currentTimeMillis();
                // Stops a parent such as a ViewPager from intercepting while this view decides
                // whether the gesture drags the line.
                getParent().requestDisallowInterceptTouchEvent(true);
                // 判断是否按到线
                if (Math.abs(e.getX() - (linePosition + rlSubLine.getWidth() / 2f)) <= grabRadius) {
                    // A grab jumps the line so that its centre sits under the finger and moves the
                    // clip edge there at once.
                    dragging = true;
                    linePosition = e.getX() - rlSubLine.getWidth() / 2f;
                    rlSubLine.setX(linePosition);
                    clipRect.left = (int) e.getX();
                    ivRight.setClipBounds(clipRect);
                    if (listener != null) {
                        listener.onDragStart();
                    }
                }
                // Returning true for every press keeps the following move and up events coming
                // here, whether or not the line was grabbed.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    linePosition = e.getX() - rlSubLine.getWidth() / 2f;
                    // linePosition always follows the finger, but the line and the clip only move
                    // while the finger is inside the margins, so the view stops at the last
                    // in-bounds spot.
                    if (e.getX() >= edgeMargin && e.getX() <= this.getWidth() - edgeMargin) {
                        clipRect.left = (int) e.getX();
                        rlSubLine.setX(linePosition);
                        ivRight.setClipBounds(clipRect);
                    }
                } else {
                    // A press that missed the line hands the gesture back to the parent, so a
                    // swipe can still scroll it.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends like a released one, with onDragEnd and clamping, but it
                // never counts as a tap.
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onDragEnd();
                    }
                    clampLinePosition();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onDragEnd();
                    }
                    //判断是否需要重置下
                    clampLinePosition();
                } else {
                    // 判定是否是点击
                    if (TapDetector.isTap(touchDownPoint.x,
                            touchDownPoint.y,
                            e.getX(),
                            e.getY(),
                            touchDownTime)) {

                        // A tap is reported only when the press did not grab the line and
                        // TapDetector accepts the down and up points and the press time.
                        if (listener != null) {
                            listener.onTap();
                        }
                    }
                }
                return true;
        }
        return true;
    }
}
