package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Background blur (album mode 2): once the photo is set up, a tool answers a real tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTest {
  @Test
  public void roundToolAnswersATap() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(90, 140, 60));
    Intent edit = BackendStandIn.pickInAlbum(2, photo);
    assertEquals(BlurActivity.class.getName(), edit.getComponent().getClassName());

    BlurActivity screen = Robolectric.buildActivity(BlurActivity.class, edit).setup().get();
    BackendStandIn.settle(5000, () -> screen.topLoading.getVisibility() != View.VISIBLE);
    assertEquals("the set-up cover goes", View.GONE, screen.topLoading.getVisibility());

    tap(screen, screen.btRound);
    BackendStandIn.settle(300, () -> false);
    assertEquals("round blur is chosen", 3, screen.blurMode);
  }

  /** A real tap: a touch through the window to whatever lies on top at the view's middle. */
  static void tap(Activity screen, View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    View window = screen.getWindow().getDecorView();
    window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }
}
