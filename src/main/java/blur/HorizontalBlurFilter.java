/*
 * Defines the horizontal blur pass. Its vertex shader transforms positions by uVertexMatrix and
 * texture coordinates by uTextureMatrix, and it is paired with a fragment shader read from the
 * shader/blur_h_fs.glsl asset.
 */
package blur;

import com.prilaren.utils.EncryptShaderUtil;

import app.gpu.filter.AntiAliasedFilter;

public final class HorizontalBlurFilter extends AntiAliasedFilter {

    private final static String vertexShader =
            "attribute vec4 position;\n" +
                    "attribute vec2 inputTextureCoordinate;\n" +
                    "\n" +
                    "uniform mat4 uVertexMatrix;\n" +
                    "uniform mat4 uTextureMatrix;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "void main(){\n" +
                    "    gl_Position = uVertexMatrix*position;\n" +
                    "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                    "}";

    /**
     * Width and height in pixels, uploaded as iResolution; both stay 0 until the owning group sets
     * the output size.
     */
    public float[] resolution = new float[2];
    public float stride = 1.0F;

    public HorizontalBlurFilter() {
        super(vertexShader, EncryptShaderUtil.instance.getShaderStringFromAsset("shader/blur_h_fs.glsl"));
    }

    @Override
    public final void prepare() {
        // The base setup runs first, then stride and iResolution are uploaded each time the filter
        // prepares.
        super.prepare();
        setFloat("stride", stride);
        setFloatArray("iResolution", resolution);
    }
}
