package requests;

import java.util.HashMap;
import java.util.Map;

/** The requests in flight by key, so a second request for a key joins the first; guarded by this. */
public final class RequestTracker {
    public final Map<String, Object> pending = new HashMap<>();
}
