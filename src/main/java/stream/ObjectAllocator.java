package stream;

import app.reflect.ObjectInstantiator;

/** An instantiator that allocates objects without calling their constructors. */
public abstract class ObjectAllocator extends ObjectInstantiator {
}
