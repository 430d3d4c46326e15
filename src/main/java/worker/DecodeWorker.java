package worker;

import java.util.concurrent.LinkedBlockingQueue;

import decode.DecodeSession;

/** The thread that carries out a VideoDecoder's seeks on its session, one at a time. */
public final class DecodeWorker {
    public final DecodeSession session;
    public final LinkedBlockingQueue<SeekCommand> seekQueue = new LinkedBlockingQueue<>();
    public Thread thread;
    public Callback callback;
    public volatile boolean stopped;
    /** The time of the last seek carried out, in microseconds. */
    public volatile long position;

    public DecodeWorker(DecodeSession session) {
        this.session = session;
    }

    public interface Callback {
    }
}
