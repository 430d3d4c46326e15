package playback;

/** The player's seek-complete listener under the name the playback code uses. */
public interface SeekCompleteListener extends player.SeekCompleteListener {
}
