package components;

import inject.Provider;

import java.util.Collections;
import java.util.Set;

/**
 * A set filled from providers on first use. Providers added before then are queued in providers;
 * once actualSet exists, a new provider's value goes straight into it.
 */
public final class LazySet<T> implements Provider<Set<T>> {

    public volatile Set<Provider<T>> providers;

    public volatile Set<T> actualSet;

    public LazySet(Set<Provider<T>> providers) {
        this.providers = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
        this.providers.addAll(providers);
    }

    @Override
    public Set<T> get() {
        if (actualSet == null) {
            synchronized (this) {
                if (actualSet == null) {
                    Set<T> set = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<>());
                    for (Provider<T> provider : providers) {
                        set.add(provider.get());
                    }
                    providers = null;
                    actualSet = set;
                }
            }
        }
        return Collections.unmodifiableSet(actualSet);
    }
}
