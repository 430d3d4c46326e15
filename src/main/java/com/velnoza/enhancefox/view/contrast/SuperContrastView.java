/*
 * Shows one picture in three versions, before, anime and after, in three image views that share
 * one zoom and pan matrix. The constructor inflates and binds the layout, loads the left and right
 * images from styled attributes, shows only the after selection marker and wires the three
 * buttons. onTouchEvent pans with one finger and pinch-zooms with two, keeping the scale between 1
 * and 5; every change goes through adjustMatrix, which pushes the picture back inside the view,
 * and then applyMatrix, which gives the matrix to all three images. The text setters also resize
 * their labels to fit.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.click.SwitchedClickListener;

import app.click2.ViewActionClickListener;

import app.dispatch3.TaskDispatcher;

import app.dispatch4.ViewClickDispatcher;

import app.listeners.TaskRunner2;

import app.util3.ThreadUtil;

import analytics.AnalyticsHelper;

import helper.DateFormatUtils;

public class SuperContrastView extends FrameLayout {
    public static final int INITIAL_STATE = 0;

    @BindView(R.id.iv_left)
    public MyImageView ivLeft;
    @BindView(R.id.iv_right)
    public MyImageView ivRight;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.iv_bottom_white)
    public ImageView ivBottomWhite;
    @BindView(R.id.tv_anime)
    public TextView tvAnima;
    @BindView(R.id.iv_anime)
    public MyImageView ivAnime;
    @BindView(R.id.btn_before)
    public TextView btnBefore;
    @BindView(R.id.btn_anime)
    public TextView btnAnime;
    @BindView(R.id.btn_after)
    public TextView btnAfter;
    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;
    @BindView(R.id.btn_before_sel)
    public TextView btnBeforeSel;
    @BindView(R.id.btn_after_sel)
    public TextView btnAfterSel;
    @BindView(R.id.btn_anime_sel)
    public TextView btnAnimeSel;
    @BindView(R.id.fl_before)
    public FrameLayout flBefore;
    @BindView(R.id.fl_anime)
    public FrameLayout flAnime;
    @BindView(R.id.fl_after)
    public FrameLayout flAfter;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.rl_sub_line2)
    public RelativeLayout rlSubLine2;
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;

    public Context context;
    public int touchMode;
    public PointF lastTouchPoint = new PointF();
    public float lastX;
    public float lastY;
    public float subLineX;
    public float subLine2X;
    public int leftImageResId;
    public int rightImageResId;
    public TotalTutorial tutorial;

    public SuperContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ScreenUtils.dpToPx(20.0F);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.super_contrast_view, this);
        ButterKnife.bind(this);
        final TypedArray array = context.obtainStyledAttributes(attrs, ScreenUtils.contrastViewAttrs);
        // Index 1 of the contrast attribute set gives the left image and index 0 the right; absent
        // attributes give 0.
        leftImageResId = array.getResourceId(1, 0);
        rightImageResId = array.getResourceId(0, 0);
        array.recycle();
        ((RequestBuilder) Glide.with(context).load(leftImageResId).dontAnimate()).into(ivLeft);
        ((RequestBuilder) Glide.with(context).load(rightImageResId).dontAnimate()).into(ivRight);
        // Only the after selection marker starts visible, marking after as the initial choice.
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAnimeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);
        btnBefore.setOnClickListener(new ViewClickDispatcher(this, 4));
        btnAnime.setOnClickListener(new SwitchedClickListener(this, 9));
        btnAfter.setOnClickListener(new ViewActionClickListener(this, 7));
        // post defers the task to the UI message queue, so it runs after the constructor returns.
        post(new TaskRunner2(this, 27));
    }

    /**
     * Zoom factor kept equal to the x-scale of imageMatrix; onTouchEvent holds it between 1 and 5.
     */
    public float scale = 1;
    /**
     * Given to ivLeft, ivAnime and ivRight together by applyMatrix, so the three versions are
     * zoomed and panned alike.
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues; index 0 is the x-scale, read when the zoom drops below
     * 1.
     */
    public float[] matrixValues = new float[9];
    /**
     * Treats the content as view-sized: each view corner is mapped back to content coordinates
     * and, when it falls outside 0..width or 0..height, the matrix is shifted by that overshoot
     * times scale. Example: at scale 2 with x-translation 20, the left edge maps to content x -10,
     * so a shift of -20 brings the translation to 0. Corners are checked in order, each against
     * the matrix as already shifted by the earlier corners.
     */
    public final void adjustMatrix(){
        RectF imageRect = new RectF(0, 0, getWidth(), getHeight());
        Log.e("ContrastView", "adjustMatrix: " + imageRect);
        Log.e("ContrastView", "adjustMatrix: " + imageMatrix);
        // 左上角
        float[] leftTop = getPosInBitmap(imageRect.left, imageRect.top);
        if (leftTop[0] < 0) {
            imageMatrix.postTranslate(leftTop[0] * scale, 0);
        }
        if (leftTop[1] < 0) {
            imageMatrix.postTranslate(0, leftTop[1] * scale);
        }

        // 左下角
        float[] leftBottom = getPosInBitmap(imageRect.left, imageRect.bottom);
        if (leftBottom[0] < 0) {
            imageMatrix.postTranslate(leftBottom[0] * scale, 0);
        }
        if (leftBottom[1] > getHeight()) {
            imageMatrix.postTranslate(0, (leftBottom[1] - getHeight()) * scale);
        }

        // 右上角
        float[] rightTop = getPosInBitmap(imageRect.right, imageRect.top);
        if (rightTop[0] > getWidth()) {
            imageMatrix.postTranslate((rightTop[0] - getWidth()) * scale, 0);
        }
        if (rightTop[1] < 0) {
            imageMatrix.postTranslate(0, rightTop[1] * scale);
        }

        // 右下角
        float[] rightBottom = getPosInBitmap(imageRect.right, imageRect.bottom);
        if (rightBottom[0] > getWidth()) {
            imageMatrix.postTranslate((rightBottom[0] - getWidth()) * scale, 0);
        }
        if (rightBottom[1] > getHeight()) {
            imageMatrix.postTranslate(0, (rightBottom[1] - getHeight()) * scale);
        }
    }

    /**
     * Inverts imageMatrix and maps the view point through the inverse, giving the content point
     * drawn at that spot.
     */
    public final float[] getPosInBitmap(float x, float y) {
        float[] pos = new float[2];
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapPoints(pos, new float[]{x, y});
        Log.e("ContrastView", "getPosInBitmap: " + pos[0] + " " + pos[1]);
        return pos;
    }

    /**
     * Gives the current matrix to all three image views; onTouchEvent calls it after every
     * adjustMatrix.
     */
    public final void applyMatrix(){
        ivLeft.setImageMatrix(imageMatrix);
        ivAnime.setImageMatrix(imageMatrix);
        ivRight.setImageMatrix(imageMatrix);
    }

    /**
     * Finger span from the last zoom step; the ratio of a new span to it is the zoom factor.
     */
    public float lastSpan;
    public int maxSpacing = ScreenUtils.dpToPx(20);
    public static final int DEFAULT_VALUE = 0;
    public int minSpacing = ScreenUtils.dpToPx(20);
    /**
     * Midpoint of the first two pointers, set on every zoom move and used as the pivot of
     * postScale.
     */
    public PointF scaleCenter = new PointF();

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A positive subLineX can only shrink toward rlSubLine's x and a non-positive one can only
        // grow; from the initial 0 it takes that x when it is positive. subLine2X follows the same
        // rule with rlSubLine2.
        if (subLineX > 0) {
            subLineX = Math.min(subLineX, rlSubLine.getX());
        } else {
            subLineX = Math.max(subLineX, rlSubLine.getX());
        }
        if (subLine2X > 0) {
            subLine2X = Math.min(subLine2X, rlSubLine2.getX());
        } else {
            subLine2X = Math.max(subLine2X, rlSubLine2.getX());
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 第一个点按下
                touchMode = 1;
                lastTouchPoint.set(event.getX(), event.getY());
                System.currentTimeMillis();
                lastX = event.getX();
                lastY = event.getY();
                // Stops ancestors from intercepting the rest of this gesture, so the drag reaches
                // this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                Log.e("ContrastView", "onTouchEvent: " + subLineX + " " + subLine2X);
                Log.e("ContrastView", "onTouchEvent: " + rlSubLine.getX() + " " + rlSubLine2.getX() + " " + event.getX());
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 第二个点按下
                if (event.getPointerCount() == 2) {
                    touchMode = 2;
                    lastSpan = DateFormatUtils.getSpacing(event);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // 多点触摸
                if (touchMode == 2) {
                    // 判断用户是否操作了双指操作
                    if (!QueryModelDialogView.twoFingerUsed) {
                        QueryModelDialogView.twoFingerUsed = true;
                        AnalyticsHelper.sendEvent("新引导方式_图片增强_双指操作", "2.5");
                    }
                    // 获取两个触摸点的中心点
                    setTouchCenter(event);
                    // Example: spans of 200 then 240 give a zoom of 1.2, taking scale from 1.5 to
                    // 1.8 about the finger midpoint.
                    float newSpan = DateFormatUtils.getSpacing(event);
                    // 计算缩放比例
                    float zoom = newSpan / lastSpan;
                    // 缩放图片
                    float newScale = scale * zoom;
                    // Past 5 the step is dropped without updating lastSpan, so the next ratio is
                    // taken against the older span.
                    if (newScale > 5) {
                        return true;
                    }
                    // 记录最新距离
                    lastSpan = newSpan;
                    scale = newScale;
                    // Below 1 the zoom is not applied; the matrix is instead scaled about the
                    // origin by the inverse of its current x-scale, back to exactly 1. Example:
                    // scale 1.1 and zoom 0.8 give 0.88, so scale becomes 1 and the matrix is
                    // scaled by 1/1.1.
                    if (scale < 1) {
                        scale = 1;
                        imageMatrix.getValues(matrixValues);
                        imageMatrix.postScale(1 / matrixValues[0], 1 / matrixValues[0]);
                    } else {
                        imageMatrix.postScale(zoom, zoom, scaleCenter.x, scaleCenter.y);
                    }
                    // 调整
                    adjustMatrix();
                    // 设置
                    applyMatrix();
                } else if (touchMode == 1) {
                    // 单点触摸
                    float translateX = event.getX() - lastX;
                    float translateY = event.getY() - lastY;
                    imageMatrix.postTranslate(translateX, translateY);
                    // 调整
                    adjustMatrix();
                    // 设置
                    applyMatrix();
                    // 更新最新位置
                    lastX = event.getX();
                    lastY = event.getY();
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lifting either of two fingers also ends the gesture mode, so the remaining finger
            // does not pan until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: {
                // 触摸结束或取消
                touchMode = 0;
            }
            break;
            default:
        }
        // Every event is consumed, including those outside the cases above.
        return true;
    }

    /**
     * 获取两个手指的中间点
     *
     * @param event event
     */
    private void setTouchCenter(MotionEvent event) {
        // 获取两个触摸点的中点
        scaleCenter
                .set((event.getX(0) + event.getX(1)) / 2,
                        (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * Widens tvBefore to the measured text plus 30 dp; the cast needs tvBefore to sit in a
     * FrameLayout.
     */
    public void setBeforeText(String text) {
        tvBefore.setText(text);
        float width = tvBefore.getPaint().measureText(text);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvBefore.getLayoutParams();
        layoutParams.width = (int) (width + ScreenUtils.dpToPx(30));
        tvBefore.setLayoutParams(layoutParams);
    }

    /**
     * Also copies the text to both after buttons, but only tvAfter is resized.
     */
    public void setAfterText(String text) {
        tvAfter.setText(text);
        btnAfter.setText(text);
        btnAfterSel.setText(text);
        float width = tvAfter.getPaint().measureText(text);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvAfter.getLayoutParams();
        layoutParams.width = (int) (width + ScreenUtils.dpToPx(30));
        tvAfter.setLayoutParams(layoutParams);
    }

    /**
     * Works like setAfterText, for the anime label and its two buttons.
     */
    public void setAnimeText(String text) {
        tvAnima.setText(text);
        btnAnime.setText(text);
        btnAnimeSel.setText(text);
        float width = tvAnima.getPaint().measureText(text);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvAnima.getLayoutParams();
        layoutParams.width = (int) (width + ScreenUtils.dpToPx(30));
        tvAnima.setLayoutParams(layoutParams);
    }

    /**
     * The resource overloads load through Glide without a fade and use context; the String
     * overloads go through TotalTutorial.loadImage.
     */
    public void setIvLeft(int resId) {
        ((RequestBuilder) Glide.with(context).load(resId).dontAnimate()).into(ivLeft);
    }

    public void setIvLeft(String url){
        TotalTutorial.loadImage(url, ivLeft);
    }

    public void setIvRight(int resId) {
        ((RequestBuilder) Glide.with(context).load(resId).dontAnimate()).into(ivRight);
    }

    public void setIvRight(String url){
        TotalTutorial.loadImage(url, ivRight);
    }

    public void setIvAnime(String url) {
        TotalTutorial.loadImage(url, ivAnime);
    }

    /**
     * Keeps the tutorial and hands it, with this view, to a TaskDispatcher run through
     * ThreadUtil.runInBackground.
     */
    public void setTotalTutorial(TotalTutorial tutorial) {
        this.tutorial = tutorial;
        ThreadUtil.runInBackground(new TaskDispatcher(this, tutorial, 6));
    }

    /**
     * Only the before and after labels change; tvAnima keeps its visibility.
     */
    public void setLabelVisibility(int visibility) {
        tvBefore.setVisibility(visibility);
        tvAfter.setVisibility(visibility);
    }

    public void setIvBottomWhiteVisible(int visible) {
        ivBottomWhite.setVisibility(visible);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Replaces the context that the resource-id image setters pass to Glide.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
