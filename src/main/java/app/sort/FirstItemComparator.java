package app.sort;

import java.util.Comparator;

/**
 * Sorts poses left to right, by the x position of their first keypoint.
 */
public final class FirstItemComparator implements Comparator {
    public static final FirstItemComparator INSTANCE = new FirstItemComparator();

    public FirstItemComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // A pose with an empty keypoint list throws here.
        int val1 = ((PoseModel.Pose) o1).keypoints.get(0).position.x;
        int val2 = ((PoseModel.Pose) o2).keypoints.get(0).position.x;
        return Integer.compare(val1, val2);
    }
}
