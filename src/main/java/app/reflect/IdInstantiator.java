/*
 * Creates objects through a reflective method called with the requested class and a fixed integer
 * tag, after rejecting interfaces and abstract classes.
 */
package app.reflect;

import java.lang.reflect.Method;

public final class IdInstantiator extends ObjectInstantiator {
        public final Method method;
        public final int tag;

        public IdInstantiator(Method method2, int i) {
            this.method = method2;
            this.tag = i;
        }

        @Override
        public final <T> T newInstance(Class<T> cls) throws Exception {
            ObjectInstantiator.checkInstantiable(cls);
            // The null receiver needs a static method, since invoke throws NullPointerException
            // for an instance method; the tag is boxed as Integer for the argument array.
            return (T) this.method.invoke(null, new Object[]{cls, Integer.valueOf(this.tag)});
        }
    }
