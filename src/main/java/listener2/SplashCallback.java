package listener2;

/** Told when the user skips the splash screen. */
public interface SplashCallback {
    void onSkip();
}
