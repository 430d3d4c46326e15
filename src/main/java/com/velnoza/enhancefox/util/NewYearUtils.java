package com.velnoza.enhancefox.util;

import java.util.Calendar;

/** The new-year season, from 20 December to 10 January, when the purchase page shows its festive background. */
public final class NewYearUtils {
    private NewYearUtils() {
    }

    public static boolean isNewYearTime() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        return (month == Calendar.DECEMBER && day >= 20) || (month == Calendar.JANUARY && day <= 10);
    }
}
