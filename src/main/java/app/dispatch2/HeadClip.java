package app.dispatch2;

/** The opening: a copy of the first piece, faded in from black. */
public final class HeadClip extends Clip {
    public Clip clip;

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        clip.onSizeChanged(width, height);
    }

    @Override
    public void draw(float alpha) {
        clip.setTime(time);
        clip.draw(alpha * progress());
    }
}
