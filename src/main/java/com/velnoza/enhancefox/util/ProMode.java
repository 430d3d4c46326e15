package com.velnoza.enhancefox.util;

/** Debug purchase mode of the purchase pages; off in every build, so a purchase always goes through billing. */
public final class ProMode {
    public static final boolean testPurchase = false;

    private ProMode() {
    }
}
