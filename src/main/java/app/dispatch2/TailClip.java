package app.dispatch2;

/** The ending: a copy of the last piece, faded out to black. */
public final class TailClip extends Clip {
    public Clip clip;

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        clip.onSizeChanged(width, height);
    }

    @Override
    public void draw(float alpha) {
        clip.setTime(time);
        clip.draw(alpha * (1f - progress()));
    }
}
