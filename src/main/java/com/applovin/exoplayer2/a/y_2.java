/*
 * Delivers one analytics event carrying an event time and an integer value to a listener. Kind 0
 * routes it to AnalyticsCollector.w, and any other kind to AnalyticsCollector.S.
 */
package com.applovin.exoplayer2.a;

public final class y_2 implements com.applovin.exoplayer2.l.ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * The integer payload passed with the event time to the listener call.
     */
    public final int value;

    public y_2(AnalyticsListener.EventTime eventTime, int value, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(Object listener) {
        switch (kind) {
            case 0:
                AnalyticsCollector.w(eventTime, value, (AnalyticsListener) listener);
                return;
            default:
                AnalyticsCollector.S(eventTime, value, (AnalyticsListener) listener);
                return;
        }
    }
}
