package nsfw;

/** What the NSFW detector says about one image: the probability, 0..1, that it is not safe for work. */
public final class NsfwResult {
    public final float score;

    public NsfwResult(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }
}
