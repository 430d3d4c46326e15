package magnifier;

/**
 * Where the retouch magnifier stands: the touched point it enlarges and the centre it draws that
 * point at, each as view x,y. Both stay null until a touch sets them.
 */
public final class MagnifierState {
    public static final MagnifierState instance = new MagnifierState();

    public float[] magnifierCenter;
    public float[] touchPoint;
}
