package glutil;

/** The GL helpers of {@link gl.GlHelper}, under the name this package's callers use. */
public class GlHelper extends gl.GlHelper {
}
