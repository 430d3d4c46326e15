package runtime;

/** The result listeners registered so far (v_2 joins two of them into one). */
public final class ListenerRegistry {
    public static int count;

    private ListenerRegistry() {
    }
}
