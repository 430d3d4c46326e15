package com.applovin.exoplayer2.a;

/**
 * Hears a player's analytics events; a_2 is the time and place of one event, b_3 the events of one
 * round. Nothing in the tree implements it or makes such a player.
 */
public interface b_2 {
    final class a_2 {
    }

    final class b_3 {
    }
}
