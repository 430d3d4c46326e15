/*
 * Blends a source texture with a processed texture by a strength value, rendering into a
 * framebuffer of the engine input size and returning its texture. processMerge runs the whole
 * pass: it binds the framebuffer and viewport, calls useProgram, binds units 0 and 1, sets
 * strength, draws and unbinds.
 */
package gl.filter2;

import gl.FrameBuffer;
import gl.GlHelper;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

public final class MergeFilter extends GlFilter {

    public int width;
    public int height;

    public MergeFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlHelper.readRawResource(R.raw.format_fs_merge));

        this.width = inputWidth;
        this.height = inputHeight;
    }

    //失败时返回输入纹理
    public final int processMerge(final int inputImage, final int processImage, final float alpha, final FrameBuffer framebuffer) {
        int result = inputImage;

        try {
            framebuffer.bind(width, height);
            GLES20.glViewport(0, 0, width, height);
            useProgram();

            bindTexture("inputImageTexture", inputImage, 0);
            bindTexture("inputImageTexture2", processImage, 1);
            // alpha is passed unchanged to the strength uniform; the shader decides how it weights
            // the two inputs.
            setUniform("strength", "1f", alpha);

            draw();
            framebuffer.unbind();
            result = framebuffer.getTexture();

        } catch (Exception ignore) {
        }

        return result;
    }

}
