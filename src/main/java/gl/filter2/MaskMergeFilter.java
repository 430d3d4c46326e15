/*
 * Blends three input textures with a fragment shader from a raw resource and draws the result into
 * a framebuffer sized to the engine input size. process binds the framebuffer and viewport, then
 * applyMask feeds the textures to units 0 to 2 along with the strength and protect uniforms. The
 * framebuffer's texture is then returned.
 */
package gl.filter2;

import gl.FrameBuffer;
import gl.GlHelper;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

public final class MaskMergeFilter extends GlFilter {

    public int width;
    public int height;

    public MaskMergeFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlHelper.readRawResource(R.raw.format_fs_mask_merge));

        // Output size follows the input size that GlFilter copied from the engine.
        this.width = inputWidth;
        this.height = inputHeight;
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    /**
     * Takes alpha before darken, the reverse of process; darken becomes protect 1.0 or 0.0.
     */
    public final void applyMask(int texture1, int texture2, int texture3, float alpha, boolean darken) {
        useProgram();
        bindTexture("inputImageTexture", texture1, 0);
        bindTexture("inputImageTexture2", texture2, 1);
        bindTexture("inputImageTexture3", texture3, 2);
        setUniform("strength", "1f", alpha);
        setUniform("protect", "1f", darken ? 1.f : 0.f);
        draw();
    }

    //失败时返回第一个输入纹理
    public final int process(final int texture1, final int texture2, final int texture3, final boolean darken, final float alpha, final FrameBuffer framebuffer) {
        // Stays texture1 if any step throws, for example the framebuffer bind.
        int result = texture1;

        try {
            framebuffer.bind(width, height);
            GLES20.glViewport(0, 0, width, height);
            applyMask(texture1, texture2, texture3, alpha, darken);
            framebuffer.unbind();
            result = framebuffer.getTexture();

        } catch (Exception ignore) {
        }
        return result;
    }
}
