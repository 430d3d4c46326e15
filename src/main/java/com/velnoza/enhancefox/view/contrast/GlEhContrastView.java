/*
 * A FrameLayout that shows an enhanced picture over its original in a GPU-rendered view, and lets
 * the user compare the two, pan with one finger and pinch-zoom with two. setOriginBm loads the
 * original, and setImageWithLabels or setImageSimple load the result. Which one is visible is
 * reported to the ContrastListener as an alpha (1 for the original, 0 for the result).
 * contrastMode decides which compare controls show and how touches drive that alpha, and
 * isAfterSelected decides which label tvCompare mirrors. Pan and zoom rewrite the renderer's
 * eight-float vertex array (x at even indices, y at odd) and clamp it against its
 * fullScreenVertices each step.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.gpuimage.GpuImageHolder;

import analytics.AnalyticsHelper;
import app.event.model.ContrastChangedEvent;
import org.greenrobot.eventbus.EventBus;
import util.DateFormatUtils;

public class GlEhContrastView extends FrameLayout {
  /**
   * Mode used by resetContrast; applyContrastMode(0) hides the compare bar and reports alpha 1, so
   * only the original is seen.
   */
  public static final int DEFAULT_MODE = 0;
  @BindView(R.id.giv)
  public GPUImageView gpuImageView;
  @BindView(R.id.iv_flash)
  public LottieAnimationView ivFlash;
  @BindView(R.id.rl_main)
  public RelativeLayout rlMain;
  @BindView(R.id.iv_sub_line)
  public ImageView subLine;
  @BindView(R.id.rl_sub_line)
  public RelativeLayout rlSubLine;
  @BindView(R.id.tv_before)
  public TextView tvBefore;
  @BindView(R.id.tv_after)
  public TextView tvAfter;
  @BindView(R.id.tv_compare)
  public TextView tvCompare;
  @BindView(R.id.fl_before)
  public FrameLayout flBefore;
  @BindView(R.id.fl_after)
  public FrameLayout flAfter;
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
   * Starts at 1 and selectAfterMode sets it back to 1. In mode 2 a press shows the original and
   * the release shows the result. Mode 1 pans with no alpha callback, and mode 0 reports alpha 1
   * on every pan step.
   */
  public int contrastMode = 1; // 对比模式，取值 0、1、2

  // Touch gesture fields
  private static final int MODE_NONE = 0;
  private static final int MODE_PINCH = 1;

  /**
   * First pointer position at ACTION_DOWN; the pan offset is measured from it, and the pinch
   * midpoint uses it as the first finger's position.
   */
  public float startX;
  public float startY;
  /**
   * Reference distance for a pinch: scale is the current distance divided by this, and it is
   * re-taken when one of three fingers lifts.
   */
  public float pinchStartDistance;
  /**
   * Zoom anchor as a 0..1 fraction of the current quad's width; it splits the width growth between
   * the left and right edges.
   */
  public float pivotX;
  public float pivotY;
  /**
   * Set only on ACTION_DOWN (to none) and when a second finger lands; while it is MODE_PINCH, a
   * lone remaining finger does not pan.
   */
  public int pinchState = MODE_NONE;
  /**
   * Vertex snapshot that pan offsets and pinch scaling are applied to, so a gesture does not
   * accumulate on already-moved vertices.
   */
  public float[] savedVertices;
  public boolean isAfterSelected = false;
  /**
   * Used with downX/downY at ACTION_UP to tell a tap (at most 200 ms and 100 px) from a drag.
   */
  public long downTime;
  public float downX; // ACTION_DOWN 起点 X，用于点击检测
  public float downY; // ACTION_DOWN 起点 Y，用于点击检测

  public GlEhContrastView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    // Inflation must come before binding, since ButterKnife looks the bound ids up among the
    // children just added to this view.
    LayoutInflater.from(context).inflate(R.layout.gl_enhance_contrast_view, this);

    ButterKnife.bind(this);

    gpuImageView.setScaleType(GpuImageHolder.ScaleType.CENTER_INSIDE);

    // 默认不显示滑动线
    rlChange.setVisibility(View.INVISIBLE);
    rlSubLine.setVisibility(View.INVISIBLE);
    tvBefore.setVisibility(View.INVISIBLE);
    tvAfter.setVisibility(View.INVISIBLE);
    btnBeforeSel.setVisibility(View.INVISIBLE);
    btnAfterSel.setVisibility(View.VISIBLE);

    // 添加按钮点击事件
    // The original is shown (alpha 1) and Before is marked, as showAfterImage does for After.
    btnBefore.setOnClickListener(v -> {
      isAfterSelected = false;
      tvCompare.setText(tvBefore.getText());
      btnBeforeSel.setVisibility(View.VISIBLE);
      btnAfterSel.setVisibility(View.INVISIBLE);
      if (listener != null) listener.onAlphaChanged(1f);
      requestGpuRender();
    });

    btnAfter.setOnClickListener(v -> showAfterImage());

  }

  /**
   * 根据触摸事件生成纹理坐标
   *
   * @param touchX View坐标系中触摸事件的X位置
   * @return 纹理坐标系中的X位置
   */
  public final float screenXToTexture(float touchX) {
    // Maps a touch x to a 0..1 fraction of the zoomed quad's width. With full-screen x from -1 to
    // 1 and no zoom, a touch at a quarter of the view gives 0.25. Zoomed twice about the centre (x
    // from -2 to 2), the same touch gives (0.5 - 1 + 2) / 4 = 0.375.
    float[] texVertices = gpuImageView.getGPUImage().renderer.vertices;
    float[] fullscreenVertices = gpuImageView.getGPUImage().renderer.fullScreenVertices;

    // The on-screen span below treats the full-screen quad as centred, so [6] alone fixes its left
    // edge and width in pixels.
    float width = fullscreenVertices[6] - fullscreenVertices[0];
    float targetWidth = getWidth() * fullscreenVertices[6];
    float targetLeft = getWidth() / 2f * (1 - fullscreenVertices[6]);

    // 计算触摸点在画面中的相对位置
    float ratio;
    // Touches left or right of the displayed image clamp to its edges (ratio 0 or 1).
    if (touchX < targetLeft) {
      ratio = 0f;
    } else if (touchX > getWidth() / 2f * (1 + fullscreenVertices[6])) {
      ratio = 1f;
    } else {
      ratio = (touchX - targetLeft) / targetWidth;
    }

    // 返回纹理坐标系中的位置
    return (ratio * width - width / 2 - texVertices[0]) / (texVertices[6] - texVertices[0]);
  }

  public final void resetPreviewBitmap() {
    // Clears the renderer's preview image and asks the GPU image to redraw without it.
    gpuImageView.getGPUImage().renderer.previewBitmap = null;
    gpuImageView.getGPUImage().requestRender();
  }

  /**
   * 只切换模式和可见性，不重置 vertices、不重载图片
   */
  public final void applyContrastMode(int targetMode) {
    // Mode 2 shows the compare bar with the result label and keeps alpha 0. Mode 0 hides the bar
    // and sends alpha 1. Any other value changes no visibility and sends alpha 0.
    contrastMode = targetMode;
    float fullScreenAlpha = 0;
    if (targetMode == 2) {
      isAfterSelected = true;
      rlChange.setVisibility(View.VISIBLE);
      tvCompare.setVisibility(View.VISIBLE);
      tvCompare.setText(tvAfter.getText());
    } else if (targetMode == 0) {
      rlChange.setVisibility(View.GONE);
      tvCompare.setVisibility(View.GONE);
      fullScreenAlpha = 1f;
    }

    if (listener != null) listener.onAlphaChanged(fullScreenAlpha);
    gpuImageView.a();

    // The slider line and the floating before/after labels are hidden in every mode; only
    // tvCompare carries the current label.
    rlSubLine.setVisibility(View.INVISIBLE);
    tvBefore.setVisibility(View.INVISIBLE);
    tvAfter.setVisibility(View.INVISIBLE);
  }

  /**
   * 切换到变换后的图片
   */
  public final void showAfterImage() {
    // Mirror of the Before button: marks the result selected, shows its label and sends alpha 0.
    isAfterSelected = true;
    tvCompare.setText(tvAfter.getText());
    btnBeforeSel.setVisibility(View.INVISIBLE);
    btnAfterSel.setVisibility(View.VISIBLE);
    if (listener != null) {
      listener.onAlphaChanged(0f);
    }
    requestGpuRender();
  }

  public final void renderGpuImage() {
    // Null checks cover calls made after unbind has cleared the bound view fields.
    if (gpuImageView != null) {
      gpuImageView.getGPUImage().requestRender();
    }
  }

  /**
   * 请求 GPU 渲染
   */
  public final void requestGpuRender() {
    if (gpuImageView != null) {
      gpuImageView.a();
    }
  }

  public final void requestRender() {
    requestGpuRender();
  }

  public final void refresh() {
    requestGpuRender();
  }

  /** Back to the original alone (DEFAULT_MODE), e.g. while a new result is made. */
  public final void resetContrast() {
    applyContrastMode(DEFAULT_MODE);
  }

  /** Drops both images and any zoom, before a new (cropped) picture is loaded. */
  public final void reset() {
    // With both bitmaps null, setIsTouchingFullScreenButton ignores presses until an original and
    // a result are set again; restoreVertices undoes any pan or zoom.
    originBitmap = null;
    filteredBitmap = null;
    gpuImageView.getGPUImage().deleteImage();
    restoreVertices();
  }

  public final void clearImage() {
    reset();
  }

  /** Frees the shown image and the GL objects of the holder when the screen goes. */
  public final void release() {
    // Unlike reset, this also releases the GPU image holder and leaves the vertices as they are.
    gpuImageView.getGPUImage().deleteImage();
    gpuImageView.getGPUImage().release();
    originBitmap = null;
    filteredBitmap = null;
  }

  /**
   * 将顶点缩放重置到全屏状态
   */
  public final void restoreVertices() {
    gpuImageView.getGPUImage().renderer.setVertices(gpuImageView.getGPUImage().renderer.fullScreenVertices);
    gpuImageView.a();
  }

  /**
   * 获取增强后的结果图
   */
  public Bitmap getResultBm() {
    // Renders the GPU image's current bitmap through its filter into a new bitmap, rather than
    // returning filteredBitmap.
    return gpuImageView.getGPUImage().getBitmapWithFilter(gpuImageView.getGPUImage().currentBitmap);
  }

  /**
   * Shifts the quad so its edges do not pull inside the full-screen edges. Full x from -1 to 1 and
   * a panned quad from -0.7 to 3.3 give leftDiff 0.3, so every x drops by 0.3 to -1..3. The checks
   * run left, top, right, bottom, so for a quad smaller than full screen the right and bottom
   * shifts are applied last.
   */
  public final void clampVertices(float[] vertices) {
    float[] fullscreenVertices = gpuImageView.getGPUImage().renderer.fullScreenVertices;
    // 约束左边界：如果左边超出了（大于）视频左边
    float leftDiff = vertices[0] - fullscreenVertices[0];
    if (leftDiff > 0) {
      for (int i = 0; i < 8; i += 2) {
        vertices[i] -= leftDiff;
      }
    }
    // 约束上边界：如果上边超出了（大于）视频上边
    float topDiff = vertices[1] - fullscreenVertices[1];
    if (topDiff > 0) {
      for (int i = 1; i < 8; i += 2) {
        vertices[i] -= topDiff;
      }
    }
    // 约束右边界：如果右边超出了（小于）视频右边
    float rightDiff = vertices[6] - fullscreenVertices[6];
    if (rightDiff < 0) {
      for (int i = 0; i < 8; i += 2) {
        vertices[i] -= rightDiff;
      }
    }
    // 约束下边界：如果下边超出了（小于）视频下边
    float bottomDiff = vertices[7] - fullscreenVertices[7];
    if (bottomDiff < 0) {
      for (int i = 1; i < 8; i += 2) {
        vertices[i] -= bottomDiff;
      }
    }
  }
  /**
   * 从外部传入预览图
   */
  public final void setImageSimple(Bitmap bitmap, boolean isFromInit, boolean isNeedSelectAfter) {
    // A null result falls back to the original alone: alpha 1 and mode 0, with the labels left
    // unchanged.
    filteredBitmap = bitmap;
    if (bitmap == null) {
      if (listener != null) listener.onAlphaChanged(1f);
      gpuImageView.a();
      applyContrastMode(0);
      return;
    }

    gpuImageView.getGPUImage().requestRender();
    gpuImageView.setImage(bitmap);

    // Plain "before"/"after" labels here; unlike setImageWithLabels, no size suffix is added and
    // showText is not consulted.
    if (isFromInit || isNeedSelectAfter) {
      selectAfterMode();
    }

    beforeText = context.getString(R.string.before);
    afterText = context.getString(R.string.after);
    tvBefore.setText(beforeText);
    tvAfter.setText(afterText);

    invalidate();
  }

  /**
   * 从外部传入预览图，并更新标签
   */
  public final void setImageWithLabels(Bitmap bitmap, boolean isFromInit, boolean isNeedSelectAfter, boolean isNeedSelectBefore) {
    filteredBitmap = bitmap;
    if (bitmap == null) {
      if (listener != null) listener.onAlphaChanged(1f);
      gpuImageView.a();
      applyContrastMode(0);
      return;
    }

    gpuImageView.getGPUImage().requestRender();
    gpuImageView.setImage(bitmap);

    // isFromInit or isNeedSelectAfter take precedence; isNeedSelectBefore applies only when both
    // are false, and it switches to mode 2.
    if (isFromInit || isNeedSelectAfter) {
      selectAfterMode();
    } else if (isNeedSelectBefore) {
      applyContrastMode(2);
    }

    // 显示文本标签
    if (showText) {
      // Equal widths keep plain labels. Different widths append sizes, for example
      // "before\n1000*800" and "after\n2000*1600". With no original set, the texts keep their
      // earlier values.
      if (originBitmap != null && originBitmap.getWidth() == bitmap.getWidth()) {
        beforeText = context.getString(R.string.before);
        afterText = context.getString(R.string.after);
      } else if (originBitmap != null) { // 尺寸不同时附带显示宽高
        beforeText = context.getString(R.string.before) + "\n" + originBitmap.getWidth() + "*" + originBitmap.getHeight();
        afterText = context.getString(R.string.after) + "\n" + bitmap.getWidth() + "*" + bitmap.getHeight();
      }

      tvBefore.setText(beforeText);
      tvAfter.setText(afterText);

      // 根据当前状态初始化tvCompare
      if (!isAfterSelected) {
        tvCompare.setText(tvBefore.getText());
      } else {
        tvCompare.setText(tvAfter.getText());
      }
    } else {
      // 如果不显示文本，隐藏所有文本元素
      tvBefore.setVisibility(View.INVISIBLE);
      tvAfter.setVisibility(View.INVISIBLE);
      tvCompare.setVisibility(View.INVISIBLE);
    }

    invalidate();
  }

  public final void setResult(Bitmap bitmap, boolean isFromInit, boolean isNeedSelectAfter, boolean isNeedSelectBefore) {
    setImageWithLabels(bitmap, isFromInit, isNeedSelectAfter, isNeedSelectBefore);
  }

  public final void setBitmap(Bitmap bitmap, boolean isFromInit, boolean isNeedSelectAfter, boolean isNeedSelectBefore) {
    setImageWithLabels(bitmap, isFromInit, isNeedSelectAfter, isNeedSelectBefore);
  }

  /**
   * 选中变换后图片模式
   */
  public final void selectAfterMode() {
    // Mode 1: the compare bar and the result label show, and the btnAfter click runs
    // showAfterImage to mark the result and send alpha 0.
    contrastMode = 1;
    isAfterSelected = true;
    rlChange.setVisibility(View.VISIBLE);
    tvCompare.setVisibility(View.VISIBLE);
    tvCompare.setText(tvAfter.getText());

    btnAfter.callOnClick();
    gpuImageView.a();

    // 重置滑动按钮
    rlSubLine.setVisibility(View.INVISIBLE);
    tvBefore.setVisibility(View.INVISIBLE);
    tvAfter.setVisibility(View.INVISIBLE);

    // 发送ContrastChangedEvent事件
    EventBus.getDefault().post(new ContrastChangedEvent());
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // A new gesture clears any pinch state; in mode 2 pressing switches to the original until
        // the finger lifts or the gesture is cancelled.
        if (listener != null) listener.onTouchDown();
        pinchState = MODE_NONE;
        if (contrastMode == 2) {
          setIsTouchingFullScreenButton(true);
        }
        downX = event.getX();
        downY = event.getY();
        startX = event.getX();
        startY = event.getY();
        // Cloned, because panning writes into the renderer's own array while offsets must be
        // applied to the state at touch-down.
        savedVertices = gpuImageView.getGPUImage().renderer.vertices.clone();
        downTime = System.currentTimeMillis();
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        // Only the second finger starts a pinch; the midpoint combines the first finger's down
        // position with the new pointer.
        if (event.getPointerCount() == 2) {
          pinchState = MODE_PINCH;
          pinchStartDistance = DateFormatUtils.pointerDistance(event);
          savedVertices = gpuImageView.getGPUImage().renderer.vertices;
          float midX = (startX + event.getX(1)) / 2;
          float midY = (startY + event.getY(1)) / 2;
          pivotX = screenXToTexture(midX);

          float[] gpuVertices = gpuImageView.getGPUImage().renderer.vertices;
          float[] fullscreenVertices = gpuImageView.getGPUImage().renderer.fullScreenVertices;
          // Same mapping as screenXToTexture but along y, mirrored (1 - normalized) because screen
          // y grows downward while quad y is flipped against it.
          float imageWidth = fullscreenVertices[7] - fullscreenVertices[1];
          float normalized = midY < getHeight() / 2f * (1 - fullscreenVertices[7]) ? 0f :
                  (midY > getHeight() / 2f * (1 + fullscreenVertices[7]) ? 1f : (midY - getHeight() / 2f * (1 - fullscreenVertices[7])) / (getHeight() * fullscreenVertices[7]));
          float displayMidY = (1 - normalized) * imageWidth - imageWidth / 2f - gpuVertices[1];
          pivotY = 1 - displayMidY / (gpuVertices[7] - gpuVertices[1]);
        }
        // 继续按 ACTION_MOVE 处理

      case MotionEvent.ACTION_MOVE:
        // A lone finger pans only when no pinch happened in this gesture.
        if (event.getPointerCount() == 1) {
          // 单指拖动画面
          if (pinchState == MODE_NONE) {
            float[] newVertices = gpuImageView.getGPUImage().renderer.vertices;
            // Converts the pixel drag to quad units, where the view spans 2; a 270 px drag across
            // 1080 px moves x by 0.5. Y is subtracted because screen y grows downward.
            float gpuViewWidth = 2f * (event.getX() - startX) / getWidth();
            float gpuViewHeight = 2f * (event.getY() - startY) / getHeight();
            for (int i = 0; i < 8; i += 2) {
              newVertices[i] = savedVertices[i] + gpuViewWidth;
              newVertices[i + 1] = savedVertices[i + 1] - gpuViewHeight;
            }

            clampVertices(newVertices);

            gpuImageView.getGPUImage().renderer.setVertices(newVertices);

            if (listener != null) {
              // Mode 2 reports 1 while the press is held and 0 otherwise; mode 0 always reports 1.
              float before = (contrastMode == 2 && isTouchingFullScreen) ? 1f : 0f;

              // 模式1下不回调
              if (contrastMode != 1) {
                float after = contrastMode == 0 ? 1 : before;
                listener.onAlphaChanged(after);
              }
            }

            gpuImageView.a();
          }
        } else {
          // 执行捏合缩放
          float scale = Math.max(Math.min(DateFormatUtils.pointerDistance(event) / pinchStartDistance, 5), 0.3f);
          float[] newVertices = savedVertices.clone();
          float widthDelta = (savedVertices[6] - savedVertices[0]) * (scale - 1);
          float leftOffset = pivotX * widthDelta;
          newVertices[0] -= leftOffset;
          newVertices[4] -= leftOffset;
          float rightOffset = (1 - pivotX) * widthDelta;
          newVertices[2] += rightOffset;
          newVertices[6] += rightOffset;
          float heightDelta = (savedVertices[7] - savedVertices[1]) * (scale - 1);
          float topOffset = (1 - pivotY) * heightDelta;
          newVertices[1] -= topOffset;
          newVertices[3] -= topOffset;
          float bottomOffset = pivotY * heightDelta;
          newVertices[5] += bottomOffset;
          newVertices[7] += bottomOffset;

          // 缩小到不超过全屏宽度时恢复全屏顶点
          float[] fullscreenVertices = gpuImageView.getGPUImage().renderer.fullScreenVertices;
          // Once the zoomed quad is no wider than full screen (within 1e-6), the full-screen
          // vertices replace it, so zooming out stops at the fitted size.
          if (newVertices[6] - newVertices[0] - (fullscreenVertices[6] - fullscreenVertices[0]) < 0.000001) {
            newVertices = fullscreenVertices;
          }

          // 拉伸后约束四边
          clampVertices(newVertices);
          // 应用拉伸
          gpuImageView.getGPUImage().renderer.setVertices(newVertices);

          // In mode 2 a pinch shows the result, overriding the original shown on touch-down.
          if (contrastMode == 2) {
            tvCompare.setText(tvAfter.getText());
            if (listener != null) {
              listener.onAlphaChanged(0);
            }
          }

          gpuImageView.a();
        }
        break;

      case MotionEvent.ACTION_UP:
        // A quick, short touch counts as a click: released within 200 ms and within 100 px of
        // where it started.
        boolean isDoubleFingerClicked = System.currentTimeMillis() - downTime <= 200 && DateFormatUtils.distance(downX, downY, event.getX(), event.getY()) <= 100;
        if (isDoubleFingerClicked) {
          this.performClick();
        }
        // Pinch end is reported and logged only when this gesture had two fingers.
        if (pinchState == MODE_PINCH && listener != null) {
          listener.onPinchEnd();
        }
        if (pinchState == MODE_PINCH) {
          AnalyticsHelper.logEventWithValue("图片增强_双指缩放", "1.1");
        }
        if (contrastMode == 2) {
          setIsTouchingFullScreenButton(false);
        }
        break;

      case MotionEvent.ACTION_CANCEL:
        if (contrastMode == 2) {
          setIsTouchingFullScreenButton(false);
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        // The count still includes the lifting pointer, so 2 means one finger remains; pinchState
        // stays MODE_PINCH, so that finger will not pan.
        if (event.getPointerCount() == 2) {
          pinchStartDistance = DateFormatUtils.pointerDistance(event);
        }
        break;
    }
    // Consuming every event keeps the whole gesture, including moves and ups, coming to this view.
    return true;
  }

  /**
   * 切换对比模式
   *
   * @param mode 1 或 2，其他值不处理
   */
  public void setContrastMode(int mode) {

    // Mode 1 goes through selectAfterMode and clicks btnAfter once more; mode 2 hides the compare
    // bar that applyContrastMode(2) had just shown.
    if (mode == 1) {
      selectAfterMode();
      rlChange.setVisibility(VISIBLE);
      btnAfter.callOnClick();
    } else if (mode == 2) {
      applyContrastMode(2);
      rlChange.setVisibility(INVISIBLE);
    }
  }

  public void setFilter(GPUImageFilter filter) {
    gpuImageView.setFilter(filter);
    gpuImageView.a();
  }

  /**
   * Set by setIsTouchingFullScreenButton and read by mode-2 panning to keep reporting the original
   * while pressed.
   */
  public boolean isTouchingFullScreen;

  // 按住时显示原图，松开时显示结果图
  public void setIsTouchingFullScreenButton(boolean isTouch) {
    Log.e("EhContrastView", "setIsTouchingFullScreenButton: " + isTouch);
    // Nothing changes, not even isTouchingFullScreen, until both an original and a result have
    // been set.
    if (originBitmap == null || filteredBitmap == null) return;
    isTouchingFullScreen = isTouch;
    float after = isTouch ? 1f : 0f;
    if (listener != null) {
      listener.onAlphaChanged(after);
    }
    gpuImageView.a();
    if (isTouch) {
      tvCompare.setText(tvBefore.getText());
    } else {
      tvCompare.setText(tvAfter.getText());
    }
  }

  public Bitmap originBitmap;

  public void setOriginBm(Bitmap bitmap) {
    originBitmap = bitmap;
    // Clears the renderer's preview before showing the original. The flash animation is then sized
    // to the fitted image: in a 1080x1920 view, a 4000x3000 image is wider than the view, so the
    // size becomes 1080 by 810.
    gpuImageView.getGPUImage().renderer.previewBitmap = null;
    gpuImageView.setImage(bitmap);

    if (bitmap != null) {
      int imageWidth = bitmap.getWidth();
      int imageHeight = bitmap.getHeight();

      // 计算图片在View中的实际显示尺寸
      float viewRatio = (float) getWidth() / getHeight();
      float imageRatio = (float) imageWidth / imageHeight;

      int displayWidth = getWidth();
      int displayHeight = getHeight();

      if (imageRatio > viewRatio) {
        // 图片更宽，以宽度为准
        displayHeight = (int) (displayWidth / imageRatio);
      } else {
        // 图片更高，以高度为准
        displayWidth = (int) (displayHeight * imageRatio);
      }

      // 设置LottieAnimationView的尺寸与图片显示尺寸一致
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivFlash.getLayoutParams();
      params.width = displayWidth;
      params.height = displayHeight;
      ivFlash.setLayoutParams(params);
    }
    // The loaded photo is in: screens waiting for the view take touches again.
    EventBus.getDefault().post(new ContrastChangedEvent());
  }

  /**
   * Receives touch-down, pinch-end and the original/result alpha; this view reports the alpha but
   * does not draw the blend itself.
   */
  public interface ContrastListener {
    void onTouchDown(); // 按下时回调

    void onPinchEnd(); // 双指缩放后抬起时回调

    void onAlphaChanged(float alpha); // 1 对应原图，0 对应结果图
  }

  public ContrastListener listener;

  public int getContrastMode() {
    return contrastMode;
  }

  public GPUImageView getGpuImageView() {
    return gpuImageView;
  }

  public void setCallback(ContrastListener listener) {
    this.listener = listener;
  }

  public void setShowText(boolean showText) {
    this.showText = showText;
  }

  /**
   * Last result given to setImageSimple or setImageWithLabels; null after reset, release or a null
   * result.
   */
  public Bitmap filteredBitmap;
  public Context context;
  public String beforeText;
  public String afterText;
  public boolean showText = true; // 控制是否显示before/after文本标签
}
