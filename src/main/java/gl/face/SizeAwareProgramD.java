/*
 * A three-input face shader built on smth_d.glsl. The loadShader override fetches the u_Size
 * location, and applyUniforms fills it with the current width and height.
 */
package gl.face;

import android.opengl.GLES20;

import filter3.Dimensions;

public final class SizeAwareProgramD extends FaceShaderProgram {

    public int sizeLocation;

    public SizeAwareProgramD(Dimensions dimensions) {
        super(3);
        loadFaceShader("smth_d.glsl");
        setDimensions(dimensions);
    }

    @Override
    public final void loadShader(String vertexName, String fragName, String returnValue) {
        // vertexName is ignored; the shared vertex shader is always used. The u_Size lookup needs
        // the linked program, so it must follow super.loadShader.
        super.loadShader("vertext_shader.glsl", fragName, returnValue);
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
    }

    @Override
    public final void applyUniforms() {
        GLES20.glUniform2f(sizeLocation, dimensions.width, dimensions.height);
    }
}
