// Mask blur taps for the even-skin-tone pass: a 3x3 grid whose spacing grows with intensity
// (intensity 100 spreads the taps four texels apart, 50 two).
attribute vec4 aPosition;
attribute vec2 aTexCoord;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
uniform float intensity;
varying vec2 vTexCoord;
varying vec2 blurCoordinates[9];

void main() {
    gl_Position = aPosition;
    vTexCoord = aTexCoord;
    vec2 step = vec2(texelWidthOffset, texelHeightOffset) * (intensity / 25.0);
    for (int y = 0; y < 3; y++) {
        for (int x = 0; x < 3; x++) {
            blurCoordinates[y * 3 + x] = aTexCoord + step * vec2(float(x - 1), float(y - 1));
        }
    }
}
