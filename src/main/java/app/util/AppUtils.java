/*
 * Stateless static helpers. They build strings, turn small integer codes into fixed names, and
 * read an object wrapper from a Parcel. The class is also a Converter whose getValue hands its
 * input to an outside registrar method. INSTANCE offers a ready-made shared object for use as a
 * Converter.
 */
package app.util;

import android.os.Parcel;

import chars.CharSource;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzauo;
import com.google.firebase.datatransport.TransportRegistrar;

import transform.Converter;
import transform.TransformInput;

import maps.StringMap;

import oid.ChildOid;

public final class AppUtils implements Converter {

    public static final AppUtils INSTANCE = new AppUtils();

    public AppUtils() {
    }

    /**
     * Reads an IObjectWrapper from the strong binder in {@code in} and hands {@code out} to zzauo.b.
     */
    public static IObjectWrapper unwrapParcel(Parcel in, Parcel out) {
        // Reads the binder from in before out is passed on, so the incoming Parcel is consumed in
        // order.
        IObjectWrapper unwrapped = IObjectWrapper.Stub.t0(in.readStrongBinder());
        zzauo.b(out);
        return unwrapped;
    }

    public static String concatInt(String str, int i2) {
        // Ordinary Java concatenation, so a null str gives "null" followed by the number, for
        // example "null5".
        return str + i2;
    }

    public static String concatLong(String str, long j2) {
        return str + j2;
    }

    public static String concat(String str, String s2) {
        return str + s2;
    }

    /**
     * Returns the builder's whole content, including anything already in it, not just the three
     * appended strings.
     */
    public static String appendThree(StringBuilder stringBuilder, String a, String b, String c) {
        stringBuilder.append(a);
        stringBuilder.append(b);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    /**
     * The map key is the builder's existing text plus oid's string form. The builder keeps that
     * appended text after the call.
     */
    public static void appendAndPut(StringBuilder stringBuilder, ChildOid oid, StringMap map, String value) {
        stringBuilder.append(oid);
        map.put(stringBuilder.toString(), value);
    }

    /**
     * Unlike appendThree, returns nothing and leaves the result in the caller's builder.
     */
    public static void appendAll(StringBuilder stringBuilder, String a, String b, String c) {
        stringBuilder.append(a);
        stringBuilder.append(b);
        stringBuilder.append(c);
    }

    /**
     * The index is the plain int sum of the three arguments, so a sum past Integer.MAX_VALUE wraps
     * to a negative index.
     */
    public static char charAt(int i2, int i3, int i4, CharSource charSource) {
        return charSource.getChar(i2 + i3 + i4);
    }

    /**
     * Codes 1..5 map to names. Any other code, including 0, returns the four-letter string "null",
     * not a null reference.
     */
    public static String registrationStateName(int state) {
        if (state == 1) {
            return "ATTEMPT_MIGRATION";
        } else if (state == 2) {
            return "NOT_GENERATED";
        } else if (state == 3) {
            return "UNREGISTERED";
        } else if (state == 4) {
            return "REGISTERED";
        } else {
            return state != 5 ? "null" : "REGISTER_ERROR";
        }
    }

    /**
     * Codes 1..7 map to layer names. Other codes give the string "null", which differs from code
     * 4's "NULL" only by case.
     */
    public static String layerTypeName(int type) {
        if (type == 1) {
            return "PRE_COMP";
        } else if (type == 2) {
            return "SOLID";
        } else if (type == 3) {
            return "IMAGE";
        } else if (type == 4) {
            return "NULL";
        } else if (type == 5) {
            return "SHAPE";
        } else if (type == 6) {
            return "TEXT";
        } else {
            return type != 7 ? "null" : "UNKNOWN";
        }
    }

    /**
     * Codes 1..9 map to anchor names, and any other value gives the string "null".
     */
    public static String anchorName(int anchor) {
        if (anchor == 1) {
            return "TOP_LEFT";
        } else if (anchor == 2) {
            return "TOP_RIGHT";
        } else if (anchor == 3) {
            return "BOTTOM_LEFT";
        } else if (anchor == 4) {
            return "BOTTOM_RIGHT";
        } else if (anchor == 5) {
            return "LEFT";
        } else if (anchor == 6) {
            return "TOP";
        } else if (anchor == 7) {
            return "RIGHT";
        } else if (anchor == 8) {
            return "BOTTOM";
        } else {
            return anchor != 9 ? "null" : "CENTER";
        }
    }

    /**
     * Passes the input unchanged to TransportRegistrar.a and returns whatever it yields.
     */
    @Override
    public Object getValue(TransformInput transformInput) {
        return TransportRegistrar.a(transformInput);
    }
}
