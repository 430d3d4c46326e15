/*
 * Draws an external OES texture, the kind produced for camera or video frames, through the
 * standard vertex shader and scales the result by an opacity. Its fragment shader also holds the
 * same four-edge fade as the 2D anti-aliasing filter, driven by texSize. texSize comes from the
 * width and height recorded in onOutputSizeChanged, and prepare sets the uniforms after the base
 * class has bound matrices and coordinates.
 */
package app.gpu.filter;

import androidx.annotation.NonNull;

public final class OesAntiAliasingFilter extends BaseTextureFilter {
    public float opacity = 1f;
    public int width, height;

    public OesAntiAliasingFilter() {
        super("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n\nuniform mat4 uVertexMatrix;\nuniform mat4 uTextureMatrix;\nvarying vec2 textureCoordinate;\n\nvoid main(){\n    gl_Position = uVertexMatrix*position;\n    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n}",
                /* language=glsl */
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform samplerExternalOES inputImageTexture;\n" +
                        "uniform float opacity;\n" +
                        "uniform vec2 texSize;\n" +
                        "uniform int antiAliasingEnabled;" +
                        "void main() {\n" +
                        "     vec4 color;\n" +
                        "     if (antiAliasingEnabled == 1) {" +
                        "         vec4 pos = vec4(0.0, 0.0, 1.0, 1.0);\n" +
                        "         float pct = smoothstep(pos.x, pos.x + 5.0/texSize.x, textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, textureCoordinate.y) * smoothstep(pos.x, pos.x + 5.0/texSize.x, 1.0 - textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, 1.0 - textureCoordinate.y);\n" +
                                "         color = mix(vec4(0.0), texture2D(inputImageTexture, textureCoordinate), pct);\n" +
                        "     } else {\n" +
                        "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     }" +
                        "     gl_FragColor = color * opacity;\n" +
                        "}");
    }

    @Override
    public final void prepare() {
        super.prepare();
        setFloat("opacity", opacity);
        // The flag is uploaded as 0, so the shader takes its direct-sampling branch and the edge
        // fade is not applied.
        setInt("antiAliasingEnabled", 0);
        setVec2("texSize", width, height);
    }

    @Override
    @NonNull
    public final void bindParams() {

    }

    @Override
    @NonNull
    public final void prepareDrawing() {

    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        // Recording the size here keeps texSize in step with the output, since prepare reads these
        // fields on each draw.
        super.onOutputSizeChanged(width, height);
        this.width = width;
        this.height = height;
    }
}
