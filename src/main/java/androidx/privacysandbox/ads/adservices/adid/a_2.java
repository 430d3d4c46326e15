package androidx.privacysandbox.ads.adservices.adid;

import java.util.concurrent.Executor;

/** Shared executors. */
public final class a_2 {
    /** Runs each task at once on the calling thread. */
    public static final Executor g = Runnable::run;

    private a_2() {
    }
}
