package components;

import inject.Provider;

/** The provider a deferred value holds before its real provider arrives: it gives null. */
public final class EmptyProvider implements Provider<Object> {

    public static final EmptyProvider INSTANCE = new EmptyProvider();

    private EmptyProvider() {
    }

    @Override
    public Object get() {
        return null;
    }
}
