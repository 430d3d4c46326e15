/*
 * One thumbnail slot: a fixed timeKey, plus the real frame time, duration, ratio and cached bitmap
 * entry filled in later through set. Ordering, equality and hashing all use realTime, not timeKey,
 * so two slots with different keys but the same real time are equal.
 */
package app.cache;

import android.graphics.Bitmap;

import java.util.Arrays;

import cache.SizedCache;
import app.bitmap.BitmapCache;

public final class Thumb implements Comparable {
    public final long timeKey;
    public long realTime;
    public long duration;
    public float ratio;
    public BitmapCache.BitmapEntry entry;

    public Thumb() {
        // Long.MIN_VALUE marks both key and duration as unset.
        this(Long.MIN_VALUE, Long.MIN_VALUE);
    }

    public Thumb(long timeKey, long duration) {
        this.timeKey = timeKey;
        this.duration = duration;
    }

    public final Bitmap getBitmap() {
        SizedCache.Entry cached = entry;
        // The entry's value is cast to Bitmap; a slot without an entry yields null.
        return cached == null ? null : (Bitmap) cached.value;
    }

    public final boolean hasBitmap() {return entry != null;}

    /**
     * Key and duration stay as built; only the frame entry, its real time and ratio are replaced.
     */
    public final void set(BitmapCache.BitmapEntry frame, long realTime, float ratio) {
        this.entry = frame;
        this.realTime = realTime;
        this.ratio = ratio;
    }

    @Override public int compareTo(Object object) {
        Thumb that = (Thumb) object;
        return Long.compare(this.realTime, that.realTime);
    }

    @Override public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        Thumb thumb1 = (Thumb) object;
        return realTime == thumb1.realTime;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {realTime});
    }

    @Override public String toString() {
        return "Thumb{" +
                ", realT=" + realTime +
                '}';
    }
}
