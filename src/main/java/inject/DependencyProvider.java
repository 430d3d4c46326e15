package inject;

/** A {@link Provider} of a component's dependency. */
public interface DependencyProvider<T> extends Provider<T> {
}
