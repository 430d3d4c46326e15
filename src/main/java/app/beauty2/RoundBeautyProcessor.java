/*
 * Each frame, process looks up one face's MoleInfoBean in moleInfoCache. When it has a mask
 * texture, process draws the input and that mask through FILL_SHADER into a frame from the
 * renderer's frame pool and returns that frame; otherwise the parent stage handles the input.
 * fillProgram is built on the first frame that has moles. release frees fillProgram and each
 * per-face program that is set, then nulls its field, so a second release does nothing. process
 * uses only fillProgram and the renderer's frame pool, never the per-face programs or texturePool.
 */
package app.beauty2;

import android.graphics.RectF;

import com.prilaren.prettyo.bean.MoleInfoBean;
import com.prilaren.prettyo.model.EditStatus;

import java.util.concurrent.ConcurrentHashMap;

import app.beauty4.BeautyFilter;
import app.beauty4.BeautyFilter2;
import app.beauty4.BeautyFilter3;
import app.beauty4.EyeBagFilter;
import app.beauty4.EyeBrightenFilter;
import app.beauty4.FaceMaskFilter2;
import app.beauty4.FaceMaskFilter3;
import app.beauty4.FilterBuffers;
import app.beauty4.LipsBrightenFilter;
import app.beauty4.NasolabialFoldFilter;
import app.beauty4.SkinTextureFilter;
import app.beauty4.TeethWhitenFilter;
import app.filter3.EffectFilter;
import app.filter3.FaceMaskFilter;
import app.gl.filter.BoxBlurFilter;
import app.gpu.filter.DualTextureFilter;
import app.render.GlRenderer;
import app.render.RenderStage;
import app.render.RenderTarget;
import filter.FilterRunner;
import gl.face.ShowFaceProgram;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

/**
 * Middle stage of the beauty chain: removes the moles the detection found on one face.
 * Inside that face's box, every pixel of the mole mask takes the average of a ring of pixels
 * around it, so the mole is filled from the skin next to it. Without moles the input passes on.
 */
public final class RoundBeautyProcessor extends RenderStage {
    /** The mole mask and the face box (0..1) of each face with moles, by face index. */
    public ConcurrentHashMap<Integer, MoleInfoBean> moleInfoCache = new ConcurrentHashMap<>();
    /** The face whose moles are removed; -1 (until set) follows EditStatus.selectedFace. */
    public int faceIndex = -1;
    /**
     * Runs FILL_SHADER with two textures; it is null until the first frame with moles, and again
     * after release.
     */
    public DualTextureFilter fillProgram;

    // The per-face beauty programs, made on the GL thread by UiRunnable kind 11 (each only while
    // still null), the image counterpart of BeautyEditFilter's set; release() frees them.
    public FilterRunner filterRunner;
    public ShowFaceProgram blendFilter;
    /** Draws a texture through the face mesh. */
    public FaceMaskFilter geometry;
    public FaceMaskFilter3 smoothFilter;
    public TeethWhitenFilter teethFilter;
    public EyeBagFilter eyebagFilter;
    public NasolabialFoldFilter nasolabialFilter;
    public SkinTextureFilter skinTextureFilter;
    public FaceMaskFilter2 highlightFilter;
    public BeautyFilter acneFilter;
    public FaceMaskFilter evenFilter;
    public LipsBrightenFilter lipsFilter;
    public EyeBrightenFilter eyesFilter;
    public BeautyFilter3 brightnessFilter;
    public BeautyFilter2 faceWarpPipeline;
    public FilterBuffers glowFilter;
    public EffectFilter auxShader;
    public BoxBlurFilter maskProgram;
    /** The renderer's frame pool, set with the programs. */
    public TextureRenderer texturePool;

    /**
     * process casts this renderer to GlRenderer to reach its frame pool, so any other RenderTarget
     * fails on the first frame that has moles.
     */
    public RoundBeautyProcessor(RenderTarget renderer) {
        super(renderer);
    }

    @Override
    public final GlTexture process(GlTexture input, int width, int height) {
        // faceIndex wins when it is 0 or more. Otherwise EditStatus.selectedFace is read again on
        // every frame, so a new selection applies on the next frame without touching this stage.
        MoleInfoBean moles = moleInfoCache.get(faceIndex >= 0 ? faceIndex : EditStatus.selectedFace);
        // The input passes on unchanged when the face has no entry, the entry has no mask texture,
        // or the input texture id is 0 or below.
        if (moles == null || moles.getMaskTexture() == null || input.textureId <= 0) {
            return super.process(input, width, height);
        }
        if (fillProgram == null) {
            fillProgram = new DualTextureFilter(FILL_SHADER);
        }
        RectF face = moles.getRectF();
        // The output frame comes from the renderer's framePool, not from the texturePool field.
        TextureRenderer pool = ((GlRenderer) renderer).framePool;
        GlTexture output = pool.obtain(width, height);
        // The bind call here and pool.release() after draw bracket the pass, so draw writes into
        // output.
        pool.bind(output);
        fillProgram.setViewport(width, height);
        fillProgram.beginDraw();
        fillProgram.setTexture("inputImageTexture", input.textureId);
        fillProgram.setTexture("inputImageTexture2", moles.getMaskTexture().textureId);
        // The sampling ring scales with the face. For a face box 0.5 wide and 0.4 high, radius is
        // (0.04, 0.024), which puts the samples 8% of the face width and 6% of its height from the
        // pixel.
        fillProgram.setVec2("radius", face.width() * 0.08F, face.height() * 0.06F);
        // The order left, top, right, bottom matches the shader's x, y, z, w checks. A pixel
        // counts only when left ≤ x ≤ right and top ≤ y ≤ bottom in the second coordinate set.
        fillProgram.setFloatArray("faceBox", new float[]{face.left, face.top, face.right, face.bottom});
        fillProgram.draw();
        pool.release();
        return output;
    }

    @Override
    public final void release() {
        // The parent is released first. Each field below is freed only when set and then nulled.
        super.release();
        if (fillProgram != null) {
            fillProgram.destroy();
            fillProgram = null;
        }
        if (filterRunner != null) {
            filterRunner.release();
            filterRunner = null;
        }
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
        if (geometry != null) {
            geometry.release();
            geometry = null;
        }
        if (smoothFilter != null) {
            smoothFilter.release();
            smoothFilter = null;
        }
        if (teethFilter != null) {
            teethFilter.release();
            teethFilter = null;
        }
        if (eyebagFilter != null) {
            eyebagFilter.release();
            eyebagFilter = null;
        }
        if (nasolabialFilter != null) {
            nasolabialFilter.release();
            nasolabialFilter = null;
        }
        if (skinTextureFilter != null) {
            skinTextureFilter.release();
            skinTextureFilter = null;
        }
        if (highlightFilter != null) {
            highlightFilter.release();
            highlightFilter = null;
        }
        if (acneFilter != null) {
            acneFilter.release();
            acneFilter = null;
        }
        if (evenFilter != null) {
            evenFilter.release();
            evenFilter = null;
        }
        if (lipsFilter != null) {
            lipsFilter.release();
            lipsFilter = null;
        }
        if (eyesFilter != null) {
            eyesFilter.release();
            eyesFilter = null;
        }
        if (brightnessFilter != null) {
            brightnessFilter.release();
            brightnessFilter = null;
        }
        if (faceWarpPipeline != null) {
            // This pipeline is released through its three inner filters, one by one.
            faceWarpPipeline.gaussianFilter.release();
            faceWarpPipeline.copyFilter.release();
            faceWarpPipeline.beautyFilter.release();
            faceWarpPipeline = null;
        }
        if (glowFilter != null) {
            // The glow filter is released through its texture, index and vertex buffers.
            glowFilter.textureBuffer.release();
            glowFilter.indexBuffer.release();
            glowFilter.vertexBuffer.release();
            glowFilter = null;
        }
        if (auxShader != null) {
            auxShader.release();
            auxShader = null;
        }
        if (maskProgram != null) {
            maskProgram.release();
            maskProgram = null;
        }
    }

    /**
     * Outside the face box, or where the mask's red channel is 0, the pixel is unchanged. Inside,
     * 16 samples at angles 2π·i/16 form an ellipse of size radius around the pixel, and each
     * sample is clamped to 0..1 so edge pixels read inside the texture. The pixel then moves
     * toward the ring's mean by the mask value: a mask of 1 replaces the pixel with the mean, and
     * 0.5 gives an even mix.
     */
    private static final String FILL_SHADER = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform vec2 radius;\n"
            + "uniform vec4 faceBox;\n"
            + "void main() {\n"
            + "    vec4 image = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec2 p = textureCoordinate2;\n"
            + "    float inside = step(faceBox.x, p.x) * step(p.x, faceBox.z) * step(faceBox.y, p.y) * step(p.y, faceBox.w);\n"
            + "    float mask = texture2D(inputImageTexture2, p).r * inside;\n"
            + "    if (mask <= 0.0) {\n"
            + "        gl_FragColor = image;\n"
            + "        return;\n"
            + "    }\n"
            + "    vec4 ring = vec4(0.0);\n"
            + "    for (int i = 0; i < 16; i++) {\n"
            + "        float a = 6.2831853 * float(i) / 16.0;\n"
            + "        ring += texture2D(inputImageTexture, clamp(textureCoordinate + vec2(cos(a), sin(a)) * radius, 0.0, 1.0));\n"
            + "    }\n"
            + "    gl_FragColor = mix(image, ring / 16.0, mask);\n"
            + "}\n";
}
