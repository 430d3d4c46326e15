package enhance;

/**
 * The callback type ImageEnhanceTask takes; it adds the load step and two hooks to
 * EnhanceCallback.
 */
public interface EnhanceListener extends EnhanceCallback {

    void defaultOptimiseParam();

    void releaseTempAndDenoise();

    /** The task's photo was loaded (loaded false: it could not be read); extra is unused so far. */
    void onStateChange(boolean loaded, boolean extra);
}
