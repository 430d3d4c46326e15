/*
 * Plain value holder for a box with an origin, a size and a rotation, compared and hashed field by
 * field.
 */
package graphics;

import android.graphics.Matrix;

import java.util.Objects;

public final class RotatedBox {
    public float x, y;
    public float width, height;
    public float rotation;

    public RotatedBox() {
        new Matrix();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RotatedBox other = (RotatedBox) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the boxed Float hashing that Objects.hash uses in hashCode.
        return Float.compare(other.x, x) == 0
                && Float.compare(other.y, y) == 0
                && Float.compare(other.width, width) == 0
                && Float.compare(other.height, height) == 0
                && Float.compare(other.rotation, rotation) == 0
                && Float.compare(0F, 0F) == 0
                && Float.compare(0F, 0F) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, width, height, rotation, 0F, 0F);
    }
}
