/*
 * Serves either as a filter finish listener that swaps a merge filter's output texture, or as a
 * listener-set event that forwards an event time and an int to one of two analytics methods chosen
 * by variant.
 */
package com.applovin.exoplayer2.a;

import app.beauty.BaseFaceFilter;
import app.beauty.MergeFilter;

import android.util.Log;

import filter3.GLFilter;

public final class r_2 implements com.applovin.exoplayer2.l.ListenerSet.Event, GLFilter.OnFinishListener {
    public final int variant;
    public final Object target;
    public final int value;

    /**
     * The constructor takes its arguments in this order: the second is value and the third is
     * variant.
     */
    public r_2(Object obj, int i, int i2) {
        this.variant = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void onFinish(int texture) {
        BaseFaceFilter baseFaceFilter = (MergeFilter) this.target;
        int value = this.value;
        int current = baseFaceFilter.outputTexture;
        // The old texture is deleted only when a different one arrives, so a repeated finish with
        // the same id does not delete the texture still in use.
        if (texture != current) {
            baseFaceFilter.deleteTexture(current);
        }
        baseFaceFilter.outputTexture = texture;
        Log.e("BaseAutoBeautyFilter", "evenEffect: " + baseFaceFilter.outputTexture + " " + value);
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.variant) {
            case 0:
                AnalyticsCollector.X((AnalyticsListener.EventTime) this.target, this.value, (AnalyticsListener) obj);
                return;
            default:
                AnalyticsCollector.Z((AnalyticsListener.EventTime) this.target, this.value, (AnalyticsListener) obj);
                return;
        }
    }
}
