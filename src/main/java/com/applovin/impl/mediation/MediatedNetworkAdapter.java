package com.applovin.impl.mediation;

/** A mediated ad network's adapter, as the mediation log lines name it. */
public final class MediatedNetworkAdapter {
    public final String name;

    public MediatedNetworkAdapter(String name) {
        this.name = name;
    }

    /** The adapter's tag for a log line, e.g. "[AdMob] ". */
    public static String logTag(MediatedNetworkAdapter adapter) {
        return "[" + adapter.name + "] ";
    }
}
