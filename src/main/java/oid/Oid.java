/*
 * An object identifier that checks its dotted-decimal form when constructed and then compares,
 * hashes and prints as that string.
 */
package oid;

import androidx.appcompat.graphics.drawable.GeneralHelpers;

public class Oid extends AbstractOid {

    public String value;

    public Oid(String value) {
        // The first character must be 0, 1 or 2, and the second must be a dot, so "3.1" and "1"
        // are rejected.
        if (value.length() < 3 || value.charAt(1) != '.' || value.charAt(0) < '0' || value.charAt(0) > '2') {
            throw new IllegalArgumentException(GeneralHelpers.concat("string ", value, " not an OID"));
        }
        boolean lastWasDigit = false;

        // Scanning from the end, each dot must have digits after it, and the first arc after the
        // leading "x." must be a digit. For example, "1.2.840" passes, while "1..2" and "1.2."
        // throw.
        for (int index = value.length() - 1; index >= 2; --index) {
            char ch = value.charAt(index);
            if ('0' <= ch && ch <= '9') {
                lastWasDigit = true;
            } else {
                if (!lastWasDigit || ch != '.') {
                    throw new IllegalArgumentException(GeneralHelpers.concat("string ", value, " not an OID"));
                }

                lastWasDigit = false;
            }
        }

        if (!lastWasDigit) {
            throw new IllegalArgumentException(GeneralHelpers.concat("string ", value, " not an OID"));
        } else {
            this.value = value;
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        Oid other;
        found:
        {
            result = true;
            if (this != o) {
                // Any OidProvider whose getOid yields an Oid compares by string, so a ChildOid and
                // an Oid with the same value are equal. hashCode agrees because both use the
                // value.
                if (o instanceof OidProvider) {
                    AbstractOid oid = ((OidProvider) o).getOid();
                    if (oid instanceof Oid) {
                        other = (Oid) oid;
                        break found;
                    }
                }

                result = false;
            }
            return result;
        }

        return this.value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
