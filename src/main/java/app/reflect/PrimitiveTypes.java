/*
 * Builds two read-only tables, once at class initialization, that map the nine primitive class
 * objects (void included) to their wrapper classes and back. Both maps are filled in lockstep, so
 * each is the exact inverse of the other.
 */
package app.reflect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveTypes {
    /**
     * Keys are Class objects such as int.class, and get returns null for any class that is not
     * primitive.
     */
    public static final Map<Class<?>, Class<?>> primitiveToWrapper;
    /**
     * The inverse table, for example Integer.class maps to int.class, and get returns null for
     * classes such as String.class.
     */
    public static final Map<Class<?>, Class<?>> wrapperToPrimitive;

    static {
        // A capacity of 16 with the default load factor of 0.75 gives a resize threshold of 12, so
        // the nine entries fit without rehashing.
        HashMap hashMap = new HashMap(16);
        HashMap hashMap2 = new HashMap(16);
        Class<Boolean> type = Boolean.TYPE;
        Class<Boolean> type2 = Boolean.class;
        hashMap.put(type, type2);
        hashMap2.put(type2, type);
        Class<Byte> type3 = Byte.TYPE;
        Class<Byte> type4 = Byte.class;
        hashMap.put(type3, type4);
        hashMap2.put(type4, type3);
        Class<Character> type5 = Character.TYPE;
        Class<Character> type6 = Character.class;
        hashMap.put(type5, type6);
        hashMap2.put(type6, type5);
        Class<Double> type7 = Double.TYPE;
        Class<Double> type8 = Double.class;
        hashMap.put(type7, type8);
        hashMap2.put(type8, type7);
        Class<Float> type9 = Float.TYPE;
        Class<Float> type10 = Float.class;
        hashMap.put(type9, type10);
        hashMap2.put(type10, type9);
        Class<Integer> type11 = Integer.TYPE;
        Class<Integer> type12 = Integer.class;
        hashMap.put(type11, type12);
        hashMap2.put(type12, type11);
        Class<Long> type13 = Long.TYPE;
        Class<Long> type14 = Long.class;
        hashMap.put(type13, type14);
        hashMap2.put(type14, type13);
        Class<Short> type15 = Short.TYPE;
        Class<Short> type16 = Short.class;
        hashMap.put(type15, type16);
        hashMap2.put(type16, type15);
        // void is included, so Void.class maps back to void.class even though no value of that
        // type exists.
        Class<Void> type17 = Void.TYPE;
        Class<Void> type18 = Void.class;
        hashMap.put(type17, type18);
        hashMap2.put(type18, type17);
        // The wrappers make put throw UnsupportedOperationException, and the raw HashMaps are held
        // only in locals, so the tables cannot change after initialization.
        primitiveToWrapper = Collections.unmodifiableMap(hashMap);
        wrapperToPrimitive = Collections.unmodifiableMap(hashMap2);
    }
}
