package com.velnoza.enhancefox.util;

/** Where the current photo import was started from. */
public final class ImportState {
    /** Started from the home page. */
    public static boolean fromHomePage;
    /** Started for the enhance feature. */
    public static boolean isEnhanceImport;
}
