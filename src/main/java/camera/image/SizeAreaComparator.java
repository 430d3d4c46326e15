/*
 * Sorts camera sizes by pixel area, largest first: 1920x1080 precedes 1280x720.
 */
package camera.image;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator<Size> {
    // Orders sizes by area, largest first
    @Override
    public final int compare(Size first, Size second) {
        return (second.getWidth() * second.getHeight()) - (first.getWidth() * first.getHeight());
    }
}
