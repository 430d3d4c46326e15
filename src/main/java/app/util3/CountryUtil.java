/*
 * Classifies the device's region from the SIM card's country code, read through TelephonyManager
 * on the application context and upper-cased. Every check first calls isSimReady. With no ready
 * SIM the region counts as restricted but not special, and getRegionName returns the same label it
 * gives for IR.
 */
package app.util3;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.BaseApplication;

import java.util.Locale;

public final class CountryUtil {

    public static boolean isSimReady() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Allowed only when the code is in neither list. For example, a ready SIM reporting DE passes,
     * while US (special), IR or a SIM that is not ready (restricted) fail.
     */
    public static boolean isRegionAllowed() {
        return !isSpecialRegion() && !isRestricted();
    }

    public static boolean isRestricted() {
        if (!isSimReady()) return true;

        String name = getSimCountry();
        return name == null || name.contains("IR");
    }

    public static boolean isSpecialRegion() {
        if (!isSimReady()) return false;

        String name = getSimCountry();
        return name != null && (name.contains("US") || name.contains("JP")
                || name.contains("CN") || name.contains("GB")
                || name.contains("KR") || name.contains("FR")
                || name.contains("IT") || name.contains("SA")
                || name.contains("AU") || name.contains("CA"));
    }

    public static String getRegionName() {
        // Checks run in order and the first code found wins; any code not listed gets the final
        // fallback label.
        if (!isSimReady()) return "伊朗";

        String name = getSimCountry();
        if (name != null) {
            if (name.contains("US")) return "美国";
            if (name.contains("JP")) return "日本";
            if (name.contains("CN")) return "中国";
            if (name.contains("GB")) return "英国";
            if (name.contains("KR")) return "韩国";
            if (name.contains("FR")) return "法国";
            if (name.contains("IT")) return "意大利";
            if (name.contains("IR")) return "伊朗";
        }

        return "其他地区";
    }

    public static boolean isOpenRegion() {
        return !isSpecialRegion();
    }

    public static @Nullable String getSimCountry() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = tm != null ? tm.getSimCountryIso() : null;
        // Locale.US keeps the upper-casing independent of the device language, so the comparisons
        // against ASCII codes hold.
        return simCountryIso != null ? simCountryIso.toUpperCase(Locale.US) : null;
    }

}
