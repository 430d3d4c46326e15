package deferred;

/** No value yet: handlers wait in the provider that holds this. */
public final class EmptyProvider implements Deferred {
    @Override
    public void whenAvailable(DeferredHandler handler) {
    }
}
