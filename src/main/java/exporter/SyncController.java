package exporter;

import player.SeekCompleteListener;

/** Holds the listener told when a frame-synchronized seek has been shown. */
public final class SyncController {
    public SeekCompleteListener listener;
}
