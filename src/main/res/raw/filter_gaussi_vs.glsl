// Gaussian blur pass: nine taps along (texelWidthOffset, texelHeightOffset); one of the two is 0,
// so the horizontal and vertical passes share this shader.
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
varying vec2 blurCoordinates[9];

void main() {
    gl_Position = position;
    vec2 step = vec2(texelWidthOffset, texelHeightOffset);
    for (int i = 0; i < 9; i++) {
        blurCoordinates[i] = inputTextureCoordinate.xy + step * float(i - 4);
    }
}
