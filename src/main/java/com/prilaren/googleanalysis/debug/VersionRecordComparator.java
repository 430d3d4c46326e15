/*
 * Orders version records for the debug screens. All non-digit characters are stripped from each
 * version string, and the remaining digits are compared as text from the left, which puts larger
 * digits first.
 */
package com.prilaren.googleanalysis.debug;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.Comparator;

public final class VersionRecordComparator implements Comparator<VersionRecord> {
    public VersionRecordComparator() {
    }

    // Compares the version digits character by character in descending order; unparsable versions go last.
    @Override
    public final int compare(VersionRecord o1, VersionRecord o2) {
        String v1 = o1.version;
        int vInt1 = -1;
        try {
            // A version with no digits, a null version, or digits too long for an int fails here
            // and keeps the value -1. parseInt drops leading zeros, so "0.9" becomes 9.
            vInt1 = Integer.parseInt(v1.replaceAll("[^\\d]", ""));
        } catch (Exception ignored) {
        }

        String v2 = o2.version;
        int vInt2 = -1;
        try {
            vInt2 = Integer.parseInt(v2.replaceAll("[^\\d]", ""));
        } catch (Exception ignored) {
        }

        // Unparsable versions sort after parsable ones and are equal to each other.
        if (vInt1 < 0 && vInt2 < 0) {
            return 0;
        } else if (vInt1 < 0) {
            return 1;
        } else if (vInt2 < 0) {
            return -1;
        }

        char[] array1 = String.valueOf(vInt1).toCharArray();
        char[] array2 = String.valueOf(vInt2).toCharArray();
        // Example: "1.10.0" gives 1100 and "1.9.2" gives 192. The second digits are '1' and '9',
        // so the result is '9' - '1' = 8, and "1.9.2" sorts before "1.10.0".
        for (int i = 0, len = Math.min(array1.length, array2.length); i < len; i++) {
            if (array2[i] - array1[i] != 0) {
                return array2[i] - array1[i];
            }
        }
        // When one digit string starts with the other, as 12 and 123 do, the longer one sorts
        // first.
        return array2.length - array1.length;
    }
}
