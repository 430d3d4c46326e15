package audio;

/**
 * One step of a chain of start-up prompts (config sync, ads, rating). A prompt that waits for the
 * user is handed the step, and ends it with releasePlayer or stop when it closes, which lets the
 * chain go on.
 */
public abstract class AudioPlayerTask {
    /** Ends this step and runs the one after it. */
    public abstract void releasePlayer();

    /** Same as releasePlayer. */
    public void stop() {
        releasePlayer();
    }
}
