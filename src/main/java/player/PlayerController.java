package player;

/** The player controller's listener: told when playback starts. */
public final class PlayerController {
    private PlayerController() {
    }

    public interface Listener {
        void onStart();
    }
}
