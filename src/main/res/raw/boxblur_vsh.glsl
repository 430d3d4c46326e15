// Box blur taps: a 3x3 grid spaced by (texBlurWidthOffset, texBlurHeightOffset).
attribute vec4 aPosition;
attribute vec2 aTexCoord;
uniform float texBlurWidthOffset;
uniform float texBlurHeightOffset;
varying vec2 vTexCoord;
varying vec2 boxCoordinates[9];

void main() {
    gl_Position = aPosition;
    vTexCoord = aTexCoord;
    vec2 step = vec2(texBlurWidthOffset, texBlurHeightOffset);
    for (int y = 0; y < 3; y++) {
        for (int x = 0; x < 3; x++) {
            boxCoordinates[y * 3 + x] = aTexCoord + step * vec2(float(x - 1), float(y - 1));
        }
    }
}
