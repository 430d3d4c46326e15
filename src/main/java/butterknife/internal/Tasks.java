package butterknife.internal;

/** Tasks the album ad-edit screen runs in the background. */
public final class Tasks {

    private Tasks() {
    }

    /** Screen closed: deletes the shared temp folder. */
    public static final Runnable ON_DESTROY = a_2.tempCleanup();
}
