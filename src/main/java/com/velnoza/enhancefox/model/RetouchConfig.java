package com.velnoza.enhancefox.model;

/**
 * Settings of the retouch screen that outlive one panel: the brush size and offset seek-bar
 * positions, and the step (algorithm index) of the last removal shown.
 */
public final class RetouchConfig {
    /** Progress of the Size seek bar, 0..100. */
    public static int brushSize = 50;
    /** Progress of the Offset seek bar, 0..100. */
    public static int brushOffset;
    /** Step of the last removal or alter; step % 3 picks JFA (0), PixMix (1) or ShiftMap (2). */
    public static int removalStep;

    private RetouchConfig() {
    }
}
