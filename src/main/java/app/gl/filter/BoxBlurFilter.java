/*
 * Box blur GPU filter whose shader pair is fixed at construction by mode, and whose draw feeds one
 * texture plus two blur offsets to that program. Modes 1 and 3 share an inline vertex shader that
 * multiplies the position by vertexMatrix and the texture coordinate by textureMatrix. Mode 1
 * pairs it with test_mix.glsl and mode 3 with a stored fragment source. Mode 2 loads both stages
 * from stored sources, and other modes use boxblur_vsh2 and boxblur_fsh2.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.filter3.GpuFilter;

public final class BoxBlurFilter extends GpuFilter {

    /**
     * Read by draw to pick a branch. The shaders themselves were chosen from the constructor
     * parameter.
     */
    public final int mode;

    /**
     * @param mode selects the shader pair: 1, 2 and 3 each load their own shaders, any other value the default box blur shaders
     */
    public BoxBlurFilter(int mode) {
        // The vertex and fragment sources are two separate ternary chains on mode. A new mode
        // needs a branch in both chains, or the missing stage falls through to the boxblur
        // default.
        super(
                mode == 1 ?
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

                        : mode == 2 ?
                        loadTmpShaderSource("60e599a7fe6fca8c4d6d784d8dc9312e"):
                                mode ==3 ?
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

                                        loadBeautyShaderSource("boxblur_vsh2.glsl")
                ,
                mode == 1 ?
                        loadBeautyShaderSource("test_mix.glsl")
                        : mode == 2 ?
                        loadTmpShaderSource("59512de5995b6d33bbc104cbcf1dec8f")
                        :
                        mode ==3 ? loadTmpShaderSource("d7d092515ba653a339a632b01e04ccde")
                                :
                                loadBeautyShaderSource("boxblur_fsh2.glsl")

                ,
                true);

        // Assigned after super, because the super call must come first; the shader choice above
        // therefore reads the parameter, not this field.
        this.mode = mode;
    }

    public final void draw(int texture, final float offsetX, final float offsetY) {
        switch (mode) {
            case 0: {
                // The program is made current first, because GL uniform and sampler calls apply to
                // the program in use.
                GLES20.glUseProgram(programId);

                // The texture is bound to unit 0 for inputImageTexture. Then offsetX and offsetY
                // go to the width and height offset uniforms.
                bindTexture("inputImageTexture", texture, 0);
                setUniform("texBlurWidthOffset", "1f", offsetX);
                setUniform("texBlurHeightOffset", "1f", offsetY);
                draw();

                break;
            }


            // Every mode other than 0 takes this branch, which issues the same calls as case 0.
            default: {
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", texture, 0);
                setUniform("texBlurWidthOffset", "1f", offsetX);
                setUniform("texBlurHeightOffset", "1f", offsetY);
                draw();
            }
        }

    }

}
