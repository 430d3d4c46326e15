// Video player drawer: the quad through vertexMatrix; the texture coordinate through texMatrix
// (the frame's transform) and then texMatrix2 (the drawer's own transform).
attribute vec4 position;
attribute vec2 texCoord;
uniform mat4 texMatrix;
uniform mat4 texMatrix2;
uniform mat4 vertexMatrix;
varying vec2 vTexCoord;

void main() {
    gl_Position = vertexMatrix * position;
    vTexCoord = (texMatrix2 * (texMatrix * vec4(texCoord, 0.0, 1.0))).xy;
}
