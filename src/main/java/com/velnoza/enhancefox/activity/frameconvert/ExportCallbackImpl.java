package com.velnoza.enhancefox.activity.frameconvert;

import app.export.ExportCallback;

/**
 * The frame-rate screen's export callback: the progress and result tasks it posts reach the
 * screen through activity.
 */
public abstract class ExportCallbackImpl implements ExportCallback {
    public final FrameRateActivity activity;

    public ExportCallbackImpl(FrameRateActivity activity) {
        this.activity = activity;
    }
}
