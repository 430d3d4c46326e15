package audio;

/**
 * One file's audio as the mixer plays it: the whole file from the timeline's start for durationUs,
 * under id, scaled by volume. Changing volume takes effect when the source is handed to the mixer
 * again.
 */
public final class AudioSource {
    public final int id;
    public final String path;
    public final long durationUs;
    public float volume = 1.0f;

    public AudioSource(int id, String path, long durationUs) {
        this.id = id;
        this.path = path;
        this.durationUs = durationUs;
    }
}
