/*
 * Caches the first value its delegate produces and returns that value from every later get,
 * computing it at most once across threads.
 */
package provider;

import inject.Provider;

public final class ScopedProvider<T> implements Provider<T> {

    /**
     * Sentinel meaning no value is cached yet, so a null returned by the delegate is cached like
     * any other value.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> delegate;
    public volatile Object instance = UNINITIALIZED;

    // 用于缓存依赖的范围。
    public ScopedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> wrap(P delegate) {
        // 首先检查优化后的包装，避免重复包装和不必要的 get/set 开销。
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider<T>(delegate);
    }

    // 检查递归，如果值不相同则抛出异常，否则返回实例。
    public static Object checkNotRecursive(Object alreadyInitialized, Object candidate) {
        boolean isInitialized = alreadyInitialized != UNINITIALIZED;
        if (isInitialized && alreadyInitialized != candidate) {
            throw new IllegalStateException(
                 "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + alreadyInitialized
                    + " & "
                    + candidate
                    + ". This is likely due to a circular dependency.");
        }
        return candidate;
    }

    // 强制进行单例检查，获取当前实例或从委托获取实例。
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // The volatile field is read once into a local, and the lock is taken only while nothing
        // is cached. Inside the lock the field is read again, in case another thread filled it in
        // the meantime.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // Compares against a fresh read of instance. If delegate.get() re-entered get
                    // on this provider on the same thread, the reentrant lock let the inner call
                    // cache a value, and a different outer result throws.
                    instance = checkNotRecursive(instance, result);

                    // 清理委托。
                    delegate = null;
                }
            }
        }

        return (T) result;
    }
}
