/*
 * Gaussian blur GPU filter that picks its shaders from type and draws one pass per call with
 * offsets given by the caller. Type 1 uses an inline vertex shader, which transforms the position
 * and texture coordinate by vertexMatrix and textureMatrix, together with a stored fragment
 * source. Any other value loads the test_even_gaussian_blur pair.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.filter3.GpuFilter;

public final class EvenGaussianBlurFilter extends GpuFilter {

    /**
     * @param type 1 selects the inline vertex shader with its own fragment shader; any other value loads the default pair
     */
    public EvenGaussianBlurFilter(int type) {
        // type is not stored, so draw behaves the same whichever shader pair was loaded.
        super(
                type == 1 ?
                        "precision highp float;\n"
                                + "attribute vec4 position;\n"
                                + "attribute vec2 aTextureCoord;\n"
                                + "varying vec2 textureCoordinate;\n"
                                + "uniform mat4 vertexMatrix;\n"
                                + "uniform mat4 textureMatrix;\n"
                                + "void main()\n"
                                + "{\n"
                                + "    gl_Position = vertexMatrix * position;\n"
                                + "    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;"
                                + "}"
                        :
                        loadBeautyShaderSource("test_even_gaussian_blur_vsh.glsl")
                ,
                type == 1 ?
                        loadTmpShaderSource("a9871dad0eb551f522f896e21e15ab86")
                        :
                        loadBeautyShaderSource("test_even_gaussian_blur_fsh.glsl")
                ,
                true);

    }

    public final void draw(int texture, final float offsetX, final float offsetY) {
        // The program is made current before the binding and uniform calls, so they land on this
        // filter's program.
        GLES20.glUseProgram(programId);

        bindTexture("inputImageTexture", texture, 0);
        // The uniform names here are texelWidthOffset and texelHeightOffset, not the texBlur names
        // that BoxBlurFilter uses.
        setUniform("texelWidthOffset", "1f", offsetX);
        setUniform("texelHeightOffset", "1f", offsetY);
        draw();
    }

}
