package com.velnoza.enhancefox.util;

/** Flags one screen leaves for the next. */
public final class GlobalFlags {
    /** The enhance editor was opened from the home page. */
    public static boolean enhanceFromHome;
}
