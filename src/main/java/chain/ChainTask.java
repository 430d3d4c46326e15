package chain;

/**
 * A step of a chain of prompts or checks run before an editor's work starts. Steps are linked
 * through next; start runs the first. A step either goes on at once (next.execute()) or waits for a
 * prompt whose callback ends it through playerTask (or player), which runs next.
 */
public abstract class ChainTask extends audio.AudioPlayerTask {
    public final int mode;
    public AudioPlayerTask next;
    /** This step, as the callbacks of its prompts end it. */
    public final audio.AudioPlayerTask playerTask = this;
    public final audio.AudioPlayerTask player = this;

    public ChainTask(int mode) {
        this.mode = mode;
    }

    public abstract void execute();

    public final void start() {
        execute();
    }

    /** Ends this step: runs the next one, if any. */
    @Override
    public void releasePlayer() {
        if (next != null) {
            next.execute();
        }
    }
}
