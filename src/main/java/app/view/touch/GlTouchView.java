/*
 * Turns touch events into panning and zooming of an EditTextureView. When detection is enabled and
 * a FaceDetectView is set, a touch on the face detect rect drags or pinches that rect instead.
 * onTouchEvent tracks a touch mode from ACTION_DOWN through pointer changes to ACTION_UP, passes
 * texture gestures to the surface's startTouch, moveTouch and endTouch, and calls abstract hooks
 * that subclasses fill in. On release, bounceToBounds animates the texture back so its content
 * covers the margins or the detect rect, sharing animating and lastOffsetX/Y with the animator
 * listeners. Until setBaseSurface has run, touches have no effect.
 */
package app.view.touch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

import analytics.AnalyticsHelper;
import config.AppConfig;
import util.DateFormatUtils;
import app.vision.FaceUtils;

public abstract class GlTouchView extends FrameLayout {
    /**
     * With detection on, SINGLE and DOUBLE move the texture, DRAG_FINGER moves the detect rect,
     * RESIZE_FINGER resizes it, and NONE moves nothing. With detection off the mode stays NONE and
     * moves go to the texture.
     */
    public static final int MODE_NONE = 0;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_DOUBLE = 2;
    private static final int MODE_DRAG_FINGER = 3;
    private static final int MODE_RESIZE_FINGER = 4;
    /**
     * Set when baseSurface.startTouch has run for the current gesture and cleared after endTouch;
     * ACTION_UP calls endTouch only while it is set.
     */
    public boolean textureTouched;
    public int touchMode = MODE_NONE;
    public boolean dragEnabled = true;
    /**
     * Pointer position at the previous accepted event; drag deltas of the detect rect are measured
     * from it.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * How far the running bounce has already translated the texture; each animation frame moves it
     * by the difference to the new value, so bounceToBounds zeroes these before starting.
     */
    public float lastOffsetX;
    public float lastOffsetY;
    /**
     * Set when a pointer lifts. While it is set, ACTION_MOVE returns false at once, so the finger
     * that remains moves nothing until ACTION_UP clears the flag.
     */
    public boolean skipNextMove = false;
    /**
     * True while a bounce runs. ACTION_DOWN is ignored then unless touch is enabled.
     */
    public boolean animating = false;
    /**
     * While true, ACTION_DOWN and ACTION_POINTER_DOWN are consumed without starting a texture
     * gesture.
     */
    public boolean locked = false;
    /**
     * While true, two-pointer moves neither reach moveTouch nor call onMultiTouchEnd;
     * ACTION_POINTER_UP resets it.
     */
    public boolean ignoreNextPointer = false;
    public EditTextureView baseSurface;
    public FaceDetectView faceDetectView;
    /**
     * Set once a third pointer goes down. It makes every ACTION_MOVE return false until ACTION_UP
     * clears it, and it blocks the zoom-end step in ACTION_POINTER_UP.
     */
    public boolean multiTouch;
    /**
     * When false at ACTION_UP, the bounce back is skipped for that release only, because ACTION_UP
     * sets it true again.
     */
    public boolean needsCenter = true;
    /**
     * Down position and time, compared at ACTION_UP to tell a tap from a drag.
     */
    public float downX;
    public float downY;
    public long downTime;
    public boolean clickPending;
    /**
     * Milliseconds from ACTION_DOWN to ACTION_UP of the last release; 200 or less counts as a tap.
     */
    public long tapDuration;
    /**
     * Optional; when set, it is told of touch start and end alongside baseSurface.setTouching.
     */
    @Nullable
    public GlSFContrastView contrastView;

    public GlTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called, onTouchEvent consumes every event and does nothing else.
     */
    public void setBaseSurface(EditTextureView glTextureView) {
        this.baseSurface = glTextureView;
    }

    public void setFaceDetectView(FaceDetectView faceDetectView) {
        this.faceDetectView = faceDetectView;
    }

    //移动的时候图片边缘不能超过裁剪框
    public final void bounceToBounds() {
        // The bounds to cover are the detect rect when a face detect view is set and detection is
        // enabled, otherwise the surface minus its margins.
        if (null != faceDetectView && AppConfig.instance.detectEnabled) {
            // Content size is the surface size minus a margin on each side. Its scaled left/top
            // edge is the surface centre plus translation minus half the scaled content. Example:
            // width 1000, marginX 100, scale 1.5 and translationX 0 give content 800 and vStartX
            // 500 - 600 = -100, so the right edge is at 1100.
            float scaledWidth = baseSurface.getWidth() - (2f * baseSurface.marginX);
            float scaledHeight = baseSurface.getHeight() - (2f * baseSurface.marginY);
            float vStartX = (baseSurface.getWidth() / 2f + baseSurface.getTranslationX()) - ((scaledWidth / 2f) * baseSurface.scale);
            float vStartY = (baseSurface.getHeight() / 2f + baseSurface.getTranslationY()) - ((scaledHeight / 2f) * baseSurface.scale);
            float offsetX;
            float offsetY;
            RectF detectRect = faceDetectView.getDetectRect();
            if (detectRect != null) {
                // An offset moves the content edge onto the rect edge it left uncovered. The left
                // and top checks win, so content smaller than the rect is aligned to its left and
                // top.
                if (vStartX > detectRect.left) {
                    offsetX = detectRect.left - vStartX;
                } else if (detectRect.right > vStartX + scaledWidth * baseSurface.scale) {
                    offsetX = detectRect.right - (vStartX + scaledWidth * baseSurface.scale);
                } else {
                    offsetX = 0f;
                }

                if (vStartY > detectRect.top) {
                    offsetY = detectRect.top - vStartY;
                } else if (detectRect.bottom > vStartY + scaledHeight * baseSurface.scale) {
                    offsetY = detectRect.bottom - (vStartY + scaledHeight * baseSurface.scale);
                } else {
                    offsetY = 0f;
                }
                // Update listeners translate by the change from these values, so both must start
                // at zero for the bounce to move exactly offsetX/offsetY.
                lastOffsetX = 0f;
                lastOffsetY = 0f;
                if (offsetX != 0f || offsetY != 0f) {
                    // The animated value runs from 0 to offsetX, or to offsetY when x needs no
                    // move, over 300 ms; the update listener derives the other axis from it.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, offsetX == 0 ? offsetY : offsetX);
                    valueAnimator.setDuration(300);
                    valueAnimator.addUpdateListener(new EdgeBounceUpdateListener(this, offsetX, offsetY));
                    valueAnimator.start();
                    valueAnimator.addListener(new BounceAnimatorListener(this));
                }
            }
        } else {
            // Same geometry as above, but the content must cover the box inside the surface's
            // margins.
            float scaledWidth = baseSurface.getWidth() - (2f * baseSurface.marginX);
            float scaledHeight = baseSurface.getHeight() - (2f * baseSurface.marginY);
            float vStartX = (baseSurface.getWidth() / 2f + baseSurface.getTranslationX()) - ((scaledWidth / 2f) * baseSurface.scale);
            float vStartY = (baseSurface.getHeight() / 2f + baseSurface.getTranslationY()) - ((scaledHeight / 2f) * baseSurface.scale);
            float offsetX;
            float offsetY;
            // Example with width 1000, marginX 100 and scale 1.5. translationX 250 gives vStartX
            // 150, past the margin at 100, so offsetX is -50. translationX 0 leaves both edges
            // outside the box, so offsetX is 0.
            if (vStartX > baseSurface.marginX) {
                offsetX = baseSurface.marginX - vStartX;
            } else if (baseSurface.getWidth() - baseSurface.marginX > vStartX + scaledWidth * baseSurface.scale) {
                offsetX = (baseSurface.getWidth() - baseSurface.marginX) - (vStartX + scaledWidth * baseSurface.scale);
            } else {
                offsetX = 0f;
            }

            if (vStartY > baseSurface.marginY) {
                offsetY = baseSurface.marginY - vStartY;
            } else if (baseSurface.getHeight() - baseSurface.marginY > vStartY + scaledHeight * baseSurface.scale) {
                offsetY = (baseSurface.getHeight() - baseSurface.marginY) - (vStartY + scaledHeight * baseSurface.scale);
            } else {
                offsetY = 0f;
            }
            lastOffsetX = 0f;
            lastOffsetY = 0f;
            if (offsetX != 0f || offsetY != 0f) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, offsetX == 0 ? offsetY : offsetX);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ScaleUpdateListener(this, offsetX, offsetY));
                valueAnimator.start();
                // Same end handling as BounceAnimatorListener: clear animating, refit the detect
                // view, then call onBounceEnd.
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        if (faceDetectView != null) {
                            faceDetectView.resizeToFit();
                        }
                        GlTouchView.this.onBounceEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The parent handles the event first. With no surface, every event is consumed, so no
        // later step reaches a null baseSurface.
        super.onTouchEvent(event);
        if (null == baseSurface) {
            return true;
        }

        // Masking drops the pointer index bits, so pointer-down and pointer-up of any finger match
        // their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (locked) {
                    return true;
                }
                if (animating && !AppConfig.instance.touchEnabled) {
                    return true;
                }
                // The first finger decides the mode: on the detect rect it drags the rect,
                // elsewhere it moves the texture; with detection off the mode is NONE.
                if (null != faceDetectView && AppConfig.instance.detectEnabled) {
                    if (faceDetectView.isTouchingRect(event.getX(), event.getY())) {
                        touchMode = MODE_DRAG_FINGER;
                    } else {
                        touchMode = MODE_SINGLE;
                    }
                } else {
                    touchMode = MODE_NONE;
                }
                // While the surface's touch state is locked, its touching flag and the contrast
                // view's are left as they are, here and at ACTION_UP.
                if (!baseSurface.touchStateLocked) {
                    baseSurface.setTouching(true);
                    if (contrastView != null) {
                        contrastView.setIsTouchingFullScreenButton(true);
                    }
                }
                // Both the drag anchor and the tap origin start at the down point.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                // A click can be pending only while touch is not enabled. ACTION_UP decides
                // whether it fires.
                clickPending = !AppConfig.instance.touchEnabled;
                onTouchDown();
                // With dragging off, no texture gesture starts on the first finger;
                // ACTION_POINTER_DOWN can still start one with two fingers.
                if (dragEnabled) {
                    textureTouched = true;
                    baseSurface.startTouch(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are dropped with three or more pointers, after a third pointer has gone
                // down, or after a pointer has lifted.
                if (event.getPointerCount() > 2 || multiTouch || skipNextMove) {
                    return false;
                }
                if (touchMode == MODE_DRAG_FINGER) {
                    // drag the detect rect, keeping it inside the view and the visible texture
                    float dx = event.getX() - lastTouchX;
                    float dy = event.getY() - lastTouchY;
                    faceDetectView.centerX += dx;
                    faceDetectView.centerY += dy;
                    EditTextureView texture = faceDetectView.textureView;
                    float contentWidth = texture.getWidth() - texture.marginX * 2f;
                    float contentHeight = texture.getHeight() - texture.marginY * 2f;
                    float startX = (texture.getWidth() / 2f + texture.getTranslationX()) - contentWidth / 2f * texture.scale;
                    float startY = (texture.getHeight() / 2f + texture.getTranslationY()) - contentHeight / 2f * texture.scale;
                    float halfSize = faceDetectView.rectSize / 2f;
                    // Clamp order per axis: keep the rect inside the view, then keep it from
                    // starting before the scaled content. Only when neither fires is the content
                    // end checked. Example: rectSize 100 and centerX 30 put the left edge at -20,
                    // so centerX becomes 50.
                    if (faceDetectView.centerX - halfSize < 0f) {
                        faceDetectView.centerX = halfSize;
                    } else if (halfSize + faceDetectView.centerX > texture.getWidth()) {
                        faceDetectView.centerX = texture.getWidth() - halfSize;
                    } else if (startX > faceDetectView.centerX - halfSize) {
                        faceDetectView.centerX = halfSize + startX;
                    } else {
                        float endX = contentWidth * texture.scale + startX;
                        if (faceDetectView.centerX + halfSize > endX) {
                            faceDetectView.centerX = endX - halfSize;
                        }
                    }
                    if (faceDetectView.centerY - halfSize < 0f) {
                        faceDetectView.centerY = halfSize;
                    } else if (halfSize + faceDetectView.centerY > texture.getHeight()) {
                        faceDetectView.centerY = texture.getHeight() - halfSize;
                    } else if (startY > faceDetectView.centerY - halfSize) {
                        faceDetectView.centerY = halfSize + startY;
                    } else {
                        float endY = contentHeight * texture.scale + startY;
                        if (faceDetectView.centerY + halfSize > endY) {
                            faceDetectView.centerY = endY - halfSize;
                        }
                    }
                    // The rect is rebuilt from the clamped centre, so it stays a square of side
                    // rectSize.
                    faceDetectView.detectRect = new RectF(faceDetectView.centerX - halfSize, faceDetectView.centerY - halfSize,
                            faceDetectView.centerX + halfSize, halfSize + faceDetectView.centerY);
                    faceDetectView.invalidate();
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                } else if (touchMode == MODE_RESIZE_FINGER) {
                    // pinch scales the detect rect, kept within the size limits and the visible texture
                    float distance = FaceUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    PointF first = faceDetectView.firstPoint;
                    PointF second = faceDetectView.secondPoint;
                    float ratio = distance / FaceUtils.distance(first.x, first.y, second.x, second.y);
                    float newSize = faceDetectView.rectSize * ratio;
                    // A size that breaks any limit is dropped without recording the pointers, so
                    // the next ratio is still measured from the last accepted pair.
                    if (!(newSize < faceDetectView.minRectSize)) {
                        EditTextureView texture = faceDetectView.textureView;
                        float contentWidth = texture.getWidth() - texture.marginX * 2f;
                        float contentHeight = texture.getHeight() - texture.marginY * 2f;
                        float scale = texture.scale;
                        float startX = (texture.getWidth() / 2f + texture.getTranslationX()) - contentWidth / 2f * scale;
                        float startY = (texture.getHeight() / 2f + texture.getTranslationY()) - contentHeight / 2f * scale;
                        // Limits: not above the texture's maxRectWidth or maxRectHeight, and not
                        // above the scaled content size. It also may not exceed the span from the
                        // view's left or top edge to the content's far edge, or from the content
                        // start to the view's far edge.
                        if (!(newSize > texture.maxRectWidth) && !(newSize > texture.maxRectHeight)) {
                            float scaledWidth = contentWidth * scale;
                            if (!(newSize > scaledWidth)) {
                                float scaledHeight = scale * contentHeight;
                                if (!(newSize > scaledHeight) && !(newSize > scaledWidth + startX) && !(newSize > scaledHeight + startY)
                                        && !(newSize > texture.getWidth() - startX) && !(newSize > texture.getHeight() - startY)) {
                                    // The centre is clamped with the new half size, in the same
                                    // order as in a drag.
                                    float halfSize = newSize / 2f;
                                    if (faceDetectView.centerX - halfSize < 0f) {
                                        faceDetectView.centerX = halfSize;
                                    } else if (faceDetectView.centerX + halfSize > texture.getWidth()) {
                                        faceDetectView.centerX = texture.getWidth() - halfSize;
                                    } else if (startX > faceDetectView.centerX - halfSize) {
                                        faceDetectView.centerX = startX + halfSize;
                                    } else {
                                        float endX = contentWidth * texture.scale + startX;
                                        if (faceDetectView.centerX + halfSize > endX) {
                                            faceDetectView.centerX = endX - halfSize;
                                        }
                                    }
                                    if (faceDetectView.centerY - halfSize < 0f) {
                                        faceDetectView.centerY = halfSize;
                                    } else if (faceDetectView.centerY + halfSize > texture.getHeight()) {
                                        faceDetectView.centerY = texture.getHeight() - halfSize;
                                    } else if (startY > faceDetectView.centerY - halfSize) {
                                        faceDetectView.centerY = startY + halfSize;
                                    } else {
                                        float endY = contentHeight * texture.scale + startY;
                                        if (faceDetectView.centerY + halfSize > endY) {
                                            faceDetectView.centerY = endY - halfSize;
                                        }
                                    }
                                    faceDetectView.rectSize = newSize;
                                    float half = faceDetectView.rectSize / 2f;
                                    faceDetectView.detectRect = new RectF(faceDetectView.centerX - half, faceDetectView.centerY - half,
                                            faceDetectView.centerX + half, half + faceDetectView.centerY);
                                    faceDetectView.invalidate();
                                    // Recording the pointers makes each accepted step relative to
                                    // the previous one, so the ratio compounds over the pinch.
                                    faceDetectView.recordPointers(event);
                                }
                            }
                        }
                    }
                } else if (faceDetectView == null || !AppConfig.instance.detectEnabled) {
                    if (textureTouched) {
                        // With two pointers, moveTouch is skipped while ignoreNextPointer is set.
                        if (event.getPointerCount() != 2 || !ignoreNextPointer) {
                            baseSurface.moveTouch(event, skipNextMove, dragEnabled);
                        }
                        // Keep the detect view in step: refit it after a two-finger move,
                        // otherwise keep it inside the texture.
                        if (null != faceDetectView) {
                            if (event.getPointerCount() == 2) {
                                faceDetectView.resizeToFit();
                            } else {
                                faceDetectView.moveInsideTexture();
                            }
                        }
                        skipNextMove = false;
                    }
                    // A two-finger move clears the touching state and, unless ignoreNextPointer is
                    // set, calls onMultiTouchEnd. With one finger, its position goes to
                    // onOneFingerMove.
                    if (event.getPointerCount() == 2) {
                        baseSurface.setTouching(false);
                        if (contrastView != null) {
                            contrastView.setIsTouchingFullScreenButton(false);
                        }
                        if (!ignoreNextPointer) {
                            onMultiTouchEnd();
                        }
                    } else {
                        onOneFingerMove(event.getX(), event.getY());
                    }
                } else if (touchMode == MODE_SINGLE || touchMode == MODE_DOUBLE) {
                    if (textureTouched) {
                        if (event.getPointerCount() != 2 || !ignoreNextPointer) {
                            baseSurface.moveTouch(event, skipNextMove, dragEnabled);
                        }
                        if (null != faceDetectView) {
                            if (event.getPointerCount() == 2) {
                                faceDetectView.resizeToFit();
                            } else {
                                faceDetectView.moveInsideTexture();
                            }
                        }
                        skipNextMove = false;
                    }
                    if (event.getPointerCount() == 2) {
                        baseSurface.setTouching(false);
                        if (contrastView != null) {
                            contrastView.setIsTouchingFullScreenButton(false);
                        }
                        if (!ignoreNextPointer) {
                            onMultiTouchEnd();
                        }
                    } else {
                        onOneFingerMove(event.getX(), event.getY());
                    }
                }

                // Runs after every move that was not dropped above, whichever branch ran.
                baseSurface.refresh();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any finger ends the rect gesture and blocks further moves until
                // ACTION_UP.
                touchMode = MODE_NONE;
                skipNextMove = true;

                // The count still includes the lifting pointer, so 2 means a two-finger gesture is
                // ending. On an AutoBeautyTextureView with zoom allowed, this is logged to
                // analytics and the texture gesture ends at once.
                if (canZoom() && event.getPointerCount() == 2 && !multiTouch && baseSurface instanceof AutoBeautyTextureView) {
                    AnalyticsHelper.logEventWithValue("人像美颜_双指缩放", "2.1");
                    baseSurface.endTouch();
                    textureTouched = false;
                }
                ignoreNextPointer = false;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
                // When the second finger lands with detection on, a rect drag turns into a resize
                // and records both pointers as the base distance, and a texture move becomes
                // DOUBLE. From NONE, the mode depends on whether the new finger, at index 1, is on
                // the rect.
                if (event.getPointerCount() == 2) {
                    if (null != faceDetectView && AppConfig.instance.detectEnabled) {
                        if (touchMode == MODE_DRAG_FINGER) {
                            touchMode = MODE_RESIZE_FINGER;
                            faceDetectView.recordPointers(event);
                        } else if (touchMode == MODE_SINGLE) {
                            touchMode = MODE_DOUBLE;
                        } else {
                            if (faceDetectView.isTouchingRect(event.getX(1), event.getY(1))) {
                                touchMode = MODE_RESIZE_FINGER;
                            } else {
                                touchMode = MODE_DOUBLE;
                            }
                        }
                    }
                }
                // The mode change above happens even while animating or locked; only the texture
                // gesture is held back.
                if (animating || locked) {
                    return true;
                }
                // A third pointer sets multiTouch, which then blocks moves for the rest of the
                // gesture.
                if (event.getPointerCount() > 2) {
                    multiTouch = true;
                }
                onSecondPointerDown();
                // The texture gesture restarts with both pointers, so a pinch applies even if the
                // first finger did not start one.
                if (event.getPointerCount() == 2) {
                    textureTouched = true;
                    baseSurface.startTouch(event);
                }
                break;

            case MotionEvent.ACTION_UP: {
                touchMode = MODE_NONE;
                tapDuration = System.currentTimeMillis() - downTime;
                // A release is handled only if it lasted over 200 ms, moved more than 10 by
                // DateFormatUtils.distance, or ended inside the content. A quick, still release
                // outside the content goes to the else below.
                if (tapDuration > 200 || DateFormatUtils.distance(downX, downY, event.getX(), event.getY()) > 10f || isPointInContent(event.getX(), event.getY())) {
                    if (multiTouch) {
                        multiTouch = false;
                    }
                    skipNextMove = false;
                    if (event.getPointerCount() > 0) {
                        if (textureTouched) {
                            baseSurface.endTouch();
                            textureTouched = false;
                        }
                    }

                    if (!baseSurface.touchStateLocked) {
                        baseSurface.setTouching(false);
                        if (contrastView != null) {
                            contrastView.setIsTouchingFullScreenButton(false);
                        }
                    }
                    onTouchUp();

                    // Bounce back unless a subclass cleared needsCenter, then keep the detect view
                    // inside the texture.
                    if (needsCenter) bounceToBounds();
                    if (faceDetectView != null) {
                        faceDetectView.moveInsideTexture();
                    }
                    needsCenter = true;
                    // A click needs clickPending and a quick, still tap, and such a tap only gets
                    // here when it ended inside the content. Example: 150 ms and 4 px inside the
                    // content clicks; 250 ms does not.
                    if (clickPending && tapDuration <= 200L && DateFormatUtils.distance(downX, downY, event.getX(), event.getY()) <= 10f) {
                        Log.e("GLTouchView", "onTouchEvent: " + AppConfig.instance.touchEnabled + " " + clickPending);
                        performClick();
                    }
                    clickPending = false;
                    break;
                } else {
                    // This path skips the release steps and the final invalidate.
                    return false;
                }
            }

            case MotionEvent.ACTION_CANCEL: {
                // Cancel only resets the mode; the other gesture flags keep their values.
                touchMode = MODE_NONE;
            }
        }

        // Every event that gets here redraws the view and is consumed.
        invalidate();
        return true;
    }

    /**
     * Subclass hooks. onMultiTouchEnd runs on each two-finger move and on each bounce frame,
     * isPointInContent decides which quick releases are handled, and canZoom gates the zoom-end
     * step in ACTION_POINTER_UP.
     */
    public abstract boolean isPointInContent(float x, float y);
    public abstract void onBounceEnd();
    public abstract boolean onTouchDown();
    public abstract void onOneFingerMove(float x, float y);
    public abstract void onSecondPointerDown();
    public abstract void onMultiTouchEnd();
    public abstract boolean canZoom();
    public abstract void onTouchUp();
}
