package component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import transform.Converter;

/**
 * One entry of the app's component registry: the interface it provides, the instances its factory
 * needs, the factory that makes its value, and its type (0 a single value, 1 an element of the set
 * of all values of that interface).
 */
public final class Component<T> {
    public final Class<T> anInterface;
    public final List<Dependency> dependencies;
    public final int type;
    public final Converter factory;

    private Component(Builder<T> builder) {
        anInterface = builder.anInterface;
        dependencies = Collections.unmodifiableList(new ArrayList<>(builder.dependencies));
        type = builder.type;
        factory = builder.factory;
    }

    public static <T> Builder<T> of(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    public static final class Builder<T> {
        public final Class<T> anInterface;
        public final List<Dependency> dependencies = new ArrayList<>();
        public int type;
        public Converter factory;

        public Builder(Class<T> anInterface) {
            this.anInterface = anInterface;
        }

        public Builder<T> add(Dependency dependency) {
            if (dependency.anInterface == anInterface) {
                throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
            }
            dependencies.add(dependency);
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component<>(this);
        }
    }
}
