package app.sort;

import java.util.Comparator;

/**
 * Sorts candidates in ascending order of the position index of their first item.
 */
public final class FirstItemComparator implements Comparator {
    public static final FirstItemComparator INSTANCE = new FirstItemComparator();

    public FirstItemComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // A candidate with an empty items list throws here.
        int val1 = ((AppConfig.Region2) ((AppConfig.Candidate) o1).items.get(0)).position.index;
        int val2 = ((AppConfig.Region2) ((AppConfig.Candidate) o2).items.get(0)).position.index;
        return Integer.compare(val1, val2);
    }
}
