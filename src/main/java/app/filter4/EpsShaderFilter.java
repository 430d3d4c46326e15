/*
 * GPU pass whose vertex shader transforms positions by vertexMatrix and texture coordinates by
 * textureMatrix; its fragment shader is loaded by identifier.
 */
package app.filter4;

import android.opengl.GLES20;

import app.filter3.GpuFilter;

public final class EpsShaderFilter extends GpuFilter {
    public float epsilon = 0.01f;

    public final int epsLocation;

    public EpsShaderFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                loadTmpShaderSource("75c6316a8f29775954c3737582b25247"), true);
        // Looked up once; FilterPipeline.smoothTexture uploads epsilon, which defaults to 0.01,
        // here before each render.
        epsLocation = GLES20.glGetUniformLocation(programId, "eps");
    }
}
