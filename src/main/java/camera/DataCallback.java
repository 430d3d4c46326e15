package camera;

/**
 * Events of the scan camera session; each is a no-op unless a subclass overrides it.
 */
public abstract class DataCallback {
    /** The auto-focus state (CaptureResult.CONTROL_AF_STATE) changed. */
    public void onAFStateChanged(int state) {
    }

    /** A still capture arrived as encoded bytes of the given size. */
    public void onCaptureRequested(byte[] data, int width, int height) {
    }

    /** The preview runs at this size (portrait: width is the short side). */
    public void onViewChange(int width, int height) {
    }
}
