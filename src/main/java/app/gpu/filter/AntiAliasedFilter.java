/*
 * Draws a 2D texture through the shared vertex shader and scales every output channel by an
 * opacity. When enabled, it also fades the image to transparent black over a thin band along all
 * four texture edges. prepare reads the uniforms from public fields after the base class has
 * uploaded the matrices and bound the coordinates, so field changes take effect on the next draw.
 */
package app.gpu.filter;

import androidx.annotation.NonNull;

public class AntiAliasedFilter extends BaseTextureFilter {
    public float opacity = 1f;

    public boolean antiAliasingEnabled = false;

    public AntiAliasedFilter() {
        // The fragment shader multiplies four smoothstep ramps, one per edge, each rising from 0
        // at the border to 1 five texels inward. For a 500-pixel-wide texture the band is 5/500 =
        // 0.01, so at uv.x = 0.005 the left ramp gives 0.5 and the sampled color is halved before
        // opacity applies.
        this("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n\nuniform mat4 uVertexMatrix;\nuniform mat4 uTextureMatrix;\nvarying vec2 textureCoordinate;\n\nvoid main(){\n    gl_Position = uVertexMatrix*position;\n    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n}",

                /* language=glsl */
                "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float opacity;\n" +
                        "uniform vec2 texSize;\n" +
                        "uniform int antiAliasingEnabled;" +
                        "vec4 antiAliasing2D(sampler2D tex, vec2 uv, vec2 parent, vec4 pos) {\n" +
                        "    float pct = smoothstep(pos.x, pos.x + 5.0/parent.x, uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, uv.y) * smoothstep(pos.x, pos.x + 5.0/parent.x, 1.0 - uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, 1.0 - uv.y);\n" +
                        "//    pct *= (smoothstep(0.0, 3.0/parent.x, pos.x) * smoothstep(0.0, 3.0/parent.y, pos.y) * smoothstep(0.0, 3.0/parent.x, 1.0 - pos.x) * smoothstep(0.0, 3.0/parent.y, 1.0 - pos.y));\n" +
                        "    return mix(vec4(0.0), texture2D(tex, uv), pct);\n" +
                        "}" +
                        "void main() {\n" +
                        "     vec4 color;\n" +
                        "     if (antiAliasingEnabled == 1) {" +
                        "         color = antiAliasing2D( inputImageTexture, textureCoordinate, texSize, vec4(0.0, 0.0, 1.0, 1.0));\n" +
                        "     } else {\n" +
                        "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     }" +
                        "     gl_FragColor = color * opacity;\n" +
                        "}");
    }

    @Override
    public void prepare() {
        super.prepare();
        setFloat("opacity", opacity);
        // The shader compares this int uniform with 1, so true has to map to exactly 1.
        setInt("antiAliasingEnabled", antiAliasingEnabled ? 1 : 0);
        // texSize sets the width of the edge band in texture units, so it follows the drawer's
        // current size.
        setVec2("texSize", size.width, size.height);
    }

    @Override
    @NonNull
    public final void bindParams() {

    }

    /**
     * Keeps the standard vertex shader and takes the fragment shader from the caller.
     */
    public AntiAliasedFilter(String fs) {
        super("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n\nuniform mat4 uVertexMatrix;\nuniform mat4 uTextureMatrix;\nvarying vec2 textureCoordinate;\n\nvoid main(){\n    gl_Position = uVertexMatrix*position;\n    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n}",
                fs);
    }

    public AntiAliasedFilter(String vs, String fs) {
        super(vs, fs);
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    @NonNull
    public final void prepareDrawing() {

    }
}
