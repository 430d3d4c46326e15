package render;

/** Told when the surface's content is released and the owner may go on. */
public interface SurfaceCallback {
    void onSaved();
}
