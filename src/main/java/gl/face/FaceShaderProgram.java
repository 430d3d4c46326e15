/*
 * Base for face shader programs. loadFaceShader pairs the shared vertex shader with a named
 * fragment shader under shader/face/.
 */
package gl.face;

import shader.ShaderProgram;

public class FaceShaderProgram extends ShaderProgram {

    public FaceShaderProgram(int inputCount) {
        super(inputCount);
    }

    public final void loadFaceShader(String fragmentName) {
        loadShader("vertext_shader.glsl", fragmentName, "shader/face/");
    }
}
