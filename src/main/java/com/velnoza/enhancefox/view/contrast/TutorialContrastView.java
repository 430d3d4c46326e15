/*
 * Displays two images, left and right, loaded from resources or URLs, and lets the user drag and
 * pinch-zoom them together. The constructor inflates the layout, binds the children, reads two
 * resource ids from XML attributes and loads them with Glide. onTouchEvent turns one-finger moves
 * into translations and two-finger moves into scaling of the single imageMatrix, corrects the
 * offset with adjustMatrix and applies the same matrix to both images so they stay aligned.
 * getPosInBitmap maps view coordinates into image coordinates through the inverse of that matrix,
 * and adjustMatrix relies on it.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.GeneralHelpers;

import butterknife.BindView;
import butterknife.ButterKnife;

import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import analytics.AnalyticsHelper;

import app.click.ViewClickListener;

import app.click2.ViewActionClickListener;

import app.util3.ThreadUtil;

import app.video.export.TaskRunnable;

import util.DateFormatUtils;

public class TutorialContrastView extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.iv_left)
    public MyImageView ivLeft;
    @BindView(R.id.iv_right)
    public MyImageView ivRight;
    @BindView(R.id.iv_bottom_white)
    public ImageView ivBottomWhite;
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;
    @BindView(R.id.btn_before)
    public View btnBefore;
    @BindView(R.id.btn_after)
    public View btnAfter;
    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;
    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;
    /**
     * Clamped against rlSubLine's x at the start of every touch event.
     */
    public float subLineX;
    public Context context;
    public TotalTutorial totalTutorial;
    /**
     * Resource ids read from the XML attributes; 0 when an attribute is absent, because that is
     * the default passed to getResourceId.
     */
    public int leftImageResId;
    public int rightImageResId;


    public TutorialContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating into this must come before binding, because ButterKnife looks the ids up among
        // the children just added and throws if any is missing.
        LayoutInflater.from(context).inflate(R.layout.tutorial_contrast_view, this);
        ButterKnife.bind(this);

        // Index 1 of the styleable array feeds the left image and index 0 the right one, so
        // reordering the attribute array swaps the images.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ScreenUtils.CONTRAST_VIEW_ATTRS);
        leftImageResId = attributes.getResourceId(1, 0);
        rightImageResId = attributes.getResourceId(0, 0);
        attributes.recycle();

        Glide.with(context).load(leftImageResId).dontAnimate().into(ivLeft);
        Glide.with(context).load(rightImageResId).dontAnimate().into(ivRight);
        // Starts with btnAfterSel shown and btnBeforeSel hidden.
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);
        btnBefore.setOnClickListener(new ViewActionClickListener(this, 8));

        btnAfter.setOnClickListener(new ViewClickListener(this, 10));

        // Queued on this view's message queue, so the task runs on the UI thread after the
        // constructor returns rather than during inflation.
        post(new TaskRunnable(this, 4));
        setLabelVisibility(View.GONE);
    }

    /**
     * Where the current gesture began, kept for the click test on ACTION_UP.
     */
    public PointF downPoint = new PointF();
    /**
     * Shared by ivLeft and ivRight; every drag or pinch edits this one matrix and then hands it to
     * both views, so the images move in lockstep.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Accumulated zoom factor, kept between 1 and 5 by the pinch handling.
     */
    public float scale = 1;
    /**
     * Reusable buffer for reading imageMatrix's nine values without allocating on each move.
     */
    public float[] matrixValues = new float[9];

    // Translates the matrix back wherever a view corner maps outside the view bounds.
    public final void adjustMatrix() {
        // Each view corner is mapped into image space, and its x and y are checked separately, so
        // one corner can cause two shifts. Each later corner is mapped through the matrix as
        // already shifted. Example: with scale 2, if the top-left corner maps to image x -10, the
        // matrix is shifted by -20 horizontally.
        float[] newPos;
        RectF newRect = new RectF(0, 0, getWidth(), getHeight());
        Log.e("ContrastView", "adjustMatrix: " + newRect);
        Log.e("ContrastView", "adjustMatrix: " + imageMatrix);
        newPos = getPosInBitmap(newRect.left, newRect.top);
        if (newPos[0] < 0) {
            imageMatrix.postTranslate(newPos[0] * scale, 0);
        }
        if (newPos[1] < 0) {
            imageMatrix.postTranslate(0, newPos[1] * scale);
        }
        newPos = getPosInBitmap(newRect.left, newRect.bottom);
        if (newPos[0] < 0) {
            imageMatrix.postTranslate(newPos[0] * scale, 0);
        }
        if (newPos[1] > getHeight()) {
            imageMatrix.postTranslate(0, (newPos[1] - getHeight()) * scale);
        }

        newPos = getPosInBitmap(newRect.right, newRect.top);
        if (newPos[0] > getWidth()) {
            imageMatrix.postTranslate((newPos[0] - getWidth()) * scale, 0);
        }
        if (newPos[1] < 0) {
            imageMatrix.postTranslate(0, newPos[1] * scale);
        }

        newPos = getPosInBitmap(newRect.right, newRect.bottom);
        if (newPos[0] > getWidth()) {
            imageMatrix.postTranslate((newPos[0] - getWidth()) * scale, 0);
        }
        if (newPos[1] > getHeight()) {
            imageMatrix.postTranslate(0, (newPos[1] - getHeight()) * scale);
        }

    }

    /**
     * Inverts imageMatrix on every call and maps the view point through the inverse. If the matrix
     * cannot be inverted, mapMatrix stays the identity it was created as, and the input point
     * comes back unchanged. Returns a new two-element array [x, y].
     */
    public final float[] getPosInBitmap(float x, float y) {
        float[] pos = new float[2];
        Matrix mapMatrix = new Matrix();
        imageMatrix.invert(mapMatrix);
        mapMatrix.mapPoints(pos, new float[]{x, y});
        GeneralHelpers.appendAndLogError(new StringBuilder().append("getPosInBitmap: ").append(pos[0]).append(" "), pos[1], "ContrastView");
        return pos;
    }

    /**
     * Finger distance at the last accepted pinch step; each move's zoom ratio is measured against
     * it.
     */
    public float pointerSpacing;
    public PointF pinchCenter = new PointF();
    public float lastTouchX;
    public float lastTouchY;

    /**
     * 0 means idle, 1 a one-finger drag, 2 a two-finger pinch; down events set it and any up event
     * resets it.
     */
    public int touchMode;

    public long touchDownTime;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Trace: subLineX starts at 0, so the first event takes max(0, x of rlSubLine); once it is
        // positive, later events can only lower it toward rlSubLine's current x.
        if (subLineX > 0) {
            subLineX = Math.min(subLineX, rlSubLine.getX());
        } else {
            subLineX = Math.max(subLineX, rlSubLine.getX());
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                downPoint.set(event.getX(), event.getY());
                touchDownTime = System.currentTimeMillis();
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Keeps ancestors from intercepting the rest of the gesture, so a scrolling parent
                // cannot take over a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third pointer leaves the mode and the
                // spacing as they are.
                if (event.getPointerCount() == 2) {
                    touchMode = 2;
                    pointerSpacing = DateFormatUtils.getPointerSpacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (touchMode == 2) {
                    // The two-finger gesture is reported only once.
                    if (!QueryModelDialogView.twoFingerUsed) {
                        QueryModelDialogView.twoFingerUsed = true;
                        AnalyticsHelper.logEventWithValue("新引导方式_图片增强_双指操作","2.5");
                    }
                    setTouchCenter(event);
                    float spacing = DateFormatUtils.getPointerSpacing(event);
                    // Example: the fingers move from 100 px to 200 px apart, so dis is 2 and a
                    // scale of 1.5 becomes 3.
                    float dis = spacing / pointerSpacing;
                    float newScale = scale * dis;
                    // A step that would pass 5x is dropped whole. pointerSpacing is not updated,
                    // so the next move is still measured from the last accepted spacing.
                    if (newScale > 5) {
                        break;
                    }
                    pointerSpacing = spacing;
                    scale = newScale;
                    // Below 1x the zoom resets: dividing by the matrix's current x scale
                    // (matrixValues[0]) brings that scale back to 1, pivoting about the origin
                    // rather than the pinch center.
                    if (scale < 1) {
                        scale = 1;
                        imageMatrix.getValues(matrixValues);
                        imageMatrix.postScale(1 / matrixValues[0], 1 / matrixValues[0]);
                    } else {
                        imageMatrix.postScale(dis, dis, pinchCenter.x, pinchCenter.y);
                    }
                    adjustMatrix();
                    ivLeft.setImageMatrix(imageMatrix);
                    ivRight.setImageMatrix(imageMatrix);
                } else if (touchMode == 1) {
                    // The image moves by the change since the previous move event, not since the
                    // down point, so lastTouchX and lastTouchY must be refreshed after every step.
                    float dx = event.getX() - lastTouchX;
                    float dy = event.getY() - lastTouchY;
                    imageMatrix.postTranslate(dx, dy);
                    adjustMatrix();
                    ivLeft.setImageMatrix(imageMatrix);
                    ivRight.setImageMatrix(imageMatrix);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the gesture; later moves do nothing until a new down event.
                touchMode = 0;
                ScreenUtils.isClick(downPoint.x, downPoint.y, event.getX(), event.getY(), touchDownTime);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers also ends the gesture, so the finger left down does
                // not drag until a new down event.
                touchMode = 0;
                break;
        }
        // Returning true claims every event of the gesture for this view.
        return true;
    }


    /**
     * The int overloads load a drawable resource through Glide with the stored context; the String
     * overloads go through TotalTutorial.loadImage.
     */
    public void setIvLeft(int res) {
        Glide.with(context).load(res).dontAnimate().into(ivLeft);
    }

    public void setIvRight(int res) {
        Glide.with(context).load(res).dontAnimate().into(ivRight);
    }

    /**
     * Sets both labels at once; the constructor hides them with GONE.
     */
    public void setLabelVisibility(int visibility) {
        tvBefore.setVisibility(visibility);
        tvAfter.setVisibility(visibility);
    }

    public void setTotalTutorial(TotalTutorial totalTutorial) {
        this.totalTutorial = totalTutorial;

        // The tutorial is stored in the field and also passed, with this view, to the task run in
        // the background.
        ThreadUtil.runInBackground(new ActivityActionRunnable(this, totalTutorial, 7));
    }

    public void setIvLeft(String imgUrl) {
        TotalTutorial.loadImage(imgUrl, ivLeft);
    }

    public void setIvRight(String imgUrl) {
        TotalTutorial.loadImage(imgUrl, ivRight);
    }

    private void setTouchCenter(MotionEvent event) {
        // Midpoint of the first two pointers, used as the pivot of the pinch scale.
        pinchCenter.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void setContext(Context context) {
        // Replaces the context that the int overloads of setIvLeft and setIvRight pass to Glide.
        this.context = context;
    }

    public void setIvBottomWhiteVisible(int visible) {
        ivBottomWhite.setVisibility(visible);
    }
}
