package app.sort;

import java.util.Comparator;

/**
 * Sorts candidates in descending order of scorePose, because the arguments are swapped.
 */
public final class ConfidenceComparator implements Comparator {
    public static final ConfidenceComparator INSTANCE = new ConfidenceComparator();

    public ConfidenceComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        float val1 = PoseEstimator.scorePose((PoseModel.Pose) o2);
        float val2 = PoseEstimator.scorePose((PoseModel.Pose) o1);
        return Float.compare(val1, val2);
    }
}
