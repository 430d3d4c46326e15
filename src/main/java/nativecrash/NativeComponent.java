package nativecrash;

import app.session.SessionListener;

/** The native crash handler: prepared for each new session (its files go under sessionPath). */
public interface NativeComponent {
    void prepare(String sessionPath, String localId, long startedAt, SessionListener listener);
}
