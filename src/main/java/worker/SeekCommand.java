package worker;

/** One queued seek of a DecodeWorker; a negative time tells the worker to stop. */
public final class SeekCommand {
    public final long timeUs;
    public final boolean seekMode;

    public SeekCommand(long timeUs, boolean seekMode) {
        this.timeUs = timeUs;
        this.seekMode = seekMode;
    }
}
