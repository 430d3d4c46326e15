package enhance;

/** Hears the selfie screen's task (ViewHolder): EnhanceCallback's events and how a run ended. */
public interface SelfieUiHandler extends EnhanceCallback {

    void onResult(boolean result, boolean autoApply);

    /** The run ended; changed says whether the screen has a new image to show. */
    void onFinished(boolean changed);

    @Override
    default void onFinish(boolean success) {
        onFinished(success);
    }
}
