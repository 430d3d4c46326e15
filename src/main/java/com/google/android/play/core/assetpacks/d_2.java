package com.google.android.play.core.assetpacks;

/**
 * The app's shared statistics flags (the code names them by this obfuscated class).
 * b: the album was opened from the home contrast card, so the import screen logs its first pick;
 * c: the home pager has had its first page selection, so later selections are logged.
 * d(area): a render target's pixel count, capped at 4K UHD (the largest the video renderers allocate).
 */
public final class d_2 {
    public static boolean b;
    public static boolean c;

    public static int d(int area) {
        return Math.min(area, 3840 * 2160);
    }

    private d_2() {
    }
}
