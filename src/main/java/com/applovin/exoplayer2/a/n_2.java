/*
 * Adapts a captured event time into a listener-set event: invoke passes it and the listener to one
 * of three AnalyticsCollector static methods, chosen by variant 0, 1 or any other value.
 */
package com.applovin.exoplayer2.a;

public final class n_2 implements com.applovin.exoplayer2.l.ListenerSet.Event {
    public final int variant;
    public final AnalyticsListener.EventTime event;

    public n_2(AnalyticsListener.EventTime event, int i) {
        this.variant = i;
        this.event = event;
    }

    @Override
    public final void invoke(Object obj) {
        // variant is final and set in the constructor, so an instance always dispatches to the
        // same method.
        switch (this.variant) {
            case 0:
                // The cast throws ClassCastException if obj is not a AnalyticsListener.
                AnalyticsCollector.I(this.event, (AnalyticsListener) obj);
                return;
            case 1:
                AnalyticsCollector.c0(this.event, (AnalyticsListener) obj);
                return;
            default:
                AnalyticsCollector.m(this.event, (AnalyticsListener) obj);
                return;
        }
    }
}
