package com.velnoza.enhancefox;

/**
 * Attribute sets of the contrast views and the duplexing seek bar, read with
 * obtainStyledAttributes.
 */
public final class ContrastStyleables {
    /** rightImage (index 0) and leftImage (index 1). */
    public static final int[] CONTRAST_VIEW = R.styleable.ContrastViewAttrs;
    public static final int[] ContrastView = CONTRAST_VIEW;
    /**
     * By index: 0 initial percent, 1 disabled, 2 hide progress, 3 mapped, 4 (unused flag),
     * 5 always show text, 6 track drawable, 7 progress drawable, 8 left padding (dp),
     * 9 bar height (dp), 10 thumb icon.
     */
    public static final int[] duplexingSeekBarAttrs = R.styleable.DuplexingSeekBar;
}
