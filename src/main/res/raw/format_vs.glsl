// Texture drawer: the quad through vertexMatrix, its texture coordinate through texMatrix.
attribute vec4 position;
attribute vec2 texCoord;
uniform mat4 texMatrix;
uniform mat4 vertexMatrix;
varying vec2 vTexCoord;

void main() {
    gl_Position = vertexMatrix * position;
    vTexCoord = (texMatrix * vec4(texCoord, 0.0, 1.0)).xy;
}
