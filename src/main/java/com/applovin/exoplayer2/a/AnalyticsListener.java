package com.applovin.exoplayer2.a;

/**
 * Hears a player's analytics events; EventTime is the time and place of one event, Events the events of one
 * round. Nothing in the tree implements it or makes such a player.
 */
public interface AnalyticsListener {
    final class EventTime {
    }

    final class Events {
    }
}
