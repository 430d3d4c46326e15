/*
 * Mutable thumbnail key: two keys are equal when path (via Objects.equals, so null matches null),
 * area and pts all match, and hashCode mixes the same three values. Because pooled keys get
 * refilled, a key must not change while it sits in a hash map.
 */
package app.bitmap;

import java.util.Arrays;
import java.util.Objects;

/**
 * 视频封面缩略图缓存key
 */
public final /* data */ class  BitmapKey{
    public Object path;
    public int area;
    public long pts;
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BitmapKey thumbBmKey = (BitmapKey) o;

        if (area != thumbBmKey.area) return false;
        if (pts != thumbBmKey.pts) return false;
        return Objects.equals(path, thumbBmKey.path);
    }
    @Override public final int hashCode() {
        return Arrays.hashCode(new Object[]{ path, area, pts });
    }


    @Override
    public final String toString() {
        return "ThumbBmKey{" +
                "path='" + path + '\'' +
                ", area=" + area +
                ", pts=" + pts +
                '}';
    }
}
