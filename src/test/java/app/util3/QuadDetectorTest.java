package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.velnoza.enhancefox.MyApplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.MatOfPoint2f;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The photo scan's document finder: a bright four-sided shape with near-right corners is a page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuadDetectorTest {
  @Before
  public void awaitStart() throws InterruptedException {
    // OpenCV's library comes with the app's native-lib, which the program's start (MyApplication) loads.
    for (int i = 0; i < 200 && !MyApplication.initialized; i++) {
      Thread.sleep(50);
    }
  }

  private static Bitmap shape(float[] xy) {
    Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.BLACK);
    Path path = new Path();
    path.moveTo(xy[0], xy[1]);
    for (int i = 2; i < xy.length; i += 2) {
      path.lineTo(xy[i], xy[i + 1]);
    }
    path.close();
    Paint paint = new Paint();
    paint.setColor(Color.WHITE);
    canvas.drawPath(path, paint);
    return bitmap;
  }

  @Test
  public void findsAPageAndSkipsSmallOrSlantedShapes() {
    List<MatOfPoint2f> pages = QuadDetector.detectQuads(shape(new float[] {40, 50, 160, 50, 160, 150, 40, 150}), 1, 3, 3, 2000);
    assertTrue(pages.size() >= 1);
    assertEquals(4, pages.get(0).toList().size());
    assertTrue(Imgproc.contourArea(pages.get(0)) > 9000);
    // Too small for the area limit.
    assertEquals(0, QuadDetector.detectQuads(shape(new float[] {40, 50, 160, 50, 160, 150, 40, 150}), 1, 3, 3, 20000).size());
    // A flat rhombus, big enough, whose corners are far from right angles is no page.
    assertEquals(0, QuadDetector.detectQuads(shape(new float[] {100, 60, 190, 100, 100, 140, 10, 100}), 1, 3, 3, 2000).size());
  }
}
