package butterknife.internal;

/** Cleanup the toon photo screen runs in the background. */
public final class CleanupActions {

    private CleanupActions() {
    }

    /** Screen closed: deletes the shared temp folder. */
    public static final Runnable release = a_2.tempCleanup();
}
