package glutil;

/** The texture drawer of {@link gl.TextureDrawer}, under the name this package's callers use. */
public class TextureDrawer extends gl.TextureDrawer {
    public TextureDrawer(int type) {
        super(type);
    }
}
