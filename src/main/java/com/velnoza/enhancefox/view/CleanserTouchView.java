/*
 * Turns single-finger taps into circular blur spots on the image held by targetMeshView, and pans
 * and zooms that view on pinch. A press shows a brush preview and a square magnifier in a top
 * corner. On release, unless a pinch happened, commitCircle maps the point to bitmap pixels, blurs
 * there, stores a Circle and pushes a HistoryItem to EditorResources; the item holds the temp file
 * path and a copy of all circles. restoreState rebuilds the bitmap from such an item by decoding
 * its file and replaying the blurs. The touch callbacks and animators set touching, scaling,
 * animScale and animAlpha, and onDraw reads them.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.bean.Circle;
import com.velnoza.enhancefox.model.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.anim.MeshTouchView;
import app.core.HistoryItem;
import app.core.EditorResources;
import app.listeners.RetouchUiHelper2;
import app.listeners.RetouchTouchListener;
import app.listeners.UiTask;
import app.util3.BitmapUtil;
import app.util3.ImageBlurUtil;
import analytics.AnalyticsHelper;
import dates.DateFormatUtils;
import display.ScreenUtils;
import util.ThreadUtil;

public class CleanserTouchView extends MeshTouchView {

    public static final int STATE_IDLE = 0;
    public static int instanceCount;

    public Project project;
    public String tempFilePath;
    public Bitmap sourceBitmap;
    
    public Bitmap brushBitmap;
    public View anchorView;

    /**
     * Blur spots in bitmap pixels, in the order they were applied; setSourceBitmap and
     * restoreState replace the list, so it is null until one of them runs.
     */
    public ArrayList<Circle> circles;
    /**
     * Brush radius in screen pixels; commitCircle divides it by the display ratio and the zoom to
     * get a radius in bitmap pixels.
     */
    public float radius = 15;
    public int touchX = 0;
    public int touchY = 0;
    /**
     * touching is true between press and release; scaling is set by a pinch and cleared at the
     * next press, and while it is set onDraw shows neither preview nor magnifier and release
     * commits nothing.
     */
    public boolean touching = false;
    public boolean scaling = false;
    /**
     * Last clamped zoom and pan from scalePinch, exposed through the getters below.
     */
    public float currScale = 1;
    public float currXOffset = 0;
    public float currYOffset = 0;
    public Path clipPath = new Path();
    public Paint paint;

    /**
     * Reused output buffer for screenToImage, so onDraw needs no new array per frame.
     */
    public int[] tempPoint = new int[2];

    // 放大镜的位置
    public int handleX;
    /**
     * Magnifier centre, recomputed in onDraw while touching and read by onDragMove to detect the
     * finger coming near it.
     */
    public int handleY;
    public int handleMargin = ScreenUtils.dpToPx(15);
    public Matrix shaderMatrix = new Matrix();
    /**
     * Which top corner holds the magnifier; onDragMove flips it.
     */
    public boolean handleOnLeft = true;

    //动画用到的变量
    public float animScale = 1;
    /**
     * Preview size factor and alpha driven by startFadeAnimation; both rest at 1 and 255 when no
     * animation runs.
     */
    public int animAlpha = 255;
    public AnimatorSet animatorSet;


    public DoubleEventCallback doubleEventCallback;

    public CleanserTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // The outline is stroked along the magnifier's clip edge, so only its inner half, 3 dp,
        // stays visible.
        paint.setStrokeWidth(ScreenUtils.dpToPx(3) * 2);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        ThreadUtil.execute(new UiTask(this, 25));
    }

    @Override
    public final void onMoveStart() {
    }

    @Override
    public final boolean onPressDown(float x, float y) {
        // The busy flag set here is cleared again in onSingleFingerRestart.
        RetouchActivity.isBusy = true;
        dragEnabled = false;
        anchorView.setVisibility(View.INVISIBLE);
        //移动触摸点时将动画复位
        cancelAnimation();
        // Returning false refuses the gesture when no mesh view is attached.
        if (targetMeshView == null) return false;

        touching = true;
        scaling = false;
        touchX = (int) x;
        touchY = (int) y;

        // Replays the preview pop from half to full size, then its fade.
        startFadeAnimation();

        invalidate();
        return true;
    }


    @Override
    public final void onDragMove(float currentX, float currentY) {
        float dx = currentX - touchX;
        float dy = currentY - touchY;
        float t = (float) Math.sqrt(dx * dx + dy * dy);
        // Moves of 2 px or less are ignored, so jitter neither stops the preview animation nor
        // forces a redraw.
        if (t > 2) {
            // Cancelling resets the preview to full size and alpha through the animator listener.
            cancelAnimation();
            touchX = (int) currentX;
            touchY = (int) currentY;


            dx = touchX - handleX;
            dy = touchY - handleY;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            // When the finger comes within 50 dp of the magnifier centre the magnifier switches
            // corners so it stays out from under the finger; handleX itself only changes in the
            // next onDraw.
            if (d <= ScreenUtils.dpToPx(50)) {
                handleOnLeft = !handleOnLeft;
            }
            invalidate();
        }
    }

    @Override
    public final void onPinchEnd() {
    }

    @Override
    public final void startPinch(float currentX1, float currentY1, float currentX2, float currentY2) {
        super.startPinch(currentX1, currentY1, currentX2, currentY2);
        // Stays set for the rest of the gesture, so release skips commitCircle and onDraw hides
        // the preview.
        scaling = true;
        cancelAnimation();
    }

    @Override
    public final float scalePinch(float currentX, float currentY, float distance) {
        // Scale is relative to the scale at pinch start, clamped to [1, 8]. Example: startScale 2
        // with the finger distance doubled gives 4.
        float newScale = (distance / pinchDistance) * targetMeshView.startScale;
        if (newScale >= 8) {
            newScale = 8;
        } else if (newScale <= 1) {
            newScale = 1;
        }
        currScale = newScale;
        // Pan follows the movement of the pinch centre, added to the offset the mesh view had at
        // pinch start.
        currXOffset = currentX - pinchCenterX + targetMeshView.startTranslateX;
        currYOffset = currentY - pinchCenterY + targetMeshView.startTranslateY;

        // At zoom s the image overhangs the view by width*(s-1)/2 on each side, so the offset is
        // clamped to plus or minus that and no edge moves inside the view. Example: width 1000 at
        // zoom 3 gives 1000; an offset of 1200 becomes 1000 and -1300 becomes -1000.
        float over_width = (targetMeshView.getWidth() * (newScale - 1)) / 2;
        float over_height = (targetMeshView.getHeight() * (newScale - 1)) / 2;
        if (currXOffset - over_width > 0) {
            currXOffset -= (currXOffset - over_width);
        } else if (currXOffset + over_width < 0) {
            currXOffset -= (currXOffset + over_width);
        }
        if (currYOffset - over_height > 0) {
            currYOffset -= (currYOffset - over_height);
        } else if (currYOffset + over_height < 0) {
            currYOffset -= (currYOffset + over_height);
        }

        targetMeshView.translateTo(currXOffset, currYOffset);
        Log.d("CleanserTouchView", "touchPointerMovedUpdate: 缩放大小 " + newScale);
        targetMeshView.scaleTo(newScale);
        // The comparison view, when present, gets the same transform so both stay aligned.
        if (originTargetMeshView != null) {
            originTargetMeshView.translateTo(currXOffset, currYOffset);
            originTargetMeshView.scaleTo(newScale);
        }

        // Returns the raw finger distance, not the scale.
        return distance;
    }

    @Override
    public final void onSingleFingerRestart(float currentX, float currentY) {
        // Release ends the busy state whether or not a spot is committed.
        RetouchActivity.isBusy = false;
        if (!scaling) {
            try {
                // The callback is cast to RetouchTouchListener; if that cast or anything in
                // commitCircle throws, the catch below swallows it and the gesture just ends.
                if(doubleEventCallback!=null){
                    ((RetouchTouchListener)doubleEventCallback).activity.quickRepairCount++;
                }
                commitCircle(currentX, currentY);
            } catch (Exception e) {
            }
        } else {
            AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_双指缩放", "2.0");
        }
        touching = false;
        // The fade starts at the release point, so the preview lingers and fades after touching
        // goes false.
        startFadeAnimation();
        invalidate();
    }

    /**
     * 取消动画
     */
    public final void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    // Drops the finger's brush preview, e.g. when the brush size changes.
    public final void clearTouchState() {
        cancelAnimation();
        touching = false;
        invalidate();
    }

    /**
     * 提交模糊区域(Circle)结构
     */
    public final void commitCircle(float x, float y) {
        // The lock and the start event happen only while the flag is still clear, so only on the
        // first commit.
        if (!RetouchActivity.toolSwitchLocked) {
            RetouchActivity.toolSwitchLocked = true;

            AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_快速擦除_祛痘_开始", "2.0");
        }

        // 获取缩放倍数
        float mul = (targetMeshView.imageRight - targetMeshView.imageLeft) / targetMeshView.bitmap.getWidth();

        // 将触摸点换算到未缩放时的坐标
        float centerX = targetMeshView.getCenterX();
        // mul is displayed image width per bitmap pixel at zoom 1 (a 2000 px bitmap shown 1000 px
        // wide gives 0.5). This step undoes the zoom about the view centre: a point 200 px right
        // of centre at scale 2 maps to 100 px right of centre.
        centerX += (x - targetMeshView.getCenterX()) / targetMeshView.scale;

        float centerY = targetMeshView.getCenterY();
        centerY += (y - targetMeshView.getCenterY()) / targetMeshView.scale;

        // 相对图片左上角的坐标
        float left = centerX - targetMeshView.translateX / targetMeshView.scale - targetMeshView.imageLeft;
        // Removing the pan, which is scaled down as well, and the image's left/top inset gives a
        // position in displayed-image pixels at zoom 1.
        float top = centerY - targetMeshView.translateY / targetMeshView.scale - targetMeshView.imageTop;

        // 按原图的触摸位置
        final float imageX = left / mul;
        final float imageY = top / mul;
        // The radius follows the same chain; with radius 15, mul 0.5 and scale 2 it is 15 / 0.5 /
        // 2 = 15 bitmap pixels.
        final float imageR = (radius / mul) / targetMeshView.scale;

        // The blur is applied at once to the displayed bitmap with truncated int values, while the
        // Circle keeps the float values.
        targetMeshView.bitmap = ImageBlurUtil.applyCircleBlur(targetMeshView.bitmap, (int) imageX, (int) imageY, (int) imageR);
        targetMeshView.invalidate();

        // 添加模糊区域
        Circle circle = new Circle(imageX, imageY, imageR);
        circles.add(circle);

        // 记录到历史
        EditorResources history = EditorResources.instance;
        // The history entry gets a snapshot, so later commits do not alter it.
        ArrayList<Circle> circlesCopy = new ArrayList<>(circles);
        // The loading indicator is hidden just before the first entry is added.
        if (history.items.size() == 0) {
            RetouchUiHelper2 listener = history.renderer;
            if (listener != null) {
                listener.showLoading(false);
            }
        }
        // Each entry pairs the temp file path with every circle so far, which restoreState replays
        // on the decoded file.
        history.items.add(new HistoryItem(tempFilePath, circlesCopy));
        history.scheduleRefresh();
        RetouchUiHelper2 listener = history.renderer;
        if (listener != null) {
            listener.showSaving(true);
        }
    }

    /**
     * 将屏幕坐标反算到图片坐标
     *
     * @param x   Screen
     * @param y   Screen
     * @param dst 图片坐标
     */
    public final void screenToImage(int x, int y, int[] dst) {
        // 将坐标点进行偏移
        dst[0] = x - targetMeshView.marginX;
        // dst ends up in view pixels of the visible image area at zoom 1, not in bitmap pixels;
        // onDraw multiplies by the bitmap ratio afterwards.
        dst[1] = y - targetMeshView.marginY;

        // 计算控件内可视图片的宽，高
        int w = (getWidth() - targetMeshView.marginX * 2);
        // w and h are the image area inside the margins; the next steps move the origin to its
        // centre, remove the pan, undo the zoom about that centre and shift back.
        int h = (getHeight() - targetMeshView.marginY * 2);

        // 计算所指位置对应的图片坐标
        dst[0] = dst[0] - w / 2;
        // Relative to the centre of the visible area.
        dst[1] = dst[1] - h / 2;

        dst[0] -= targetMeshView.translateX;
        dst[1] -= targetMeshView.translateY;

        //木有缩放的情况下操作
        dst[0] = (int) (dst[0] + ((w * targetMeshView.scale) / 2.0));
        // Example: w 1000, scale 2, no pan, a point 250 px right of centre: 250 + 1000 = 1250,
        // then 625 after the division, which is 125 px right of the centre at 500.
        dst[1] = (int) (dst[1] + ((h * targetMeshView.scale) / 2.0));

        // Compound division on int truncates toward zero.
        dst[0] /= targetMeshView.scale;
        dst[1] /= targetMeshView.scale;
    }

    public final void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // A new timestamped PNG path under the app's external .temp folder for each source image;
        // HistoryItems record it as their title.
        tempFilePath = BaseApplication.appContext.getExternalFilesDir(".temp") + File.separator + DateFormatUtils.getDateFormat("yyyyMMddHHmmssSSS").
                format(Calendar.getInstance().getTime()) + "-cleanser.png";
        // A new source drops all earlier blur spots.
        circles = new ArrayList<>();
        ThreadUtil.execute(new androidx.browser.trusted.d_2(this, bitmap, 27));
    }

    public final void restoreState(HistoryItem item, boolean includeMosaic) {
        // An item with no title has no file to restore from and is ignored.
        if (item.title == null) return;

        circles.clear();
        circles = new ArrayList<>(item.circles);
        // Only a different file triggers a decode; the old source is recycled first because it is
        // replaced.
        if (!item.title.equals(tempFilePath)) {
            tempFilePath = item.title;
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
            sourceBitmap = BitmapUtil.decodeFileUpright(tempFilePath);
        }
        // Also decodes again when the bitmap for the same path was recycled or never loaded.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            sourceBitmap = BitmapUtil.decodeFileUpright(tempFilePath);
        }

        Bitmap out;
        try {
            // Works on a mutable copy so the blurs never touch sourceBitmap; any failure here, a
            // null source included, leaves the view as it was.
            out = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable t) {
            return;
        }

        // Without the mosaic only the clean copy is shown, although circles already holds the
        // item's spots.
        if (!includeMosaic) {
            targetMeshView.bitmap = out;
            targetMeshView.invalidate();
            return;
        }


        List<Circle> circles = item.circles;
        Bitmap blur = out;
        if (circles != null) {
            // Spots are replayed in stored order because each blur works on the result of the one
            // before.
            for (Circle circle : circles) {
                blur = ImageBlurUtil.applyCircleBlur(blur, (int) circle.x, (int) circle.y, (int) circle.radius);
            }
        }
        if (blur == null) return;

        // Once the blur has produced a new bitmap, the first copy is no longer shown and is
        // recycled.
        if (blur != out) {
            out.recycle();
        }
        targetMeshView.bitmap = blur;
        targetMeshView.invalidate();
    }

    public final void startFadeAnimation() {
        // A running set is cancelled first, which fires its reset listener.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }

        // Plays a 250 ms grow from half to full size, then a 500 ms fade from opaque to clear;
        // each update redraws so onDraw picks up the value.
        ValueAnimator valueAnimatorScale = ValueAnimator.ofFloat(0.5f, 1f);
        valueAnimatorScale.setDuration(250);
        valueAnimatorScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator valueAnimatorAlpha = ValueAnimator.ofInt(255, 0);
        valueAnimatorAlpha.setDuration(500);
        valueAnimatorAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(valueAnimatorScale, valueAnimatorAlpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Both end and cancel restore full size and alpha, so the next touch starts with a
                // fully visible preview.
                animScale = 1;
                animAlpha = 255;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animScale = 1;
                animAlpha = 255;
                invalidate();
            }
        });
        animatorSet.start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Nothing is drawn over the image during a pinch.
            if (!scaling) {
                // 绘制提示圈
                if (touching || (animatorSet != null && animatorSet.isRunning())) {
                    // The preview shows while touching and, after release, until the fade
                    // finishes, sized by animScale and faded by animAlpha.
                    paint.setAlpha(animAlpha);
                    canvas.drawBitmap(brushBitmap,
                            new Rect(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight()),
                            new RectF(touchX - radius * animScale, touchY - radius * animScale, touchX + radius * animScale, touchY + radius * animScale),
                            paint);
                    paint.setAlpha(255);
                }

                if (touching) {
                    // 放大镜位置
                    handleY = handleMargin + ScreenUtils.dpToPx(50);
                    // The magnifier is a 100 dp square whose centre sits 50 dp plus the margin
                    // from the top and from the chosen side.
                    if (handleOnLeft) {
                        handleX = handleMargin + ScreenUtils.dpToPx(50);
                    } else {
                        handleX = getWidth() - (handleMargin + ScreenUtils.dpToPx(50));
                    }


                    // 计算图片与可视区域的比例
                    float wRatio = targetMeshView.bitmap.getWidth() / (float) (getWidth() - targetMeshView.marginX * 2);
                    // Bitmap pixels per pixel of the visible image area at zoom 1; it turns
                    // screenToImage's result into bitmap pixels.
                    float hRatio = targetMeshView.bitmap.getHeight() / (float) (getHeight() - targetMeshView.marginY * 2);

                    // 转换为图片坐标
                    screenToImage(touchX, touchY, tempPoint);

                    int x = (int) (tempPoint[0] * wRatio);
                    int y = (int) (tempPoint[1] * hRatio);

                    // 计算放大镜坐标
                    int dstRadius = ScreenUtils.dpToPx(50);
                    // Bitmap pixels to screen at the current zoom plus half a step, so the
                    // magnifier is always closer than the main view. Example: wRatio 2 at zoom 1
                    // gives 0.5 * 1.5 = 0.75, against 0.5 in the main view.
                    float scale = (1.0f / wRatio) * (targetMeshView.scale + 0.5f);
                    int diffX = handleX - x;
                    int diffY = handleY - y;

                    canvas.save();
                    // 裁切放大镜区域(将区域外的内容裁切掉)
                    clipPath.reset();
                    clipPath.addRect(new RectF(handleX - dstRadius, handleY - dstRadius, handleX + dstRadius, handleY + dstRadius),
                            Path.Direction.CCW);
                    canvas.clipPath(clipPath);

                    // 计算矩阵
                    shaderMatrix.reset();
                    // The translation puts the touched bitmap pixel at the magnifier centre, and
                    // scaling about that centre keeps it there.
                    shaderMatrix.postTranslate(diffX, diffY);
                    shaderMatrix.postScale(scale, scale, handleX, handleY);

                    // 绘制白色背景和放大后的图像
                    canvas.drawColor(Color.WHITE);
                    // The white fill shows wherever the magnified bitmap does not reach, near
                    // image edges.
                    canvas.drawBitmap(targetMeshView.bitmap, shaderMatrix, null);
                    canvas.drawPath(clipPath, paint);

                    // The brush is drawn at its unscaled radius in the magnifier's centre to mark
                    // where the spot will land.
                    canvas.drawBitmap(brushBitmap,
                            new Rect(0, 0, brushBitmap.getWidth(), brushBitmap.getHeight()),
                            new RectF(handleX - radius, handleY - radius, handleX + radius, handleY + radius),
                            null);
                    canvas.restore();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Has no methods; onSingleFingerRestart casts it to RetouchTouchListener.
     */
    public interface DoubleEventCallback {
    }

    public void setDoubleEventCallback(DoubleEventCallback callback) {
        this.doubleEventCallback = callback;
    }

    public float getCurrScale() {
        return currScale;
    }

    public float getCurrXOffset() {
        return currXOffset;
    }

    public float getCurrYOffset() {
        return currYOffset;
    }

    /**
     * Takes effect on the next draw and commit; clearTouchState drops a preview drawn at the old
     * size.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setView(View view) {
        this.anchorView = view;
    }
}
