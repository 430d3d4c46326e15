package app.dispatch2;

/** The cross-fade from one piece (at its end) to the next (at its start). */
public final class TransitionClip extends Clip {
    public Clip from;
    public Clip to;

    @Override
    public void draw(float alpha) {
        float p = progress();
        from.setTime(from.duration);
        from.draw(alpha);
        to.setTime(0f);
        to.draw(alpha * p);
    }
}
