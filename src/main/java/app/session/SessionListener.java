package app.session;

/** Hears about a crash-report session that a native component prepared. */
public interface SessionListener {
}
