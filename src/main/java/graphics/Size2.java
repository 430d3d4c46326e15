/*
 * Mutable pair of integer width and height with value equality and an ordering by area.
 */
package graphics;

import androidx.annotation.NonNull;

import java.util.Objects;

public class Size2 implements Comparable {
    public int width, height;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass() check, a subclass instance never equals a plain Size2 even
        // with the same dimensions, and since equals and hashCode are final, subclasses cannot
        // change this.
        if (o == null || getClass() != o.getClass()) return false;
        Size2 that = (Size2) o;
        return width == that.width && height == that.height;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(width, height);
    }

    public Size2() {
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Size{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Orders by width*height in int arithmetic: 1920x1080 (2073600) against 1280x720 (921600)
     * gives a positive result. Sizes with the same area, such as 2x3 and 3x2, compare as 0
     * although equals returns false, and an argument that is not a Size2 fails the cast with
     * ClassCastException.
     */
    @Override
    public final int compareTo(@NonNull Object o) {
        Size2 that = (Size2) o;
        return Integer.compare(width * height, that.width * that.height);
    }
}
