package util;

import java.util.Random;

/**
 * The A/B test group of this install, drawn once (0 or 1) and kept in preferences, so analytics
 * events can be split by group.
 */
public final class AbTestUtil {
    private static final String KEY = "ab_test_group";

    public static int group = -1;

    public static int getGroup() {
        if (group < 0) {
            group = SpUtil.getInt(KEY, -1);
            if (group < 0) {
                group = new Random().nextInt(2);
                SpUtil.putInt(KEY, group);
            }
        }
        return group;
    }
}
