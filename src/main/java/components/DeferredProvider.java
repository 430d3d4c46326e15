package components;

import inject.LazyValue;
import inject.Provider;

/**
 * A provider whose real provider is handed in later, once; until then it gives null. The callback
 * waiting for the value is kept in pendingCallback.
 */
public final class DeferredProvider<T> implements Provider<T> {

    public LazyValue.Callback<T> pendingCallback;

    public volatile Provider<T> delegate;

    @SuppressWarnings("unchecked")
    public DeferredProvider(LazyValue.Callback<T> callback) {
        this.pendingCallback = callback;
        this.delegate = (Provider<T>) (Provider<?>) EmptyProvider.INSTANCE;
    }

    @Override
    public T get() {
        return delegate.get();
    }
}
