package component;

/**
 * What a component's factory needs from the registry: the interface, its type (0 optional, 1
 * required, 2 the set of all values) and how it is handed over (0 directly, 1 as a provider, 2
 * deferred).
 */
public final class Dependency {
    public final Class<?> anInterface;
    public final int type;
    public final int injection;

    public Dependency(Class<?> anInterface, int type, int injection) {
        if (anInterface == null) {
            throw new NullPointerException("Null dependency anInterface.");
        }
        this.anInterface = anInterface;
        this.type = type;
        this.injection = injection;
    }
}
