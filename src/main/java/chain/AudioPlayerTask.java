package chain;

/** A step of a prompt chain; see ChainTask. */
public abstract class AudioPlayerTask extends ChainTask {
    public AudioPlayerTask(int mode) {
        super(mode);
    }
}
