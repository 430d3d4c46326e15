package player;

/** Listener a decoder accepts for playback errors. */
public interface PlayErrorListener {
}
