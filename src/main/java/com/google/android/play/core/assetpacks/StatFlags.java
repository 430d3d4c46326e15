package com.google.android.play.core.assetpacks;

/**
 * The app's shared statistics flags.
 * albumFromHomeContrast: the album was opened from the home contrast card, so the import
 * screen logs its first pick;
 * pagerSelectedBefore: the home pager has had its first page selection, so later selections
 * are logged.
 * capToUhd(area): a render target's pixel count, capped at 4K UHD (the largest the video
 * renderers allocate).
 */
public final class StatFlags {
    public static boolean albumFromHomeContrast;
    public static boolean pagerSelectedBefore;

    public static int capToUhd(int area) {
        return Math.min(area, 3840 * 2160);
    }

    private StatFlags() {
    }
}
