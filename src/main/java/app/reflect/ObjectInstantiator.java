/*
 * Base for strategies that build an instance of a given class. Most subclasses call
 * checkInstantiable before their reflective call, so interfaces and abstract classes fail early
 * with a message naming the class.
 */
package app.reflect;

import java.lang.reflect.Modifier;

import stream.ObjectAllocator;

public abstract class ObjectInstantiator {
    /**
     * Shared static allocator that starts out null.
     */
    public static ObjectAllocator allocator = null;

    public static void checkInstantiable(Class cls) {
        int modifiers = cls.getModifiers();
        // Interfaces also carry the abstract modifier, so this check must come first or an
        // interface would get the abstract-class message.
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException(android.support.v4.media.MiscHelpers.appendClassName(cls,
                    android.support.v4.media.TextHelpers.startBuilder("Interface can't be instantiated! Interface name: ")));
        } else if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException(android.support.v4.media.MiscHelpers.appendClassName(cls,
                    android.support.v4.media.TextHelpers.startBuilder("Abstract class can't be instantiated! Class name: ")));
        }
    }

    public abstract <T> T newInstance(Class<T> cls) throws Exception;
}
