package app.anim;

/** Animation helpers of the app's popups. */
public final class AnimHelper {
    private AnimHelper() {
    }

    /** Told how far a popup's show animation has run (0 to 1); nothing by default. */
    public interface UpdateCallback {
        default void onAnimationUpdate(float fraction) {
        }
    }
}
