package glutil;

/** The bitmap upload of {@link gl.BitmapTextureLoader}, under the name this package's callers use. */
public class BitmapTextureLoader extends gl.BitmapTextureLoader {
}
