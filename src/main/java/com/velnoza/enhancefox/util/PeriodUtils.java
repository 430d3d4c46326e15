package com.velnoza.enhancefox.util;

import android.text.TextUtils;

/** Reads the trial periods that billing stores (ISO 8601, such as P3D, P1W or P1M). */
public final class PeriodUtils {
    private PeriodUtils() {
    }

    /** The trial length in days as text, or "" when there is no trial or the period can't be read. */
    public static String parseTrialDays(String period) {
        if (TextUtils.isEmpty(period) || period.length() < 3 || period.charAt(0) != 'P') {
            return "";
        }
        try {
            int count = Integer.parseInt(period.substring(1, period.length() - 1));
            switch (period.charAt(period.length() - 1)) {
                case 'D':
                    return String.valueOf(count);
                case 'W':
                    return String.valueOf(count * 7);
                case 'M':
                    return String.valueOf(count * 30);
                case 'Y':
                    return String.valueOf(count * 365);
                default:
                    return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
