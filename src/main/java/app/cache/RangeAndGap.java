/*
 * A mutable triple of start, end and gap with value equality, hashing and a readable string.
 */
package app.cache;

import java.util.Arrays;

public final class RangeAndGap {
    public long start;
    public long end;
    public long gap;

    @Override public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        RangeAndGap that = (RangeAndGap) object;
        // Each long is widened to double and compared, so two instances are equal only when all
        // three fields compare equal.
        return Double.compare(that.start, start) == 0 &&
                Double.compare(that.end, end) == 0 && Double.compare(that.gap, gap) == 0;
    }

    @Override public int hashCode() {
        // The hash comes from the three boxed fields, so it changes if a field is changed while
        // the instance sits in a hash-based collection.
        return Arrays.hashCode(new Object[] {start, end, gap});
    }

    @Override public String toString() {
        return "RangeAndGap{" +
                "start=" + start +
                ", end=" + end +
                ", gap=" + gap +
                '}';
    }
}
