package app.sort;

import android.os.Bundle;

import com.applovin.impl.sdk.SdkLogger;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;

import media.codec.EnumHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import maps.StringMap;

/**
 * Static helpers that share no state: builders that join their arguments in the order given,
 * lookups that turn small int codes into names, a string hash combiner, an unmodifiable map
 * snapshot, a mediation logging helper, and part-index arrays from EnumHelper. PoseEstimator uses
 * getPartIndices for both the keypoint count and each keypoint's partId.
 */
public final class PoseUtils {
    public static StringBuilder buildMixed(String prefix, int num, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(num);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder buildThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String concatMixed(String prefix, int num, String middle, int num2) {
        return prefix + num + middle + num2;
    }

    public static String concatMixed5(String prefix, int num, String middle, int num2, String suffix) {
        return prefix + num + middle + num2 + suffix;
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static StringBuilder buildFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Changes the caller's builder, stores its full text as the key for prefix, and returns a new
     * builder that starts with middle.
     */
    public static StringBuilder appendAndPut(StringBuilder sb, String key, StringMap map, String prefix, String middle) {
        sb.append(key);
        map.put(sb.toString(), prefix);
        return new StringBuilder().append(middle);
    }

    public static String appendBoth(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        // The caller's builder keeps both appended strings after this returns.
        return sb.toString();
    }

    public static String appendLongAndBuild(StringBuilder sb, long value, String a, String b) {
        sb.append(value);
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendClassName(Class cls, StringBuilder sb, String suffix) {
        sb.append(cls.getName());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The HashMap copy means later changes to the source map do not show through; the values
     * themselves are shared, not copied.
     */
    public static Map unmodifiableCopy(HashMap map) {
        HashMap copy = new HashMap(map);
        return Collections.unmodifiableMap(copy);
    }

    public static void logMediationEvent(com.applovin.impl.mediation.MediatedNetworkAdapter adapter, StringBuilder sb, String suffix, Bundle bundle, SdkLogger logger, String message) {
        sb.append(com.applovin.impl.mediation.MediatedNetworkAdapter.logTag(adapter));
        sb.append(suffix);
        // The Bundle is appended through its string form; the finished text is passed to the
        // logger as the second argument after message.
        sb.append(bundle);
        logger.debug(message, sb.toString());
    }

    public static String getModeName(int mode) {
        switch (mode) {
            case 1:
                return "MERGE";
            case 2:
                return "ADD";
            case 3:
                return "SUBTRACT";
            case 4:
                return "INTERSECT";
            case 5:
                return "EXCLUDE_INTERSECTIONS";
            default:
                // Codes outside 1 to 5 return the four-character string "null", not a null
                // reference.
                return "null";
        }
    }

    public static int[] getPartIndices() {
        // Its length sets how many keypoints estimatePose reads per pose, and each entry becomes
        // that keypoint's partId.
        return EnumHelper.copyOf(17);
    }

    public static int[] getOtherPartIndices() {
        return EnumHelper.copyOf(10);
    }

    public static String getJsonTokenName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                // Tokens outside 1 to 10 return the string "null" rather than null.
                return "null";
        }
    }

    public static int hashCombine(String str, int base, int factor) {
        // Uses int arithmetic that wraps on overflow. For example, "a" hashes to 97, so base 3 and
        // factor 31 give 100 × 31 = 3100. A null str throws.
        return (str.hashCode() + base) * factor;
    }

    public static Object checkedListGet(zzbl op, int index, List list, int element) {
        String name = op.name();
        zzh.h(name, index, list);
        // The element returned is chosen by element; index is only handed to zzh.h together with
        // op's name.
        return list.get(element);
    }

    public static int normalizeMode(int mode) {
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                // Values 1 to 5 are returned unchanged and every other value maps to 1, so 0 and 7
                // both become 1.
                return 1;
        }
    }
}
