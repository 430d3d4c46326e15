package app.beauty4;

import android.graphics.PointF;

import app.filter3.GpuFilter;
import eye.EyeRegionFilter;
import gl.texture.TextureRenderer;

/**
 * Brightens the eyes: inputImageTexture is the frame, inputImageTexture2 the eye mask that
 * eyeMaskProgram draws. Inside the mask the colour is lifted (a screen of the colour with half of
 * itself) and its contrast raised a little, weighted by brighten and by the distance to the nearer
 * eye centre. The caller sets the uniforms (width, height, radius1, radius2, brighten, center1,
 * center2) after glUseProgram(programId) and then calls drawQuad.
 */
public final class EyeBrightenFilter extends GpuFilter {
    private static final String VERTEX_SHADER = "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";
    private static final String BRIGHTEN_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float width;\n"
            + "uniform float height;\n"
            + "uniform float radius1;\n"
            + "uniform float radius2;\n"
            + "uniform float brighten;\n"
            + "uniform vec2 center1;\n"
            + "uniform vec2 center2;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float mask = texture2D(inputImageTexture2, textureCoordinate).r;\n"
            + "    vec2 size = vec2(width, height);\n"
            + "    vec2 px = textureCoordinate * size;\n"
            + "    float d1 = distance(px, center1 * size) / max(radius1 * width, 1.0);\n"
            + "    float d2 = distance(px, center2 * size) / max(radius2 * width, 1.0);\n"
            + "    float falloff = clamp(1.0 - min(d1, d2) * min(d1, d2), 0.0, 1.0);\n"
            + "    vec3 lifted = 1.0 - (1.0 - color.rgb) * (1.0 - 0.5 * color.rgb);\n"
            + "    lifted = clamp((lifted - 0.5) * 1.1 + 0.5, 0.0, 1.0);\n"
            + "    float weight = clamp(mask * falloff * brighten, 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, lifted, weight), color.a);\n"
            + "}";

    /** True when the landmarks' y grows upward like the frame's texture rows (video landmarks). */
    public final boolean yUp;
    public TextureRenderer framePool;
    public EyeRegionFilter eyeMaskProgram;
    /** Left and right eye centres as x,y pairs in texture coordinates (0..1). */
    public final float[] eyeCenters = new float[4];
    /** Left and right eye radii, as fractions of the frame width. */
    public final float[] eyeRadii = new float[2];
    public final float[] center1 = new float[2];
    public final float[] center2 = new float[2];

    public EyeBrightenFilter(boolean yUp) {
        super(VERTEX_SHADER, BRIGHTEN_SHADER, true);
        this.yUp = yUp;
        this.eyeMaskProgram = new EyeRegionFilter();
    }

    /**
     * Landmark index of a -1..1 x,y array as texture coordinates: x -1..1 becomes 0..1, and y the
     * same, flipped when the landmarks' y grows downward. For example, (0, 0.5) gives (0.5, 0.75)
     * with yUp and (0.5, 0.25) without.
     */
    public final PointF getPoint(float[] points, int index) {
        float x = (points[index * 2] + 1.0f) * 0.5f;
        float y = (points[index * 2 + 1] + 1.0f) * 0.5f;
        return new PointF(x, yUp ? y : 1.0f - y);
    }

    /** Binds tid to texture unit unit and points the sampler name at it. */
    public final void setTexture(String name, int tid, int unit) {
        bindTexture(name, tid, unit);
    }

    /** A float uniform; int sizes widen to float here instead of being boxed as Integer. */
    public final void setUniform(String name, String valueType, float value) {
        setUniform(name, valueType, (Object) value);
    }

    /** Draws the region set by setCoordinates into the bound target. */
    public final void drawQuad() {
        draw();
    }

    @Override
    public final void release() {
        super.release();
        if (eyeMaskProgram != null) {
            eyeMaskProgram.release();
            eyeMaskProgram = null;
        }
    }
}
