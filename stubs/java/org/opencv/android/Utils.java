// Stand-in for org.opencv.android.Utils, OpenCV's Android glue (the served org.openpnp:opencv jar
// has the Java API without it): copies between Android Bitmaps and RGBA Mats of that jar. a is
// bitmapToMat, the name one caller uses. OpenCV's native library must be loaded before any Mat is
// made (here the native-lib stand-in loads it at the program's start, through nu.pattern.OpenCV.loadLocally()).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
  /**
   * Fills mat (made CV_8UC4, rows = height) with the bitmap's RGBA pixels. The bitmap's memory is
   * premultiplied, so the values stay premultiplied unless unPremultiplyAlpha is set.
   */
  public static void bitmapToMat(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha) {
    if (bitmap == null) {
      throw new IllegalArgumentException("bitmap == null");
    }
    if (mat == null) {
      throw new IllegalArgumentException("mat == null");
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    byte[] rgba = new byte[pixels.length * 4];
    for (int i = 0; i < pixels.length; i++) {
      int p = pixels[i];
      int a = p >>> 24;
      int r = (p >> 16) & 0xff;
      int g = (p >> 8) & 0xff;
      int b = p & 0xff;
      if (!unPremultiplyAlpha && a != 255) {
        r = r * a / 255;
        g = g * a / 255;
        b = b * a / 255;
      }
      rgba[4 * i] = (byte) r;
      rgba[4 * i + 1] = (byte) g;
      rgba[4 * i + 2] = (byte) b;
      rgba[4 * i + 3] = (byte) a;
    }
    mat.create(height, width, CvType.CV_8UC4);
    mat.put(0, 0, rgba);
  }

  public static void bitmapToMat(Bitmap bitmap, Mat mat) {
    bitmapToMat(bitmap, mat, false);
  }

  public static void a(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha) {
    bitmapToMat(bitmap, mat, unPremultiplyAlpha);
  }

  /**
   * Writes a CV_8UC1, CV_8UC3 or CV_8UC4 mat of the bitmap's size into the bitmap. Four-channel
   * data is taken as premultiplied unless premultiplyAlpha is set.
   */
  public static void matToBitmap(Mat mat, Bitmap bitmap, boolean premultiplyAlpha) {
    if (mat == null) {
      throw new IllegalArgumentException("mat == null");
    }
    if (bitmap == null) {
      throw new IllegalArgumentException("bitmap == null");
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int type = mat.type();
    if (mat.rows() != height || mat.cols() != width) {
      throw new IllegalArgumentException("mat size " + mat.cols() + "x" + mat.rows() + " != bitmap size " + width + "x" + height);
    }
    if (type != CvType.CV_8UC1 && type != CvType.CV_8UC3 && type != CvType.CV_8UC4) {
      throw new IllegalArgumentException("mat type " + CvType.typeToString(type) + " is not CV_8UC1, CV_8UC3 or CV_8UC4");
    }
    int channels = mat.channels();
    byte[] data = new byte[width * height * channels];
    Mat source = mat.isContinuous() ? mat : mat.clone();
    source.get(0, 0, data);
    int[] pixels = new int[width * height];
    for (int i = 0; i < pixels.length; i++) {
      int r;
      int g;
      int b;
      int a = 255;
      if (channels == 1) {
        r = g = b = data[i] & 0xff;
      } else {
        r = data[channels * i] & 0xff;
        g = data[channels * i + 1] & 0xff;
        b = data[channels * i + 2] & 0xff;
        if (channels == 4) {
          a = data[4 * i + 3] & 0xff;
          if (!premultiplyAlpha && a != 0 && a != 255) {
            r = Math.min(255, r * 255 / a);
            g = Math.min(255, g * 255 / a);
            b = Math.min(255, b * 255 / a);
          }
        }
      }
      pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
    }
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
  }

  public static void matToBitmap(Mat mat, Bitmap bitmap) {
    matToBitmap(mat, bitmap, false);
  }
}
