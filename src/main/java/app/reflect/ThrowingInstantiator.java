/*
 * Refuses every request by throwing UnsupportedOperationException naming the requested class,
 * without checking modifiers.
 */
package app.reflect;

public final class ThrowingInstantiator extends ObjectInstantiator {

        @Override
        public final <T> T newInstance(Class<T> cls) {
            throw new UnsupportedOperationException("Cannot allocate " + cls);
        }
    }
