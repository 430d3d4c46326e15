/*
 * Creates objects through a reflective method called with the requested class and Object.class,
 * after rejecting interfaces and abstract classes.
 */
package app.reflect;

import java.lang.reflect.Method;

public final class ObjectClassInstantiator extends ObjectInstantiator {

        public final Method method;

        public ObjectClassInstantiator(Method method2) {
            this.method = method2;
        }

        @Override
        public final <T> T newInstance(Class<T> cls) throws Exception {
            ObjectInstantiator.checkInstantiable(cls);
            // Object.class is passed as the second argument whatever class is requested, and the
            // null receiver needs a static method.
            return (T) this.method.invoke(null, new Object[]{cls, Object.class});
        }
    }
