package androidx.browser.trusted;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** The open connections to trusted web activity services, one per origin. */
public final class TrustedWebActivityServiceConnectionPool {
    final Map<Uri, Object> connections = new HashMap<>();

    /** Forgets the connection of an origin whose service went away (d_2 kind 0). */
    public static void a(TrustedWebActivityServiceConnectionPool pool, Uri origin) {
        pool.connections.remove(origin);
    }
}
