/*
 * Small numeric and geometry helpers for animation code: integer floored modulo, clamping, point
 * addition, and collecting a resolved key path when a content element matches.
 */
package app.anim.util;

import android.graphics.PointF;

import java.util.List;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;

public final class MathUtils {
    public static PointF scratchPoint = new PointF();

    // Floored modulo on the values truncated to int.
    public static int floorMod(float f, float f2) {
        int i = (int) f;
        int i2 = (int) f2;
        int i3 = i / i2;
        int i4 = i2;
        // When the signs differ and the division leaves a remainder, the truncated quotient is one
        // too high. For example, floorMod(-3, 5) gives i3 = 0, adjusted to -1, so the result is -3
        // - (-5) = 2. A divisor below 1 in magnitude truncates to 0, and the division then throws
        // ArithmeticException.
        int i5 = ((i ^ i4) >= 0 ? 1 : 0) == 0 && i % i2 != 0 ? i3 - 1 : i3;
        int i6 = i4 * i5;
        return i - i6;
    }

    public static void addKeyPathIfMatch(KeyPath keyPath, int i, List<KeyPath> list, KeyPath partialKeyPath, KeyPathElementContent element) {
        // Checks the element's name at depth i. On a match, the partial path is extended by that
        // name, resolved to the element and appended to list.
        if (keyPath.fullyResolvesTo(element.getName(), i)) {
            list.add(partialKeyPath.addKey(element.getName()).resolve(element));
        }
    }

    public static PointF addPoints(PointF pointF, PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    public static float clamp(float f, float f2, float f3) {
        return Math.max(f2, Math.min(f3, f));
    }

    public static int clampToByte(int i) {
        return Math.max(0, Math.min(255, i));
    }
}
