/*
 * Robolectric tests for two custom views. `LoadingView` must have a drawable and an animation as
 * soon as it is built, and both hiding methods must change visibility. A `DuplexingSeekBar`,
 * measured and laid out at 400x100, is dragged past its right end, and every piece of text it
 * draws is captured.
 */
package com.velnoza.enhancefox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {
  @Test
  public void spinsFromItsOwnResourcesUntilHidden() {
    // The view is built with null attributes, so the drawable and animation checked below come
    // from the view itself.
    LoadingView view = new LoadingView(RuntimeEnvironment.getApplication(), null);
    assertNotNull(view.getDrawable());
    assertNotNull(view.getAnimation());

    // `makeInvisible` clears the animation and leaves the view INVISIBLE, while `hide` makes it
    // GONE.
    view.makeInvisible();
    assertNull(view.getAnimation());
    assertEquals(View.INVISIBLE, view.getVisibility());

    view.hide();
    assertEquals(View.GONE, view.getVisibility());
  }

  /** Dragging a (mapped, -100..100) duplexing seek bar's thumb to the end labels it with the value there. */
  @Test
  public void duplexingSeekBarLabelsTheDraggedValue() {
    DuplexingSeekBar bar = new DuplexingSeekBar(RuntimeEnvironment.getApplication(), null);
    // Exact measure specs and a layout give the bar a real 400 by 100 size, which the touch
    // coordinates and the bitmap depend on.
    bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
    long t = SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0)); // on the thumb
    // The move goes 100 px past the right edge, so the thumb is clamped at the end of the range.
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() + 100, 5, 0));
    List<String> labels = new ArrayList<>();
    // The `Canvas` subclass records each string passed to `drawText` instead of drawing it.
    bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawText(String text, float x, float y, Paint paint) {
        labels.add(text);
      }
    });
    // Exactly one label is drawn, the mapped maximum "100".
    assertEquals(Collections.singletonList("100"), labels);
  }
}
