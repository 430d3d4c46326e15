/*
 * Holds a vertex and fragment source pair and the GL program built from it, using programId 0 to
 * mean the program is not built. compileProgram builds it lazily and then calls the subclass's
 * bindLocations. deleteProgram frees the program and resets programId, so the next compileProgram
 * call rebuilds it.
 */
package app.gl.shader;

import android.opengl.GLES20;
import app.util3.GlUtils;

public class ShaderProgram {
    public final String vertexSource;
    public final String fragmentSource;
    public boolean clearBeforeDraw;
    public int width;
    public int height;
    public int programId = 0;

    public ShaderProgram(String vs, String fs) {
        vertexSource = vs;
        fragmentSource = fs;
        clearBeforeDraw = true;
    }

    /**
     * Only the color buffer is cleared, to transparent black, over width x height.
     */
    public final void clearFrame() {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public final boolean compileProgram() {
        // If GlUtils.compileProgram throws, programId stays 0, false is returned and the next call
        // tries again.
        if (programId == 0) {
            try {
                programId = GlUtils.compileProgram(vertexSource, fragmentSource);
                bindLocations();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return programId != 0;
    }

    public void drawFrame(int texId) {
        if (clearBeforeDraw) {
            clearFrame();
        }
    }

    public void deleteProgram() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * Subclasses override this to fetch their handles; the base throws a NullPointerException,
     * which compileProgram catches and prints.
     */
    public void bindLocations() {
        throw null;
    }
}
