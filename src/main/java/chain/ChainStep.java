package chain;

/** A step of the checks run before a server job starts; see ChainTask. */
public abstract class ChainStep extends AudioPlayerTask {
    public ChainStep() {
        this(0);
    }

    public ChainStep(int mode) {
        super(mode);
    }
}
