package com.velnoza.enhancefox.manager;

import app.AppContext;
import app.util3.MmkvPrefs;

/**
 * Decides when the star-rating prompts show. None shows once the user has rated (markAsRated) or
 * while the remote config switches it off. The first and the second prompt show once each, in
 * that order (AppContext.isRating); the motivation prompt after an enhance shows at most once a
 * week (AppContext.isMotivationRating). A prompt counts as shown when its check answers true.
 */
public class RatingPrompter {
    private static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public boolean rated = MmkvPrefs.getBoolean2("rating_rated", false);

    public static final class Holder {
        public static final RatingPrompter instance = new RatingPrompter();
        public static final RatingPrompter INSTANCE = instance;
    }

    public static final class InstanceHolder {
        public static final RatingPrompter INSTANCE = Holder.instance;
    }

    public void markAsRated() {
        rated = true;
        MmkvPrefs.putBoolean2("rating_rated", true);
    }

    public void markRated() {
        markAsRated();
    }

    public boolean shouldShowFirstPrompt() {
        return showOnce("rating_first_shown", AppContext.isRating);
    }

    public boolean shouldShowSecondPrompt() {
        return MmkvPrefs.getBoolean2("rating_first_shown", false)
                && showOnce("rating_second_shown", AppContext.isRating);
    }

    public boolean shouldShowRate() {
        return shouldShowFirstPrompt();
    }

    public boolean shouldPromptAfterEnhance() {
        if (rated || !AppContext.isMotivationRating) {
            return false;
        }
        long now = System.currentTimeMillis();
        long last = MmkvPrefs.getLong2("rating_motivation_time", 0L);
        if (last != 0L && now - last < WEEK_MILLIS) {
            return false;
        }
        MmkvPrefs.putLong2("rating_motivation_time", now);
        return true;
    }

    public boolean shouldShowMotivationRate() {
        return shouldPromptAfterEnhance();
    }

    private boolean showOnce(String key, boolean enabled) {
        if (rated || !enabled || MmkvPrefs.getBoolean2(key, false)) {
            return false;
        }
        MmkvPrefs.putBoolean2(key, true);
        return true;
    }
}
