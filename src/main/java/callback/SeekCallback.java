package callback;

import frame.sync.FrameSynchronizer;

/** A FrameSynchronizer's seek listener that hands finished seeks to its target (a SyncController). */
public final class SeekCallback implements FrameSynchronizer.SeekListener {
    public final Object target;

    public SeekCallback(Object target) {
        this.target = target;
    }
}
