/*
 * Softens a circular patch of a bitmap. applyCircleBlur cuts a square around the given point and
 * unpacks it into an ARGB int array. smoothPixels then blends the pixels inside the radius toward
 * an average of four samples, and the softened square is painted back over a full-size copy of the
 * source. samplePixel is the shared reader: it clamps coordinates to the array and splits a pixel
 * into its channels.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class ImageBlurUtil {

    /**
     * 对原始图片进行圆形模糊处理
     *
     * @param sourceBitmap 原始位图
     * @param centerX      圆心 X 坐标
     * @param centerY      圆心 Y 坐标
     * @param radius       圆的半径
     */
    public static Bitmap applyCircleBlur(Bitmap sourceBitmap, int centerX, int centerY, int radius) {
        try {
            // 确保源图是可修改的
            if (!sourceBitmap.isMutable()) {
                // Only the immutable case is copied. A mutable source is read but never drawn on,
                // because the result goes into a separate copy.
                sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            // The radius comes in bitmap pixels: the caller has already converted the screen
            // brush to the bitmap's scale. For example, radius 100 gives diameter 150, so the crop
            // is up to 300x300.
            int converted = radius;
            int diameter = (int) (converted * 1.5f);  // 半径 * 1.5

            // 计算裁剪起点（防止越界）
            int startX = Math.max(centerX - diameter, 0);
            // The square reaches diameter pixels to each side of the center and is clipped at the
            // image edges. For example, center (50, 400) with radius 100 gives diameter 150,
            // startX 0 and startY 250, and a 300×300 crop on an image more than 300 wide and 550
            // tall. The circle in smoothPixels is centered on the crop, so a clipped crop moves it
            // away from (centerX, centerY).
            int startY = Math.max(centerY - diameter, 0);

            // 计算宽度和高度，防止超出图像边界
            int width = (startX + diameter * 2 < sourceBitmap.getWidth()) ? diameter * 2 : sourceBitmap.getWidth() - startX;
            // A zero radius, or a center far enough outside the image, gives a width or height of
            // zero or less. createBitmap then throws, and the catch returns the source.
            int height = (startY + diameter * 2 < sourceBitmap.getHeight()) ? diameter * 2 : sourceBitmap.getHeight() - startY;

            // 创建裁剪区域的 Bitmap
            Bitmap croppedSquare = Bitmap.createBitmap(sourceBitmap, startX, startY, width, height);

            // 创建 int 数组来存储像素数据
            int[] pixels = new int[croppedSquare.getWidth() * croppedSquare.getHeight()];
            croppedSquare.getPixels(pixels, 0, croppedSquare.getWidth(), 0, 0, croppedSquare.getWidth(), croppedSquare.getHeight());

            // 平滑处理圆形区域内的像素
            smoothPixels(croppedSquare, pixels, converted);

            // 用平滑处理后的像素创建新的 Bitmap
            Bitmap smoothedBitmap = Bitmap.createBitmap(croppedSquare.getWidth(), croppedSquare.getHeight(), Bitmap.Config.ARGB_8888);
            smoothedBitmap.setPixels(pixels, 0, croppedSquare.getWidth(), 0, 0, croppedSquare.getWidth(), croppedSquare.getHeight());

            // 创建一个与原图大小一致的 Bitmap
            Bitmap finalBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);

            // 设置画布，用裁剪区域的平滑处理像素替换原图中的像素
            Canvas canvas = new Canvas(finalBitmap);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // SRC_IN multiplies the patch by the copy's alpha. Opaque areas are replaced outright,
            // and transparent areas stay transparent.
            canvas.drawBitmap(smoothedBitmap, startX, startY, paint);

            // The catch below takes Throwable, so an OutOfMemoryError also lands there. The caller
            // then gets the source, or its mutable copy if one was made.
            return finalBitmap;
        } catch (Throwable t) {
            // 处理异常（例如：内存不足等）
            return sourceBitmap;
        }
    }

    // 平滑处理像素
    public static void smoothPixels(Bitmap bitmap, int[] pixels, int radius) {
        // 中心点坐标
        Point centerPoint = new Point(bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        // 遍历裁剪后的每一个像素，进行插值操作
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // 获取当前像素值
                PixelColor current = samplePixel(pixels, x, y, bitmap.getWidth(), bitmap.getHeight());

                // 计算当前像素与中心点的距离
                float centerX = bitmap.getWidth() / 2.0f;
                float centerY = bitmap.getHeight() / 2.0f;
                float dx = x - centerX;
                float dy = y - centerY;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);

                // 如果像素在圆形区域内，进行插值操作
                if (distance < radius) {
                    // The samples sit 1.3×radius from the crop center, outside the blended circle.
                    // When the crop is not clipped, this loop never overwrites them, so every
                    // pixel blends toward the same average.
                    float sampleOffsetX = 1.3f * radius;  // 距离中心的取样偏移
                    float sampleOffsetY = 1.3f * radius;  // 距离中心的取样偏移

                    //  水平线取样（左右两端）
                    PixelColor leftPixel = samplePixel(pixels, (int) (centerPoint.x - sampleOffsetX), centerPoint.y, bitmap.getWidth(), bitmap.getHeight());
                    PixelColor rightPixel = samplePixel(pixels, (int) (centerPoint.x + sampleOffsetX), centerPoint.y, bitmap.getWidth(), bitmap.getHeight());

                    //  纵向线取样（上下两端）
                    PixelColor topPixel = samplePixel(pixels, centerPoint.x, (int) (centerPoint.y - sampleOffsetY), bitmap.getWidth(), bitmap.getHeight());
                    PixelColor bottomPixel = samplePixel(pixels, centerPoint.x, (int) (centerPoint.y + sampleOffsetY), bitmap.getWidth(), bitmap.getHeight());

                    // 使用四个方向取样的平均值进行插值
                    int red = (leftPixel.red + rightPixel.red + topPixel.red + bottomPixel.red) / 4;
                    int green = (leftPixel.green + rightPixel.green + topPixel.green + bottomPixel.green) / 4;
                    int blue = (leftPixel.blue + rightPixel.blue + topPixel.blue + bottomPixel.blue) / 4;
                    int alpha = (leftPixel.alpha + rightPixel.alpha + topPixel.alpha + bottomPixel.alpha) / 4;

                    // 根据当前像素与中心点距离的比例进行加权插值
                    float weight = distance / radius;  // 根据距离计算权重
                    int left = (int) (current.red * weight);
                    int top = (int) (current.green * weight);
                    int right = (int) (current.blue * weight);

                    // 最终像素 = 当前像素 * 距离比例 + 插值结果 * (1 - 距离比例)，透明度保持不变
                    left += (int) (red * (1 - weight));
                    top += (int) (green * (1 - weight));
                    right += (int) (blue * (1 - weight));

                    current.red = left;
                    current.green = top;
                    current.blue = right;

                    // 保存插值后的像素值
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    if (x >= 0 && y >= 0 && x <= width - 1 && y <= height - 1) {
                        // Writes back in place, keeping the pixel's own alpha. left, top and right
                        // carry the blended red, green and blue.
                        pixels[width * y + x] = (current.alpha << 24) | (current.red << 16) | (current.green << 8) | (current.blue << 0);
                    }


                }
            }
        }
    }

    /**
     * Out-of-range coordinates are clamped to the nearest edge pixel, so sampling past the crop
     * repeats its border instead of throwing.
     */
    public static PixelColor samplePixel(int[] pixels, int x, int y, int width, int height) {
        // 限制坐标在像素图像范围内
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x > width - 1) x = width - 1;
        if (y > height - 1) y = height - 1;

        // 获取该点的像素颜色（ARGB格式）
        int pixelColor = pixels[y * width + x];

        // ARGB颜色提取
        int red = (pixelColor >> 16) & 0xFF;
        int green = (pixelColor >> 8) & 0xFF;
        int blue = pixelColor & 0xFF;
        int alpha = (pixelColor >> 24) & 0xFF;

        return new PixelColor(red, green, blue, alpha);
    }
}
