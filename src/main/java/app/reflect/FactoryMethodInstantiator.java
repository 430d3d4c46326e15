/*
 * Creates objects by calling a stored reflective method on a stored receiver, after rejecting
 * interfaces and abstract classes.
 */
package app.reflect;

import java.lang.reflect.Method;

public final class FactoryMethodInstantiator extends ObjectInstantiator {
    public final Method method;
    public final Object instance;

    public FactoryMethodInstantiator(Method method2, Object obj) {
        this.method = method2;
        this.instance = obj;
    }

    @Override
    public final <T> T newInstance(Class<T> cls) throws Exception {
        ObjectInstantiator.checkInstantiable(cls);
        // The method gets the requested class as its only argument, and its result is cast
        // unchecked, so a wrong return type fails only where the caller uses it.
        return (T) this.method.invoke(this.instance, new Object[]{cls});
    }
}
