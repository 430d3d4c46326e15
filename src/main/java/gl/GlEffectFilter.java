package gl;

/** The external (OES) texture a video renderer's decoder writes into, made on the GL thread by init. */
public class GlEffectFilter extends TextureSet {

    /** Makes the texture; false when GL fails. */
    public boolean init() {
        return create();
    }
}
