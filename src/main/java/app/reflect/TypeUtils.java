/*
 * Maps a reflection type to its runtime class, compares two types by structure, and prints a type.
 * getRawType recurses through array components and wildcard upper bounds until it reaches a class.
 * typesEqual recurses through owners, type arguments, array components and bounds, using allEqual
 * to compare argument lists pair by pair.
 */
package app.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Objects;

/** Helpers for java.lang.reflect types: raw class, structural equality, readable names. */
public final class TypeUtils {

    /**
     * The form kept by type tokens. The platform's reflect types already compare and hash by
     * structure, so the type is kept as given.
     */
    public static Type canonicalize(Type type) {
        // A null type throws NullPointerException here instead of failing later.
        return Objects.requireNonNull(type);
    }

    /** The class a type erases to: List for List<String>, Object[] for T[]. */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array of the erased component gives the array class; for T[], T erases
            // to Object, so the result is Object[].
            return Array.newInstance(getRawType(component), 0).getClass();
        } else if (type instanceof TypeVariable) {
            return Object.class;
        } else if (type instanceof WildcardType) {
            // Only the first upper bound counts; for ? super String that bound is Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unsupported type: " + type);
    }

    /** True when a and b describe the same type, whichever implementation made them. */
    public static boolean typesEqual(Type a, Type b) {
        if (a == b) {
            return true;
        } else if (a instanceof Class || b instanceof Class) {
            // Once either side is a Class, only Class equality can match, so a Class never equals
            // a ParameterizedType.
            return a.equals(b);
        } else if (a instanceof ParameterizedType && b instanceof ParameterizedType) {
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            // Owners go through Objects.equals, so two top-level types with null owners still
            // match.
            return Objects.equals(pa.getOwnerType(), pb.getOwnerType())
                    && pa.getRawType().equals(pb.getRawType())
                    && allEqual(pa.getActualTypeArguments(), pb.getActualTypeArguments());
        } else if (a instanceof GenericArrayType && b instanceof GenericArrayType) {
            return typesEqual(((GenericArrayType) a).getGenericComponentType(), ((GenericArrayType) b).getGenericComponentType());
        } else if (a instanceof WildcardType && b instanceof WildcardType) {
            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            return allEqual(wa.getUpperBounds(), wb.getUpperBounds()) && allEqual(wa.getLowerBounds(), wb.getLowerBounds());
        } else if (a instanceof TypeVariable && b instanceof TypeVariable) {
            TypeVariable<?> va = (TypeVariable<?>) a;
            TypeVariable<?> vb = (TypeVariable<?>) b;
            // Two variables match only when they have the same name and the identical declaring
            // class or method.
            return va.getGenericDeclaration() == vb.getGenericDeclaration() && va.getName().equals(vb.getName());
        }
        // Types of different kinds, such as a wildcard and an array type, are unequal.
        return false;
    }

    private static boolean allEqual(Type[] a, Type[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!typesEqual(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    public static String typeToString(Type type) {
        // Classes print their binary name, such as Outer$Inner or [Ljava.lang.String; for
        // String[].
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }
}
