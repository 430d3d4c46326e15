package player;

/** Told when a seek has finished, with the time sought to in microseconds. */
public interface SeekCompleteListener {
    void onSeekComplete(long seekTimeUs);
}
