package com.applovin.impl.mediation;

/** A mediated ad network's adapter, as the mediation log lines name it. */
public final class g_2 {
    public final String name;

    public g_2(String name) {
        this.name = name;
    }

    /** The adapter's tag for a log line, e.g. "[AdMob] ". */
    public static String b(g_2 adapter) {
        return "[" + adapter.name + "] ";
    }
}
