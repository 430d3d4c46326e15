package androidx.privacysandbox.ads.adservices.adid;

import java.util.concurrent.Executor;

/** Shared executors. */
public final class SharedExecutors {
    /** Runs each task at once on the calling thread. */
    public static final Executor DIRECT = Runnable::run;

    private SharedExecutors() {
    }
}
