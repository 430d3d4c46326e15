// Dilation: the brightest of the nine taps, so bright areas (masks) grow along the axis.
precision mediump float;
uniform sampler2D sTexture;
uniform vec2 u_Size;
varying vec2 vTexCoord;
varying vec2 blurCoordinates[9];

void main() {
    vec4 result = vec4(0.0);
    for (int i = 0; i < 9; i++) {
        result = max(result, texture2D(sTexture, clamp(blurCoordinates[i], 0.0, 1.0)));
    }
    gl_FragColor = result;
}
