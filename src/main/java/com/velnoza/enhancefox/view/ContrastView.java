/*
 * Shows a before/after image comparison: it inflates its own layout, loads a left and a right
 * image resource with Glide, and sizes both to the screen width. The resources come from XML
 * attributes or from setLeftImage and setRightImage, and the left one also feeds a
 * GradientAnimView that startAnimation shows once. Two buttons, or setBefore, toggle whether the
 * right image is visible, tracked in isBeforeShown. onTouchEvent reports taps and drag ends to a
 * ContrastListener. While dragging is set, it moves a divider, resizes the before/after panes
 * around it and clips the right image.
 */
package com.velnoza.enhancefox.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.DisplayUtil;
import com.velnoza.enhancefox.util.TouchUtil;

public class ContrastView extends FrameLayout {

  @BindView(R.id.iv_left)
  ImageView ivLeft;
  @BindView(R.id.iv_right)
  ImageView ivRight;
  @BindView(R.id.iv_bottom_white)
  ImageView ivBottomWhite;
  @BindView(R.id.iv_sub_line)
  ImageView subLine;
  @BindView(R.id.rl_sub_line)
  RelativeLayout rlSubLine;
  @BindView(R.id.tv_before)
  TextView tvBefore;
  @BindView(R.id.tv_after)
  TextView tvAfter;
  @BindView(R.id.fl_before)
  FrameLayout flBefore;
  @BindView(R.id.fl_after)
  FrameLayout flAfter;
  @BindView(R.id.rl_change)
  RelativeLayout rlChange;
  @BindView(R.id.btn_before)
  View btnBefore;
  @BindView(R.id.btn_after)
  View btnAfter;
  @BindView(R.id.btn_before_sel)
  View btnBeforeSel;
  @BindView(R.id.btn_after_sel)
  View btnAfterSel;
  @BindView(R.id.anim_view)
  GradientAnimView animView;

  /**
   * Makes startAnimation run its body only once per view instance.
   */
  private boolean isAnimStarted = false;
  private Context context;
  private ContrastListener listener;

  /**
   * Callbacks fired from onTouchEvent on ACTION_UP. onTap fires only when no drag is in progress,
   * and onDragEnd fires when a drag ends.
   */
  public interface ContrastListener {
    void onDragEnd();
    void onTap();
  }

  /**
   * The divider's new left x: the finger x minus half the divider container's width, so the
   * divider centers on the finger.
   */
  private float touchStartX;
  /**
   * True while ivRight is visible, which onAfterClick and setBefore(true) set. onBeforeClick sets
   * it to false.
   */
  private boolean isBeforeShown = true;

  public ContrastView(@NonNull Context context) {
    this(context, null);
  }

  public ContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    this.context = context;
    // The layout is inflated into this view, so ButterKnife.bind must come after it for the bound
    // views to exist.
    LayoutInflater.from(context).inflate(R.layout.contrast_view, this);
    ButterKnife.bind(this);
    // Styled attribute index 1 supplies the left image and index 0 the right one. Both default to
    // 0 when the attribute is absent.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContrastViewAttrs);
    leftResId = a.getResourceId(1, 0);
    rightResId = a.getResourceId(0, 0);
    a.recycle();
    Glide.with(context).load(leftResId).dontAnimate().into(ivLeft);
    Glide.with(context).load(rightResId).dontAnimate().into(ivRight);

    //
    // AFTER 默认选中 高清版本
    //
    btnBeforeSel.setVisibility(INVISIBLE);
    btnAfterSel.setVisibility(VISIBLE);
    btnBefore.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onBeforeClick(v);
      }
    });
    btnAfter.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onAfterClick(v);
      }
    });
    // Posting defers relayoutImages until after construction, when it runs from the message queue
    // with the view already set up.
    post(new Runnable() {
      @Override
      public void run() {
        relayoutImages();
      }
    });
  }

  public boolean isBeforeSelected() {
    return isBeforeShown;
  }

  /**
   * Points the animation at the left image, then resizes both image views and reloads their
   * images. The resize happens only when the context is a live Activity.
   */
  public void relayoutImages() {
    animView.setAnimImage(leftResId);

    Activity activity = null;
    if (getContext() instanceof Activity) {
      activity = (Activity) getContext();
    }
    // A finishing or destroyed Activity skips the resize and reload, which avoids Glide loads
    // against a dead context.
    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
      int windowWidth = DisplayUtil.getScreenWidth();
      int imageWidth = windowWidth - DisplayUtil.dp2px(80.0f);
      // Width is the screen width minus 80dp, and height keeps a 334:250 ratio. On a 1080px screen
      // at 3x density: 1080 - 240 = 840 wide, 840 * 250 / 334 = 628 tall after truncation.
      int imageHeight = (int) (imageWidth * 250f / 334);
      if (ivLeft != null) {
        ViewGroup.LayoutParams layoutParams = ivLeft.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        ivLeft.setLayoutParams(layoutParams);
        ivLeft.requestLayout();
        // A resource of 0 means nothing was configured, so no reload is made. setLeftImage also
        // re-points animView.
        if (leftResId != 0) {
          setLeftImage(leftResId);
        }
      }
      if (ivRight != null) {
        ViewGroup.LayoutParams layoutParams = ivRight.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        ivRight.setLayoutParams(layoutParams);
        ivRight.requestLayout();
        if (rightResId != 0) {
          setRightImage(rightResId);
        }
      }

      invalidate();
    }
  }

  /**
   * Hides the right image so only the left one shows, and moves the selection marker to the before
   * button.
   */
  public void onBeforeClick(View view) {
    isBeforeShown = false;
    btnBeforeSel.setVisibility(VISIBLE);
    btnAfterSel.setVisibility(INVISIBLE);
    ivRight.setVisibility(INVISIBLE);
  }

  /**
   * Shows the right image over the left one again and moves the selection marker back to the after
   * button.
   */
  public void onAfterClick(View view) {
    isBeforeShown = true;
    btnBeforeSel.setVisibility(INVISIBLE);
    btnAfterSel.setVisibility(VISIBLE);
    ivRight.setVisibility(VISIBLE);
  }

  /**
   * Only hides the animation; passing true changes nothing. startAnimation is what makes it
   * visible.
   */
  public void setAnimationVisible (boolean visible) {
    if (!visible) {
      animView.setVisibility(GONE);
    }
  }

  /**
   * Runs at the end of a drag, after listener.onDragEnd. It has no body here.
   */
  public void onDragFinished() {

  }

  private int leftResId, rightResId;
  /**
   * Same states as the button handlers: true matches onAfterClick and false matches onBeforeClick.
   * Before binding, when ivRight is null, only the flag is stored.
   */
  public void setBefore (boolean isBefore) {
    isBeforeShown = isBefore;
    if (ivRight != null) {
      if (isBefore) {
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);
        ivRight.setVisibility(VISIBLE);
      } else {
        btnBeforeSel.setVisibility(VISIBLE);
        btnAfterSel.setVisibility(INVISIBLE);
        ivRight.setVisibility(INVISIBLE);
      }
    }
  }

  public void setListener(ContrastListener listener) {
    this.listener = listener;
  }

  /**
   * Clearing ivLeft first cancels any pending load, so an older request cannot finish after the
   * new one. The animation image follows the new left resource.
   */
  public void setLeftImage(int leftResId) {
    this.leftResId = leftResId;
    Glide.with(context).clear(ivLeft);
    Glide.with(context).load(leftResId).dontAnimate().into(ivLeft);
    animView.setAnimImage(this.leftResId);
  }

  /**
   * Same clear-then-load order as setLeftImage, but the animation view is left unchanged.
   */
  public void setRightImage(int rightResId) {
    this.rightResId = rightResId;
    Glide.with(context).clear(ivRight);
    Glide.with(context).load(rightResId).dontAnimate().into(ivRight);
  }

  /**
   * Later calls do nothing because isAnimStarted stays true.
   */
  public void startAnimation() {
    if (!isAnimStarted) {
      animView.setVisibility(View.VISIBLE);
      animView.startAnim();
      isAnimStarted = true;
    }
  }

  public void setAnimRange(int startX, int lineWidth) {
    animView.setRange(startX, lineWidth);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * Checked on ACTION_MOVE and ACTION_UP to choose between the drag path and the tap path.
   */
  private boolean dragging;
  private PointF touchDownPoint = new PointF();
  private long touchDownTime;
  /**
   * The finger must stay at least this far from either edge to move the divider. At 0, the whole
   * width counts.
   */
  private int minOffset = 0;
  /**
   * Applied to ivRight while dragging. Its left edge follows the finger, so the right image shows
   * only to the right of that x.
   */
  private Rect clipRect;

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        touchDownPoint.set(event.getX(), event.getY());
        touchDownTime = System.currentTimeMillis();
        // Stops parents such as a pager from taking over the gesture from its first event.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (dragging) {
          touchStartX = event.getX() - rlSubLine.getWidth() / 2f;
          // With width 1000 and minOffset 0, only x values from 0 to 1000 move the divider. Moves
          // outside that range are ignored.
          if (event.getX() >= minOffset && event.getX() <= getWidth() - minOffset) {
            clipRect.left = (int) event.getX();

            rlSubLine.setX(touchStartX);
            // The before pane ends at the divider line's left edge and the after pane starts at
            // its right edge. With rlSubLine x 400, subLine x 10, line width 4 and view width
            // 1000, the before pane is 410 wide and the after pane is 1000 - 414 = 586.
            updateLayoutWidth(flBefore, (int) (subLine.getX() + rlSubLine.getX()), false);
            updateLayoutWidth(flAfter, (int) (subLine.getX() + rlSubLine.getX() + subLine.getWidth()), true);

            ivRight.setClipBounds(clipRect);
          }
        } else {
          // Outside a drag, the first move hands interception back so parents can scroll.
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        if (!dragging) {
          // A tap needs TouchUtil.isClick to accept the down point, the up point and the down
          // time.
          if (TouchUtil.isClick(touchDownPoint.x, touchDownPoint.y, event.getX(), event.getY(), touchDownTime)) {
            if (listener != null) {
              listener.onTap();
            }
          }
        } else {
          dragging = false;
          if (listener != null) {
            listener.onDragEnd();
          }
          onDragFinished();
        }
        break;
      }
    }
    // Every event is consumed so the view keeps receiving the rest of the gesture.
    return true;
  }

  //
  // 左右两个map, 左显示, 右方显示, 中间有个draggerRect控件, 该控件左边的, 都显示左边的map,
  // 该控件右边的, 都显示右边的map
  //
  private void updateLayoutWidth (FrameLayout parent, int width, boolean reverse) {
    // The cast requires each pane's parent layout to be a RelativeLayout.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
    if (!reverse) {
      layoutParams.width = width;
    } else {
      // In reverse mode the width counts from the right edge: getWidth() minus the given x.
      layoutParams.width = getWidth() - width;
    }
    // A width of zero or less hides the pane instead of laying it out that way.
    if (layoutParams.width <= 0) {
      parent.setVisibility(INVISIBLE);
    } else {
      parent.setVisibility(VISIBLE);
    }
    parent.setLayoutParams(layoutParams);
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
  }
}
