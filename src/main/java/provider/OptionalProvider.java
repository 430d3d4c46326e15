package provider;

import java.util.ArrayList;
import java.util.List;

import deferred.Deferred;
import deferred.DeferredHandler;
import deferred.EmptyProvider;

/** A value that may come later; the handlers that asked before it came. */
public class OptionalProvider {
    public Deferred delegate = new EmptyProvider();
    public final List<DeferredHandler> handlers = new ArrayList<>();
}
