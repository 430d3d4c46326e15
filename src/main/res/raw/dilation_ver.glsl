// Nine taps along one axis: the step is (texelWidthOffset, texelHeightOffset), one of them 0.
attribute vec4 aPosition;
attribute vec2 aTexCoord;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
varying vec2 vTexCoord;
varying vec2 blurCoordinates[9];

void main() {
    gl_Position = aPosition;
    vTexCoord = aTexCoord;
    vec2 step = vec2(texelWidthOffset, texelHeightOffset);
    for (int i = 0; i < 9; i++) {
        blurCoordinates[i] = aTexCoord + step * float(i - 4);
    }
}
