package com.applovin.exoplayer2;

/** A player whose analytics events are sent to listeners. */
public interface Player {
    /** The commands the player can take, handed to analytics listeners when they change. */
    final class Commands {
    }

    /** A playback position, handed to analytics listeners when it jumps. */
    final class PositionInfo {
    }
}
