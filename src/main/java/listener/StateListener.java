package listener;

/** Told the state a player ended up in (its play mode) once preparing is done. */
public interface StateListener {
    void onState(int state);
}
