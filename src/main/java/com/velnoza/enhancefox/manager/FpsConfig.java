package com.velnoza.enhancefox.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frame rates the frame-rate converter offers, in the order of its seek bar: fpsValues, the
 * tip string id shown for each (-1: none) and each rate's stop on the bar from 0 to 1, evenly
 * spaced as the converter places them (index / last index).
 */
public final class FpsConfig {

    private static final FpsConfig INSTANCE = new FpsConfig();

    public final List<Integer> fpsValues = new ArrayList<>(Arrays.asList(5, 12, 24, 30, 60, 120, 240));
    public final List<Integer> fpsLabels = new ArrayList<>();
    public final float[] progressSteps;

    private FpsConfig() {
        int last = fpsValues.size() - 1;
        progressSteps = new float[fpsValues.size()];
        for (int i = 0; i <= last; i++) {
            progressSteps[i] = i / (float) last;
            fpsLabels.add(-1);
        }
    }

    public static FpsConfig getInstance() {
        return INSTANCE;
    }
}
