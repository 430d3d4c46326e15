/*
 * Returns the one instance given at construction from every get call, without creating or caching
 * anything.
 */
package provider;

import inject.Provider;

/**
 * 将已提供的实例转换为Provider适配器。
 */
public final class InstanceProvider<T> implements Provider<T> {

    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }


    // 结果将随着实例的包装而始终相同。
    @Override
    public T get() {
        return instance;
    }
}
