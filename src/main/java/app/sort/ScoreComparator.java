/*
 * Orders maps by their Float "score" entry, highest first. A missing score throws when it is
 * unboxed.
 */
package app.sort;

import java.util.Comparator;
import java.util.Map;

public final class ScoreComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        float val1 = (Float) ((Map) o2).get("score");
        float val2 = (Float) ((Map) o1).get("score");
        return Float.compare(val1, val2);
    }
}
