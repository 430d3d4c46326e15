package gl;

/** The offscreen frame of {@link GlTexture}, under the name this package's callers use. */
public class GlResource extends GlTexture {
    /** Id of the attached texture (0 while none), for callers that bind it by id. */
    public int textureId;

    @Override
    public void attach(GlTexture2 texture) {
        super.attach(texture);
        textureId = texture.id;
    }

    @Override
    public void release() {
        super.release();
        textureId = 0;
    }
}
